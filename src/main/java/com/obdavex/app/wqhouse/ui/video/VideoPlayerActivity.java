/*
 * Plays the video at the URL passed in the launching Intent in a VideoView, with a seek bar and
 * time label updated by a Handler task that reposts itself. onCreate binds the views, sets the
 * source and attaches the listeners. When the player is prepared, onPrepared reads the duration,
 * seeks to the stored position and shows the first progress. The play button, completion, the
 * error retry and onPause start or stop the progress task, and onPause stores the playback
 * position that the next prepare seeks back to. A toggle button and the back key switch between
 * landscape without the title bar and portrait with it.
 */
package com.obdavex.app.wqhouse.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;
    private ImageView playButton, fullScreenButton;
    private RelativeLayout videoItemLayout;
    private SeekBar seekBar;
    private LinearLayout videoSettingLayout;
    private TextView timeText;
    private NormalTitleBar titleBar;
    /**
     * Whether the control bar is shown; flipped on every touch event the video view receives.
     */
    private boolean controlsVisible = true;
    private MediaController mediaController;
    private String title, videoUrl;
    /**
     * Video length in milliseconds, 0 until onPrepared reads it; it also becomes the seek bar's
     * maximum.
     */
    private int duration = 0;

    /**
     * Playback position in milliseconds, shared by the progress task, onPause and onPrepared;
     * until a pause has stored a position, prepare seeks to 1 ms.
     */
    private int currentPosition = 1;

    /**
     * Both post sites scale this by 6/10 in integer arithmetic, so ticks come every 60 ms (100 * 6
     * = 600, / 10 = 60).
     */
    private final int progressIntervalMs = 100;

    private View waitView;

    private void startProgressUpdates() {
        // Queues only the first run; from then on the runnable reposts itself until
        // stopProgressUpdates removes it.
        progressHandler.postDelayed(progressRunnable, progressIntervalMs * 6/10);
    }

    private void stopProgressUpdates() {
        // Removing the pending post is what ends the repost loop.
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Created while the activity is constructed, so it posts to that thread's looper and the
     * runnable updates views there.
     */
    private Handler progressHandler = new Handler();

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the player position on each tick before refreshing the bar and label, then
            // reposts to keep the loop going.
            currentPosition = videoView.getCurrentPosition();
            updateProgress();
            progressHandler.postDelayed(this, progressIntervalMs * 6/10); // 更新进度的时间间隔（毫秒）
        }
    };

    private void updateProgress() {
        HouseLog.error("ddderrere4", "mRunnable:" + currentPosition);
        // The progress unit is milliseconds because onPrepared sets the bar's maximum to the
        // duration in milliseconds.
        seekBar.setProgress(currentPosition);
        int current = currentPosition;
        // Shows elapsed/total, e.g. 65000 ms of 3725000 ms gives "01:05/01:02:05".
        ViewHelper.setTextSafe(timeText, formatTime(current)+ "/" + formatTime(duration));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        titleBar = findViewById(R.id.titleBar);
        videoView = findViewById(R.id.videoView);
        videoItemLayout = findViewById(R.id.viewVideoItem);
        videoSettingLayout = findViewById(R.id.viewVideoSetting);
        playButton = findViewById(R.id.btnPlay);
        seekBar = findViewById(R.id.seekBar);
        fullScreenButton = findViewById(R.id.screenFull);
        waitView = findViewById(R.id.viewWait);
        timeText = findViewById(R.id.txtTime);

        Intent data = getIntent();
        // These keys must match the ones written by enterActivity.
        title = data.getStringExtra("title");
        videoUrl = data.getStringExtra("videoUrl");

        // A missing or empty title falls back to showing the URL in the bar.
        if (TextUtils.isEmpty(title)) {
            titleBar.setTitle(videoUrl);
        } else {
            titleBar.setTitle(title);
        }

        // Returning here skips setupListeners, so no control is wired and the screen stays open
        // with only the toast.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast("视频链接有误，无法播放");
            return;
        }

        // 设置视频源
        videoView.setVideoURI(Uri.parse(videoUrl));

        // onPrepared fires once the player has loaded the source set above.
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HouseLog.error("ddderrere1", "onResume:" + currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the position before pausing so the next onPrepared can seek back to it.
        currentPosition = videoView.getCurrentPosition();
        videoView.pause();
        // Ends the progress loop while paused; the play icon is reset to match the paused state.
        stopProgressUpdates();
        playButton.setBackgroundResource(R.drawable.trtc_ic_play_start);
        
        HouseLog.error("ddderrere2", "onPause:" + currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {
        // 视频准备完成监听器
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Fills the surface and crops whatever does not fit the video's aspect ratio.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                waitView.setVisibility(View.GONE);
                duration = videoView.getDuration();
                // Puts the bar in milliseconds, the same unit getCurrentPosition returns.
                seekBar.setMax(duration);
                HouseLog.error("ddderrere3", "onPrepared:" + currentPosition);
                // Resumes from the stored position; this seek does not start playback.
                videoView.seekTo(currentPosition);
                updateProgress();
            }
        });

        // At the end of the media the loop stops and the icon offers play again.
        videoView.setOnCompletionListener(mp -> {
            playButton.setBackgroundResource(R.drawable.trtc_ic_play_start);
            stopProgressUpdates();
        });

        // 拦截控制栏的点击
        videoSettingLayout.setOnClickListener(v -> {

        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // "Yes" reloads the same URL, starts playing at once and restarts the progress
                // loop; "No" only closes the dialog.
                ConfirmDialog.createDialog(VideoPlayerActivity.this,
                        "温馨提示", "视频播放异常，是否重新播放？",
                        "是", (dialog, which) -> {
                            videoView.setVideoURI(Uri.parse(videoUrl));
                            videoView.start();
                            startProgressUpdates();
                            dialog.dismiss();
                        },
                        "否", (dialog, which) -> dialog.dismiss());
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });

        // Runs for each touch event on the video view; returning false leaves the event
        // unconsumed.
        videoView.setOnTouchListener((view, motionEvent) -> {
            controlsVisible = !controlsVisible;
            videoSettingLayout.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
            return false;
        });

        // 全屏切换
        fullScreenButton.setOnClickListener(v -> {
            // Only landscape is tested, so any other requested orientation, including the initial
            // one, leads to landscape with the title bar hidden.
            if (VideoPlayerActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                titleBar.setVisibility(View.VISIBLE);
                fullScreenButton.setImageResource(R.drawable.pic_full_screen_icon);
            } else {
                VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titleBar.setVisibility(View.GONE);
                fullScreenButton.setImageResource(R.drawable.pic_small_screen_icon);
            }
        });

        playButton.setOnClickListener(v -> {
            // The background shows the action the next tap will take: the play icon while paused,
            // the pause icon while playing.
            if (videoView.isPlaying()) {
                playButton.setBackgroundResource(R.drawable.trtc_ic_play_start);
                videoView.pause();
            } else {
                videoView.start();
                startProgressUpdates();
                playButton.setBackgroundResource(R.drawable.trtc_ic_play_pause);
            }
            HouseLog.error("ddderrere5", "onClick:" + currentPosition);
        });

        // Consuming every touch makes the bar display-only; its value comes solely from
        // updateProgress.
        seekBar.setOnTouchListener((v, event) -> true);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the hour part when it is zero:
     * 3725000 ms is 3725 s, which is 62 min 5 s, then 1 h 2 min, giving "01:02:05"; 65000 ms gives
     * "01:05".
     */
    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        int minutes = 0;
        int hours = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        return (hours == 0 ? "" : padZero(hours) + ":") + padZero(minutes) + ":" + padZero(seconds);
    }

    private static String padZero(int value) {
        // Pads single digits to two places; larger values print in full.
        return value < 10 ? "0" + value : "" + value;
    }

    @Override
    public void onBackPressed() {
        // In landscape the first back press only returns to portrait and restores the title bar;
        // in any other orientation it closes the screen.
        if (VideoPlayerActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    /**
     * Starts this screen with the two extras onCreate reads; a null or empty title makes the bar
     * show the URL instead.
     */
    public static void enterActivity(Context context, String title, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }
}
