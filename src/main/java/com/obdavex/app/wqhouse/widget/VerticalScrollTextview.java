/*
 * Cycles through a list of texts in a TextSwitcher. makeView creates the child text views from the
 * current style fields, and TranslateAnimations slide lines upward. setTextList resets to the
 * first line without animation. startAutoScroll posts a main-thread runnable that advances one
 * line every stillTime ms and reposts itself until stopAutoScroll removes it. currentIndex is
 * shared by the ticker and the click listener, so a tap reports the line on screen.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one line of a list at a time; each line stays for a while and then scrolls up out of
 * view as the next comes in from below. A tap reports the index of the line shown.
 */
public class VerticalScrollTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The handler uses the main looper, so each scroll step touches the views on the UI thread
     * whichever thread calls startAutoScroll.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> textList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private float textSize = 14f;
    private int gravity;
    private int textColor = 0xff333333;
    private boolean singleLine = true;
    private long stillTime = 3000;
    /**
     * -1 means nothing is shown yet; showNext increments before reading, so the first line shown
     * is index 0.
     */
    private int currentIndex = -1;

    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            // Reposting after each step keeps the cycle going; removeCallbacks in startAutoScroll
            // and stopAutoScroll breaks the chain.
            showNext(true);
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalScrollTextview(Context context) {
        this(context, null);
    }

    public VerticalScrollTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setAnimTime(300);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check drops taps made before any line is shown, while currentIndex is
                // still -1 or the list is empty.
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setSingleLine(singleLine);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setTextList(List<CharSequence> list) {
        textList.clear();
        textList.addAll(list);
        // Resetting to -1 makes the non-animated showNext display index 0.
        currentIndex = -1;
        showNext(false);
    }

    /**
     * Text size in sp, gravity, colour and whether each line is kept to one row.
     */
    public void setTextStyle(float size, int gravity, int color, boolean singleLine) {
        this.textSize = size;
        this.gravity = gravity;
        this.textColor = color;
        this.singleLine = singleLine;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast relies on every child being a TextView made by makeView.
            TextView textView = (TextView) getChildAt(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            textView.setGravity(gravity);
            textView.setTextColor(color);
            textView.setSingleLine(singleLine);
        }
    }

    /** How long each line stays, in ms. */
    public void setTextStillTime(long time) {
        // Read on each repost, so a new value applies after the wait already in progress.
        this.stillTime = time;
    }

    /** How long a line takes to scroll in or out, in ms. */
    public void setAnimTime(long time) {
        // The incoming line moves from one own height below (y 1) to 0, and the outgoing line from
        // 0 to one height above (y -1), which together look like an upward scroll.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(time);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(time);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            return;
        }
        // Wraps around: with 3 lines, index 2 becomes (2 + 1) % 3 = 0.
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            // setText plays the in and out animations; setCurrentText swaps the text with no
            // animation.
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    public void startAutoScroll() {
        // Removing first keeps repeated calls from stacking several tickers.
        handler.removeCallbacks(nextTask);
        // A list of zero or one lines never starts the ticker.
        if (textList.size() > 1) {
            handler.postDelayed(nextTask, stillTime);
        }
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(nextTask);
    }

    public void startScroll() {
        startAutoScroll();
    }

    public void stopScroll() {
        stopAutoScroll();
    }
}
