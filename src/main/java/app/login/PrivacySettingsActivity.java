/*
 * Builds its layout in code from the intent alone: a vertical column of check boxes, each reading
 * and writing one boolean in the default SharedPreferences.
 */
package app.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * Privacy settings: one switch per entry of the "privacyFilter" extra (e.g. privacy_profile_data),
 * saying whether that data may be shown to others. Each is stored under its own key, on by
 * default; the label is the string resource of the same name.
 */
public final class PrivacySettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_privacy);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Without the extra, the screen shows only its title and an empty column.
        String[] privacyFilter = getIntent().getStringArrayExtra("privacyFilter");
        if (privacyFilter != null) {
            for (final String key : privacyFilter) {
                CheckBox entry = new CheckBox(this);
                // The string is looked up by name at runtime; getIdentifier returns 0 when there
                // is no such string.
                int labelId = getResources().getIdentifier(key, "string", getPackageName());
                // With no matching string the raw key is shown; for example,
                // "privacy_profile_data" appears as is.
                entry.setText(labelId != 0 ? getString(labelId) : key);
                entry.setTag(key);
                // An absent key counts as true, so on first open every box is checked.
                entry.setChecked(preferences.getBoolean(key, true));
                // Each box captures its own key, and every tap is saved at once with no separate
                // save step. A key listed twice gives two boxes on the same preference that do not
                // update each other on screen.
                entry.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        preferences.edit().putBoolean(key, isChecked).apply();
                    }
                });
                content.addView(entry);
            }
        }
        // Set after all boxes are added, so the full column shows at once.
        setContentView(content);
    }
}
