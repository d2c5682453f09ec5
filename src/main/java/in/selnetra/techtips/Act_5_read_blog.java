/*
 * Shows one article whose title, link, HTML summary, author and cover arrive as intent extras. The
 * summary is rendered in a WebView at a font size kept in preferences, and a seek bar changes that
 * size live. A chronometer runs while the article is open; on back, its text is turned into
 * seconds and added to a Firebase counter. Opening, leaving, saving, visiting the link and rating
 * are each logged to Firebase through add_open_activity, which picks its message from the actions
 * array. Saving also stores the article in a local database.
 */
package in.selnetra.techtips;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.selnetra.techtips.DataModel.Tips_model;
import in.selnetra.techtips.Offline.Saved_db_helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class Act_5_read_blog extends AppCompatActivity
        implements View.OnClickListener, Normal_action {
    CoordinatorLayout coordinatorLayout;
    private Chronometer simpleChronometer;
    private LinearLayout layout_font;
    RatingBar ratingbar;
    TextView title_txt, link_txt, save_rate;
    ImageView cvr_img;
    private Saved_db_helper off_db;
    private SeekBar seekBar;
    private int font_size;
    /**
     * f_sum_ht is set only when a summary extra was present, and it is the value save_offline
     * stores.
     */
    public String link, cover, main_title, summery_ht, user_name, rate_node, f_sum_ht = null;
    /**
     * Messages for add_open_activity, indexed 0 to 4. Slot 1 is overwritten by update_time and
     * slot 4 by send_rating before each is used.
     */
    public String[] actions = {"Started reading", "after", "Saved offline", "Checking link", null};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_v);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        off_db = new Saved_db_helper(getApplicationContext());

        // cast_ids must run first because receive_strings writes into these views straight away.
        cast_ids();
        receive_strings();
        button_listeners();

        start_timer();
        call_view_changes();

        toolbar.setSubtitle(user_name);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Registered last, so the setProgress call made while the summary first loads happens
        // before the listener exists and does not write a font size.
        change_seek();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.books, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.book_id:
                // Logs the save action (index 2), shows a confirmation, switches the icon to the
                // saved state and writes the local copy.
                add_open_activity(2);
                Snackbar.make(coordinatorLayout, "Article: " + main_title + " saved offline.", Snackbar.LENGTH_SHORT).show();
                item.setIcon(R.drawable.bk_added);
                save_offline();
                break;
            case R.id.font_size_id:
                layout_font.setVisibility(View.VISIBLE);
                break;
            case R.id.visit_link_m:
                add_open_activity(3);
                // Counter failures are ignored so the link still opens. A missing or invalid link
                // makes call_action throw, and that is reported with a snackbar.
                try {
                    count_link_open();
                } catch (Exception ignore) {
                }
                try {
                    call_action(link);
                } catch (Exception e) {
                    Snackbar.make(coordinatorLayout, "Link not found.", Snackbar.LENGTH_SHORT).show();

                }
                break;

        }

        return super.onOptionsItemSelected(item);

    }

    private void cast_ids() {
        cvr_img = findViewById(R.id.tip_cvr_id);
        seekBar = findViewById(R.id.seekbar_id);
        layout_font = findViewById(R.id.change_font_layout_id);
        link_txt = findViewById(R.id.visit_link_id);
        save_rate = findViewById(R.id.save_rating);
        coordinatorLayout = findViewById(R.id.x_con);
        title_txt = findViewById(R.id.title_txt_id);
        ratingbar = findViewById(R.id.rating);
    }

    private void receive_strings() {
        Intent intent = getIntent();
        link = intent.getStringExtra("link");
        main_title = intent.getStringExtra("title");
        summery_ht = intent.getStringExtra("sum_h");
        user_name = intent.getStringExtra("auth_name");
        cover = intent.getStringExtra("crs");

        call_first_things();
    }

    public void call_first_things(){
        title_txt.setText(main_title);
        link_txt.setText(link);
        setTitle(null);

        // With no summary extra, neither the WebView nor the font size is loaded.
        if (summery_ht != null) {
            f_sum_ht = summery_ht;
            load_font_size();
        }
        Glide.with(getApplicationContext())
                .load(cover)
                .transition(DrawableTransitionOptions.withCrossFade(290))
                .into(cvr_img);
    }

    public void load_web(String hss) {
        // Maps the stored size back to the bar, whose zero stands for size 15. For example, a size
        // of 20 gives progress 5.
        seekBar.setProgress(font_size - 15);
        final WebView web_view = findViewById(R.id.summery_txt_id);
        web_view.requestFocus();
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setGeolocationEnabled(true);
        web_view.getSettings().setDefaultFontSize(font_size);
        web_view.getSettings().setBuiltInZoomControls(true);
        web_view.getSettings().setDisplayZoomControls(true);
        web_view.setVerticalScrollBarEnabled(true);
        web_view.setSoundEffectsEnabled(true);

        // Returning true consumes every long press on the page.
        web_view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                web_view.setLongClickable(false);
                return true;
            }
        });

        // Renders the HTML string directly as text/html in UTF-8 rather than fetching a page.
        web_view.loadDataWithBaseURL("", hss, "text/html", "UTF-8", "");

    }

    private void button_listeners() {

        // Sends the bar's current star value, for example 4.0, to send_rating.
        save_rate.setOnClickListener(v -> send_rating(ratingbar.getRating()));

        link_txt.setOnClickListener(v -> {
            add_open_activity(3);
            try {
                count_link_open();
            } catch (Exception ignore) {
            }
            try {
                call_action(link);
            } catch (Exception e) {
                Snackbar.make(coordinatorLayout, "User not provided link for this article.", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    public void start_timer() {
        simpleChronometer = findViewById(R.id.chronometer);
        // Counts from when the article screen is created. Its text is parsed on back to measure
        // reading time.
        simpleChronometer.start();
        simpleChronometer.setFormat("%s");

    }

    public void call_view_changes() {
        call_rate_show();
        // Logs the "Started reading" action (index 0) once per screen creation.
        add_open_activity(0);

    }

    private void change_seek() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView textView = findViewById(R.id.change_txt_id);
                Button ok = findViewById(R.id.save_font_id);
                // Progress is offset by 15, so progress 5 previews and saves size 20. Every change
                // also reloads the WebView through saveFont.
                textView.setText("Hello! " + (progress + 15));
                textView.setTextSize(progress + 15);
                saveFont(progress + 15);

                // The OK listener is reassigned on every change; each assignment only hides the
                // font panel.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_font.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void saveFont(int size) {

        SharedPreferences sharedPreferences = getSharedPreferences("save_font", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("font_key", size);
        // apply() writes asynchronously, but the in-memory preferences already hold the new value,
        // so the read in load_font_size sees it.
        editor.apply();

        load_font_size();

    }

    private void load_font_size() {
        SharedPreferences prefs = getSharedPreferences("save_font", MODE_PRIVATE);
        // The default of 15 matches the seek bar's zero offset.
        font_size = prefs.getInt("font_key", 15);

        load_web(summery_ht);
    }

    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed so the reading time is logged while the activity is
        // still active.
        getSecondsFromDurationString(simpleChronometer.getText().toString());
        super.onBackPressed();
    }

    public void call_rate_show() {
        LinearLayout layout = findViewById(R.id.when_hide_id);
        layout.setVisibility(View.VISIBLE);

    }

    /**
     * Accepts "MM:SS" or "H:MM:SS". For example, "02:05" gives 2*60+5 = 125 and "1:00:10" gives
     * 3600+0+10 = 3610. Any other shape counts as 0 seconds, and a non-numeric part throws
     * NumberFormatException.
     */
    public void getSecondsFromDurationString(String durationAsString) {

        String[] units = durationAsString.split(":");

        int hours, minutes, seconds;

        if (units.length == 2) {
            seconds = Integer.parseInt(units[1]);
            minutes = Integer.parseInt(units[0]);
            hours = 0;
        } else if (units.length == 3) {
            seconds = Integer.parseInt(units[2]);
            minutes = Integer.parseInt(units[1]);
            hours = Integer.parseInt(units[0]);
        } else {
            hours = minutes = seconds = 0;
        }

        int seconds_back = hours * 3600 + minutes * 60 + seconds;

        update_time(seconds_back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sets the "email" flag under preferences "play" to false before leaving through the same
        // back path as the system back button.
        SharedPreferences prefs = getSharedPreferences("play", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("email", false);
        editor.apply();

        onBackPressed();
        return true;
    }

    @Override
    public void call_action(String link) {
        // Throws if link is null (Uri.parse) or if no app can handle the view intent. Both callers
        // catch this.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    @Override
    public void onClick(View v) {

    }

    public void update_time(int current_time) {

        // Fills slot 1 with the elapsed time, for example "Switched after 125 seconds", before
        // logging it.
        actions[1] = "Switched after " + current_time + " seconds";
        add_open_activity(1);

        // When rate_node is unset, counters are kept under "blank_call/".
        if (rate_node == null) {
            rate_node = "blank_call/";
        }
        DatabaseReference rate_ref =
                FirebaseDatabase.getInstance().getReference(rate_node);

        // Read-then-write accumulation. A stored 120 plus 125 new seconds writes 245, and a
        // missing value counts as 0. Parse or write errors are swallowed.
        rate_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                int db_history;

                try {
                    Object stored = snapshot.child("active_sec").getValue();
                    db_history = stored == null ? 0 : Integer.parseInt(String.valueOf(stored));
                    HashMap<String, Object> update = new HashMap<>();
                    update.put("active_sec", current_time + db_history);

                    rate_ref.updateChildren(update);

                } catch (Exception e1) {
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    public void add_open_activity(int number) {

        // The action text is prefixed with the device model, for example the model, a space, then
        // "Saved offline".
        String model_does = Build.MODEL + " " + actions[number];

        DatabaseReference tips_db;
        tips_db = FirebaseDatabase.getInstance().getReference(Utils.activity_location);

        tips_db.push().getKey();

        // Builds a short key from the title. "Hello, World #1" loses spaces, '#' and ',' to become
        // "HelloWorld1", and then is cut to its first 9 characters, "HelloWorl". A null title
        // throws here.
        String clean_title = main_title.replaceAll(" ", "").replaceAll("#", "").replaceAll(",", "");
        String cu_title = clean_title.substring(0, Math.min(clean_title.length(), 9));

        Tips_model tips_model = new Tips_model(link, model_does, cover, main_title,
                cu_title, user_name, DateIs(), summery_ht, 0);
        // If the write under the title key throws, the record is written under the author name
        // instead.
        try {
            tips_db.child(cu_title).setValue(tips_model);
        } catch (Exception e) {
            tips_db.child(user_name).setValue(tips_model);
        }

        // Each logged action also overwrites the single last-seen entry.
        add_last();

    }

    public void add_last() {

        DatabaseReference update_last;
        update_last = FirebaseDatabase.getInstance().getReference(Utils.activity_last_seen);

        Tips_model tips_model = new Tips_model(link, null,
                cover, main_title, null,
                user_name, DateIs(), summery_ht, 0);
        // Always the fixed child "0", so only the most recent article is kept there.
        update_last.child("0").setValue(tips_model);

    }

    public String DateIs() {
        Date c = Calendar.getInstance().getTime();
        // Day, month, year and 24-hour time in the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd MM, yyyy HH:mm:ss");
        return df.format(c);
    }

    public void send_rating(float review) {

        Snackbar.make(coordinatorLayout, "We received your feedback! Thanks", Snackbar.LENGTH_LONG).show();
        // Fills slot 4 with the rating, for example "Appreciated this post by 4.0 rating.", before
        // logging.
        actions[4] = "Appreciated this post by " + review + " rating.";
        add_open_activity(4);

    }

    public void count_link_open() {
        if (rate_node == null) {
            rate_node = "blank_call/";
        }
        DatabaseReference rate_ref =
                FirebaseDatabase.getInstance().getReference(rate_node);

        rate_ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Increments by read-then-write: a missing value becomes 1, and 7 becomes 8.
                Object stored = snapshot.child("link_open").getValue();
                int db_history = stored == null ? 0 : Integer.parseInt(String.valueOf(stored));

                HashMap<String, Object> update = new HashMap<>();
                update.put("link_open", db_history + 1);

                rate_ref.updateChildren(update);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    public void save_offline() {

        // The key packs title, cover and author into one string joined by the literal "aaa". The
        // body is the summary, or null if none was passed.
        off_db.insertNote(main_title + "aaa" + cover + "aaa" + user_name, f_sum_ht);
    }
}
