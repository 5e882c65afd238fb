/*
 * Fills a chart marker with the current reading of each temperature channel: its name, its value
 * and a colour swatch chosen by tempId. A row with no reading hides its content block, so only
 * channels with a value stay visible. The list is kept as given, and there is no click handling.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;

import java.util.List;

public class TempMarkerListAdapter extends RecyclerView.Adapter<TempMarkerListAdapter.ViewHolder> {

    private Context context;

    //声明数据源
    private List<TempStatisInfoEntity> mList;

    public TempMarkerListAdapter(List<TempStatisInfoEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_marker_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TempStatisInfoEntity item = mList.get(position);
        String tempName = item.getTempName();
        String tempId = item.getTempId();
        String theTemp = item.getTheTemp();
        // Name and value are written even on rows that are then hidden.
        holder.tn1.setText(tempName);
        holder.tn2.setText(theTemp);
        // A null or empty value, or the literal string "null", counts as missing. The else branch
        // makes the block visible again, so a recycled holder that was hidden for an earlier row
        // shows up once it holds a value.
        if (TextUtils.isEmpty(theTemp) || "null".equals(theTemp)) {
            holder.llMarkerView.setVisibility(View.GONE);
        } else {
            holder.llMarkerView.setVisibility(View.VISIBLE);
        }

        // tempId "1" to "4" pick temp_shape1 to temp_shape4; anything else, including null, falls
        // back to temp_shape1, for example "7" gets the same swatch as "1".
        if ("1".equals(tempId)) {
            holder.tempView.setBackgroundResource(R.drawable.temp_shape1);
        } else if ("2".equals(tempId)) {
            holder.tempView.setBackgroundResource(R.drawable.temp_shape2);
        } else if ("3".equals(tempId)) {
            holder.tempView.setBackgroundResource(R.drawable.temp_shape3);
        } else if ("4".equals(tempId)) {
            holder.tempView.setBackgroundResource(R.drawable.temp_shape4);
        } else {
            holder.tempView.setBackgroundResource(R.drawable.temp_shape1);
        }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 2 and shares one holder pool; onCreateViewHolder does not read
        // it.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tn1;
        public TextView tn2;
        public TextView tn3;
        public TextView tn4;
        public View tempView;
        public LinearLayout llMarkerView;

        public ViewHolder(View view) {
            super(view);
            tn1 = view.findViewById(R.id.temp_name1);
            tn2 = view.findViewById(R.id.temp_name2);
            tempView = view.findViewById(R.id.temp_view);
            llMarkerView = view.findViewById(R.id.ll_marker_view);

        }
    }

}
