/*
 * Wraps a ViewPager over a looping adapter with a corner label; size holds the real picture count,
 * so each adapter position maps to a picture by position % size. A self-reposting task on the
 * main-thread handler turns one page per INTERVAL, and scrolling records whether turning is wanted
 * so detach, reattach and touches can pause and resume it. Until setPics runs, size is 0 and
 * nothing turns.
 */
package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;

import java.util.List;

/**
 * A looping picture pager that turns by itself and shows "index/count" in its corner. Positions
 * handed to its listeners are indexes into the picture list.
 */
public class AutoScrollIndexViewPager extends FrameLayout {

    /**
     * Milliseconds between turns, and the wait after a touch ends.
     */
    private static final long INTERVAL = 4000;

    public interface OnPageScrollListener {
        void onPageScrolled(int position, float offset, int offsetPixels);
    }

    private final ViewPager viewPager;
    private final TextView indexText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPageScrollListener pageScrollListener;
    /**
     * Number of real pictures; 0 hides the label and disables turning.
     */
    private int size;
    /**
     * Whether automatic turning is wanted; true only while more than one picture is shown and
     * stopScroll hasn't been called since.
     */
    private boolean scrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            // Reposting from within run keeps one turn per INTERVAL until removeCallbacks drops
            // it.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollIndexViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollIndexViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A generated id lets the pager keep its state when the view hierarchy saves and restores.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        indexText.setBackgroundColor(0x80000000);
        indexText.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM);
        indexParams.setMargins(0, 0, (int) (12 * density), (int) (12 * density));
        addView(indexText, indexParams);
        indexText.setVisibility(GONE);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (pageScrollListener != null && size > 0) {
                    // The adapter position is reduced to a picture index, e.g. position 500 with 3
                    // pictures reports 2.
                    pageScrollListener.onPageScrolled(position % size, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    /**
     * Shows the pictures, starting at the first, and turns them every few seconds when there are
     * several. A tap reports the tapped picture's index.
     */
    public void setPics(List<PicModel> pics, final LoopImagePagerAdapter.OnItemClickListener listener) {
        // Stopped first so a pending turn can't fire against the new adapter.
        stopScroll();
        size = pics == null ? 0 : pics.size();
        LoopImagePagerAdapter adapter = new LoopImagePagerAdapter(pics).setLoop(true);
        adapter.setOnItemClickListener(new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    listener.onItemClick(view, position % size);
                }
            }
        });
        viewPager.setAdapter(adapter);
        // Start in the middle of the loop so that the first picture can be swiped either way.
        int start = adapter.getCount() / 2;
        // Aligning start down to a multiple of size opens on picture 0: if getCount() returned
        // 1001 with 3 pictures, start is 500, 500 - 2 = 498, and 498 % 3 = 0.
        viewPager.setCurrentItem(size > 1 ? start - start % size : 0, false);
        updateIndex(viewPager.getCurrentItem());
        startScroll();
    }

    /**
     * setPicList, setPicModels, setData and setImageList all forward to setPics.
     */
    public void setPicList(List<PicModel> pics, LoopImagePagerAdapter.OnItemClickListener listener) {
        setPics(pics, listener);
    }

    public void setPicModels(List<PicModel> pics, LoopImagePagerAdapter.OnItemClickListener listener) {
        setPics(pics, listener);
    }

    public void setData(List<PicModel> pics, LoopImagePagerAdapter.OnItemClickListener listener) {
        setPics(pics, listener);
    }

    public void setImageList(List<PicModel> pics, LoopImagePagerAdapter.OnItemClickListener listener) {
        setPics(pics, listener);
    }

    /**
     * Turns to the picture at index.
     */
    public void setPosition(int index) {
        // Out-of-range indexes are ignored, as are all calls made before any pictures are set.
        if (size == 0 || index < 0 || index >= size) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Moves within the current block of size pages: current 499 with 3 pictures gives 498 +
        // index, so index 2 lands on 500, at most size - 1 pages away.
        viewPager.setCurrentItem(current - current % size + index, true);
    }

    public void setPageScrollListener(OnPageScrollListener listener) {
        this.pageScrollListener = listener;
    }

    public void startScroll() {
        // Removing first keeps at most one turn queued when startScroll is called again.
        handler.removeCallbacks(scrollTask);
        scrolling = size > 1;
        if (scrolling) {
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    private void updateIndex(int position) {
        indexText.setVisibility(size > 0 ? VISIBLE : GONE);
        if (size > 0) {
            // Shown 1-based, e.g. position 498 with 3 pictures reads 1/3.
            indexText.setText((position % size + 1) + "/" + size);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hold still while a finger is on the pictures.
        if (scrolling) {
            // Only while turning is on, so touches never start it for a single picture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Lifting or a cancelled gesture restarts a full INTERVAL wait rather than
                // resuming the old one.
                handler.removeCallbacks(scrollTask);
                handler.postDelayed(scrollTask, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the queued task is dropped; scrolling stays set, so onAttachedToWindow re-queues a
        // full interval.
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }
}
