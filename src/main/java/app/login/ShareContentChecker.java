package app.login;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Facebook's share dialog: which content it can share, and showing it.
 */
public final class ShareContentChecker extends FacebookDialogBase {
    /** How the dialog is shown; WEB is the browser dialog. */
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB
    }

    public ShareContentChecker(Activity activity) {
        super(activity);
    }

    /** Links and pictures can be shared. */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public static boolean isAvailable(Class<?> contentType) {
        return canShow(contentType);
    }

    public void show(Object content) {
        showContent(content);
    }

    public void show(Object content, Mode mode) {
        showContent(content);
    }
}
