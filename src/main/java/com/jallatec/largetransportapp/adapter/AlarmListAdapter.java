/*
 * Binds a list of AlarmListEntity records into rows of the item_alarm_list layout, on top of
 * BaseListAdapter. The base class asks getDataCount for the row count and onCreateNormalViewHolder
 * for holders, then lets each ItemViewHolder fill its six text views from the entity at its
 * position. Missing text fields show "--", and the numeric alarm level picks both a risk label and
 * its color. A tap on a row reaches the holder's onItemClick, which passes it on to the listener
 * set through setOnItemClickListener, together with the holder's current adapter position.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.AlarmListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class AlarmListAdapter extends BaseListAdapter {

    /**
     * Kept as the very reference given to the constructor, not a copy; it may be null, in which
     * case getDataCount reports zero rows and getItem returns null.
     */
    private List<AlarmListEntity> mData;

    public AlarmListAdapter(List<AlarmListEntity> data) {
        mData = data;
    }

    //  构造  ViewHolder
    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }


    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the list attaches the row itself; passing the
        // parent still lets the row root's layout params resolve. The parent's context goes to the
        // holder for color lookups.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_list, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }


    @Override
    protected int getDataViewType(int position) {
        // Every position reports view type 0, so one holder kind serves all rows.
        return 0;
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    //  数据的实体类
    public AlarmListEntity getItem(int position) {
        // A null list gives null, but a position outside the list still throws from List.get.
        return mData == null ? null : mData.get(position);
    }

    //  自定义ViewHolder
    public class ItemViewHolder extends BaseViewHolder {
        /**
         * Needed only to resolve the risk-level colors through ContextCompat.
         */
        private Context mContext;

        public TextView tv0;
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            tv0 = itemView.findViewById(R.id.alarm_car_tv);
            tv1 = itemView.findViewById(R.id.alarm_title_tv);
            tv2 = itemView.findViewById(R.id.alarm_content_tv);
            tv3 = itemView.findViewById(R.id.alarm_type_tv);
            tv4 = itemView.findViewById(R.id.alarm_time_tv);
            tv5 = itemView.findViewById(R.id.alarm_speed_tv);

            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(int position) {
            AlarmListEntity itemModel = mData.get(position);
            // A null element returns early and leaves the recycled views showing whatever the
            // previous bind put there.
            if (itemModel == null) return;

            String alarmName = itemModel.getAlarmName();
            String certId = itemModel.getCertId();
            String speed = itemModel.getSpeed();
            String recorderSpeed = itemModel.getRecorderSpeed();
            String posDesc = itemModel.getPosDesc();
            int alarmLevel = itemModel.getAlarmLevel();
            String alarmTimeView = itemModel.getAlarmTimeView();

            // Null and empty strings both count as empty for TextUtils.isEmpty, so either falls
            // back to the "--" placeholder.
            if (!TextUtils.isEmpty(certId)) {
                tv0.setText(certId);
            } else {
                tv0.setText("--");
            }

            if (!TextUtils.isEmpty(alarmName)) {
                // The alarm name is wrapped in parentheses, for example "Overspeed" becomes
                // "(Overspeed)"; the placeholder is not wrapped.
                tv1.setText("(" + alarmName + ")");
            } else {
                tv1.setText("--");
            }

            if (!TextUtils.isEmpty(posDesc)) {
                tv2.setText(posDesc);
            } else {
                tv2.setText("--");
            }

            // Levels 1, 2 and 3 map to the low, medium and high risk labels, each with its own
            // color. Any other value leaves tv3 untouched, so a recycled row keeps the label and
            // color of its previous bind.
            if (alarmLevel == 1) {
                tv3.setText("低风险");
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.new_colors_text13));
            } else if (alarmLevel == 2) {
                tv3.setText("中风险");
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.new_colors_text11));
            } else if (alarmLevel == 3) {
                tv3.setText("高风险");
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.new_colors_text12));
            }

            // No empty check here: speed "60" and recorder speed "58" give "60 | 58", and by Java
            // string concatenation a null value shows as the text "null".
            tv5.setText(speed + " | " + recorderSpeed);

            if (!TextUtils.isEmpty(alarmTimeView)) {
                tv4.setText(alarmTimeView);
            } else {
                tv4.setText("--");
            }

        }

        //      item的点击事件
        @Override
        public void onItemClick(View view, int position) {
            // getAdapterPosition is used instead of the position argument, so the listener gets
            // the holder's current index in the adapter.
            if (mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(view, getAdapterPosition());

        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and until then taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }


    private OnItemRightClickListener mOnItemRightClickListener;

    public interface OnItemRightClickListener {
        void onItemRightClick(View view, int postion);
    }

    public void setOnItemRightClickListener(OnItemRightClickListener clickListener) {
        mOnItemRightClickListener = clickListener;
    }

    private OnItemRight1ClickListener mOnItemRight1ClickListener;

    public interface OnItemRight1ClickListener {
        void onItemRight1Click(View view, int postion);
    }

    public void setOnItemRight1ClickListener(OnItemRight1ClickListener clickListener) {
        mOnItemRight1ClickListener = clickListener;
    }
}
