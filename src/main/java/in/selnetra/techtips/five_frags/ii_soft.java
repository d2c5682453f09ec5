/*
 * Lists software categories read once from Utils.software_loc, each shown as an icon and a title.
 * load_types starts the read, and only when the data arrives does the listener fill soft_list and
 * attach a new soft_Adapter. Tapping a category opens Show_tips_act_2, passing the category title
 * as "type" and Utils.ct_software_loc as "dbs".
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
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

public class ii_soft extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView soft_rec;
    private RecyclerView.Adapter soft_adapter;
    /**
     * Final and shared with the adapter by reference. load_types clears and refills this same
     * list.
     */
    private final List<Tips_model> soft_list = new ArrayList<>();
    private SwipeRefreshLayout swipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hm_a_first, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        soft_rec = view.findViewById(R.id.hm_rec_1);
        swipeLayout = view.findViewById(R.id.swipe_out2);
        swipeLayout.setOnRefreshListener(this);
        // The spinner turned on here is cleared at the end of load_types, before the asynchronous
        // read has finished.
        swipeLayout.setRefreshing(true);
        load_types();
    }

    /**
     * Only stops the indicator. No new read is made on a swipe.
     */
    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(false);
    }


    private void load_types() {
        // Clearing first keeps a repeated load from appending to the previous rows.
        soft_list.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference(Utils.software_loc);
        // The listener runs later, after load_types has returned, so the lines after this call run
        // first.
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    Tips_model model = dataSnapshot.getValue(Tips_model.class);
                    soft_list.add(model);
                }
                // The adapter is built only here, once soft_list holds the children.
                soft_adapter = new soft_Adapter(getContext(), soft_list);
                soft_rec.setAdapter(soft_adapter);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        // These lines run before the read completes. On the first load soft_adapter is still null
        // here, until onDataChange sets it.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        soft_rec.setLayoutManager(manager);
        soft_rec.setAdapter(soft_adapter);
        // The spinner is cleared now rather than when the data arrives.
        swipeLayout.setRefreshing(false);
    }

    public class soft_Adapter extends RecyclerView.Adapter<soft_Adapter.TextItemViewHolder> {
        private final List<Tips_model> types_list;
        private final int pre_pos = -1;

        soft_Adapter(Context context, List<Tips_model> list) {
            types_list = list;
        }

        @SuppressLint("ClickableViewAccessibility")
        @NonNull
        @Override
        public TextItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.p_type_card, parent, false);
            return new TextItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final TextItemViewHolder holder, int i) {
            final Tips_model model = types_list.get(i);
            // Icon and title come from the category's Tips_model. Its link and summary fields are
            // not used here.
            Glide.with(getContext())
                    .load(model.getTip_icon())
                    .into(holder.user_icon);
            holder.textView.setText(model.getTips_title());
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(getContext(), Show_tips_act_2.class);
                // The category title becomes the "type" extra, and the fixed location constant
                // becomes "dbs".
                intent.putExtra("type", model.getTips_title());
                intent.putExtra("dbs", Utils.ct_software_loc);
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return types_list.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes whenever the list order changes.
            return position;
        }

        class TextItemViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView user_icon;
            LinearLayout cardView;

            TextItemViewHolder(View itemView) {
                super(itemView);

                user_icon = itemView.findViewById(R.id.type_pic_id);
                textView = itemView.findViewById(R.id.type_txt_id);
                cardView = itemView.findViewById(R.id.cli_me_id);

            }
        }
    }

    /**
     * Sends the given link, title, summary, cover and author to Act_5_read_blog under the keys it
     * reads.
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
