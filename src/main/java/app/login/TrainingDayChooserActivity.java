/*
 * Lists the active stage's days from TrainingDatabase, marks the currently active day and stores
 * the user's pick before closing. onCreate reads the stage id, the active day and the stage's
 * image once and hands them to DayAdapter. onItemClick writes the choice back and finishes, so the
 * list is never refreshed after a pick.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.pushup.data.StageDay;

import java.util.List;

/**
 * Lists the days of the active stage with their sets; the day chosen becomes the active day and
 * the day override, so PushUpHelper.getNextTrainingCalendar (and with it the reminders) puts the
 * next training on today.
 */
public class TrainingDayChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TrainingDatabase trainingDatabase;
    private DayAdapter dayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_day_chooser);
        setTitle(R.string.training_day_chooser_title);
        this.trainingDatabase = TrainingDatabase.getInstance(this);
        int stageId = this.trainingDatabase.getActiveStageId();
        StageDay activeDay = this.trainingDatabase.getActiveStageDay();
        String imageName = this.trainingDatabase.getStageImageName(stageId, TrainingEnums.ScreenType.DAY_CHOOSE);
        // A missing image name gives 0, and getIdentifier also gives 0 for an unknown name;
        // resource 0 leaves the row image empty.
        int imageResId = imageName == null ? 0 : getResources().getIdentifier(imageName, "drawable", getPackageName());
        // With no active day the id 0 is used for marking, so no row is marked unless a day has id
        // 0.
        this.dayAdapter = new DayAdapter(this, this.trainingDatabase.getStageDays(stageId), activeDay == null ? 0 : activeDay.getId(), imageResId);
        ListView list = (ListView) findViewById(R.id.training_day_chooser_list);
        list.setAdapter(this.dayAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StageDay day = this.dayAdapter.getItem(position);
        // The day is activated in the active plan by stage id and day number, not by its row id.
        this.trainingDatabase.activateDay(this.trainingDatabase.getActivePlanId(), day.getStageId(), day.getDayNr());
        // The preferences holder is created here if nothing has set it up yet.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        ServiceRegistry.trainingPreferences.trainingDayOverrideDayId.set(day.getId());
        finish();
    }

    /**
     * One row per day: the stage's day image, "Day n" and the day's sets; the active day is marked.
     */
    private static final class DayAdapter extends ArrayAdapter<StageDay> {
        private final int activeDayId;
        private final int imageResId;

        DayAdapter(Context context, List<StageDay> days, int activeDayId, int imageResId) {
            // Resource 0 is fine because getView inflates its own row layout, so ArrayAdapter's
            // default view creation is never used.
            super(context, 0, days);
            this.activeDayId = activeDayId;
            this.imageResId = imageResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every field including the active marker is set again,
            // so a row never keeps another day's marker.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_training_day, parent, false);
            }
            StageDay day = getItem(position);
            ((TextView) view.findViewById(R.id.list_item_training_day_name)).setText(getContext().getString(R.string.training_day_chooser_day, day.getDayNr()));
            ((TextView) view.findViewById(R.id.list_item_training_day_sets)).setText(day.getSetsString());
            ((ImageView) view.findViewById(R.id.list_item_training_day_image)).setImageResource(this.imageResId);
            // INVISIBLE instead of GONE keeps the marker's space, so all rows line up.
            view.findViewById(R.id.list_item_training_day_active).setVisibility(day.getId() == this.activeDayId ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
