/*
 * Re-exports a few voice feedback string ids under the nested Strings class, so common code reads
 * them from here rather than from the voice feedback R class.
 */
package common;

import com.dradatro.android.voicefeedback.R;

/**
 * Resource ids the common code reads by these names.
 */
public final class AppResources {

    /**
     * Not instantiable; only the constants are used.
     */
    private AppResources() {
    }

    public static final class Strings {
        public static final int downloading = R.string.downloading;
        public static final int unpacking = R.string.unpacking;
        public static final int settings_voice_feedback_cancel_dialog = R.string.settings_voice_feedback_cancel_dialog;
        public static final int yes = R.string.yes;
        public static final int no = R.string.no;

        private Strings() {
        }
    }
}
