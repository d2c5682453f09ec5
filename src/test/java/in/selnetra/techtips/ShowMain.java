/*
 * Drives the app under Robolectric and prints what it shows. It builds the main activity, selects
 * each of its first three tabs and prints the rows of that tab's list. It then clicks the first
 * row on tab 1, opens the activity that the click started, and prints its first page. The main
 * looper is idled after each step, so posted work runs before any view is read.
 */
package in.selnetra.techtips;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test (Surefire's default includes skip it): does the host's part for the app
 * under Robolectric and prints what it shows. With the data in stubs/:
 * mvn -B test -Dtest=ShowMain -Dfirebase.database.json=stubs/tips.json
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMain {

    @Test
    public void show() {
        Act_1_main main = Robolectric.buildActivity(Act_1_main.class).setup().get();
        shadowOf(getMainLooper()).idle();
        System.out.println("Tabs: " + main.tabLayout.getTabCount());
        for (int tab = 0; tab < 3; tab++) {
            main.tabLayout.getTabAt(tab).select();
            shadowOf(getMainLooper()).idle();
            print(main.textView.getText() + ":", page(main, tab));
        }
        // Passing the captured intent to buildActivity gives the second activity the extras the
        // click put in it.
        page(main, 1).getChildAt(0).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        Show_tips_act_2 tips = Robolectric.buildActivity(Show_tips_act_2.class, category).setup().get();
        shadowOf(getMainLooper()).idle();
        print(tips.nm + ", " + tips.tabLayout.getTabAt(0).getText() + ":", page(tips, 0));
    }

    /** The page that the activity's FragmentPagerAdapter made for position. */
    static Fragment fragment(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // returns null for a page not yet made.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    static RecyclerView page(FragmentActivity activity, int position) {
        return fragment(activity, position).requireView().findViewById(R.id.hm_rec_1);
    }

    static void print(String title, RecyclerView list) {
        System.out.println(title);
        // getChildCount counts only the rows laid out, not every item in the adapter.
        for (int row = 0; row < list.getChildCount(); row++) {
            System.out.println("  " + texts(list.getChildAt(row)));
        }
    }

    /**
     * Walks the view tree depth-first and joins non-empty texts with " | ": a row holding TextView
     * "A" and a layout with "B" and an empty TextView gives "A | B".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) {
                line.append(line.length() > 0 ? " | " : "").append(text);
            }
        }
        return line.toString();
    }
}
