/*
 * Supplies a cross-promotion screen with six app entries, two named pro and four lite, and opens
 * the matching entry's url when one is clicked. Each getter and click handler reads its entry
 * afresh from the global AppEnvironment configuration, cast to FitnessAppConfiguration, so nothing
 * is cached here and a configuration of another type would throw a ClassCastException. The context
 * given to the constructor is kept for the object's whole life and used for every url that is
 * opened.
 */
package com.dradatro.android.pushup.viewmodel;

import android.content.Context;

import com.dradatro.android.common.AppEnvironment;
import com.dradatro.android.pushup.FitnessAppConfiguration;
import com.dradatro.android.pushup.util.PushUpUtils;

public class CrossPromoViewModel extends com.dradatro.android.common.viewmodel.AbstractCrossPromoViewModel
{
    /**
     * Kept for the lifetime of the view model because onClick needs it to open urls;
     * PushUpViewModel builds this object only once, so the first activity passed in stays
     * referenced.
     */
    private Context context;

    public CrossPromoViewModel(Context context)
    {

        super();
        this.context = context;

        // Runs after the field is set, so the base class gets the same context that onClick later
        // uses.
        initialize(this.context);
    }

    /**
     * Each click handler fetches the same entry that its matching getter returns and passes it to
     * onClick.
     */
    @Override public void onPro1Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoPro1AppInfo());
    }

    @Override public void onPro2Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoPro2AppInfo());
    }

    @Override public void onLite1Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite1AppInfo());
    }

    @Override public void onLite2Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite2AppInfo());
    }

    @Override public void onLite3Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite3AppInfo());
    }

    @Override public void onLite4Clicked()
    {
        onClick(((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite4AppInfo());
    }

    /**
     * Only the url field of the entry is used; a null entry from the configuration would throw a
     * NullPointerException here.
     */
    private void onClick(CrossPromoAppInfo crossPromoAppInfo)
    {
        PushUpUtils.openUrl(this.context, crossPromoAppInfo.url);
    }

    @Override public CrossPromoAppInfo getPro1AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoPro1AppInfo();
    }

    @Override public CrossPromoAppInfo getPro2AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoPro2AppInfo();
    }

    @Override public CrossPromoAppInfo getLite1AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite1AppInfo();
    }

    @Override public CrossPromoAppInfo getLite2AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite2AppInfo();
    }

    @Override public CrossPromoAppInfo getLite3AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite3AppInfo();
    }

    @Override public CrossPromoAppInfo getLite4AppInfo()
    {
        return ((FitnessAppConfiguration)AppEnvironment.getInstance().getConfiguration()).getCrossPromoLite4AppInfo();
    }
}
