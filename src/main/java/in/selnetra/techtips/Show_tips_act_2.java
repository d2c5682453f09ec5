/*
 * Shows a titled screen with a tab strip over a pager backed by VPA_sub_2. It reads the "type" and
 * "dbs" extras from the launching intent, shows the type as the title and exposes both values
 * through public getters. A back image simply triggers the normal back behaviour.
 */
package in.selnetra.techtips;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class Show_tips_act_2 extends AppCompatActivity {
    String nm, dbs;
    VPA_sub_2 vpa_sub;
    TabLayout tabLayout;
    ImageView back_me;
    ViewPager viewPager;
    CoordinatorLayout coordinatorLayout;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);

        coordinatorLayout = findViewById(R.id.container);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // A missing extra leaves the field null, and a null nm shows an empty title.
        Intent intent = getIntent();
        nm = intent.getStringExtra("type");
        dbs = intent.getStringExtra("dbs");

        TextView textView = findViewById(R.id.title_txt);
        textView.setText(nm);

        back_me = findViewById(R.id.back_me);

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        // Must follow the findViewById calls, because call_sub uses both the pager and the tab
        // strip.
        call_sub();

        back_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Returns the "type" extra read in onCreate, or null before onCreate runs.
     */
    public String r_title() {
        return nm;
    }

    /**
     * Returns the "dbs" extra read in onCreate, or null before onCreate runs.
     */
    public String db_return() {
        return dbs;
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    public void call_sub() {
        vpa_sub = new VPA_sub_2(getSupportFragmentManager());
        viewPager.setAdapter(vpa_sub);

        // Creates one tab per page supplied by the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
