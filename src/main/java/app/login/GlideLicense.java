/*
 * Describes the Glide license for the licenses dialog, with a fixed name, version and URL.
 */
package app.login;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public final class GlideLicense extends License {
    @Override
    public final String getName() {
        return "Glide License";
    }

    @Override
    public final String readSummaryTextFromResources(Context context) {
        // Summary and full text both load the same raw resource, so each shows the whole license
        // text.
        return getContent(context, AppResources3.RawIds.license_glide);
    }

    @Override
    public final String readFullTextFromResources(Context context) {
        return getContent(context, AppResources3.RawIds.license_glide);
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    @Override
    public final String getUrl() {
        return "https://github.com/bumptech/glide/blob/master/LICENSE";
    }
}
