/*
 * Vertical stack of video tiles, one per channel, where each tile has its own TXLivePlayer bound
 * to its video view. setUpData builds one ItemView per channel and wires its buttons to an
 * OnItemWidgetsClickListener, passing the channel index and the tile, so the caller supplies the
 * URL and calls startPlay. Each tile reacts to player events itself, toggling its loading spinner
 * and restoring its play button when playback ends. setUpData must run before setFirstItemPlay,
 * pausePlay or release, because they read the stored list or the children it added.
 */
package com.jallatec.largetransportapp.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;
import com.jallatec.largetransportapp.common.Logger;
import com.jallatec.largetransportapp.entity.PassageWayEntity;
import com.jallatec.largetransportapp.mvp.video.VideoListPlayActivity;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Description: 多路视频视频播放组件
 */
public class VideoListVertical extends LinearLayout {

    /**
     * This is the channel list passed to setUpData; pausePlay and release use its size to walk the
     * child tiles by index.
     */
    private List<PassageWayEntity> channelIds;

    public VideoListVertical(Context context) {
        super(context);

        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUpView();
    }

    public VideoListVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUpView();
    }

    private void setUpView() {
        //使用垂直方向
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 初始化各个路数据
     *
     * @param channelIds
     */
    public void setUpData(List<PassageWayEntity> channelIds, VideoListPlayActivity activity, final OnItemWidgetsClickListener listener) {
        this.channelIds = channelIds;

        // Null or empty input is rejected, which also guarantees that setFirstItemPlay finds a
        // child at index 0.
        if (channelIds == null || channelIds.size() <= 0) {
            throw new IllegalArgumentException("channelIds can't be empty");
        }

        // One params object, with 5-pixel margins on each side, is shared by every tile.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);

        for (int i = 0; i < channelIds.size(); i++) {
            final ItemView itemView = new ItemView(getContext());
            itemView.tvChannel.setText(channelIds.get(i).getAlias());
            itemView.setCid(channelIds.get(i).getIndex());
            // These are final copies of the loop index, so the click handlers can look up this
            // tile's channel later; position and index hold the same value.
            final int position = i;
            itemView.ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting hides the play button and the continue overlay before the caller is
                    // told which channel to start.
                    if (itemView.ivPlay != null && itemView.ivPlay.getVisibility() != View.GONE) {
                        itemView.ivPlay.setVisibility(View.GONE);
                    }
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != View.GONE) {
                        itemView.isContinuePlay.setVisibility(View.GONE);
                    }
                    listener.onStartClick(channelIds.get(position).getIndex(), itemView);
                }
            });
            itemView.videoHorizontalScreenIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFullScreen(channelIds.get(position).getIndex(), itemView);
                }
            });
            final int index = i;
            itemView.videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the video stops playback only while the continue overlay is hidden;
                    // while the overlay shows, the tap does nothing.
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() == View.GONE) {
                        itemView.stopPlay();
                        listener.onStopClick(channelIds.get(index).getIndex(), itemView);
                    }
                }
            });
            itemView.noPlayTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stop button on the overlay hides the overlay, stops this tile and
                    // reports the stop to the listener.
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != View.GONE) {
                        itemView.isContinuePlay.setVisibility(View.GONE);
                    }
                    itemView.stopPlay();
                    listener.onStopClick(channelIds.get(index).getIndex(), itemView);
                }
            });
            itemView.continuePlayTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue only hides the overlay and leaves restarting to the listener; the
                    // player itself is not touched here.
                    if (itemView.isContinuePlay != null && itemView.isContinuePlay.getVisibility() != View.GONE) {
                        itemView.isContinuePlay.setVisibility(View.GONE);
                    }
                    listener.onContinueClick(channelIds.get(index).getIndex(), itemView);
                }
            });

            addView(itemView, lp);
        }
    }

    public void setFirstItemPlay() {
        // Simulates a tap on the first tile's play button, so it runs the same path as a user
        // start, including onStartClick.
        ItemView firstItemView = (ItemView) getChildAt(0);
        firstItemView.ivPlay.performClick();
    }

    public void pausePlay() {
        // Stops every tile but keeps their players, so the tiles can be started again later.
        for (int i = 0; i < channelIds.size(); i++) {
            ItemView itemView = (ItemView) getChildAt(i);
            itemView.stopPlay();
        }
    }

    public void release() {
        for (int i = 0; i < channelIds.size(); i++) {
            ItemView itemView = (ItemView) getChildAt(i);
            // Once the reference is cleared, the null checks make startPlay and stopPlay skip all
            // player calls on this tile.
            itemView.stopPlay();
            if (itemView.txLivePlayer != null) {
                itemView.txLivePlayer = null;
            }
        }
    }

    /**
     * Each callback receives the channel index from PassageWayEntity.getIndex together with the
     * tile, so the caller can act on that tile directly.
     */
    public interface OnItemWidgetsClickListener {

        void onStartClick(String cid, ItemView itemView);

        void onContinueClick(String cid, ItemView itemView);

        void onFullScreen(String cid, ItemView itemView);

        void onStopClick(String cid, ItemView itemView);
    }

    /**
     * A single channel tile. It is a non-static inner class, so every instance needs an enclosing
     * VideoListVertical; setUpData creates them.
     */
    public class ItemView extends LinearLayout {

        public TextView tvChannel;
        private TXCloudVideoView videoView;
        //加载中菊花
        private ProgressBar ivLoading;
        //全屏播放按钮
        private ImageView videoHorizontalScreenIv;
        //开始播放按钮
        public ImageView ivPlay;
        //播放过程
        public LinearLayout isContinuePlay;
        //返回
        public TextView noPlayTextView;
        //继续播放
        public TextView continuePlayTextView;
        /**
         * fileName, trace and UrlStr are only stored and returned for callers; nothing in this
         * file reads them.
         */
        private String fileName;
        private String trace;
        //当前通道id
        private String cid;
        //当前播放地址
        private String UrlStr;

        public TXLivePlayer txLivePlayer;

        public ItemView(Context context) {
            super(context);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setUpView(context);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setUpView(context);
        }

        private void setUpView(Context context) {
            // The layout is inflated with attachToRoot set to true, so its views become children
            // of this tile and the findViewById calls below resolve them.
            LayoutInflater.from(getContext()).inflate(R.layout.widget_video_list_vertical, this, true);
            setOrientation(LinearLayout.VERTICAL);

            tvChannel = findViewById(R.id.tv_channel);
            videoView = findViewById(R.id.video_view);
            ivLoading = findViewById(R.id.iv_loading);
            videoHorizontalScreenIv = findViewById(R.id.video_horizontal_screen_iv);
            ivPlay = findViewById(R.id.iv_play);
            isContinuePlay = findViewById(R.id.is_continue_play);
            noPlayTextView = findViewById(R.id.no_play_text_view);
            continuePlayTextView = findViewById(R.id.continue_play_text_view);

            // Each tile owns a separate player that draws into the tile's own video view.
            txLivePlayer = new TXLivePlayer(context);
            txLivePlayer.setPlayerView(videoView);
            //进播放监听
            txLivePlayer.setPlayListener(new MyITXLivePlayListener());
            //设置视频角度
            txLivePlayer.setRenderRotation(0);
            //设置窗口模式
            txLivePlayer.setRenderMode(1);

        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getTrace() {
            return trace;
        }

        public void setTrace(String trace) {
            this.trace = trace;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getUrlStr() {
            return UrlStr;
        }

        public void setUrlStr(String urlStr) {
            UrlStr = urlStr;
        }

        //手动开始播放
        public void startPlay(String url) {
            Logger.e(url);
            if (txLivePlayer != null) {
                // The spinner is shown only when the start call returns something other than the
                // listed failure codes; the player events below hide it again once frames arrive.
                int result = txLivePlayer.startPlay(url, 0);
                //-1、-2、-3 为启动播放失败
                if (result == -3 || result == -2 || result == -1) {
                } else {
                    changeLoadingAnimationState(true);
                }
            }
        }

        private void changeLoadingAnimationState(boolean isPlaying) {
            if (ivLoading != null) {
                if (isPlaying) {
                    ivLoading.setVisibility(View.VISIBLE);
                } else {
                    ivLoading.setVisibility(View.GONE);
                }
            }
        }

        //手动停止播放
        public void stopPlay() {
            // Hides the spinner first, stops any recording and the playback, then brings back the
            // play button so the tile can be started again.
            changeLoadingAnimationState(false);
            if (txLivePlayer != null) {
                txLivePlayer.stopRecord();
                txLivePlayer.stopPlay(true);
            }

            if (ivPlay != null && ivPlay.getVisibility() == View.GONE) {
                ivPlay.setVisibility(View.VISIBLE);
            }
        }

        //播放监听器
        class MyITXLivePlayListener implements ITXLivePlayListener {
            @Override
            public void onPlayEvent(int i, Bundle bundle) {
                Logger.e(i + "text:EVT_MSG");
                // Event codes that are not listed here are ignored.
                switch (i) {
                    case 2004://视频播放开始
                        changeLoadingAnimationState(false);
                        break;
                    case -2301://网络断连，且经多次重连抢救无效，可以放弃治疗，更多重试请自行重启播放
                    case 2006://视频结束
                        // Both cases stop the tile, which already restores the play button; the
                        // overlay is also hidden so the tile returns to its idle look.
                        stopPlay();
                        if (ivPlay.getVisibility() == View.GONE) {
                            ivPlay.setVisibility(VISIBLE);
                        }
                        if (isContinuePlay.getVisibility() == View.VISIBLE) {
                            isContinuePlay.setVisibility(GONE);
                        }
                        break;
                    case 2007://视频加载中
                        changeLoadingAnimationState(true);
                        break;

                    case 2003://收到首帧
                        changeLoadingAnimationState(false);
                        break;
                }

            }

            @Override
            public void onNetStatus(Bundle bundle) {

            }
        }
    }
}
