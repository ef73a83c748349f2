/*
 * Shows one page per model in an inner ViewPager, with a row of dots at the bottom that follows
 * the selected page. setBannerData builds the pager adapter and dots, so flags and the
 * XBannerAdapter should be set before it. With looping on and two or more models, the pager holds
 * 1000 virtual pages per model, and every virtual position maps back to a model by remainder. Auto
 * play is a task on the main-thread handler that posts itself again. It is cancelled on touch
 * down, on detach and on new data, and restarted through startPlay.
 */
package com.obdavex.app.wqhouse.ui.widget.xbanner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per model, each inflated from the given layout and filled by the caller's
 * XBannerAdapter, with indicator points, optional auto play and optional neighbour peeking.
 */
public class XBanner extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 4000;

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout pointLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;
    private OnItemClickListener itemClickListener;
    private XBannerAdapter bannerAdapter;
    /**
     * Starts empty so the adapter's count and the dot code work before any data is set.
     */
    private List<?> models = new ArrayList<>();
    private int layoutRes;
    private boolean autoPlayAble = true;
    private boolean handLoop = true;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            // Moves one page forward. At the adapter's last page it jumps back to page 0 without
            // animation, which for a non-looping banner of 3 means 0, 1, 2, 0.
            viewPager.setCurrentItem(next < viewPager.getAdapter().getCount() ? next : 0, next < viewPager.getAdapter().getCount());
            // Posts itself again, so play goes on until a removeCallbacks call.
            handler.postDelayed(this, INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        // An id lets the ViewPager's state be saved with the view hierarchy.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointParams.bottomMargin = dp(8);
        addView(pointLayout, pointParams);
        // Keeps the dots in step with every page change, whether from a swipe or from auto play.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. At density 2.75, dp(6) gives 16.5 + 0.5 = 17.
        return (int) (value * density + 0.5f);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        // Only stores the adapter, which fills pages inflated after this call.
        this.bannerAdapter = adapter;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        // Read only by startPlay, so it applies the next time play is started: on new data, on
        // attach or when a finger lifts.
        this.autoPlayAble = autoPlayAble;
    }

    /**
     * With clip children mode on, the neighbouring pages show at both sides of the current one.
     */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        // Turning clipping off and padding the pager 20 dp on each side lets the neighbouring
        // pages draw in that padding, 8 dp apart.
        setClipChildren(!clipChildrenMode);
        viewPager.setClipChildren(!clipChildrenMode);
        viewPager.setClipToPadding(!clipChildrenMode);
        int side = clipChildrenMode ? dp(20) : 0;
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(clipChildrenMode ? dp(8) : 0);
    }

    /** Whether swiping past the last page goes on to the first. */
    public void setHandLoop(boolean handLoop) {
        // Read through isLooping when data is set and when the page count is taken, so it should
        // be set before setBannerData.
        this.handLoop = handLoop;
    }

    public void setPointsIsVisible(boolean visible) {
        pointLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows one page per model, each inflated from layoutRes.
     */
    public void setBannerData(int layoutRes, List<?> models) {
        this.layoutRes = layoutRes;
        // A null list is treated as no pages.
        this.models = models == null ? new ArrayList<>() : models;
        // A task left from old data would step through the new pages early.
        handler.removeCallbacks(playTask);
        viewPager.setAdapter(new BannerPagerAdapter());
        pointLayout.removeAllViews();
        // One 6 dp dot, 3 dp apart on each side, for each model.
        for (int i = 0; i < this.models.size(); i++) {
            View point = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            pointLayout.addView(point, params);
        }
        int start = 0;
        if (isLooping()) {
            start = viewPager.getAdapter().getCount() / 2;
            // Starts in the middle at a page for model 0, so a finger can swipe far in either
            // direction. With 3 models the count is 3000, and start becomes 1500.
            start -= start % this.models.size();
        }
        viewPager.setCurrentItem(start, false);
        // Colours the dots directly, without waiting for the page listener.
        selectPoint(start);
        startPlay();
    }

    private boolean isLooping() {
        // With fewer than two models the pager shows each model once and auto play never starts.
        return handLoop && models.size() > 1;
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The selected dot is white and the others half-transparent white. With 3 models,
            // virtual page 1501 lights dot 1. With no models there are no dots, so the remainder
            // is never taken.
            dot.setColor(i == position % models.size() ? 0xffffffff : 0x80ffffff);
            pointLayout.getChildAt(i).setBackground(dot);
        }
    }

    private void startPlay() {
        // Cancels first, so repeated starts never leave two tasks running.
        handler.removeCallbacks(playTask);
        if (autoPlayAble && models.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(playTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hold the current page while a finger is on it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling the touch restarts play with a fresh full interval.
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(playTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // 1000 virtual pages per model while looping, otherwise one page per model.
            return isLooping() ? models.size() * 1000 : models.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Models, the loader and the click listener all receive the real index, for example
            // 1502 % 3 = 2.
            final int realPosition = position % models.size();
            final Object model = models.get(realPosition);
            // Inflated without attaching, because the pager adapter adds the view itself below.
            final View view = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, view, realPosition);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, model, view, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
