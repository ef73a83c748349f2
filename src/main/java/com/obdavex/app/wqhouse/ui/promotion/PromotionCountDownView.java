package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obdavex.app.wqhouse.util.NumberUtils;

/**
 * Counts down to an activity's start, then to its end, once a second: "距开始 1天 02:03:04",
 * "距结束 ...", then "已结束". showRevealed marks an awarded activity instead.
 */
public class PromotionCountDownView extends TextView {
    private long startTime;
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (showTime()) {
                postDelayed(this, 1000);
            }
        }
    };

    public PromotionCountDownView(Context context) {
        super(context);
    }

    public PromotionCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateCountdown(long start, long end) {
        startTime = start;
        endTime = end;
        removeCallbacks(tick);
        tick.run();
    }

    public void stopCountdown() {
        removeCallbacks(tick);
    }

    public void showRevealed() {
        removeCallbacks(tick);
        setText("已揭晓");
    }

    /** Shows the time left and tells whether there is still a moment to count down to. */
    private boolean showTime() {
        long now = System.currentTimeMillis();
        if (now >= endTime) {
            setText("已结束");
            return false;
        }
        String label = now < startTime ? "距开始 " : "距结束 ";
        long seconds = ((now < startTime ? startTime : endTime) - now) / 1000;
        long days = seconds / (60 * 60 * 24);
        setText(label + (days > 0 ? days + "天 " : "") + NumberUtils.formatTwoDigits(seconds / 3600 % 24) + ":"
                + NumberUtils.formatTwoDigits(seconds / 60 % 60) + ":" + NumberUtils.formatTwoDigits(seconds % 60));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
