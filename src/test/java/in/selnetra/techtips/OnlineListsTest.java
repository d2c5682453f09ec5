/*
 * Robolectric tests of the Firebase-backed lists: the trending tab, the software and hardware
 * category tabs, a category screen, and the relative-time formatter. Each test empties the
 * database, seeds records with put, builds the screen and idles the main looper so listeners
 * deliver. It then checks the rows and the extras of the intent that a row click starts.
 */
package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.FirebaseDatabase;

import in.selnetra.techtips.DataModel.Tips_model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class OnlineListsTest {

    @Before
    public void emptyDatabase() {
        // Setting null on the root removes every child, so records written by an earlier test
        // cannot show up in this one.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    /**
     * Each seeded tip gets a link built from its own path, the author Asha, the cover "cover" and
     * an HTML summary wrapping its title, so every extra a click passes on can be predicted.
     */
    static void put(String path, String title, String date) {
        FirebaseDatabase.getInstance().getReference(path).setValue(new Tips_model("https://tips.test/" + path,
                "icon", "cover", title, null, "Asha", date, "<p>" + title + "</p>", 0));
    }

    /**
     * Gives a moment the given milliseconds before now, in the day-month-year pattern the tips
     * carry, so the displayed age depends only on millis.
     */
    static String ago(long millis) {
        return new SimpleDateFormat("dd MM, yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void trendingRanksTheLastFiftyAndOpensTheReader() {
        // Seeds 51 tips, t00 to t50, all three minutes old; i <= 50 makes one more than the list
        // shows.
        for (int i = 0; i <= 50; i++) {
            put(Utils.activity_location + String.format("t%02d", i), String.format("Tip %02d", i), ago(3 * 60_000));
        }
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = ShowMain.page(main, 0);
        // Only 50 of the 51 are listed, and the top row is Tip 01 numbered 01, so t00 is the one
        // left out.
        assertEquals(50, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("01", text(first, R.id.num_id));
        assertEquals("Tip 01", text(first, R.id.feed_title_id));
        assertEquals("3 mins ", text(first, R.id.time_id));
        // Row 9 may have no holder because it is off screen, so one is built and bound by hand;
        // position 9 shows as "10", the 1-based position padded to two digits.
        RecyclerView.ViewHolder tenth = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(tenth, 9);
        assertEquals("10", text(tenth, R.id.num_id));

        first.itemView.performClick();
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(Act_5_read_blog.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://tips.test/" + Utils.activity_location + "t01", reader.getStringExtra("link"));
        assertEquals("Tip 01", reader.getStringExtra("title"));
        assertEquals("<p>Tip 01</p>", reader.getStringExtra("sum_h"));
        assertEquals("cover", reader.getStringExtra("crs"));
        assertEquals("Asha", reader.getStringExtra("auth_name"));
    }

    @Test
    public void trendingSaysWhenTheReadIsDenied() {
        // System properties outlive a test, so this one is cleared in finally to keep it from
        // still being set in later tests.
        System.setProperty("firebase.database.denied", Utils.activity_location);
        try {
            Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
            shadowOf(getMainLooper()).idle();
            // After the refused read, the swipe spinner must have stopped and a toast must carry
            // the error text.
            assertFalse(((SwipeRefreshLayout) ShowMain.fragment(main, 0).requireView().findViewById(R.id.swipe_out2)).isRefreshing());
            assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        } finally {
            System.clearProperty("firebase.database.denied");
        }
    }

    @Test
    public void softwareAndHardwareListCategoriesAndOpenThem() {
        put(Utils.software_loc + "1", "Android", null);
        put(Utils.software_loc + "2", "Windows", null);
        put(Utils.hardware_loc + "1", "Laptops", null);
        put(Utils.hardware_loc + "2", "Printers", null);
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        // Each row holds the two category titles and the path the click must pass as dbs; it is
        // indexed by tab - 1 because tabs 1 and 2 are checked.
        String[][] expected = {{"Android", "Windows", Utils.ct_software_loc}, {"Laptops", "Printers", Utils.ct_hardware_loc}};
        for (int tab = 1; tab <= 2; tab++) {
            main.tabLayout.getTabAt(tab).select();
            shadowOf(getMainLooper()).idle();
            RecyclerView list = ShowMain.page(main, tab);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals(expected[tab - 1][0], text(list.findViewHolderForAdapterPosition(0), R.id.type_txt_id));
            assertEquals(expected[tab - 1][1], text(list.findViewHolderForAdapterPosition(1), R.id.type_txt_id));

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent category = shadowOf(main).getNextStartedActivity();
            assertEquals(Show_tips_act_2.class.getName(), category.getComponent().getClassName());
            // The category screen gets the clicked title as type and the category path as dbs, the
            // same pair the next test supplies by hand.
            assertEquals(expected[tab - 1][1], category.getStringExtra("type"));
            assertEquals(expected[tab - 1][2], category.getStringExtra("dbs"));
        }
    }

    @Test
    public void categoryScreenListsItsTipsAndOpensThem() {
        // Tips sit under the category path plus the category name, so the two Android tips are
        // listed and the Windows one is not.
        put(Utils.ct_software_loc + "Android/1", "Dark mode", null);
        put(Utils.ct_software_loc + "Android/2", "Clear cache", null);
        put(Utils.ct_software_loc + "Windows/1", "Snap windows", null);
        Intent intent = new Intent().putExtra("type", "Android").putExtra("dbs", Utils.ct_software_loc);
        Show_tips_act_2 screen = Robolectric.buildActivity(Show_tips_act_2.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Android", ((TextView) screen.findViewById(R.id.title_txt)).getText().toString());
        assertEquals("Featured Tips", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Saved items", screen.tabLayout.getTabAt(1).getText().toString());
        RecyclerView list = ShowMain.page(screen, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("Asha", text(second, R.id.auth_id));
        assertEquals("Clear cache", text(second, R.id.tips_title_id));

        second.itemView.performClick();
        Intent reader = shadowOf(screen).getNextStartedActivity();
        assertEquals(Act_5_read_blog.class.getName(), reader.getComponent().getClassName());
        assertEquals("Clear cache", reader.getStringExtra("title"));
        assertEquals("<p>Clear cache</p>", reader.getStringExtra("sum_h"));
        assertEquals("https://tips.test/" + Utils.ct_software_loc + "Android/2", reader.getStringExtra("link"));

        screen.findViewById(R.id.back_me).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void timeMeterNamesTheLargestUnit() {
        // Twenty seconds can tick over to 21 between building and formatting the date, hence the
        // regex; only the seconds form starts with a symbol.
        assertTrue(Utils.call_time_meter(ago(20_000)).matches("\ud83d\udc9a 2[01] seconds "));
        assertEquals("5 mins ", Utils.call_time_meter(ago(5 * 60_000 + 5_000)));
        assertEquals("3 hours ", Utils.call_time_meter(ago(3 * 3_600_000L + 60_000)));
        long day = 86_400_000L;
        // Each age sits a little past its unit boundary so clock drift cannot drop it a unit; 7
        // days reads "1 week " and 10 days "1 weeks ", 59 days "1 mnths ", 400 days "1 Year ".
        assertEquals("3 day ", Utils.call_time_meter(ago(3 * day + 60_000)));
        assertEquals("1 week ", Utils.call_time_meter(ago(7 * day + 60_000)));
        assertEquals("1 weeks ", Utils.call_time_meter(ago(10 * day)));
        assertEquals("1 mnths ", Utils.call_time_meter(ago(59 * day)));
        assertEquals("1 Year ", Utils.call_time_meter(ago(400 * day)));
        // Text that does not match the date pattern yields null rather than an exception.
        assertNull(Utils.call_time_meter("yesterday"));
    }
}
