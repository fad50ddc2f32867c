/*
 * Application subclass that keeps a static reference to the running instance. When a subclass also
 * implements RxHooksProvider, it installs that subclass's hooks once in onCreate.
 */
package com.dradatro.android.appcontextprovider;

import android.app.Application;
import android.content.Context;

import app.RxHooksProvider;

/**
 * Base application that makes the running instance available through getInstance().
 */
public class RtApplication extends Application {
    /**
     * Volatile so a thread reading getInstance sees the reference written in attachBaseContext;
     * before that point it is null.
     */
    private static volatile RtApplication instance;

    public static RtApplication getInstance() {
        return RtApplication.instance;
    }

    /**
     * Set as soon as the base context is attached, so content providers, which are created before
     * onCreate, already find the instance.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RtApplication.instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instanceof check lets subclasses opt in; one that does not implement RxHooksProvider
        // installs nothing.
        if (this instanceof RxHooksProvider) {
            ((RxHooksProvider) this).createRxHooks().install();
        }
    }
}
