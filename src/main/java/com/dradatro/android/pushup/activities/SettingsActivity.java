/*
 * Hosts the settings screens under a toolbar, showing one fragment tagged "f" in a single content
 * container. The first fragment may be named by class in the "showFragment" extra and falls back
 * to SettingsFragment. Preference clicks that name a fragment replace it and push the back stack;
 * those with an intent start it. Activity and permission results are passed on to the sharing and
 * permission managers.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dradatro.android.common.sharing.social.SharingManager;
import app.login.AppBaseFragment;
import app.login.PermissionManager;
import app.login.SettingsFragment;
import com.dradatro.android.situp.lite.R;

public class SettingsActivity extends AppCompatActivity implements AppBaseFragment.OnPreferenceStartFragmentCallback {

	private Toolbar toolbar;
	private boolean isSettingsRoot = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on first creation; after recreation the fragment manager restores the existing
		// fragment, and adding again would add a second one.
		if (savedInstanceState == null) {

			Fragment f = null;

			if (getIntent().hasExtra("showFragment")) {
				f = createFragment(getIntent().getStringExtra("showFragment"));
			}

			if (f == null)
				f = new SettingsFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.activity_settings_content, f, "f").commit();
		}
	}

	/**
	 * Returns null if the class can't be found, can't be created, or isn't a support Fragment; the
	 * trace is printed and onCreate falls back.
	 */
	private Fragment createFragment(String className) {
		try {
			Class<?> c = Class.forName(className);
			Object o = c.newInstance();
			if (o instanceof Fragment)
				return (Fragment) o;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow acts like back, leaving a child screen first.
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SharingManager.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Answers to requests made through the PermissionManager (e.g. the reminder calendar entry).
		PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Carried across recreation and restored in onRestoreInstanceState.
		outState.putBoolean("isSettingsRoot", isSettingsRoot);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		isSettingsRoot = savedInstanceState.getBoolean("isSettingsRoot");
	}

	/**
	 * Returns true when the preference names a fragment or has an intent. It still returns true
	 * when creating the named fragment throws, so the click counts as handled.
	 */
	@Override
	public boolean onPreferenceStartFragment(AppBaseFragment phf, Preference preference) {
		boolean forwarded = false;
		if (!TextUtils.isEmpty(preference.getFragment())) {
			try {
				Fragment f = (Fragment) Class.forName(preference.getFragment()).newInstance();
				// Pushed onto the back stack, so back returns to the parent settings screen.
				getSupportFragmentManager().beginTransaction().addToBackStack("child").replace(R.id.activity_settings_content, f, "f").commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			forwarded = true;
		} else if (preference.getIntent() != null) {
			startActivity(preference.getIntent());
			forwarded = true;
		}
		return forwarded;
	}
}
