/*
 * Supplies the title string resources for the configured gamification branch: the plural title
 * comes from PushUpHelper and the singular one is picked by matching the branch name.
 */
package app.login;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.situp.lite.R;

public class GamificationTitleProvider extends ProviderBase {
    public static GamificationTitleProvider create() {
        return new GamificationTitleProvider();
    }

    @Override
    public final int getPluralTitleRes() {
        return PushUpHelper.getGamificationTitleStringId();
    }

    @Override
    public final int getTitleRes() {
        final int pushupCwoContentAppBranchNameId = R.string.push_up_other;
        // The configuration instance must be a FacConfiguration or the cast throws. An unmatched
        // branch falls back to the plural push-up string.
        final String gamificationAppBranch = ((FacConfiguration) ProjectConfiguration.getInstance()).getGamificationAppBranch();
        if (gamificationAppBranch.equals("pullups")) {
            return R.string.pull_up_one;
        }
        if (gamificationAppBranch.equals("pushups")) {
            return R.string.push_up_one;
        }
        if (gamificationAppBranch.equals("situps")) {
            return R.string.sit_up_one;
        }
        if (gamificationAppBranch.equals("squats")) {
            return R.string.squats_one;
        }
        return pushupCwoContentAppBranchNameId;
    }
}
