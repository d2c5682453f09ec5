/*
 * Robolectric tests of the saved-items tab, fed directly from the local notes database. Each note
 * stores title, cover and author joined by "aaa", with the HTML in the description. The tab lists
 * the newest note first and opens a tapped row in the reader. A row is removed only after a long
 * press shows its delete control and the dialog is confirmed. A second test checks that the
 * empty-state logo and caption stay readable in light and dark mode.
 */
package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.selnetra.techtips.Offline.Saved_db_helper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedTipsTest {

    /**
     * Night mode comes from the stored flag here and is process-wide, so it would otherwise carry
     * into later tests.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    static View savedTab(Act_1_main main) {
        // Tab 3 is the saved-items tab; selecting it and idling lets its fragment build the view
        // returned.
        main.tabLayout.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        return ShowMain.fragment(main, 3).requireView();
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.blog_id)).getText().toString();
    }

    /**
     * A long press must show the delete control on that row alone, which the loop checks for every
     * row; the helper then taps delete and presses the given dialog button, negative to cancel or
     * positive to confirm.
     */
    static void delete(RecyclerView list, int position, int button) {
        list.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        shadowOf(getMainLooper()).idle();
        for (int row = 0; row < list.getAdapter().getItemCount(); row++) {
            View delete = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.delete_me);
            assertEquals(row == position ? View.VISIBLE : View.GONE, delete.getVisibility());
        }
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.delete_me).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this article?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void savedTipsListOpenDeleteAndReload() {
        Saved_db_helper db = new Saved_db_helper(RuntimeEnvironment.getApplication());
        db.insertNote("Dark modeaaacover1aaaAsha", "<p>dark</p>");
        db.insertNote("Clear cacheaaacover2aaaRavi", "<p>cache</p>");
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        View tab = savedTab(main);
        RecyclerView list = tab.findViewById(R.id.fav_rec);
        assertEquals(2, list.getAdapter().getItemCount());
        // The later insert comes first, and each title is the part before the first "aaa".
        assertEquals("Clear cache", title(list, 0));
        assertEquals("Dark mode", title(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_5_read_blog.class.getName(), reader.getComponent().getClassName());
        assertEquals("Dark mode", reader.getStringExtra("title"));
        assertEquals("<p>dark</p>", reader.getStringExtra("sum_h"));
        assertEquals("cover1", reader.getStringExtra("crs"));
        assertEquals("Asha", reader.getStringExtra("auth_name"));
        // Saved articles carry the literal "link" rather than a URL, which the reader reports as
        // not provided.
        assertEquals("link", reader.getStringExtra("link"));

        // A real press held past the long-press timeout must act only as a long press: it reveals
        // delete and starts no activity.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_me).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Cancelling keeps both notes; confirming deletes the note and reloads the list.
        delete(list, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.getAllNotes().size());
        delete(list, 1, DialogInterface.BUTTON_POSITIVE);
        list = tab.findViewById(R.id.fav_rec);
        assertEquals(1, list.getAdapter().getItemCount());
        // split("aaa")[0] takes the title back out of the stored subject.
        assertEquals("Clear cache", db.getAllNotes().get(0).getSubject_name().split("aaa")[0]);

        db.insertNote("Snap windowsaaacover3aaaMeera", "<p>snap</p>");
        // onRefresh is called on the fragment directly rather than through a swipe; it must put
        // the new note on top and stop the spinner.
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_out2);
        ((SwipeRefreshLayout.OnRefreshListener) ShowMain.fragment(main, 3)).onRefresh();
        shadowOf(getMainLooper()).idle();
        assertEquals("Snap windows", title(list, 0));
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(swipe.isRefreshing());
    }

    /**
     * Averages the three channels into a brightness from 0 to 255.
     */
    static int brightness(int color) {
        return (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
    }

    @Test
    public void emptyStateShowsLogoAndCaptionInLightAndDark() {
        for (int mode : new int[]{AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES}) {
            // commit writes synchronously, so the flag is stored before the activity reads it
            // during creation.
            RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0).edit()
                    .putBoolean("last_mode", mode == AppCompatDelegate.MODE_NIGHT_YES).commit();
            Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
            LinearLayout empty = savedTab(main).findViewById(R.id.add_here);
            assertEquals(2, empty.getChildCount());
            assertTrue(empty.getChildAt(0) instanceof ImageView);
            TextView caption = (TextView) empty.getChildAt(1);
            assertEquals(main.getString(R.string.offline_txt), caption.getText().toString());
            assertEquals(mode == AppCompatDelegate.MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO,
                    MainScreenTest.night(main));
            TypedValue background = new TypedValue();
            main.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
            // In each mode the caption and the theme background must differ in brightness by more
            // than 128 out of 255.
            assertTrue(Math.abs(brightness(caption.getCurrentTextColor()) - brightness(background.data)) > 128);
        }
    }
}
