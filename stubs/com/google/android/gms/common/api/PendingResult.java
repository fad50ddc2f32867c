// Stand-in for Google Play services (not served): an outcome that is already known, handed to the callback at once.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
