/*
 * Shows event records one per row, with the certid and trailer number, the event name, the time,
 * the licence number and the address. A double dash appears wherever a field is empty. Each bind
 * reads one EventListEntity and turns its event type code into a readable name through
 * Function.getEventName. Row taps go to the optional OnItemClickListener with the holder's current
 * adapter position.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.EventListEntity;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class EventListAdapter extends BaseListAdapter {

    /**
     * Kept by reference; a null list reads as zero rows, and getItem then returns null.
     */
    private List<EventListEntity> mData;

    public EventListAdapter(List<EventListEntity> mData) {
        this.mData = mData;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent,
            int viewType) {
        return getViewHolder(parent, viewType);
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_event_list, parent, false);
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    protected int getDataViewType(int i) {
        // A single view type for every position.
        return 0;
    }

    public EventListEntity getItem(int position) {
        // Returns null only when the whole list is null; an out-of-range position still throws
        // from List.get.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;
        public TextView tv2;
        public TextView tv3;
        public TextView tv4;
        public TextView tv5;
        private Context context;

        public ItemViewHolder(View view, Context context) {
            super(view);
            tv1 = view.findViewById(R.id.text1);
            tv2 = view.findViewById(R.id.text2);
            tv3 = view.findViewById(R.id.text3);
            tv4 = view.findViewById(R.id.text4);
            tv5 = view.findViewById(R.id.text5);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final int position) {
            // A null entry returns early and leaves the recycled row's previous texts in place.
            EventListEntity bean = mData.get(position);
            if (null == bean) {
                return;
            }

            String createTime = bean.getCreateTime();
            String address = bean.getAddress();
            String certid = bean.getCertid();
            String trailerNumber = bean.getTrailerNumber();
            String licenseNumber = bean.getLicenseNumber();
            String eventType = bean.getEventType();

            // The first column joins certid and trailer number with a plus when both are present,
            // e.g. A1 and B2 give A1+B2; either one alone is shown by itself, and neither gives
            // --.
            if (!TextUtils.isEmpty(certid)) {

              if (!TextUtils.isEmpty(trailerNumber)) {
                tv1.setText(certid+"+"+trailerNumber);
              }else{
                tv1.setText(certid);
              }
            } else {
              if (!TextUtils.isEmpty(trailerNumber)) {
                tv1.setText(trailerNumber);
              }else{
                tv1.setText("--");
              }

            }

            if (!TextUtils.isEmpty(eventType)) {
                // The raw type code is translated by Function.getEventName rather than shown as
                // is.
                tv2.setText(Function.getEventName(eventType));
            } else {
                tv2.setText("--");
            }

            if (!TextUtils.isEmpty(createTime)) {
                tv3.setText(createTime);
            } else {
                tv3.setText("--");
            }

            if (!TextUtils.isEmpty(licenseNumber)) {
                tv4.setText(licenseNumber);
            } else {
                tv4.setText("--");
            }

            if (!TextUtils.isEmpty(address)) {
                tv5.setText(address);
            } else {
                tv5.setText("--");
            }
        }

        /**
         * Reports getAdapterPosition() at tap time rather than a position captured at bind, so the
         * index reflects the holder's current place in the adapter.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemRightClickListener mOnItemRightClickListener;

    public void setOnItemRightClickListener(OnItemRightClickListener listener) {
        mOnItemRightClickListener = listener;
    }

    public interface OnItemRightClickListener {
        void onItemRightClick(View view, int position);
    }

    private OnItemRight1ClickListener mOnItemRight1ClickListener;

    public void setOnItemRight1ClickListener(
            OnItemRight1ClickListener listener) {
        mOnItemRight1ClickListener = listener;
    }

    public interface OnItemRight1ClickListener {
        void onItemRight1Click(View view, int position);
    }

}
