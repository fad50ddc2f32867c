/*
 * Supplies the push-up build's answers to FacConfiguration: fixed constants for the plan key,
 * goal, sport type, calorie factor, branch names and ad units, plus resource ids for names and
 * texts. constructStages is the one method with logic; it receives an open database and the plan's
 * row id and writes every stage's days through StageDatabase. It dereferences
 * StageDatabase.instance for the images, so that instance must be set before the call. getAppname
 * chooses the lite or pro name from isPro each time it runs. All the other getters return fixed
 * values, so changing a constant changes it for every caller at once.
 */
package com.dradatro.android.pushup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.data.StageDay;
import com.dradatro.android.situp.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.login.MotionDetectorHolder;
import app.login.StageDatabase;

/**
 * Configuration of the lite push-up build: the 100 push-ups training plan, push-ups counted with
 * the proximity sensor, its ad units, store links and names.
 */
public class FlavorConfiguration extends FacConfiguration {
    private static final String TRAINING_PLAN_KEY_PUSH_UP = "pushup_100";
    /**
     * Push-ups in one set that the plan trains for; its last day ends with a set of this size.
     */
    private static final int TRAINING_PLAN_GOAL = 100;
    /**
     * Sport type of this build's sessions, locally and on the server.
     */
    private static final int SPORT_TYPE_PUSH_UP = 21;
    /**
     * Calories per push-up.
     */
    private static final float CALORIES_COMPUTATION_FACTOR = 0.5f;
    /**
     * Shared by getTargetAppBranch and getGamificationAppBranch, so both always name the same
     * branch.
     */
    private static final String APP_BRANCH = "pushups";

    // Google's sample AdMob ids, which serve test ads only.
    private static final String AD_MOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
    /**
     * One banner unit serves the main screen, session and statistics banners, and one interstitial
     * unit serves both interstitials.
     */
    private static final String AD_UNIT_BANNER = "ca-app-pub-3940256099942544/6300978111";
    private static final String AD_UNIT_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Writes the plan's three stages, each of eight days, under the plan id. The days rise from
     * sets of 3 to a last set of 100; each day alternates sets and pauses in seconds, and
     * nexttraining gives the rest days before the next day. Stage 1 is the default stage.
     */
    @Override
    public void constructStages(SQLiteDatabase db, long id) {
        // The first StageDay argument numbers the day within the stage. Each chained set(n)
        // appends a set of n push-ups and each pause(s) a rest of s seconds, in call order, and
        // every day both starts and ends with a set. Example: day 1 is 3, 4, 3, 3 and 4 with 60 s
        // between the sets, 17 push-ups in all.
        final List<StageDay> stage1 = new ArrayList<StageDay>();
        stage1.add(new StageDay(1, 2).set(3).pause(60).set(4).pause(60).set(3).pause(60).set(3).pause(60).set(4));
        stage1.add(new StageDay(2, 2).set(4).pause(45).set(5).pause(45).set(3).pause(45).set(4).pause(45).set(5));
        stage1.add(new StageDay(3, 3).set(5).pause(90).set(7).pause(90).set(4).pause(90).set(5).pause(90).set(7));
        stage1.add(new StageDay(4, 2).set(6).pause(60).set(8).pause(60).set(8).pause(60).set(6).pause(60).set(9));
        stage1.add(new StageDay(5, 2).set(9).pause(90).set(10).pause(90).set(12).pause(90).set(8).pause(90).set(12));
        stage1.add(new StageDay(6, 3).set(12).pause(45).set(13).pause(45).set(14).pause(45).set(10).pause(45).set(14));
        stage1.add(new StageDay(7, 2).set(15).pause(60).set(16).pause(60).set(17).pause(60).set(13).pause(60).set(18));
        stage1.add(new StageDay(8, 2).set(18).pause(90).set(20).pause(90).set(22).pause(90).set(14).pause(90).set(24));

        // Stage 2 picks up just above the end of stage 1: its day 1 ends with a set of 28, after
        // stage 1's day 8 ended with 24.
        final List<StageDay> stage2 = new ArrayList<StageDay>();
        stage2.add(new StageDay(1, 3).set(19).pause(90).set(22).pause(90).set(25).pause(90).set(21).pause(90).set(28));
        stage2.add(new StageDay(2, 2).set(22).pause(90).set(26).pause(90).set(24).pause(90).set(22).pause(90).set(28));
        stage2.add(new StageDay(3, 2).set(28).pause(120).set(30).pause(120).set(20).pause(120).set(16).pause(120).set(32));
        stage2.add(new StageDay(4, 3).set(33).pause(120).set(18).pause(120).set(30).pause(120).set(32).pause(120).set(36));
        stage2.add(new StageDay(5, 2).set(38).pause(90).set(32).pause(90).set(24).pause(90).set(30).pause(90).set(40));
        stage2.add(new StageDay(6, 2).set(46).pause(90).set(20).pause(90).set(42).pause(90).set(24).pause(90).set(44));
        stage2.add(new StageDay(7, 3).set(48).pause(60).set(31).pause(60).set(24).pause(60).set(32).pause(60).set(48));
        stage2.add(new StageDay(8, 2).set(24).pause(90).set(52).pause(90).set(50).pause(90).set(22).pause(90).set(54));

        // Stage 3 raises the final set from 56 on day 1 to 90 on day 7, while the sets in between
        // vary and can drop low (12 on day 1, 11 on day 2).
        final List<StageDay> stage3 = new ArrayList<StageDay>();
        stage3.add(new StageDay(1, 2).set(41).pause(90).set(45).pause(90).set(48).pause(90).set(12).pause(90).set(56));
        stage3.add(new StageDay(2, 3).set(24).pause(120).set(60).pause(120).set(11).pause(120).set(32).pause(120).set(60));
        stage3.add(new StageDay(3, 2).set(42).pause(120).set(36).pause(120).set(52).pause(120).set(28).pause(120).set(60));
        stage3.add(new StageDay(4, 2).set(60).pause(120).set(40).pause(120).set(55).pause(120).set(23).pause(120).set(70));
        stage3.add(new StageDay(5, 3).set(55).pause(150).set(48).pause(150).set(50).pause(150).set(36).pause(150).set(75));
        stage3.add(new StageDay(6, 2).set(62).pause(180).set(46).pause(180).set(65).pause(180).set(16).pause(180).set(80));
        stage3.add(new StageDay(7, 3).set(23).pause(120).set(21).pause(120).set(33).pause(120).set(13).pause(120).set(90));
        // The last day has only three sets, with 300-second pauses: 10 + 5 + 100 makes 115
        // push-ups and ends on the goal constant.
        stage3.add(new StageDay(8, 4).set(10).pause(300).set(5).pause(300).set(TRAINING_PLAN_GOAL));

        // Stages are written in order 1 to 3, and the final flag is true only for stage 1. Each
        // stage gets four drawables through buildStageImages, and all three share the same
        // inactive drawable.
        StageDatabase.insertStage(db, id, 1, "Level 1", stage1, StageDatabase.instance.buildStageImages(R.drawable.stage_choose_level_1, R.drawable.stage_choose_level_inactive, R.drawable.day_choose_level_1, R.drawable.star_level_1), true);
        StageDatabase.insertStage(db, id, 2, "Level 2", stage2, StageDatabase.instance.buildStageImages(R.drawable.stage_choose_level_2, R.drawable.stage_choose_level_inactive, R.drawable.day_choose_level_2, R.drawable.star_level_2), false);
        StageDatabase.insertStage(db, id, 3, "Level 3", stage3, StageDatabase.instance.buildStageImages(R.drawable.stage_choose_level_3, R.drawable.stage_choose_level_inactive, R.drawable.day_choose_level_3, R.drawable.star_level_3), false);
    }

    @Override
    public String getAdIdAfterSessionInterstitial() {
        return AD_UNIT_INTERSTITIAL;
    }

    @Override
    public String getAdIdMainScreenBanner() {
        return AD_UNIT_BANNER;
    }

    @Override
    public String getAdIdMainScreenInterstitial() {
        return AD_UNIT_INTERSTITIAL;
    }

    @Override
    public String getAdIdSessionBanner() {
        return AD_UNIT_BANNER;
    }

    @Override
    public String getAdIdStatisticsBanner() {
        return AD_UNIT_BANNER;
    }

    @Override
    public String getAdMobId() {
        return AD_MOB_APP_ID;
    }

    @Override
    public String getAppMarketUrl() {
        return getPushUpLiteAppMarketUrl();
    }

    @Override
    public String getProAppMarketUrl() {
        return getPushUpProAppMarketUrl();
    }

    @Override
    public float getCaloriesComputationFactor() {
        // At 0.5 per push-up, a day of 40 push-ups counts as 20 calories.
        return CALORIES_COMPUTATION_FACTOR;
    }

    /**
     * The app whose training database can be imported: the earlier push-up lite app.
     */
    @Override
    public String getDatabaseImportPackage() {
        return "com.dradatro.android.pushup.lite";
    }

    @Override
    public MotionDetectorHolder.MotionType getMotionType() {
        return MotionDetectorHolder.MotionType.PUSH_UP;
    }

    @Override
    public int getPluralsSportTypeStringId() {
        return R.plurals.push_up;
    }

    @Override
    public String getRtAppsRedirectUrl() {
        // Returns the general lite store link from the superclass, not the push-up link that
        // getAppMarketUrl returns.
        return getDradatroLiteAppMarketUrl();
    }

    @Override
    public int getSportType() {
        return SPORT_TYPE_PUSH_UP;
    }

    @Override
    public int getTrainingPlanGoal() {
        return TRAINING_PLAN_GOAL;
    }

    @Override
    public String getTrainingPlanKey() {
        return TRAINING_PLAN_KEY_PUSH_UP;
    }

    @Override
    public int getTutorialTextDescription() {
        return R.string.flavor_tutorial_text_description;
    }

    @Override
    public String getVfbTrainingTypeCommand() {
        return "pushUps";
    }

    /**
     * Matches flavor_training_record_orientation.
     */
    @Override
    public boolean isWorkoutInLandscapeMode() {
        return true;
    }

    @Override
    public int getLiteAppNameStringId() {
        return R.string.flavor_app_name_lite;
    }

    @Override
    public int getProAppNameStringId() {
        return R.string.flavor_app_name_pro;
    }

    @Override
    public String getAppname(Context context) {
        // Reads isPro on every call, so the name follows the pro state at that moment; the context
        // is needed only to resolve the string id.
        return context.getString(isPro() ? getProAppNameStringId() : getLiteAppNameStringId());
    }

    @Override
    public String getTargetAppBranch() {
        return APP_BRANCH;
    }

    @Override
    public String getGamificationAppBranch() {
        return APP_BRANCH;
    }

    /**
     * No store licensing key in this build, so no purchase can be verified.
     */
    @Override
    public String getLicensingKey() {
        return "";
    }
}
