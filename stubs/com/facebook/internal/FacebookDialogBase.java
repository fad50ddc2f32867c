// Stand-in for the Facebook SDK (not served): the share dialog is an activity started for a result
// (action "com.facebook.SHARE", extra "url" of a link share); its answer: RESULT_OK with extra "postId" is a post,
// an extra "error" a failure, anything else a cancel.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import app.login.FacebookCallback;
import app.login.FacebookResultHandler;

public class FacebookDialogBase {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;

    private final Activity activity;

    protected FacebookDialogBase(Activity activity) {
        this.activity = activity;
    }

    public void registerCallbackImpl(CallbackManagerImpl callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The answer goes through the app's result handler: success carries the post id.
                FacebookResultHandler handler = new FacebookResultHandler(callback) {
                    @Override
                    public void notifySuccess(Bundle bundle) {
                        callback.onSuccess(new Sharer.Result(bundle.getString("postId")));
                    }
                };
                if (data != null && data.hasExtra("error")) {
                    handler.notifyError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_OK && data != null) {
                    handler.notifySuccess(data.getExtras());
                } else {
                    handler.notifyCancel();
                }
            }
        });
    }

    protected void showContent(Object content) {
        Intent intent = new Intent(ACTION_SHARE);
        // Only a link share puts its content in the intent; photo content starts the same activity
        // with no payload, unlike the SDK, which shares the photos.
        if (content instanceof ShareLinkContent) {
            intent.putExtra("url", String.valueOf(((ShareLinkContent) content).contentUrl));
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
