package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void startShowsFourTabsAndPickingOneNamesIt() {
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        TextView status = main.findViewById(R.id.status_text_id);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Trending", status.getText().toString());

        tabs.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        assertEquals("Hardware", status.getText().toString());
    }
}
