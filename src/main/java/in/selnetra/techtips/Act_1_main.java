/*
 * Hosts the main screen: a toolbar, a status label and a four-tab pager backed by VPA_main. The
 * saved night-mode flag is applied before any layout is inflated. The pager and tab strip are then
 * linked and given icons, and a tab listener fades the label in with the selected tab's name. The
 * options menu opens the settings screen.
 */
package in.selnetra.techtips;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public class Act_1_main extends AppCompatActivity {
    /**
     * Label text for each tab, indexed by tab position, so the order must match the pager's pages.
     */
    String[] name = {"Trending", "Software", "Hardware", "Saved tips"};
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    VPA_main vpa_main;
    ViewPager v_pager_a;
    TextView textView;
    boolean theme;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView so the layout is inflated under the night mode read from
        // preferences.
        check_theme();

        setContentView(R.layout.activity_first_2);

        coordinatorLayout = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setTitle(null);

        tabLayout = findViewById(R.id.tabs);
        v_pager_a = findViewById(R.id.viewPager);

        textView = findViewById(R.id.status_text_id);
        appBarLayout = findViewById(R.id.appbar_id);

        // Must come after the findViewById calls above, because it uses the pager and tab strip
        // fields.
        call_main();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // The tab position indexes straight into name, so only positions 0 to 3 have a
                // label.
                textView.setText(name[position]);
                // The label starts fully transparent and animates to full opacity over 400 ms,
                // giving a fade-in on each tab change.
                textView.setAlpha(0f);
                textView.setVisibility(View.GONE);
                textView.animate().alpha(1f).setDuration(400).setListener(null);
                textView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Needs at least four tabs to exist, because getTabAt returns null for a missing position and
     * the setIcon call would then throw.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setIcon(getResources().getDrawable(R.drawable.a_trend));
        tabLayout.getTabAt(1).setIcon(getResources().getDrawable(R.drawable.b_soft));
        tabLayout.getTabAt(2).setIcon(getResources().getDrawable(R.drawable.c_hard));
        tabLayout.getTabAt(3).setIcon(getResources().getDrawable(R.drawable.d_save));
    }

    public void call_main() {

        v_pager_a.setVisibility(View.VISIBLE);
        vpa_main = new VPA_main(getSupportFragmentManager());
        v_pager_a.setAdapter(vpa_main);

        // Creates one tab per adapter page, which is why setupTabIcons can only run after this
        // call.
        tabLayout.setupWithViewPager(v_pager_a);
        setupTabIcons();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Settings starts Act_3_setting, and the item is still passed on to the superclass
        // afterwards.
        if (id == R.id.settings) {
            startActivity(new Intent(this, Act_3_setting.class));
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void check_theme() {

        SharedPreferences prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);

        // Stores the flag in theme and tests it in the same step. Key last_mode defaults to false,
        // so a fresh install starts in light mode.
        if ((theme = prefs.getBoolean("last_mode", false))) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

}
