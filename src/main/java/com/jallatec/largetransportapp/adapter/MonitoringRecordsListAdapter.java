/*
 * Lists monitoring records, with each row showing the info text, the creation time and optional
 * video and image sections. The video section appears with a count when the record has videos. The
 * image section appears with a count and a Glide thumbnail of the first image when it has images.
 * The noll panel is shown only when exactly one of the two sections is visible. Clicks go to one
 * listener of PassportListAdapter's type with a state code: 0 for the whole row, 1 for the video
 * section and 2 for the image section.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.MonitoringRecordsListEntity;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.util.List;

public class MonitoringRecordsListAdapter extends BaseListAdapter {

    private List<MonitoringRecordsListEntity> mData;
    /**
     * Used as the Glide request context for the thumbnails.
     */
    private Context context;
    /**
     * Shared by every thumbnail load: it centre-crops, asks Glide to prefer RGB_565 decoding (half
     * the bytes per pixel of ARGB_8888) and shows no_image if loading fails.
     */
    private RequestOptions mOptions1 = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .error(R.mipmap.no_image);

    public MonitoringRecordsListAdapter(List<MonitoringRecordsListEntity> mData,Context context) {
        this.mData = mData;
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent);
    }

    @Override
    protected int getDataViewType(int i) {
        // One view type for all rows.
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    private BaseViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_monitoring_records_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected int getDataCount() {
        return mData != null ? mData.size() : 0;
    }

    public MonitoringRecordsListEntity getItem(int position) {
        // Returns null only when the list itself is null.
        return mData == null ? null : mData.get(position);
    }

    public class ItemViewHolder extends BaseViewHolder {
        public TextView tv1;
        public TextView tv2;
        public LinearLayout videoTitlell;
        public TextView videoTitle;
        public LinearLayout imageAlarmll;
        public TextView imageTitle;
        public ImageView imageAlarm;
        public LinearLayout noll;

        public ItemViewHolder(View view) {
            super(view);
            tv1 = view.findViewById(R.id.text1);
            tv2 = view.findViewById(R.id.text2);
            videoTitlell = view.findViewById(R.id.video_title_ll);
            videoTitle = view.findViewById(R.id.video_title);
            imageAlarmll = view.findViewById(R.id.image_alarm_ll);
            imageTitle = view.findViewById(R.id.image_title);
            imageAlarm = view.findViewById(R.id.image_alarm);
            noll = view.findViewById(R.id.no_ll);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // A null entry returns early and leaves the recycled row untouched.
            MonitoringRecordsListEntity bean = mData.get(position);
            if (null == bean) {
                return;
            }

            String createTime = bean.getCreateTime();
            String info = bean.getInfo();
            bean.getInfoType();

            // getVideoList and getImageList are used directly, so each record must carry non-null
            // lists.
            if (bean.getVideoList().size()>0){

                videoTitlell.setVisibility(View.VISIBLE);
                videoTitle.setText("视频("+bean.getVideoList().size()+")");
                // Captures the bind-time position and reports state 1.
                videoTitlell.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position,1);
                    }
                });
            }else{
                videoTitlell.setVisibility(View.GONE);
            }

            if (bean.getImageList().size()>0){

                imageTitle.setText("图片("+bean.getImageList().size()+")");
                // Only the first image is loaded as the thumbnail, while the title shows the total
                // count.
                Glide.with(context).load(bean.getImageList().get(0)).apply(mOptions1).into(imageAlarm);
                imageAlarmll.setVisibility(View.VISIBLE);
                imageAlarmll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position,2);
                        }
                    }
                });
            }else{
                imageAlarmll.setVisibility(View.GONE);
            }

            // Reads back the visibilities just set, e.g. videos only or images only shows noll,
            // while both sections or neither hides it.
            if (imageAlarmll.getVisibility()!=View.GONE && videoTitlell.getVisibility()==View.GONE){
                noll.setVisibility(View.VISIBLE);
            }else if (imageAlarmll.getVisibility()==View.GONE && videoTitlell.getVisibility()!=View.GONE){
                noll.setVisibility(View.VISIBLE);
            }else if (imageAlarmll.getVisibility()==View.GONE && videoTitlell.getVisibility()==View.GONE){
                noll.setVisibility(View.GONE);
            }else{
                noll.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info)) {
                tv1.setText(info);
            } else {
                tv1.setText("--");
            }
            if (!TextUtils.isEmpty(createTime)) {
                tv2.setText(createTime);
            } else {
                tv2.setText("--");
            }
        }

        /**
         * Whole-row taps report state 0 with the holder's current adapter position rather than the
         * bind-time one.
         */
        @Override
        public void onItemClick(View view, int position) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, getAdapterPosition(),0);
            }
        }
    }

    /**
     * Typed to PassportListAdapter's listener, whose onItemClick takes the extra state argument
     * used above, so callers must pass that type to the setter.
     */
    private PassportListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(PassportListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position,int state);
    }
}
