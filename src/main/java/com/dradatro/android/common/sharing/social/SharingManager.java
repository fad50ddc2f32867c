package com.dradatro.android.common.sharing.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.login.AccountManager;

/**
 * Social-network connections of a screen: activity results of their logins (the Facebook login
 * runs through the AccountManager) are handed on here.
 */
public final class SharingManager {

    private final Context context;

    private SharingManager(Context context) {
        this.context = context;
    }

    public static SharingManager getInstance(Context context) {
        return new SharingManager(context.getApplicationContext());
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AccountManager.getInstance(this.context).onActivityResult(activity, requestCode, resultCode, data);
    }
}
