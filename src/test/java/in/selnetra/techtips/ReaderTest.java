/*
 * Robolectric tests of the article reader and of the offline notes database. Each test starts from
 * an empty Firebase tree and opens the reader through open. It then drives the reader through the
 * toolbar menu, buttons and back press, and checks views, snackbar text, stored preferences, and
 * what was written to Firebase or the local database. menu is also used by MainScreenTest.
 */
package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Chronometer;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.selnetra.techtips.Offline.Note;
import in.selnetra.techtips.Offline.Saved_db_helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    static final String LINK = "https://tips.test/dark-mode";

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    /**
     * Supplies the five extras a list click passes (link, title, HTML summary, cover and author),
     * then idles the looper so work posted during creation has run.
     */
    static Act_5_read_blog open(String link, String title) {
        Intent intent = new Intent().putExtra("link", link).putExtra("title", title)
                .putExtra("sum_h", "<p>" + title + "</p>").putExtra("crs", "cover").putExtra("auth_name", "Ravi");
        Act_5_read_blog reader = Robolectric.buildActivity(Act_5_read_blog.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return reader;
    }

    /**
     * The listener is an inner class, so the snapshot goes into a one-element array it can write.
     * Idling the looper lets the callback fire before returning; if it never fires, null is
     * returned.
     */
    static DataSnapshot read(String path) {
        DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return got[0];
    }

    /**
     * Uses the toolbar's own item so callers can check it afterwards, for example its icon.
     */
    static MenuItem menu(Activity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        activity.onOptionsItemSelected(item);
        return item;
    }

    /**
     * Advances half a second of looper time so the snackbar is on screen, then reads its text;
     * null means none is shown.
     */
    static String snackbar(Activity activity) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The record of "Dark mode" in the activity list names it and ends with its last action. */
    static void assertLogged(String action) {
        // For the title "Dark mode" the record key under the activity location is Darkmode.
        DataSnapshot logged = read(Utils.activity_location + "Darkmode");
        assertEquals("Dark mode", logged.child("tips_title").getValue());
        assertTrue(((String) logged.child("tip_icon").getValue()).endsWith(" " + action));
    }

    static WebView page(Activity activity) {
        return activity.findViewById(R.id.summery_txt_id);
    }

    @Test
    public void openShowsTheArticleAndLogsIt() {
        Act_5_read_blog reader = open(LINK, "Dark mode, #1 tips");
        assertEquals("Dark mode, #1 tips", ((TextView) reader.findViewById(R.id.title_txt_id)).getText().toString());
        assertEquals(LINK, ((TextView) reader.findViewById(R.id.visit_link_id)).getText().toString());
        assertEquals("Ravi", ((Toolbar) reader.findViewById(R.id.toolbar)).getSubtitle().toString());
        assertEquals("<p>Dark mode, #1 tips</p>", shadowOf(page(reader)).getLastLoadDataWithBaseURL().data);
        // With no size stored, the page uses 15.
        assertEquals(15, page(reader).getSettings().getDefaultFontSize());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.when_hide_id).getVisibility());
        // The chronometer runs on the Robolectric clock, so idling three seconds shows 00:03.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", ((Chronometer) reader.findViewById(R.id.chronometer)).getText().toString());

        // Opening logs the article twice, in the activity list and at last-seen index 0, with the
        // open time as tips_summery in the dd MM, yyyy HH:mm:ss shape.
        for (String path : new String[]{Utils.activity_location + "Darkmode1", Utils.activity_last_seen + "0"}) {
            DataSnapshot logged = read(path);
            assertEquals("Dark mode, #1 tips", logged.child("tips_title").getValue());
            assertEquals(LINK, logged.child("tips_link").getValue());
            assertTrue(((String) logged.child("tips_summery").getValue()).matches("\\d\\d \\d\\d, \\d{4} \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void saveOfflineStoresTheArticleAndMarksTheMenu() {
        Context context = RuntimeEnvironment.getApplication();
        Act_5_read_blog reader = open(LINK, "Clear cache");
        MenuItem book = menu(reader, R.id.book_id);
        assertEquals("Article: Clear cache saved offline.", snackbar(reader));
        // Drawables are compared by constant state, because two loads of the same resource are
        // different objects.
        assertEquals(context.getDrawable(R.drawable.bk_added).getConstantState(), book.getIcon().getConstantState());
        Note saved = new Saved_db_helper(context).getAllNotes().get(0);
        // The subject joins title, cover and author with "aaa", and the HTML summary goes to the
        // description column.
        assertEquals("Clear cacheaaacoveraaaRavi", saved.getSubject_name());
        assertEquals("<p>Clear cache</p>", saved.getSub_code());
    }

    @Test
    public void fontSizeIsSetStoredAndUsedByTheNextArticle() {
        Act_5_read_blog reader = open(LINK, "Clear cache");
        View panel = reader.findViewById(R.id.change_font_layout_id);
        assertEquals(View.GONE, panel.getVisibility());
        menu(reader, R.id.font_size_id);
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((SeekBar) reader.findViewById(R.id.seekbar_id)).setProgress(7);
        // Progress 7 set above gives size 22, so the slider adds 15 to its progress; the preview
        // text, the save_font preference and the page all take the new size at once.
        TextView hello = reader.findViewById(R.id.change_txt_id);
        assertEquals("Hello! 22", hello.getText().toString());
        // getTextSize is in pixels, so 22 sp is scaled by scaledDensity before comparing.
        assertEquals(22 * reader.getResources().getDisplayMetrics().scaledDensity, hello.getTextSize(), 0.01);
        assertEquals(22, reader.getSharedPreferences("save_font", Context.MODE_PRIVATE).getInt("font_key", 0));
        assertEquals(22, page(reader).getSettings().getDefaultFontSize());
        reader.findViewById(R.id.save_font_id).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        // A newly opened reader picks up the stored 22 instead of the default 15.
        assertEquals(22, page(open(LINK, "Dark mode")).getSettings().getDefaultFontSize());
    }

    @Test
    public void linkOpensOrSaysItIsMissing() {
        // With checkActivities on, starting an intent that no activity resolves fails, so a
        // browser is registered for the VIEW intent of LINK.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.test";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);

        Act_5_read_blog reader = open(LINK, "Dark mode");
        menu(reader, R.id.visit_link_m);
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(view.filterEquals(shadowOf(reader).getNextStartedActivity()));
        reader.findViewById(R.id.visit_link_id).performClick();
        assertTrue(view.filterEquals(shadowOf(reader).getNextStartedActivity()));

        // Saved articles open with the literal link "link", so tapping the link shows the
        // not-provided message; a null link gives a different message from the menu.
        Act_5_read_blog saved = open("link", "Saved tip");
        saved.findViewById(R.id.visit_link_id).performClick();
        assertEquals("User not provided link for this article.", snackbar(saved));
        Act_5_read_blog unlinked = open(null, "No link");
        menu(unlinked, R.id.visit_link_m);
        assertEquals("Link not found.", snackbar(unlinked));
        assertNull(shadowOf(unlinked).getNextStartedActivity());
        assertFalse(saved.isFinishing() || unlinked.isFinishing());
    }

    @Test
    public void ratingThanksAndIsLogged() {
        Act_5_read_blog reader = open(LINK, "Dark mode");
        // Opening already logged the article; clearing the list leaves only the rating record to
        // check.
        FirebaseDatabase.getInstance().getReference(Utils.activity_location).setValue(null);
        ((RatingBar) reader.findViewById(R.id.rating)).setRating(4);
        reader.findViewById(R.id.save_rating).performClick();
        assertEquals("We received your feedback! Thanks", snackbar(reader));
        // setRating(4) above is logged as 4.0 because the rating is a float.
        assertLogged("Appreciated this post by 4.0 rating.");
    }

    @Test
    public void backAddsTheReadingTime() {
        // A stored total of 10 seconds plus 7 seconds of reading must become 17 on back.
        FirebaseDatabase.getInstance().getReference("blank_call/active_sec").setValue(10);
        Act_5_read_blog reader = open(LINK, "Dark mode");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        FirebaseDatabase.getInstance().getReference(Utils.activity_location).setValue(null);
        reader.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(reader.isFinishing());
        // Firebase hands back whole numbers as Long, hence 17L.
        assertEquals(17L, read("blank_call/active_sec").getValue());
        assertLogged("Switched after 7 seconds");
    }

    @Test
    public void durationStringsCountSeconds() {
        FirebaseDatabase.getInstance().getReference("blank_call/active_sec").setValue(0);
        Act_5_read_blog reader = open(LINK, "Dark mode");
        // 02:05 is 125 seconds; 1:00:10 is 3610, giving 3735; the bare 45 leaves the total at
        // 3735, so each call adds to the stored total.
        String[] durations = {"02:05", "1:00:10", "45"};
        long[] totals = {125, 3735, 3735};
        for (int i = 0; i < durations.length; i++) {
            reader.getSecondsFromDurationString(durations[i]);
            shadowOf(getMainLooper()).idle();
            assertEquals(totals[i], read("blank_call/active_sec").getValue());
        }
    }

    @Test
    public void offlineDatabaseListsNewestFirstAndDeletesById() {
        Saved_db_helper db = new Saved_db_helper(RuntimeEnvironment.getApplication());
        // Only the two valid inserts count toward the size checked below, and the newer one, Baaa,
        // is listed first.
        long first = db.insertNote("Aaaa", "<p>a</p>");
        long second = db.insertNote("Baaa", "<p>b</p>");
        assertTrue(second > first);
        assertEquals(-1, db.insertNote(null, "<p>c</p>"));
        List<Note> notes = db.getAllNotes();
        assertEquals(2, notes.size());
        assertEquals("Baaa", notes.get(0).getSubject_name());

        // Deleting by the fetched note's id leaves the older row, whose id matches the first
        // insert.
        db.deleteNote(notes.get(0));
        notes = db.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals(first, notes.get(0).getId());
    }
}
