/*
 * Loads the stages of the active training plan, or of the configured default plan when none is
 * active, sorts them by stage number and lists them. A tap goes through isStageAvailable, the same
 * test the adapter uses to pick the active or inactive image, so a row that looks locked also
 * refuses the tap with a toast. An allowed tap activates day 1 of that stage, sets the
 * stage-chosen flag, clears both finished-stage flags, opens the main screen and finishes this
 * one.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.activities.MainActivity;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.TrainingStage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * First screen until a stage is chosen: lists the stages of the training plan; choosing one
 * activates its first day, records that a stage is chosen and opens the main screen. Without pro,
 * only the first getNumberOfTrainingStagesInLite() stages can be chosen.
 */
public class StageChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TrainingDatabase trainingDatabase;
    private StageAdapter stageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage_choose);
        setTitle(R.string.stage_choose_title);
        this.trainingDatabase = TrainingDatabase.getInstance(this);
        // Without an active plan the stages of the default plan are offered.
        int planId = this.trainingDatabase.getActivePlanId();
        // Any id of 0 or below is treated as no plan, so the default plan's id is used instead.
        if (planId <= 0) {
            planId = ((FacConfiguration) ProjectConfiguration.getInstance()).getDefaultTrainingPlanId();
        }
        List<TrainingStage> stages = this.trainingDatabase.getStagesOfPlan(planId);
        // Sorts the list in place by ascending stage number, e.g. 3, 1, 2 becomes 1, 2, 3. The
        // adapter gets this same list, so row positions follow stage order.
        Collections.sort(stages, new Comparator<TrainingStage>() {
            @Override
            public int compare(TrainingStage first, TrainingStage second) {
                return first.getStageNr() - second.getStageNr();
            }
        });
        this.stageAdapter = new StageAdapter(this, stages, this.trainingDatabase);
        ListView list = (ListView) findViewById(R.id.activity_stage_choose_list);
        list.setAdapter(this.stageAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds the sorted list, so position maps straight to the stage shown in the
        // tapped row.
        TrainingStage stage = this.stageAdapter.getItem(position);
        if (!isStageAvailable(stage)) {
            Toast.makeText(this, R.string.stage_choose_pro_only, Toast.LENGTH_LONG).show();
            return;
        }
        // Activates day 1 in the stage's own plan; the plan id comes from the stage, not from the
        // planId worked out in onCreate.
        this.trainingDatabase.activateDay(stage.getPlanIdFk(), stage.getStageId(), 1);
        // settings may not be set yet; a fresh AppSettings is created so the flag can be written.
        if (MotionDetectorHolder.settings == null) {
            MotionDetectorHolder.settings = new AppSettings();
        }
        MotionDetectorHolder.settings.stageChosen.set(Boolean.TRUE);
        // A new stage starts: the finished-stage state of the last one is over.
        if (ServiceRegistry.trainingPreferences == null) {
            ServiceRegistry.trainingPreferences = new TrainingPreferences();
        }
        ServiceRegistry.trainingPreferences.stageUpgraded.set(Boolean.FALSE);
        ServiceRegistry.trainingPreferences.trainingPlanCompleted.set(Boolean.FALSE);
        // Clears a main screen opened before (when the chooser came from it), so one stays.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Finishing removes the chooser from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * Static so that onItemClick and StageAdapter apply one rule. With pro every stage passes;
     * otherwise a lite limit of 3, for example, lets stages 1 to 3 through and blocks stage 4.
     */
    static boolean isStageAvailable(TrainingStage stage) {
        FacConfiguration config = (FacConfiguration) ProjectConfiguration.getInstance();
        return config.isPro() || stage.getStageNr() <= config.getNumberOfTrainingStagesInLite();
    }

    /**
     * One row per stage: its stage-choose image (the inactive one for a stage not available),
     * name and number of days.
     */
    private static final class StageAdapter extends ArrayAdapter<TrainingStage> {
        private final TrainingDatabase trainingDatabase;

        StageAdapter(Context context, List<TrainingStage> stages, TrainingDatabase trainingDatabase) {
            // The layout resource 0 is never inflated, because getView is overridden and inflates
            // list_item_stage itself.
            super(context, 0, stages);
            this.trainingDatabase = trainingDatabase;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one, so every field below must be set
            // on each call.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_stage, parent, false);
            }
            TrainingStage stage = getItem(position);
            ((TextView) view.findViewById(R.id.list_item_stage_name)).setText(stage.getStageName());
            ((TextView) view.findViewById(R.id.list_item_stage_days)).setText(getContext().getString(R.string.stage_choose_days, stage.getDays()));
            TrainingEnums.ScreenType type = isStageAvailable(stage) ? TrainingEnums.ScreenType.STAGE_CHOOSE : TrainingEnums.ScreenType.STAGE_CHOOSE_INACTIVE;
            String imageName = this.trainingDatabase.getStageImageName(stage.getStageId(), type);
            // getIdentifier returns 0 for an unknown name, and a null name is mapped to 0
            // directly; 0 leads to clearing the image.
            int imageResId = imageName == null ? 0 : getContext().getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
            ImageView image = (ImageView) view.findViewById(R.id.list_item_stage_image);
            if (imageResId != 0) {
                image.setImageResource(imageResId);
            } else {
                // Clearing matters on a recycled row, which would otherwise keep the previous
                // stage's image.
                image.setImageDrawable(null);
            }
            return view;
        }
    }
}
