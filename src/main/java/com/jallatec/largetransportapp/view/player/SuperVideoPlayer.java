/*
 * Wraps a VideoView, a loading spinner and a MediaController, and acts as the controller's
 * MediaControlImpl. Playback runs from setPlayUrl to the play button to startPlay, which hands the
 * address to the VideoView only once until stopPlay. The prepare, buffering, completion and error
 * callbacks update the spinner and the controller. Every timer runs on one main-thread Handler:
 * mUpdateProgress refreshes the bar each second while playing, and mHideController hides the bar
 * after the delay. isSeeking, isVideoOpened and the pause fields are shared between these
 * callbacks and the host's lifecycle calls.
 */
package com.jallatec.largetransportapp.view.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.jallatec.largetransportapp.R;

/**
 * Plays one video URL in a VideoView under a MediaController. setPlayUrl only loads the address;
 * the play button starts it. The host is told about the controller's close, back and full-screen
 * buttons and about the end of playback through VideoPlayCallbackImpl, and forwards its own
 * onResume/onPause/onDestroy.
 */
public class SuperVideoPlayer extends RelativeLayout {
    // 控制栏自动隐藏的时间
    private static final int AUTO_HIDE_DELAY = 3000;
    /**
     * Milliseconds between progress refreshes.
     */
    private static final int PROGRESS_UPDATE_INTERVAL = 1000;

    private VideoView mVideoView;
    private MediaController mMediaController;
    private View mProgressBar;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    /**
     * Bound to the main looper, so the posted runnables touch views on the UI thread; onDestroy
     * empties it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlayUrl;
    // 已把地址交给 VideoView
    private boolean isVideoOpened;
    /**
     * False by default, so the bar stays until tapped away; showController reads it.
     */
    private boolean isAutoHideController;
    // 拖动进度条时不更新进度
    private boolean isSeeking;
    // onPause 时的播放状态，onResume 时恢复
    private boolean isPlayingBeforePause;
    /**
     * Position in ms saved by onPause and restored by onResume; meaningful only while
     * isPlayingBeforePause is true.
     */
    private int mPositionBeforePause;

    /**
     * Updates once, then reschedules only while the video plays, so after a pause or completion
     * the loop ends by itself after one last update. Callers remove it before posting it, so only
     * one loop runs at a time.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (!isSeeking) {
                mMediaController.setProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
            }
            if (mVideoView.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
        }
    };

    /**
     * Posted by showController and removed on every show, hide tap, drag start,
     * setAutoHideController(false) and onDestroy.
     */
    private final Runnable mHideController = () -> mMediaController.setVisibility(GONE);

    public SuperVideoPlayer(Context context) {
        super(context);
        setUpView();
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    /**
     * mMediaControl is a field initializer, which runs before the constructor body calls this
     * method, so it is already set when passed to the controller.
     */
    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.super_vodeo_player_layout, this, true);
        mVideoView = findViewById(R.id.video_inner_container);
        mMediaController = findViewById(R.id.controller);
        mProgressBar = findViewById(R.id.progressbar);
        mMediaController.setMediaControl(mMediaControl);
        // 点击画面显示或隐藏控制栏
        mVideoView.setOnClickListener(v -> {
            // Hiding by hand also cancels the pending auto-hide, since the bar is already gone.
            if (mMediaController.getVisibility() == VISIBLE) {
                mHandler.removeCallbacks(mHideController);
                mMediaController.setVisibility(GONE);
            } else {
                showController();
            }
        });
        mVideoView.setOnPreparedListener(mp -> {
            mProgressBar.setVisibility(GONE);
            // VideoView starts the video right after this callback, so look at it afterwards
            mHandler.removeCallbacks(mUpdateProgress);
            mHandler.post(mUpdateProgress);
            mHandler.post(this::showController);
        });
        mVideoView.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                mProgressBar.setVisibility(VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                mProgressBar.setVisibility(GONE);
            }
            // Returning false leaves the info unconsumed by this listener.
            return false;
        });
        mVideoView.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mUpdateProgress);
            mMediaController.setPlayState(false);
            // Position equal to duration makes the bar read full at the end, for example 02:05 of
            // 02:05.
            mMediaController.setProgress(mVideoView.getDuration(), mVideoView.getDuration());
            showController();
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onPlayFinish();
            }
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
            // True marks the error as handled, so VideoView neither shows its own error dialog nor
            // calls the completion listener.
            return true;
        });
    }

    private final MediaController.MediaControlImpl mMediaControl = new MediaController.MediaControlImpl() {
        @Override
        public void onPlayTurn() {
            if (mVideoView.isPlaying()) {
                pausePlay();
            } else {
                startPlay();
            }
            // Restarts the auto-hide timer after the state change; it only arms if the video now
            // plays.
            showController();
        }

        @Override
        public void onPageTurn() {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onSwitchPageType();
            }
        }

        @Override
        public void onProgressTouch(boolean isTouching) {
            // While true, mUpdateProgress stops overwriting the thumb the user is dragging.
            isSeeking = isTouching;
            if (isTouching) {
                mHandler.removeCallbacks(mHideController);
            } else {
                showController();
            }
        }

        @Override
        public void onSeekTo(int position) {
            mVideoView.seekTo(position);
        }

        @Override
        public void onBack() {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onBack();
            }
        }

        @Override
        public void onClose() {
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onCloseVideo();
            }
        }
    };

    /**
     * Loads a new address, stopping what was playing. Playback starts with the play button.
     */
    public void setPlayUrl(String url) {
        // Stopping clears isVideoOpened, so the next startPlay passes the new address to
        // setVideoPath instead of resuming the old stream.
        stopPlay();
        mPlayUrl = url;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Shows the matching full-screen button; the host itself rotates and resizes the player.
     */
    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
    }

    /**
     * true: the control bar hides itself a few seconds after the last tap while the video plays.
     */
    public void setAutoHideController(boolean autoHide) {
        isAutoHideController = autoHide;
        if (autoHide) {
            showController();
        } else {
            mHandler.removeCallbacks(mHideController);
        }
    }

    public void onResume() {
        // The flag is cleared first, so a second onResume without an onPause in between neither
        // seeks nor starts again.
        if (isPlayingBeforePause) {
            isPlayingBeforePause = false;
            mVideoView.seekTo(mPositionBeforePause);
            startPlay();
        }
    }

    public void onPause() {
        // Records false when paused by the user, so onResume leaves a paused video paused.
        isPlayingBeforePause = mVideoView.isPlaying();
        if (isPlayingBeforePause) {
            mPositionBeforePause = mVideoView.getCurrentPosition();
            pausePlay();
        }
    }

    /**
     * Stops and releases the player. The same address can be played again with the play button.
     */
    public void onDestroy() {
        stopPlay();
        // Drops every pending runnable, including any auto-hide or progress tick still queued.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void startPlay() {
        // With no address the button does nothing and keeps showing play.
        if (mPlayUrl == null || mPlayUrl.isEmpty()) {
            return;
        }
        // Opens the address once; later calls only resume. The spinner stays until onPrepared, and
        // a start before preparation is carried out by VideoView once it is prepared.
        if (!isVideoOpened) {
            isVideoOpened = true;
            mProgressBar.setVisibility(VISIBLE);
            mVideoView.setVideoPath(mPlayUrl);
        }
        mVideoView.start();
        mMediaController.setPlayState(true);
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.post(mUpdateProgress);
    }

    private void pausePlay() {
        mVideoView.pause();
        mMediaController.setPlayState(false);
        mHandler.removeCallbacks(mUpdateProgress);
    }

    /**
     * Resets to the same state as a fresh player: released stream, no pending resume, spinner
     * hidden, play button, 00:00 of 00:00, bar shown.
     */
    private void stopPlay() {
        mHandler.removeCallbacks(mUpdateProgress);
        if (isVideoOpened) {
            mVideoView.stopPlayback();
            isVideoOpened = false;
        }
        isPlayingBeforePause = false;
        mProgressBar.setVisibility(GONE);
        mMediaController.setPlayState(false);
        mMediaController.setProgress(0, 0);
        showController();
    }

    private void showController() {
        mMediaController.setVisibility(VISIBLE);
        mHandler.removeCallbacks(mHideController);
        // The bar only hides itself while playing, so a paused or stopped player keeps its
        // controls on screen.
        if (isAutoHideController && mVideoView.isPlaying()) {
            mHandler.postDelayed(mHideController, AUTO_HIDE_DELAY);
        }
    }

    /**
     * Implemented by the host; each method is called on the main thread.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onBack();
    }
}
