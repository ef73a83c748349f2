/*
 * A vertical layout of a header, a tab strip and a ViewPager that collapses the header by
 * scrolling its own content between 0 and the header height. onNestedPreScroll takes over nested
 * scrolls from a child while the header is partly shown or the child is at its top. Nested flings
 * animate to fully collapsed or fully expanded with a ValueAnimator. Direct drags scroll by the
 * finger delta and, on release, hand off to an OverScroller fling that computeScroll steps frame
 * by frame. Every path ends in the clamped scrollTo override, and headerHeight, set in
 * onSizeChanged, bounds all of them.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.obdavex.app.wqhouse.R;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent{
    private final static String TAG = "NestedLinearLayout";
    private OverScroller scroller;
    private View headerView;
    private View tabLayout;
    private ViewPager viewPager;
    private int headerHeight;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private float lastTouchY;
    private boolean dragging;
    /**
     * Set true when a fling animation starts toward the header-height offset, and false when one
     * starts back toward 0.
     */
    public boolean expanded = true;
    private VelocityTracker velocityTracker;
    private ValueAnimator scrollAnimator;
    private Interpolator interpolator;
    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.e(TAG,"onStartNestedScroll");
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Log.e(TAG,"onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.e(TAG,"onStopNestedScroll");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.e(TAG,"onNestedScroll");
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.e(TAG,"onNestedPreScroll");
        // Example with a 300 px header at scrollY 100: dy 40 scrolls to 140, and dy -40 scrolls
        // back to 60, the latter only once the child cannot scroll further up. In either case the
        // whole dy is marked consumed, so the child does not scroll on this step.
        boolean hiddenTop = dy > 0 && getScrollY() < headerHeight;
        boolean showTop = dy < 0 && getScrollY() >= 0 && !ViewCompat.canScrollVertically(target, -1);
        if (hiddenTop || showTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.e(TAG,"onNestedFling");
        // For negative velocity the incoming flag is replaced: it becomes true when the child can
        // still scroll up and false when the child is already at its top.
        if (velocityY < 0) {
            if (target.canScrollVertically(-1)) {
                consumed = true;
            } else {
                consumed = false;
            }
        }
        // An unconsumed fling uses the distance-based duration, and a consumed one uses the
        // velocity-based duration.
        if(!consumed) {
            animateScroll(velocityY, computeScrollDuration(0), consumed);
        }else{
            animateScroll(velocityY, computeScrollDuration(velocityY), consumed);

        }

        // Reports the fling as handled in every case.
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.e(TAG,"onNestedPreFling");
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        Log.e(TAG,"getNestedScrollAxes");
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    /**
     * The distance is what remains to the target. For positive velocity it is the gap to the
     * header height; otherwise it is the gap back to 0, since header height minus offset reduces
     * to scrollY. With a 300 px header at scrollY 100, that is 200 or 100.
     */
    private int computeScrollDuration(float velocityY) {
        final int distance;
        if (velocityY > 0) {
            distance = Math.abs(headerView.getHeight() - getScrollY());
        } else {
            final int offset = headerView.getHeight() - getScrollY();
            distance = Math.abs(headerView.getHeight() - offset);
        }

        final int duration;
        velocityY = Math.abs(velocityY);
        // A nonzero velocity gives three times the travel time: 200 px at 2000 px/s is 3 × 100 =
        // 300 ms. With no velocity the time grows with the share of the view height: 100 px over
        // 1000 px gives (0.1 + 1) × 150 = 165 ms.
        if (velocityY > 0) {
            duration = 3 * Math.round(1000 * (distance / velocityY));
        } else {
            final float width = getHeight();
            final float distanceRatio = (float) distance / width;
            duration = (int) ((distanceRatio + 1) * 150);
        }

        return duration;
    }

    private void animateScroll(float velocityY, final int duration, boolean consumed) {
        int oldScrollY = getScrollY();
        int topHeight = headerView.getHeight();
        int targetScrollY = topHeight;
        // One animator is created lazily and reused, and a running animation is cancelled before
        // the next is set up. Its updates pass through the clamped scrollTo.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
            scrollAnimator.setInterpolator(interpolator);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        scrollTo(0, (Integer) animation.getAnimatedValue());
                    }
                }
            });
        } else {
            scrollAnimator.cancel();
        }
        // Durations are capped at 600 ms.
        scrollAnimator.setDuration(Math.min(duration, 600));

        // Zero or positive velocity animates to the header height. Negative velocity animates back
        // to 0 only when the fling was not consumed; otherwise nothing starts.
        if(velocityY >= 0){
            scrollAnimator.setIntValues(oldScrollY, targetScrollY);
            expanded = true;
            scrollAnimator.start();
        }else if(!consumed){
            scrollAnimator.setIntValues(oldScrollY, 0);
            expanded = false;
            scrollAnimator.start();
        }

    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTracker();
        velocityTracker.addMovement(event);

        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 如果动画还没执行完成中断
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (scrollAnimator != null && scrollAnimator.isRunning()) {
                    scrollAnimator.cancel();
                }
                lastTouchY = y;
                // Claiming the down event makes the rest of the gesture come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float deltaY = y - lastTouchY;
                // Dragging begins only once the finger has moved past the touch slop from the down
                // point, since lastTouchY is not updated before then.
                if (!dragging && Math.abs(deltaY) > touchSlop) {
                    dragging = true;
                }
                // Content scrolls opposite to the finger: moving up by 30 px gives deltaY -30 and
                // scrolls 30 px further toward collapse.
                if (dragging) {
                    //使得headerView往上或往下移动
                    scrollBy(0, (int) -deltaY);
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity is in pixels per second, capped at the system maximum. It is negated
                // because an upward swipe has a negative y velocity but must raise scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > 0) {
                    flingScroll(-velocityY);
                }
                // The tracker is released at the end of each gesture and obtained again on the
                // next event.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are found by id. The view with the viewPager id must be a ViewPager, or inflation
        // fails with an exception.
        headerView = findViewById(R.id.viewIntegralHeader);
        tabLayout = findViewById(R.id.smartTabLayout);
        View view = findViewById(R.id.viewPager);
        if (view instanceof ViewPager) {
            viewPager = (ViewPager) view;
        } else {
            throw new RuntimeException("viewPager show used by ViewPager !");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 头部按内容测量，高度不受限制
        getChildAt(0).measure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );
        // The pager is sized to this view's height minus the tab strip, so with the header
        // scrolled off, the tabs and pager fill the view. The measured height then adds the header
        // on top. For a 1000 px view, 100 px tabs and a 300 px header: pager 900, total 1300,
        // scroll range 0 to 300.
        viewPager.getLayoutParams().height = getMeasuredHeight() - tabLayout.getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), headerView.getMeasuredHeight() + tabLayout.getMeasuredHeight() + viewPager.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header's height becomes the upper bound used by scrollTo and flingScroll.
        headerHeight = headerView.getMeasuredHeight();
    }

    public void flingScroll(int velocityY) {
        // Flings only vertically, within 0 to headerHeight. invalidate leads to computeScroll,
        // which moves one step per frame and invalidates again until the scroller finishes.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, headerHeight);

        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // All scrolling paths land here, so scrollY stays within 0 to headerHeight. A call that
        // would not change the offset is skipped.
        if (y < 0) {
            y = 0;
        }
        if (y > headerHeight) {
            y = headerHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }


}
