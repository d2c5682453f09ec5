/*
 * Loads one category of tips from Firebase Realtime Database and lists them as cards. The host
 * activity must be Show_tips_act_2, because r_title supplies the category and db_return supplies
 * the base path, and load_tips joins the two into the read path. A single read fills
 * mRecyclerViewItems with Tips_model objects and then attaches a new Adapter_main. Tapping a card
 * sends that tip's fields to Act_5_read_blog through timePage. Swiping down only clears the
 * spinner.
 */
package in.selnetra.techtips.five_frags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.selnetra.techtips.Act_5_read_blog;
import in.selnetra.techtips.DataModel.Tips_model;
import in.selnetra.techtips.R;
import in.selnetra.techtips.Show_tips_act_2;
import in.selnetra.techtips.Utils;

import java.util.ArrayList;
import java.util.List;

public class i_tips_list extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Adapter_main adapter_m;
    /**
     * Holds Tips_model instances typed as Object. The adapter casts each one back when binding.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView rec_tips;
    String nm;
    /**
     * Built as m_db + type + "/". For example, a base of "tips/" and a type of "Android" give
     * "tips/Android/".
     */
    private String db_location;
    String m_db;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hm_a_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast throws ClassCastException under any other host activity. Both values must be
        // read before load_tips, which uses m_db and the title.
        nm = ((Show_tips_act_2) getActivity()).r_title();
        m_db = ((Show_tips_act_2) getActivity()).db_return();
        rec_tips = view.findViewById(R.id.hm_rec_1);
        swipeLayout = view.findViewById(R.id.swipe_out2);
        swipeLayout.setOnRefreshListener(this);
        // The spinner turned on here is switched off again at the start of load_tips, before any
        // data arrives.
        swipeLayout.setRefreshing(true);
        load_tips(nm);
    }

    private void load_tips(String type) {
        swipeLayout.setRefreshing(false);
        // Clearing first keeps a second call from appending to the rows of an earlier one.
        mRecyclerViewItems.clear();
        db_location = m_db + type + "/";
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(db_location);
        // Reads once and never listens for later changes. On cancellation the list stays empty and
        // a toast gives the reason.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // getValue maps each child's fields onto Tips_model by name.
                    Tips_model model = ds.getValue(Tips_model.class);
                    mRecyclerViewItems.add(model);
                }
                // The adapter keeps a reference to mRecyclerViewItems rather than a copy, so the
                // rows follow that list.
                adapter_m = new Adapter_main(context, mRecyclerViewItems);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                rec_tips.setLayoutManager(manager);
                rec_tips.setAdapter(adapter_m);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On failure no adapter is attached, so the list stays blank and only the toast
                // explains why.
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Only clears the refresh indicator. No new read is started.
        swipeLayout.setRefreshing(false);
    }


    public class Adapter_main extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private final List<Object> mRecyclerViewItems;
        /**
         * This is the only view type, so getItemViewType always returns it and onCreateViewHolder
         * ignores viewType.
         */
        private static final int MENU_ITEM_VIEW_TYPE = 0;

        public Adapter_main(Context context, List<Object> recyclerViewItems) {
            this.mContext = context;
            this.mRecyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_tips_card, viewGroup, false);
            return new MenuItemViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever builds MenuItemViewHolder.
            MenuItemViewHolder genericViewHolder = (MenuItemViewHolder) holder;
            final Tips_model menuItem = (Tips_model) mRecyclerViewItems.get(position);
            // The icon is loaded through Utils.setFade, while the author, title and summary are
            // set directly as text.
            Utils.setFade(requireContext(),genericViewHolder.tip_icc,menuItem.getTip_icon());
            genericViewHolder.tip_auth.setText(menuItem.getTips_auth());
            genericViewHolder.tip_title.setText(menuItem.getTips_title());
            genericViewHolder.tips_sum.setText(menuItem.getTips_summery());
            genericViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Argument order is link, title, summary HTML, cover, then author, matching
                    // timePage's parameters.
                    timePage(menuItem.getTips_link(), menuItem.getTips_title(), menuItem.getSummery_html(), menuItem.getTips_cover(), menuItem.getTips_auth());

                }
            });

        }


        @Override
        public int getItemViewType(int position) {
            return MENU_ITEM_VIEW_TYPE;
        }

        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            ImageView tip_icc, big_cvr;
            TextView tip_title, tip_auth, tips_sum, big_title, tim_txt;

            MenuItemViewHolder(View menuView) {
                super(menuView);
                tip_icc = menuView.findViewById(R.id.tip_ic);
                tip_title = menuView.findViewById(R.id.tips_title_id);
                tip_auth = menuView.findViewById(R.id.auth_id);
                tips_sum = menuView.findViewById(R.id.tips_sum_id);
                big_cvr = menuView.findViewById(R.id.feed_cover_id);
                big_title = menuView.findViewById(R.id.feed_title_id);
                tim_txt = menuView.findViewById(R.id.time_id);
            }
        }

    }

    /**
     * Passes the tip's fields under the extra keys Act_5_read_blog reads. Unlike the saved list,
     * it sets no post_type extra.
     */
    void timePage(String link, String name, String nn, String cvr, String auth) {
        Intent intent = new Intent(getContext(), Act_5_read_blog.class);
        intent.putExtra("link", link);
        intent.putExtra("title", name);
        intent.putExtra("sum_h", nn);
        intent.putExtra("crs", cvr);
        intent.putExtra("auth_name", auth);
        startActivity(intent);
    }
}
