/*
 * Shows alarm settings as rows, each with a name and a checkbox, on top of the project's
 * BaseListAdapter. It supplies the data count, the row holder and the per-row binding. Each
 * SettingListEntity's isEnable string drives its checkbox, and only the exact value "1" checks it.
 * A click on the checkbox is passed, with the row position, to the listener set through
 * setOnItemClickListener. The adapter never writes isEnable back, so the listener has to make any
 * change to the entity.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.SettingListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class SettingAlarmListAdapter extends BaseListAdapter {
    private Context context;
    private List<SettingListEntity> mList;

    public SettingAlarmListAdapter(List<SettingListEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }
    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same item layout; viewType is not read.
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_alarm_list, parent, false);
        return new ItemViewHolder(view);
    }
    /**
     * A non-static inner class, so binding can read the adapter's mList and listener.
     */
    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;
        public CheckBox cb;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.alarm_name_text_view);
            cb = itemView.findViewById(R.id.check_box_setting_alarm);
        }

        @Override
        public void onBindViewHolder(int position) {
            SettingListEntity item = mList.get(position);
            String alarmName = item.getAlarmName();
            String isEnable = item.getIsEnable();

            // A null or empty name shows "-" instead of a blank label.
            if (!TextUtils.isEmpty(alarmName)) {
                tv1.setText(alarmName);
            } else {
                tv1.setText("-");
            }
            // Only "1" checks the box; null, "0" or any other string leaves it unchecked. Both
            // branches run so a recycled row never keeps the previous row's state.
            if ("1".equals(isEnable)) {
                cb.setChecked(true);
            } else {
                cb.setChecked(false);
            }
            // When this runs, the CheckBox has already toggled its own checked state. The listener
            // receives the clicked view and the position bound here.
            cb.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
            });
        }

        /**
         * Left empty; clicks in this row are handled through the checkbox listener set during
         * binding.
         */
        @Override
        public void onItemClick(View view, int position) {

        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 自定义点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View viewHolder, int position);
    }
}
