/*
 * Robolectric tests of the main screen, covering its four-tab strip and status caption, and the
 * path from the options menu into settings. Toggling dark mode there must store the flag and
 * change the night mode of the open screen and of a freshly built main screen. After every test
 * the global night mode is reset.
 */
package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * setDefaultNightMode is process-wide static state, so without this reset a test that turns
     * dark mode on would leave it on for later tests.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void startShowsFourTabsAndPickingOneNamesIt() {
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        // Idling the main looper runs posted work, such as tab callbacks, before the asserts read
        // the views.
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        TextView status = main.findViewById(R.id.status_text_id);
        assertEquals(4, tabs.getTabCount());
        // With no tab picked yet, the caption names the first tab.
        assertEquals("Trending", status.getText().toString());

        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        assertEquals("Hardware", status.getText().toString());
    }

    @Test
    public void settingsFromTheMenuStoreAndApplyDarkMode() {
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // ReaderTest.menu passes the toolbar item straight to onOptionsItemSelected, so no real
        // menu is opened.
        ReaderTest.menu(main, R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_3_setting.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the launch, so the recorded intent is used to build the
        // settings activity.
        ActivityController<Act_3_setting> settings = Robolectric.buildActivity(Act_3_setting.class, intent).setup();
        SharedPreferences prefs = settings.get().getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        SwitchCompat dark = settings.get().findViewById(R.id.dark_mode_id);
        // Preferences are empty at the start of each test, so the switch starts off.
        assertFalse(dark.isChecked());

        dark.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(prefs.getBoolean("last_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(settings.get()));
        assertTrue(((SwitchCompat) settings.get().findViewById(R.id.dark_mode_id)).isChecked());

        // The global mode goes back to follow-system before a new main screen is built, so dark
        // mode there can come only from the stored last_mode flag.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Act_1_main again = Robolectric.buildActivity(Act_1_main.class).setup().get();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night(again));

        ((SwitchCompat) settings.get().findViewById(R.id.dark_mode_id)).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(prefs.getBoolean("last_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, night(settings.get()));
    }

    /**
     * Masks uiMode down to its night bits so the result can be compared with UI_MODE_NIGHT_YES or
     * UI_MODE_NIGHT_NO; SavedTipsTest also uses it.
     */
    static int night(Activity activity) {
        return activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
