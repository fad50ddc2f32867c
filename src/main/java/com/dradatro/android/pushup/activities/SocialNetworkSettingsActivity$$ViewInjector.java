/*
 * Binds the social network settings screen's views by id into the activity's fields and wires its
 * two buttons' clicks to the activity's login toggles. inject must run once the layout is in
 * place, and reset clears the three fields that inject set.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.android.situp.lite.R;

public class SocialNetworkSettingsActivity$$ViewInjector<T extends SocialNetworkSettingsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent, so a layout
        // without this button stops injection here instead of leaving a null field.
        View view = (View) finder.findRequiredView(source, R.id.settings_socialnetworks_btn_facebook_connect, "field 'btnFacebookConnect' and method 'loginLogoutFb'");
        target.btnFacebookConnect = (Button) finder.castView(view, R.id.settings_socialnetworks_btn_facebook_connect, "field 'btnFacebookConnect'");
        // The debouncing listener drops rapid repeat clicks, so a double tap starts only one login
        // or logout.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.loginLogoutFb();
            }
        });
        View view2 = (View) finder.findRequiredView(source, R.id.settings_socialnetworks_btn_twitter_login, "field 'btnTwitterLogin' and method 'loginLogoutTwitter'");
        target.btnTwitterLogin = (Button) finder.castView(view2, R.id.settings_socialnetworks_btn_twitter_login, "field 'btnTwitterLogin'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.loginLogoutTwitter();
            }
        });
        target.tvGooglePlus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.settings_socialnetworks_google_plus_txt, "field 'tvGooglePlus'"), R.id.settings_socialnetworks_google_plus_txt, "field 'tvGooglePlus'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields lets the views be released once the activity is done with them.
        target.btnFacebookConnect = null;
        target.btnTwitterLogin = null;
        target.tvGooglePlus = null;
    }
}
