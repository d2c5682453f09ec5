/*
 * Shows the articles saved in a local database as a list, and lets the user open or remove each
 * one. load_saved is the one path that rebuilds state. It clears list_i, refills it from
 * Saved_db_helper, adds an empty-state view when nothing is stored, and installs a fresh
 * favouriteAdapter over that same list. A tap on a row opens the reader activity through timePage.
 * A long press reveals that row's delete label, and confirming the dialog goes through deleteNote,
 * which removes the note and then calls load_saved again.
 */
package in.selnetra.techtips.five_frags;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import in.selnetra.techtips.Act_5_read_blog;
import in.selnetra.techtips.Offline.Note;
import in.selnetra.techtips.Offline.Saved_db_helper;
import in.selnetra.techtips.R;
import in.selnetra.techtips.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the articles saved on the device through Saved_db_helper. Swiping down reloads them from
 * the database; nothing here is fetched from the network except images.
 */
public class FG_saved extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared with the adapter by reference. Every reload clears and refills this same instance
     * instead of replacing it, so the adapter never holds a stale list object.
     */
    private final List<Note> list_i = new ArrayList<>();
    /**
     * Container handed to Utils.when_no_data when the database holds no saved articles.
     */
    LinearLayout linearLayout;
    /**
     * Image address passed to Utils.when_no_data for the empty state.
     */
    String url = "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/Offline%2FOffline.png?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView rec_one;
    /**
     * Replaced on each load_saved. deleteNote notifies whichever instance is current before
     * load_saved swaps in a new one.
     */
    private RecyclerView.Adapter adapter_i;
    /**
     * Recreated on each load_saved, so deleteNote always works through the helper from the most
     * recent load.
     */
    private Saved_db_helper save_db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hm_b_sec, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before load_saved runs, because load_saved needs linearLayout
        // and rec_one to exist.
        swipeLayout = view.findViewById(R.id.swipe_out2);
        swipeLayout.setOnRefreshListener(this);
        linearLayout = view.findViewById(R.id.add_here);
        rec_one = view.findViewById(R.id.fav_rec);
        load_saved();
    }

    @Override
    public void onRefresh() {
        load_saved();
        // load_saved reads the local database synchronously, so the spinner can be cleared right
        // after it returns.
        swipeLayout.setRefreshing(false);
    }

    private void load_saved() {
        // Clearing first means a reload shows exactly what the database returns, with no rows left
        // over from the previous load.
        list_i.clear();
        save_db = new Saved_db_helper(getContext());
        list_i.addAll(save_db.getAllNotes());
        // With zero notes the empty-state view is added, and the adapter below is still installed
        // over the empty list.
        if (list_i.size() == 0) {
            Utils.when_no_data(linearLayout, getContext(), url, getString(R.string.offline_txt));
        }
        // A new adapter and layout manager each time resets pre_pos to -1, so any open delete
        // label closes after a reload.
        adapter_i = new favouriteAdapter(getContext(), list_i);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rec_one.setLayoutManager(manager);
        rec_one.setAdapter(adapter_i);
    }

    /**
     * Builds the reader intent for a saved article. The "link" extra holds the fixed text "link"
     * rather than an address. The caller passes the note's sub_code as nn, and post_type is always
     * "Tech Tips".
     */
    void timePage(String name, String nn, String cvr, String auth) {
        Intent intent = new Intent(getContext(), Act_5_read_blog.class);
        intent.putExtra("link", "link");
        intent.putExtra("title", name);
        intent.putExtra("sum_h", nn);
        intent.putExtra("crs", cvr);
        intent.putExtra("auth_name", auth);
        intent.putExtra("post_type", "Tech Tips");
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    public class favouriteAdapter extends RecyclerView.Adapter<favouriteAdapter.ViewHolder> {
        private final List<Note> f_lists;
        private Context context;
        /**
         * Adapter position whose delete label is visible. -1 means none, since no adapter position
         * is negative.
         */
        private int pre_pos = -1;

        favouriteAdapter(Context context, List<Note> TempList) {
            f_lists = TempList;
            this.context = context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fav_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final Note note = f_lists.get(position);
            String word = note.getSubject_name();
            // stored as "title" + "aaa" + "cover url" + "aaa" + "author"
            String[] split = word.split("aaa");
            // Example: "Tips" + "aaa" + "cover.png" + "aaa" + "Author" splits into three parts. A
            // stored value with fewer than two separators makes the array shorter than three, and
            // indexing it throws ArrayIndexOutOfBoundsException. A title that itself contains
            // "aaa" shifts every later part.
            final String title = split[0];
            String cover = split[1];
            String auth = split[2];
            holder.textView.setText(title);
            Glide.with(requireContext())
                    .load(cover)
                    .into(holder.cat_img);
            // The click passes the note's sub_code as the summary argument, together with the
            // split title, cover and author.
            holder.itemView.setOnClickListener(view -> timePage(
                    title,
                    note.getSub_code(),
                    cover,
                    auth
            ));
            // Rebinding every row lets only the pressed row show its delete label. Returning true
            // consumes the long press, so releasing it does not also open the article.
            holder.itemView.setOnLongClickListener(v -> {
                pre_pos = position;
                notifyDataSetChanged();
                return true;
            });
            // Holders are recycled, so both branches are needed. The else hides a label that a
            // reused holder may still show from an earlier row.
            if (pre_pos == position) {
                holder.delete_txt.setVisibility(View.VISIBLE);
                // Deletion waits for confirmation in popup rather than happening on the label tap.
                holder.delete_txt.setOnClickListener(view -> popup(
                        position
                ));
            } else {
                holder.delete_txt.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return f_lists.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView, delete_txt;
            ImageView cat_img;

            ViewHolder(View itemView) {
                super(itemView);
                cat_img = itemView.findViewById(R.id.cat_image);
                textView = itemView.findViewById(R.id.blog_id);
                delete_txt = itemView.findViewById(R.id.delete_me);
            }
        }
    }

    /**
     * Both buttons share one listener and are told apart by which. No does nothing, and the dialog
     * closes on its own.
     */
    private void popup(int position) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    deleteNote(position);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    break;
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Remove this article?")
                .setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * The Note must be read from list_i before it is removed, since the removal shifts later
     * positions. load_saved then reloads from the database and replaces the adapter, so the rows
     * end up matching storage.
     */
    private void deleteNote(int position) {
        save_db.deleteNote(list_i.get(position));
        list_i.remove(position);
        // The removal is reported to the adapter that is currently attached, before load_saved
        // replaces that adapter.
        adapter_i.notifyItemRemoved(position);
        load_saved();
    }
}
