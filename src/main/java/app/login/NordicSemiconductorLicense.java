/*
 * Describes the Nordic Semiconductor license for the licenses dialog, with a fixed name, version
 * and URL.
 */
package app.login;

import android.content.Context;

import de.psdev.licensesdialog.licenses.License;

public final class NordicSemiconductorLicense extends License {
    @Override
    public final String getName() {
        return "Nordic Semiconductor License";
    }

    @Override
    public final String readSummaryTextFromResources(Context context) {
        // Summary and full text read one shared raw resource, so the dialog shows the complete
        // license text in both places.
        return getContent(context, AppResources3.RawIds.license_nordic_semiconductor);
    }

    @Override
    public final String readFullTextFromResources(Context context) {
        return getContent(context, AppResources3.RawIds.license_nordic_semiconductor);
    }

    @Override
    public final String getVersion() {
        return "1.0";
    }

    @Override
    public final String getUrl() {
        return "https://github.com/NordicSemiconductor/Android-DFU-Library/blob/release/LICENSE";
    }
}
