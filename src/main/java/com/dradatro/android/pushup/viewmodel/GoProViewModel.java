/*
 * Exposes one bindable goPro command that hands the pro url from ProManager to UrlUtil and then
 * asks GoProManager to open its go-pro flow, both using the activity given at construction.
 */
package com.dradatro.android.pushup.viewmodel;

import android.app.Activity;
import android.view.View;

import com.dradatro.android.common.util.UrlUtil;
import com.dradatro.android.pushup.util.GoProManager;
import com.dradatro.android.pushup.pro.ProManager;

import gueei.binding.Command;

public class GoProViewModel
{
    private Activity activity;

    public GoProViewModel(Activity activity)
    {
        this.activity = activity;
        initCommands();
    }

    /**
     * Assigned in initCommands from the constructor, so it is non-null once the object exists;
     * public so the binding layer can reach it.
     */
    public Command goPro;

    private void initCommands()
    {
        goPro = new Command()
        {
            @Override public void Invoke(View view, Object... objects)
            {
                UrlUtil.handleUrl(GoProViewModel.this.activity, ProManager.getInstance().getUrl());
                // Runs after the url has been handled, with null as the second argument.
                GoProManager.getInstance().openGoPro(GoProViewModel.this.activity, null);
            }
        };
    }
}
