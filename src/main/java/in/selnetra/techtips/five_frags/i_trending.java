/*
 * Shows up to the last 50 entries under Utils.activity_location as a ranked list of cards.
 * onViewCreated turns the spinner on and starts one read. The result fills mRecyclerViewItems, and
 * show_list then clears the spinner and attaches a new Adapter_main. Each card gets a background
 * color from Utils.getColor, a cross-faded cover, a two-digit rank and a time text. Tapping a card
 * opens Act_5_read_blog through timePage.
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
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.selnetra.techtips.Act_5_read_blog;
import in.selnetra.techtips.DataModel.Tips_model;
import in.selnetra.techtips.R;
import in.selnetra.techtips.Utils;

import java.util.ArrayList;
import java.util.List;

public class i_trending extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds Tips_model objects typed as Object. Adapter_main casts each one back while binding.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView rec_tips;
    private String db_location;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hm_a_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rec_tips = view.findViewById(R.id.hm_rec_1);
        swipeLayout = view.findViewById(R.id.swipe_out2);
        swipeLayout.setOnRefreshListener(this);
        // The spinner stays on until the read below either delivers data or fails.
        swipeLayout.setRefreshing(true);
        load_trending();
    }

    private void load_trending() {
        // Clearing before the read keeps a repeated load from appending duplicate rows.
        mRecyclerViewItems.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(Utils.activity_location);
        // limitToLast(50) keeps the last 50 children in the query's default order, or fewer when
        // fewer exist. The snapshot yields them in ascending order, so rank 01 is the first of
        // those kept.
        myRef.limitToLast(50).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    Tips_model model = ds.getValue(Tips_model.class);
                    mRecyclerViewItems.add(model);
                }
                // The spinner is cleared here, after data arrives, or in onCancelled.
                show_list();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Without this line a failed read would leave the spinner running, because
                // show_list is never reached on this path.
                swipeLayout.setRefreshing(false);
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Only clears the indicator. No new read is issued on a swipe.
        swipeLayout.setRefreshing(false);
    }

    private void show_list() {
        swipeLayout.setRefreshing(false);
        // The adapter shares mRecyclerViewItems by reference, and the rows are numbered by their
        // position in it.
        Adapter_main adapter_m = new Adapter_main(context, mRecyclerViewItems);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rec_tips.setLayoutManager(manager);
        rec_tips.setAdapter(adapter_m);
    }


    public class Adapter_main extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final Context mContext;
        private final List<Object> mRecyclerViewItems;
        /**
         * This is the only view type, so getItemViewType always returns it.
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
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.b_feed_fb_card, viewGroup, false);
            return new MenuItemViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only creates MenuItemViewHolder.
            MenuItemViewHolder genericViewHolder = (MenuItemViewHolder) holder;
            final Tips_model menuItem = (Tips_model) mRecyclerViewItems.get(position);
            // The color comes from Utils.getColor each time a card is bound, not once per item.
            genericViewHolder.card_clr.setCardBackgroundColor(Utils.getColor());
            // Loads the cover with a 200 ms cross-fade into the large image view.
            Glide.with(getContext())
                    .load(menuItem.getTips_cover())
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(genericViewHolder.big_cvr);
            // two-digit rank: 01, 02, ...
            if (position + 1 < 10) {
                genericViewHolder.num_tx.setText("0" + (position + 1));
            } else {
                // Example: position 9 gives rank 10, which already has two digits. With at most 50
                // children, the highest rank shown is "50".
                genericViewHolder.num_tx.setText(String.valueOf(position + 1));
            }
            genericViewHolder.big_title.setText(menuItem.getTips_title());
            // The summary text goes through Utils.call_time_meter, and the result is shown in the
            // time field.
            genericViewHolder.tim_txt.setText(Utils.call_time_meter(menuItem.getTips_summery()));
            genericViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Argument order is link, title, summary HTML, cover, then author, matching
                    // timePage.
                    timePage(menuItem.getTips_link(), menuItem.getTips_title(), menuItem.getSummery_html(), menuItem.getTips_cover(), menuItem.getTips_auth());
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            return MENU_ITEM_VIEW_TYPE;
        }

        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            ImageView tip_icc,big_cvr;
            TextView tip_title,big_title,tim_txt,num_tx;
            CardView card_clr;
            MenuItemViewHolder(View menuView) {
                super(menuView);
                tip_title=menuView.findViewById(R.id.tips_title_id);
                tip_icc=menuView.findViewById(R.id.tip_ic);
                big_cvr=menuView.findViewById(R.id.feed_cover_id);
                big_title=menuView.findViewById(R.id.feed_title_id);
                tim_txt=menuView.findViewById(R.id.time_id);
                num_tx=menuView.findViewById(R.id.num_id);
                card_clr=menuView.findViewById(R.id.clr_card);
            }
        }

    }

    /**
     * Sends the tip's link, title, summary HTML, cover and author to Act_5_read_blog under the
     * keys it reads.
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
