/*
 * Builds the upsell screen for the pro app: it inflates fragment_go_pro, gives the headline and
 * feature texts one asset font, fills them with uppercased strings, and opens the pro app's store
 * link when the download button is tapped. Texts are set only in onCreateView and refreshData does
 * nothing, so the record shown in the second subtitle changes only when the view is recreated.
 */
package app.login;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.lite.R;

import java.util.Locale;

public class GoProFragment extends TracedFragment {
    private Button downloadButton;
    private TextView headline;
    private TextView title1;
    private TextView subtitle1;
    private TextView title2;
    private TextView subtitle2;
    private TextView title3;
    private TextView title4;

    public static GoProFragment newInstance() {
        return new GoProFragment();
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_pro, container, false);
        this.headline = (TextView) view.findViewById(R.id.fragment_go_pro_headline);
        this.title1 = (TextView) view.findViewById(R.id.fragment_go_pro_title_1);
        this.subtitle1 = (TextView) view.findViewById(R.id.fragment_go_pro_subtitle_1);
        this.title2 = (TextView) view.findViewById(R.id.fragment_go_pro_title_2);
        this.subtitle2 = (TextView) view.findViewById(R.id.fragment_go_pro_subtitle_2);
        this.title3 = (TextView) view.findViewById(R.id.fragment_go_pro_title_3);
        this.title4 = (TextView) view.findViewById(R.id.fragment_go_pro_title_4);
        this.downloadButton = (Button) view.findViewById(R.id.fragment_go_pro_download);
        // The font is read from the activity's assets each time the view is created, and the
        // download button keeps its own font.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ChaletComprime-CologneEight.otf");
        this.headline.setTypeface(typeface);
        this.title1.setTypeface(typeface);
        this.subtitle1.setTypeface(typeface);
        this.title2.setTypeface(typeface);
        this.subtitle2.setTypeface(typeface);
        this.title3.setTypeface(typeface);
        this.title4.setTypeface(typeface);
        FacConfiguration instance = (FacConfiguration) ProjectConfiguration.getInstance();
        // The app name is uppercased with Locale.US while the other texts use the default locale,
        // so the headline's casing does not follow the device language.
        this.headline.setText(getString(R.string.go_pro_title, new Object[]{instance.getAppname(getActivity()).toUpperCase(Locale.US)}));
        this.title1.setText(getString(R.string.go_pro_item_3).toUpperCase(Locale.getDefault()));
        this.subtitle1.setText(getString(R.string.go_pro_item_1_2).toUpperCase(Locale.getDefault()));
        this.title2.setText(getString(R.string.go_pro_item_2).toUpperCase(Locale.getDefault()));
        // The best set value is used twice: as the number in the text and as the plural quantity,
        // so in English 1 selects the singular sport name and 25 the plural.
        int maxSetValue = TrainingDatabase.getInstance(getActivity()).getMaxSetValue();
        TextView textView = this.subtitle2;
        int stringId = R.string.go_pro_item_2_2;
        Object[] formatArgs = new Object[2];
        formatArgs[0] = Integer.valueOf(maxSetValue);
        Context activity = getActivity();
        FacConfiguration facConfiguration = (FacConfiguration) ProjectConfiguration.getInstance();
        // toUpperCase() without an argument uses the default locale, and the whole formatted
        // string is uppercased again on the next line.
        formatArgs[1] = activity.getResources().getQuantityString(facConfiguration.getPluralsSportTypeStringId(), maxSetValue).toUpperCase();
        textView.setText(getString(stringId, formatArgs).toUpperCase(Locale.getDefault()));
        this.title3.setText(getString(R.string.feature_no_ads).toUpperCase(Locale.getDefault()));
        this.title4.setText(getString(R.string.go_pro_item_4).toUpperCase(Locale.getDefault()));
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The link is built on each click from the fixed values gopro, gopro_page and pro
                // plus the configured target app branch, then opened through MarketLauncher with
                // no extra argument.
                String buildProAppLink = AppLinks.buildProAppLink(getActivity(), "gopro", "gopro_page", ProjectConfiguration.getInstance().getTargetAppBranch(), "pro");
                MarketLauncher.openLink(getActivity(), buildProAppLink, null);
            }
        });
        return view;
    }
}
