/*
 * Lists selectable event types. Each row shows a name and a check icon, and both the icon image
 * and the text colour follow the entity's checked flag. Tapping a row hands the holder and
 * position to the optional listener. The adapter never flips the flag itself, so the icon changes
 * only after something updates the entity and the row is bound again.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.EventTypeListEntity;

import java.util.List;

public class EventTypeListAdapter extends RecyclerView.Adapter<EventTypeListAdapter.ViewHolder> {

    private List<EventTypeListEntity> mList;

    /**
     * Resolves the checked and unchecked text colours through ContextCompat.
     */
    private Context context;

    public EventTypeListAdapter(List<EventTypeListEntity> mList,Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_type_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // There is no null guard, so each position must hold a non-null entity.
        EventTypeListEntity bean = mList.get(position);
        String name = bean.getName();
        if (!TextUtils.isEmpty(name)) {
            holder.tv.setText(name);
        } else {
            // Setting an empty string clears any name left over in a recycled row.
            holder.tv.setText("");
        }
        if (bean.isChecked()) {
            holder.iv.setBackgroundResource(R.mipmap.check_alarm_type2);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text11));
        } else {
            holder.iv.setBackgroundResource(R.mipmap.check_alarm_type1);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.colors_text13));
        }
        holder.rl.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Reports the position captured when this row was bound.
                mOnItemClickListener.onItemClick(holder, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // There is no null check, so the list passed to the constructor must not be null.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv;
        public RelativeLayout rl;

        public ViewHolder(View v) {
            super(v);
            tv = v.findViewById(R.id.alarm_name_tv);
            iv = v.findViewById(R.id.check_image_view);
            rl = v.findViewById(R.id.check_alarm_type_rl);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder vh, int position);
    }


}
