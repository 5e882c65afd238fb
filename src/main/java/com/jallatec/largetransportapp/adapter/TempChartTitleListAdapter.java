/*
 * Builds the legend for a temperature chart. Each row shows a TempStatisInfoEntity's name followed
 * by a full-width colon, plus a colour swatch chosen by its tempId. The list is kept as given, and
 * there is no click handling or refresh method.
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
import com.jallatec.largetransportapp.entity.TempStatisInfoEntity;

import java.util.List;

public class TempChartTitleListAdapter extends RecyclerView.Adapter<TempChartTitleListAdapter.ViewHolder> {

    private Context context;
    //声明数据源
    private List<TempStatisInfoEntity> mList;

    public TempChartTitleListAdapter(List<TempStatisInfoEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_chart_title_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TempStatisInfoEntity item = mList.get(position);
        String tempName = item.getTempName();
        String tempId = item.getTempId();
        // String concatenation turns a null name into "null：" rather than throwing.
        holder.tempName.setText(tempName + "：");
        // tempId "1" to "4" select temp_shape1 to temp_shape4. Any other value, including null,
        // falls back to temp_shape1; for example, "5" gets the same swatch as "1".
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
        // Every row reports type 2, so all rows share one holder pool; onCreateViewHolder ignores
        // it.
        return 2;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tempName;
        public View tempView;

        public ViewHolder(View view) {
            super(view);
            tempName = view.findViewById(R.id.temp_name);
            tempView = view.findViewById(R.id.temp_view);

        }
    }

}
