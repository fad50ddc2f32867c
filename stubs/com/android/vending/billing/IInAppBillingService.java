// Stand-in for Google Play's In-app Billing service interface (not served; its AIDL ships with the Play billing sample): the calls the billing client makes.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The store's billing service (API version 3) as the app binds it.
 */
public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /**
     * Base of a service implementation in this process.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        /**
         * Unlike a generated Stub, it overrides no onTransact, so binder calls from another
         * process never reach these methods.
         */
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder; only a service in this process can be reached here (there
         * is no store process to talk to), any other binder or none gives null.
         */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A generated AIDL Stub wraps such a binder in a proxy instead.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
