/*
 * Shows a list of tip categories, read once from the Firebase Realtime Database path
 * Utils.hardware_loc, in a RecyclerView. onViewCreated finds the views, turns the refresh spinner
 * on and calls load_types. load_types clears hard_list, registers a one-shot listener and sets a
 * vertical layout manager. When the snapshot arrives, each child becomes a Tips_model in
 * hard_list, and a new hard_Adapter binds an icon and a title for each row. Tapping a row opens
 * Show_tips_act_2 for that category, and a failed read shows a toast.
 */
package in.selnetra.techtips.five_frags;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import in.selnetra.techtips.Act_5_read_blog;
import in.selnetra.techtips.DataModel.Tips_model;
import in.selnetra.techtips.R;
import in.selnetra.techtips.Show_tips_act_2;
import in.selnetra.techtips.Utils;

import java.util.ArrayList;
import java.util.List;

public class iii_hard extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

  private SwipeRefreshLayout swipeLayout;
  private RecyclerView hard_rec;
  private final List<Tips_model> hard_list = new ArrayList<>();
  private RecyclerView.Adapter hard_adapter;

  public iii_hard() {
    //Required empty public constructor
  }

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    //Inflate the layout for this fragment
    return inflater.inflate(R.layout.hm_a_first, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    hard_rec = view.findViewById(R.id.hm_rec_1);
    swipeLayout = view.findViewById(R.id.swipe_out2);
    swipeLayout.setOnRefreshListener(this);
    // Turns the spinner on before loading starts. load_types turns it off again right after
    // registering the listener.
    swipeLayout.setRefreshing(true);
    load_types();
  }

  @Override
  public void onRefresh() {
    // A pull-to-refresh only hides the spinner; it does not call load_types, so the list is not
    // fetched again.
    swipeLayout.setRefreshing(false);
  }

  private void load_types() {

    // Empties the list before the request so rows from an earlier load are not kept. New rows are
    // added only in the callback.
    hard_list.clear();
    FirebaseDatabase.getInstance().getReference(Utils.hardware_loc).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot snapshot) {

        // Children arrive in the database's key order, so row positions follow that order.
        for (DataSnapshot postSnapshot : snapshot.getChildren()) {

          Tips_model poster = postSnapshot.getValue(Tips_model.class);
          hard_list.add(poster);
        }
        // The adapter keeps this same list, not a copy, so later changes to hard_list reach it.
        hard_adapter = new hard_Adapter(getContext(), hard_list);

        hard_rec.setAdapter(hard_adapter);

      }

      @Override
      public void onCancelled(DatabaseError databaseError) {
        // Shows the database's error message, and the list stays as it was before the call.
        Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });


    final LinearLayoutManager s_llm = new LinearLayoutManager(getContext());
    hard_rec.setLayoutManager(s_llm);
    // On the first load hard_adapter is still null here; rows appear only once the callback sets
    // its adapter.
    hard_rec.setAdapter(hard_adapter);

    // This runs as soon as the listener is registered, not when the data arrives.
    swipeLayout.setRefreshing(false);

  }

  /**
   * Puts the five strings into extras under the keys link, title, sum_h, crs and auth_name, then
   * starts Act_5_read_blog.
   */
  void timePage(String link, String title, String h_s, String cvr, String auth) {
    Intent I = new Intent(getContext(), Act_5_read_blog.class);
    I.putExtra("link", link);
    I.putExtra("title", title);
    I.putExtra("sum_h", h_s);
    I.putExtra("crs", cvr);
    I.putExtra("auth_name", auth);
    startActivity(I);
  }

  public class hard_Adapter extends RecyclerView.Adapter<hard_Adapter.TextItemViewHolder> {
    private final List<Tips_model> types_list;
    private final int pre_pos = -1;

    hard_Adapter(Context context, List<Tips_model> list) {
      types_list = list;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflate the layout, initialize the View Holder
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.p_type_card, parent, false);
      return new TextItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TextItemViewHolder holder, int position) {
      // Use the provided View Holder on the onCreateViewHolder method to populate the
      // current row on the RecyclerView
      Tips_model model = types_list.get(position);
      // Glide loads the model's icon value into the row's image view asynchronously, tied to this
      // fragment's context.
      Glide.with(getContext()).load(model.getTip_icon()).into(holder.user_icon);
      holder.textView.setText(model.getTips_title());
      // The lambda captures this row's model, so a click always sends the title that was bound in
      // this call.
      holder.itemView.setOnClickListener(v -> {
              Intent I = new Intent(getContext(), Show_tips_act_2.class);
              I.putExtra("type", model.getTips_title());
              // Passes a second database path, Utils.ct_hardware_loc, rather than the one this
              // list was read from.
              I.putExtra("dbs", Utils.ct_hardware_loc);
              startActivity(I);
      });
    }

    @Override
    public int getItemCount() {
      return types_list.size();
    }

    @Override
    public long getItemId(int position) {
      // The id is just the row index, so ids change whenever rows move.
      return position;
    }

    class TextItemViewHolder extends RecyclerView.ViewHolder {
      ImageView user_icon;
      TextView textView;
      LinearLayout cardView;

      /**
       * Looks up the child views once per holder so that binding a row does not search the view
       * tree again.
       */
      TextItemViewHolder(View itemView) {
        super(itemView);
        user_icon = itemView.findViewById(R.id.type_pic_id);
        textView = itemView.findViewById(R.id.type_txt_id);
        cardView = itemView.findViewById(R.id.cli_me_id);

      }
    }
  }
}
