// Stand-in for Google Play services (not served): a client that is connected as soon as it is built (on the main looper's next turn).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(android.os.Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;
    private Context context;

    public boolean isConnected() {
        return connected;
    }

    /** The context the client was built with. */
    public Context getContext() {
        return context;
    }

    public void stopAutoManage(FragmentActivity activity) {
        connected = false;
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * Connects every built client on the next main-looper turn and never calls the failure
         * listener, unlike Play services, which ties an auto-managed client to the activity's
         * lifecycle.
         */
        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient();
            client.context = context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    client.connected = true;
                    for (ConnectionCallbacks callback : callbacks) {
                        callback.onConnected(null);
                    }
                }
            });
            return client;
        }
    }
}
