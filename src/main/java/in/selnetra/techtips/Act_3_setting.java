/*
 * Binds one switch to the stored dark-mode flag; each toggle saves the new value and switches the
 * app-wide night mode at once.
 */
package in.selnetra.techtips;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Settings: one dark-mode switch, kept under "last_mode" in "sharedPrefs" where
 * Act_1_main.check_theme reads it.
 */
public class Act_3_setting extends AppCompatActivity {
    SwitchCompat mode_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_setting);

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        mode_switch = findViewById(R.id.dark_mode_id);
        // The switch is set before the listener is attached, so restoring the stored value neither
        // writes it back nor changes the night mode; with nothing stored it starts off.
        mode_switch.setChecked(prefs.getBoolean("last_mode", false));

        mode_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putBoolean("last_mode", isChecked).apply();
            AppCompatDelegate.setDefaultNightMode(isChecked
                    ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });
    }
}
