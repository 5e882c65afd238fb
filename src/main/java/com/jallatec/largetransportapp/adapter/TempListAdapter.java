/*
 * Shows temperature statistics side by side, one column per TempStatisInfoEntity, giving its name,
 * maximum, minimum and average. Each column's width is set when its view is created, to an equal
 * share of the host RecyclerView's current width. The host therefore needs to be laid out, and the
 * list filled, before the first views are created.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;

import java.util.List;

public class TempListAdapter extends RecyclerView.Adapter<TempListAdapter.ViewHolder> {

    private Context context;
    /**
     * The host RecyclerView is kept only so its width can be read when sizing item views.
     */
    private RecyclerView tempRecycler;
    //声明数据源
    private List<TempStatisInfoEntity> mList;

    public TempListAdapter(List<TempStatisInfoEntity> list, Context context, RecyclerView tempRecycler) {
        mList = list;
        this.context = context;
        this.tempRecycler = tempRecycler;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_list, parent, false);

        //设置它的宽度为RecyclerView宽度的平均值
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Logger.e("width" + tempRecycler.getWidth());
        // Example: a host 1080 px wide with 4 entries gives 270 px per column, and integer
        // division drops any remainder, so 1081 px also gives 270. An empty list takes the full
        // width, which avoids dividing by zero.
        if (mList.size()>0) {
            layoutParams.width = tempRecycler.getWidth() / mList.size();
        } else {
            layoutParams.width = tempRecycler.getWidth();
        }
        // The width is fixed when the holder is created; a recycled holder keeps it even if the
        // list size changes later.
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TempStatisInfoEntity item = mList.get(position);
        String tempName = item.getTempName();
        String theAvg = item.getTheAvg();
        String theMin = item.getTheMin();
        String theMax = item.getTheMax();
        // The columns are name, then maximum, minimum and average, each shown as the raw string
        // from the entity.
        holder.tn1.setText(tempName);
        holder.tn2.setText(theMax);
        holder.tn3.setText(theMin);
        holder.tn4.setText(theAvg);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type, so all rows share one holder pool; onCreateViewHolder does not read it.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tn1;
        public TextView tn2;
        public TextView tn3;
        public TextView tn4;

        public ViewHolder(View view) {
            super(view);
            tn1 = view.findViewById(R.id.temp_name1);
            tn2 = view.findViewById(R.id.temp_name2);
            tn3 = view.findViewById(R.id.temp_name3);
            tn4 = view.findViewById(R.id.temp_name4);

        }
    }

}
