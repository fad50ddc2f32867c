/*
 * Finishes straight from onCreate without showing anything, so every caller gets the error path:
 * result code 2 with errorCode -1 and a fixed message.
 */
package com.dradatro.android.common.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Docomo account authorisation. Its result: RESULT_FIRST_USER with "docomoProfile", "accessToken"
 * and "refreshToken", 2 with "errorCode"/"errorMessage", or 3 when cancelled. This build has no
 * docomo login service, so it answers with error 2 at once.
 */
public final class DocomoAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("errorCode", -1);
        result.putExtra("errorMessage", "docomo login is not available");
        // The result has to be set before finish(), or the caller would receive the default
        // cancelled result instead of code 2.
        setResult(2, result);
        finish();
    }
}
