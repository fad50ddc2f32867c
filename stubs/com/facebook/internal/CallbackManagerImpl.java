// Stand-in for the Facebook SDK (not served): hands activity results to the login or share callback registered
// for their request code.
package com.facebook.internal;

import android.content.Intent;
import android.util.SparseArray;

import app.login.ActivityResultListener;

public final class CallbackManagerImpl implements ActivityResultListener {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final SparseArray<Callback> callbacks = new SparseArray<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // An unregistered request code returns false here, with no fallback to the SDK's
        // statically registered callbacks.
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
