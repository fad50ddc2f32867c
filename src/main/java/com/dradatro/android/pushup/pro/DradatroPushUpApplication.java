/*
 * Supplies the push-up configuration object and, at start-up, initializes the binding library and
 * hands the application context to the shared view model singleton.
 */
package com.dradatro.android.pushup.pro;

import android.content.Context;

import com.dradatro.android.common.AppConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.pushup.PushUpConfiguration2;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

import gueei.binding.Binder;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "", mailTo = "debug.android@mail.example")
public class DradatroPushUpApplication extends DradatroBaseApplication
{
    @Override
    public AppConfiguration createConfiguration(Context context)
    {
        // A new configuration object is built on each call; nothing is cached here.
        return new PushUpConfiguration2();
    }

    @Override
    public void initialize(Context context)
    {
        Binder.init(this);
        // Passes the application-wide context rather than an activity context, so the singleton
        // keeps no shorter-lived reference.
        PushUpViewModel.getInstance().setApplicationContext(getApplicationContext());
    }
}
