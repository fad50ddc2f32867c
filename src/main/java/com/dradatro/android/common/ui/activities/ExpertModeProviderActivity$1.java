/*
 * Listens to an export run and reports its progress in the given progress dialog. When the export
 * file is ready, it builds a share intent for the zip file and starts it. It then dismisses the
 * dialog if it is still showing and finishes the activity. The activity and the dialog are both
 * supplied at construction and are used only from these two callbacks.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

import app.login.AppResources3;
import app.ExportManager;

final class ExpertModeProviderActivity$1 implements ExportManager.Listener {
    final ExpertModeProviderActivity exportActivity;

    final ProgressDialog progressDialog;

    ExpertModeProviderActivity$1( final ExpertModeProviderActivity exportActivity, final ProgressDialog progressDialog ) {
        super();
        this.exportActivity = exportActivity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onProgress( final int percent ) {
        // The percent is shown as it arrives, so 42 becomes "42 %"; no range check is made.
        this.progressDialog.setMessage(percent + " %");
    }

    @Override
    public final void onExportReady( final File file ) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // This is the subject fallback when the package lookup below throws NameNotFoundException,
        // giving "Exported data of: ERROR".
        String version = "ERROR";

        try {
            PackageManager pm = this.exportActivity.getPackageManager();
            PackageInfo manager = pm.getPackageInfo(this.exportActivity.getPackageName(), 0);
            ApplicationInfo application = pm.getApplicationInfo(this.exportActivity.getPackageName(), 0);

            CharSequence name = pm.getApplicationLabel(application);
            String versionName = manager.versionName;
            int versionCode = manager.versionCode;

            // For example, label "Demo", versionName "1.2" and versionCode 12 give "Demo, version:
            // 1.2 (12)".
            version = name + ", version: " + versionName + " (" + versionCode + ")";
        } catch (final PackageManager.NameNotFoundException e) {
        }

        intent.setType("application/zip");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Exported data of: " + version);

        // The file is shared as a FileProvider content URI under the authority named by the flavor
        // string resource. The file must lie under a path that this provider shares, or
        // getUriForFile throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(this.exportActivity, this.exportActivity.getString(AppResources3.Strings.flavor_contentprovider_shared_files), file);

        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        this.exportActivity.startActivity(intent);
        final Activity activity = this.exportActivity;
        Dialog mDialog = this.progressDialog;
        if (mDialog != null) {
            // Dismiss only while the activity is not finishing and the dialog is showing; an
            // IllegalArgumentException from dismiss is still caught and dropped.
            if (activity != null && !activity.isFinishing() && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (final IllegalArgumentException ignored) {
                }
            }
        }
        // The activity finishes right after the share intent is started.
        this.exportActivity.finish();
    }
}
