// Stand-in for Google Play services (not served): splits a result into success or failure (no resolutions here).
package com.google.android.gms.common.api;

import android.app.Activity;

public abstract class ResolvingResultCallbacks<R extends Result> implements ResultCallback<R> {
    protected ResolvingResultCallbacks(Activity activity, int requestCode) {
    }

    @Override
    public final void onResult(R result) {
        if (result.getStatus().isSuccess()) {
            onSuccess(result);
        } else {
            onUnresolvableFailure(result.getStatus());
        }
    }

    public abstract void onSuccess(R result);

    public abstract void onUnresolvableFailure(Status status);
}
