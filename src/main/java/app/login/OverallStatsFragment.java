/*
 * Base for statistics screens that show totals next to a two-colour graph. onCreateView inflates
 * the layout, gets the TrainingDatabase, sets the mode to SUM, binds the views, then calls
 * refreshView and refreshData. Subclasses supply refreshView and loadStats. refreshData also runs
 * from TracedFragment.onResume, so loadStats runs at creation and on every resume.
 */
package app.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.situp.lite.R;

public abstract class OverallStatsFragment extends TracedFragment {

    /**
     * RECORD or SUM. This class only ever sets SUM, in onCreateView.
     */
    protected StatsMode mode;
    protected GraphView graph;

    protected TextView pushUpsText;
    protected TextView caloriesText;
    protected TextView durationText;
    protected TextView pushUpsDescText;
    protected TextView caloriesDescText;
    protected TextView durationDescText;

    protected TextView pushUpsDayText;
    protected TextView pushUpsDayDescText;

    protected TrainingDatabase statsRepository;

    public enum StatsMode {
        RECORD, SUM
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.fragment_stats_overall, container, false);
        this.statsRepository = TrainingDatabase.getInstance(getActivity().getApplicationContext());
        // The mode and repository are set before bindViews and the refresh calls, so subclass code
        // run by those calls already sees them.
        this.mode = StatsMode.SUM;
        bindViews(fragmentView);
        refreshView();
        refreshData();
        return fragmentView;
    }

    protected void bindViews(View view) {
        pushUpsText = (TextView) view.findViewById(R.id.stats_txt_push_ups);
        pushUpsDayText = (TextView) view.findViewById(R.id.stats_txt_push_ups_day);
        caloriesText = (TextView) view.findViewById(R.id.stats_txt_calories);
        durationText = (TextView) view.findViewById(R.id.stats_txt_duration);
        pushUpsDescText = (TextView) view.findViewById(R.id.stats_txt_push_ups_desc);
        pushUpsDayDescText = (TextView) view.findViewById(R.id.stats_txt_push_ups_day_desc);
        caloriesDescText = (TextView) view.findViewById(R.id.stats_txt_calories_desc);
        durationDescText = (TextView) view.findViewById(R.id.stats_txt_duration_desc);

        graph = (GraphView) view.findViewById(R.id.stats_graph);
        final Resources resources = getActivity().getResources();
        // Colour order matters: the training colour comes first and the record colour second.
        graph.setColors(new int[]{
                resources.getColor(R.color.graph_color_training),
                resources.getColor(R.color.graph_color_record)
        });
    }

    public abstract void refreshView();

    @Override
    public void refreshData() {
        loadStats();
    }

    protected abstract void loadStats();
}
