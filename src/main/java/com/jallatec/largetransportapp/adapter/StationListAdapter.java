/*
 * Lists stations by group name on top of the project's BaseListAdapter. A checked entry's text is
 * coloured colors_text11 and other entries colors_text13. The adapter keeps the caller's list and
 * exposes getItem, so a click handler can look up the entity at a position. Clicks reach the
 * registered listener through ItemViewHolder.onItemClick, an override of the base holder's method;
 * binding registers no click listener of its own.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.StationListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class StationListAdapter extends BaseListAdapter {
    //声明数据源
    private List<StationListEntity> mData;

    /**
     * The list is kept by reference and may be null; in that case the count is zero and getItem
     * returns null.
     */
    public StationListAdapter(List<StationListEntity> Data) {
        this.mData = Data;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station_list, parent, false);
        // Each holder receives the parent's context for its colour lookups, because this adapter
        // stores no Context.
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    protected int getDataViewType(int position) {
        // All data rows use type 0 and therefore the single station layout.
        return 0;
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;

        private Context context;

        public ItemViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            this.context = context;
            tv1 = itemView.findViewById(R.id.station_title_tv);

        }

        @Override
        public void onBindViewHolder(int position) {
            StationListEntity item = mData.get(position);
            // A null entry returns early and leaves the views as they are.
            if (item == null) {
                return;
            }
            String groupname = item.getGroupname();
            // A null or empty group name shows "-".
            if (!TextUtils.isEmpty(groupname)) {
                tv1.setText(groupname);
            } else {
                tv1.setText("-");
            }
            // Both branches set a colour so a recycled row never keeps the previous row's
            // highlight.
            if (item.isCheck()) {
                tv1.setTextColor(ContextCompat.getColor(context, R.color.colors_text11));

            } else {
                tv1.setTextColor(ContextCompat.getColor(context, R.color.colors_text13));
            }
        }

        @Override
        public void onItemClick(View view, int position) {
            // With no listener set, the click is ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, position);
            }
        }
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public StationListEntity getItem(int position) {
        // This guards only against a null list; a position outside the list still throws
        // IndexOutOfBoundsException from List.get.
        return mData == null ? null : mData.get(position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
