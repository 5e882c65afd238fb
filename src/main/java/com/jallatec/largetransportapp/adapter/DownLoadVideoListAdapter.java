/*
 * Binds a list of video download records to rows that show the certid, channel, time range, file
 * size and a set of controls chosen by the record's load state. Each bind reads one
 * DownLoadVideoInfo and formats its size through changeByte2MB. The state decides which panels and
 * buttons are visible. Play, delete, share and re-download taps go to the single
 * OnItemWidgetsClickListener, if one is set, with the row position passed to that bind. The
 * adapter itself never changes the list or the records.
 */
package com.jallatec.largetransportapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.entity.DownLoadVideoInfo;
import com.jallatec.largetransportapp.utils.Function;
import com.jallatec.largetransportapp.view.recycler.BaseListAdapter;
import com.jallatec.largetransportapp.view.recycler.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class DownLoadVideoListAdapter extends BaseListAdapter {
    /**
     * Held by reference, so the rows show whatever the caller's list holds at the next bind; a
     * null list counts as zero rows in getDataCount.
     */
    private List<DownLoadVideoInfo> results;
    /**
     * Used only to resolve the state text colours while binding.
     */
    private Context context;

    public OnItemWidgetsClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemWidgetsClickListener listener) {
        this.listener = listener;
    }

    /**
     * May stay null; every click handler checks for null and then does nothing.
     */
    private OnItemWidgetsClickListener listener;

    public DownLoadVideoListAdapter(List<DownLoadVideoInfo> results, Context context) {
        this.results = results;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // A null list yields zero rows instead of throwing.
        return results != null ? results.size() : 0;
    }

    @Override
    protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    protected int getDataViewType(int position) {
        // Every position returns view type 0, so one layout and one holder class serve the whole
        // list.
        return 0;
    }

    @Override
    public boolean isSectionHeader(int position) {
        return false;
    }

    private BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_query_down_load_list, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends BaseViewHolder {
        TextView tvMsg;
        ImageView deleteImage;
        TextView tvShareVideo;
        TextView tvCarCertid;
        TextView startTimeTv;
        TextView endTimeTv;
        TextView videoSizeTv;
        TextView tvRealTimePlay;
        TextView stateTv;

        TextView restTv;
        LinearLayout downloading;
        LinearLayout loadVideoll;
        ProgressBar downloadProgress;
        TextView loadingTipTv;

        public ItemViewHolder(View view) {
            super(view);
            tvMsg = view.findViewById(R.id.tv_msg);
            deleteImage = view.findViewById(R.id.delete_image);
            tvShareVideo = view.findViewById(R.id.tv_share_video);
            tvCarCertid = view.findViewById(R.id.tv_car_certid);
            startTimeTv = view.findViewById(R.id.start_time_tv);
            endTimeTv = view.findViewById(R.id.end_time_tv);
            videoSizeTv = view.findViewById(R.id.video_size_tv);
            tvRealTimePlay = view.findViewById(R.id.tv_real_time_play);
            stateTv = view.findViewById(R.id.load_video_state_tv);
            //重新下载按钮
            restTv = view.findViewById(R.id.tv_rest_play_video);
            //下载中界面
            downloading = view.findViewById(R.id.download_ing_ll);
            //加载界面
            loadVideoll = view.findViewById(R.id.load_video_ll);
            downloadProgress = view.findViewById(R.id.download_progress);
            loadingTipTv = view.findViewById(R.id.loading_tip_tv);
        }

        @Override
        public void onBindViewHolder(final int position) {
            // Looks up the bound index, so the list must still hold that position; a null entry
            // returns early and leaves the recycled row showing what it last displayed.
            DownLoadVideoInfo bean = results.get(position);
            if (null == bean) {
                return;
            }

            // Each handler captures the position passed to this bind, not the holder's current
            // adapter position.
            tvRealTimePlay.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onPlayClick(position);
                }
            });

            deleteImage.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onDeleteVideoClick(position);
                }
            });

            tvShareVideo.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onShareVideoClick(position);
                }
            });

            restTv.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onRestDownloadClick(position);
                }
            });

            String certid = bean.getCertid();
            String channelName = Function.getChannelName(bean.getCameraids());
            // The Long size is unboxed inside changeByte2MB, so a record must carry a non-null
            // file size.
            String s = changeByte2MB(bean.getFileSize());
            int loadState = bean.getLoadState();
            String statTime = bean.getStartTime();
            String endTime = bean.getEndTime();
            int loadingProgress = bean.getLoadingProgress();


            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }


            if (!TextUtils.isEmpty(channelName)) {
                // A non-empty channel label is wrapped in parentheses, while an empty one shows a
                // bare dash instead.
                tvMsg.setText("(" + channelName + ")");
            } else {
                tvMsg.setText("-");
            }

            if (!TextUtils.isEmpty(statTime)) {
                startTimeTv.setText("开始时间：" + statTime);
            } else {
                startTimeTv.setText("开始时间：-");
            }

            if (!TextUtils.isEmpty(endTime)) {
                endTimeTv.setText("结束时间：" + endTime);
            } else {
                endTimeTv.setText("结束时间：-");
            }

            if (!TextUtils.isEmpty(s)) {
                videoSizeTv.setText("大小：" + s);
            } else {
                videoSizeTv.setText("大小：-");
            }

            if (!TextUtils.isEmpty(certid)) {
                tvCarCertid.setText(certid);
            } else {
                tvCarCertid.setText("-");
            }


            // Only states 0 to 3 change panel visibility; any other value leaves every panel as
            // the previous bind set it, and state 3 sets neither stateTv nor restTv.
            if (loadState == 0) {
                //加载状态
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("服务器加载中…");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text33));
                restTv.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
            } else if (loadState == 1) {
                //加载完成
                stateTv.setVisibility(View.GONE);
                restTv.setVisibility(View.GONE);
                downloading.setVisibility(View.GONE);
                loadVideoll.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.VISIBLE);
                tvRealTimePlay.setVisibility(View.VISIBLE);
            } else if (loadState == 2) {
                //加载失败
                loadVideoll.setVisibility(View.VISIBLE);
                stateTv.setVisibility(View.VISIBLE);
                stateTv.setText("下载失败");
                stateTv.setTextColor(context.getResources().getColor(R.color.colors_text32));
                restTv.setVisibility(View.VISIBLE);
                downloading.setVisibility(View.GONE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            } else if (loadState == 3) {
                //下载中
                loadVideoll.setVisibility(View.GONE);
                downloading.setVisibility(View.VISIBLE);
                tvShareVideo.setVisibility(View.GONE);
                tvRealTimePlay.setVisibility(View.GONE);
            }

            // The label and the bar are written for every state, and both use the same integer,
            // with the label adding a percent sign.
            loadingTipTv.setText(loadingProgress+"%");
            downloadProgress.setProgress(loadingProgress);
        }

        /**
         * Whole-row taps are ignored; only the individual buttons report clicks.
         */
        @Override
        public void onItemClick(View view, int position) {

        }

    }

    /**
     * Picks the largest unit the size reaches by long integer division, then formats a float
     * quotient with two decimals; e.g. 1572864 gives 0 for GB but 1 for MB, so it returns 1.50MB,
     * while 500 falls through to 500Byte with no decimals.
     */
    private String changeByte2MB(Long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size / (1024 * 1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024 * 1024)) + "GB";
        } else if (size / (1024 * 1024) >= 1) {
            return df.format((float) size / (1024 * 1024)) + "MB";
        } else if (size / 1024 >= 1) {
            return df.format((float) size / 1024) + "KB";
        } else {
            return size + "Byte";
        }
    }


    /**
     * Each callback receives the bind-time row position of the tapped control.
     */
    public interface OnItemWidgetsClickListener {

        void onDeleteVideoClick(int position);

        void onShareVideoClick(int position);

        void onRestDownloadClick(int position);

        void onPlayClick(int position);

    }
}
