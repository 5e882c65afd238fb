/*
 * Inflates the controller layout, keeps its buttons, time labels and seek bar, and forwards every
 * tap or drag to the single MediaControlImpl that the owning player sets with setMediaControl. The
 * owner pushes state back in through setPlayState, setPageType and setProgress. All times are
 * milliseconds, and the seek bar's range is the duration itself, so its progress can go straight
 * to onSeekTo. A drag reports onProgressTouch(true), and on release reports onProgressTouch(false)
 * and then onSeekTo.
 */
package com.jallatec.largetransportapp.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallatec.largetransportapp.R;

import java.util.Locale;

/**
 * Control bar of SuperVideoPlayer: back and close on top; play/pause, position, seek bar,
 * duration and the full-screen switch at the bottom. It only shows state and reports taps; the
 * player does the work.
 */
public class MediaController extends FrameLayout {

    private TextView mPlayButton;
    private TextView mPageButton;
    private SeekBar mProgressSeekBar;
    private TextView mTimePosition;
    private TextView mTimeDuration;
    /**
     * Receives every tap and drag; each listener checks it for null, so input before
     * setMediaControl is ignored.
     */
    private MediaControlImpl mMediaControl;

    public MediaController(Context context) {
        super(context);
        setUpView();
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    /**
     * All three constructors call this, so the views and listeners exist however the controller is
     * built.
     */
    private void setUpView() {
        LayoutInflater.from(getContext()).inflate(R.layout.biz_video_media_controller, this, true);
        mPlayButton = findViewById(R.id.pause);
        mPageButton = findViewById(R.id.expand);
        mProgressSeekBar = findViewById(R.id.media_controller_progress);
        mTimePosition = findViewById(R.id.time_pos);
        mTimeDuration = findViewById(R.id.time_duration);
        mPlayButton.setOnClickListener(v -> {
            if (mMediaControl != null) mMediaControl.onPlayTurn();
        });
        mPageButton.setOnClickListener(v -> {
            if (mMediaControl != null) mMediaControl.onPageTurn();
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            if (mMediaControl != null) mMediaControl.onBack();
        });
        findViewById(R.id.close_image).setOnClickListener(v -> {
            if (mMediaControl != null) mMediaControl.onClose();
        });
        mProgressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the position label here, so it follows the thumb; programmatic
                // changes come through setProgress, which sets the label itself.
                if (fromUser) {
                    mTimePosition.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mMediaControl != null) mMediaControl.onProgressTouch(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clears the dragging state first, then seeks to the thumb's value, which is in ms
                // because setProgress makes the bar's max the duration.
                if (mMediaControl != null) {
                    mMediaControl.onProgressTouch(false);
                    mMediaControl.onSeekTo(seekBar.getProgress());
                }
            }
        });
        // Starts in the idle state: play button, full-screen button, and 00:00 of 00:00.
        setPlayState(false);
        setPageType(PageType.SHRINK);
        setProgress(0, 0);
    }

    void setMediaControl(MediaControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    /**
     * The button offers the opposite action: "暂停" while playing, "播放" otherwise.
     */
    void setPlayState(boolean isPlaying) {
        mPlayButton.setText(isPlaying ? "暂停" : "播放");
        mPlayButton.setBackgroundResource(isPlaying ? R.mipmap.video_pause : R.mipmap.video_play);
    }

    /**
     * EXPAND (full screen) offers shrinking back, SHRINK offers going full screen.
     */
    void setPageType(PageType pageType) {
        if (pageType == PageType.EXPAND) {
            mPageButton.setText("退出全屏");
            mPageButton.setBackgroundResource(R.mipmap.shrink);
        } else {
            mPageButton.setText("全屏");
            mPageButton.setBackgroundResource(R.color.colors_text11);
        }
    }

    /**
     * @param position current position in ms
     * @param duration total length in ms, 0 while unknown
     */
    void setProgress(int position, int duration) {
        // VideoView reports -1 while the duration is unknown, and the clamp keeps the max at 0 or
        // more; SeekBar clamps progress into 0..max, so the thumb stays at the start until the
        // duration is known.
        mProgressSeekBar.setMax(Math.max(duration, 0));
        mProgressSeekBar.setProgress(position);
        mTimePosition.setText(formatTime(position));
        mTimeDuration.setText(formatTime(duration));
    }

    /**
     * mm:ss, or h:mm:ss from one hour on.
     */
    private static String formatTime(int millis) {
        // Negative input counts as 0. Example: 3725000 ms gives 3725 s, so hours 1, minutes 62 %
        // 60 = 2, seconds 5, and "1:02:05"; 125000 ms gives "02:05".
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            // A fixed locale keeps the output the same whatever the device's default locale is.
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * EXPAND: landscape full screen; SHRINK: portrait, embedded in the page.
     */
    public enum PageType {
        EXPAND, SHRINK
    }

    /**
     * Implemented by SuperVideoPlayer. Each method is called on the main thread from a view
     * listener in setUpView.
     */
    interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onProgressTouch(boolean isTouching);

        void onSeekTo(int position);

        void onBack();

        void onClose();
    }
}
