/*
 * Shows a list of oil-monitoring alarm records, one row per OilMonitorAlarmInfo. Each row is
 * inflated from item_oil_monitor and filled by ItemViewHolder. The adapter supplies the base list
 * adapter's hooks: a row count, the view holder, one view type and no section headers. The holder
 * reads the shared mData list and uses the constructor's context to resolve colours. Rows
 * alternate between two background colours and show the alarm name, time and position description,
 * with a dash for any empty value.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.OilMonitorAlarmInfo;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class OilMonitorAdapter extends BaseListAdapter {

    private Context context;
    private List<OilMonitorAlarmInfo> mData;

    public OilMonitorAdapter(List<OilMonitorAlarmInfo> data, Context context) {
        mData = data;
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_oil_monitor, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        // A null list counts as zero rows, so the adapter can be built before any data is
        // available.
        return mData != null ? mData.size() : 0;
    }

    public OilMonitorAlarmInfo getItem(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return mData == null ? null : mData.get(position);
    }

    @Override
    protected int getDataViewType(int position) {
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    public class ItemViewHolder extends BaseViewHolder {

        public TextView text1;
        public TextView text2;
        public TextView text3;
        public LinearLayout oilMonitor;

        public ItemViewHolder(View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.oil_monitor_text1);
            text2=itemView.findViewById(R.id.oil_monitor_text2);
            text3=itemView.findViewById(R.id.oil_monitor_text3);
            oilMonitor=itemView.findViewById(R.id.oil_monitor_alarm_ll);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Reads the adapter's list directly, so the list must still hold this position; a null
            // entry returns early and leaves the recycled row showing whatever it last bound.
            OilMonitorAlarmInfo item = mData.get(position);
            if (item == null) return;
            String text_1=item.getAlarmName();
            String text_2=item.getAlarmTime();
            String text_3=item.getPosDesc();
            // Even positions get white and odd positions get the colors_text26 colour, so rows 0,
            // 2 and 4 are white and rows 1 and 3 are shaded, which gives a striped list.
            if (position%2==0){
                oilMonitor.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }else{
                oilMonitor.setBackgroundColor(ContextCompat.getColor(context, R.color.colors_text26));
            }
            // TextUtils.isEmpty treats null and "" alike, so either one shows "-"; the same rule
            // holds for the next two fields.
            if (!TextUtils.isEmpty(text_1)){
                text1.setText(text_1);
            }else{
                text1.setText("-");
            }
            if (!TextUtils.isEmpty(text_2)){
                text2.setText(text_2);
            }else{
                text2.setText("-");
            }
            if (!TextUtils.isEmpty(text_3)){
                text3.setText(text_3);
            }else{
                text3.setText("-");
            }
        }

        @Override
        public void onItemClick(View v, int position) {
        }
    }
}
