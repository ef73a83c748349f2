/*
 * Wraps its inflated children in a single DragViewGroup and drags that group vertically with a
 * ViewDragHelper, handing touches to the current top child view while viewGroup reports that the
 * child can scroll. onFinishInflate moves the children into the group and then sizes scroll, web
 * and list children to the group's height. Every touch passes through dispatchTouchEvent, which
 * tracks whether the finger moves down. It then either forwards the event to the top child or lets
 * normal dispatch reach onInterceptTouchEvent and onTouchEvent, which feed the drag helper.
 * DragCallback clamps each drag against stop positions that viewGroup supplies.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;

public class ScrollLayout extends LinearLayout {

    private static String TAG = "ScrollLayout";
    /**
     * Holds every child declared in the layout and becomes this layout's only direct child after
     * inflation.
     */
    private DragViewGroup viewGroup;
    private Context context;
    private ArrayList<View> childViews = new ArrayList<>();

    /**
     * Y of the last move event, with 0 meaning no gesture is being tracked; dispatchTouchEvent
     * seeds it and trackDownScroll updates and resets it.
     */
    float downY = 0;
    /**
     * top and dy copy the last position change reported by the drag helper.
     */
    int top = 0;
    int dy = 0;
    boolean touchHandled = false;
    /**
     * True until an event has been forwarded to the top child in the current stream, so that event
     * can be rewritten as a down.
     */
    boolean firstTouchEvent = true;
    private ViewDragHelper dragHelper;


    public DragViewGroup getViewGroup() {
        return viewGroup;
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 创建ViewDragHelper对象
        Log.d(TAG, "47 ScrollLayout_mDragHelper:" + dragHelper);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        Log.d(TAG, "49 ScrollLayout_mDragHelper:" + dragHelper);
        this.context = context;
        viewGroup = new DragViewGroup(context);
    }

    public ScrollLayout(Context context) {
        // Chains through the other two constructors, which create the helper and the group; the
        // helper is then created again here and replaces the first one.
        this(context, null);

        // 创建ViewDragHelper对象
        Log.d(TAG, "35 ScrollLayout_mDragHelper:" + dragHelper);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        Log.d(TAG, "37 ScrollLayout_mDragHelper:" + dragHelper);
        this.context = context;
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        viewGroup = new DragViewGroup(context);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        /**
         * Current stop position for the dragged group; it is separate from the top parameter of
         * clampViewPositionVertical, which is the proposed position.
         */
        int top = 0;
        int scrollBound = 0;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {//判断是否捕获
            Log.d("xxxx" + TAG, "tryCaptureView_child: pointerId:" + pointerId);
            // Any child may be captured; after inflation the only child is the group.
            return true;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            Log.d("xxxx" + TAG, "onViewReleased_releasedChild: xvel:" + xvel
                    + " yvel:" + yvel);
            // On release the group settles at the current stop position, not where the finger left
            // it.
            dragHelper.smoothSlideViewTo(releasedChild, 0, top);
            super.onViewReleased(releasedChild, xvel, yvel);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {

            Log.d("xxxx" + TAG, "clampViewPositionVertical_child:" + child
                    + " top:" + top + " dy:" + dy);
            // The stop position is taken lazily, on the first clamp of an upward drag.
            if (this.top == 0 && !viewGroup.getDownScroll()) {
                Log.d(TAG, "clampViewPositionVertical_isDownScroll:" + viewGroup.getDownScroll()
                        + " top:" + top + " dy:" + dy);
                this.top = viewGroup.getCurrentChildViewUpScrollStopY();
            }
            Log.d(TAG, "clampViewPositionHorizontal_topBound:" + this.top
                    + " vgh:" + viewGroup.getHeight()
                    + " top:" + top + " dy:" + dy + " getHeight():" + getHeight());

            int newTop = 0;
            if (top <= 0) {
                // For a proposed top at or below 0, the result starts between the stop and 0: with
                // a stop of -300, a proposed -500 becomes -300 and -100 stays -100. A positive
                // proposal starts as 0.
                newTop = Math.min(Math.max(top, this.top), 0);
            }
            if (viewGroup.getDownScroll()) {
                // Dragging down drops the range clamp and only keeps the group from moving below
                // 0.
                newTop = Math.min(top, 0);
                // Reaching or passing the stop while moving down turns group scrolling off and
                // switches the stop to the down-scroll position; if the child can scroll, the
                // group slides there and is clamped to it.
                if (top + dy >= this.top) {
                    viewGroup.setViewGroupCanScroll(false);
                    Log.d(TAG, "clampViewPositionVertical_topBound:" + this.top
                            + " top:" + top + " dy:" + dy + " newTop:" + newTop);
                    this.top = viewGroup.getCurrentChildViewDownScrollStopY();
                    if (viewGroup.isChildViewCanScroll()) {
                        dragHelper.smoothSlideViewTo(child, 0, this.top);
                        newTop = this.top;
                    }
                    Log.d(TAG, "clampViewPositionVertical_topBound:" + this.top
                            + " vh:" + viewGroup.getTopView().getHeight()
                            + " top:" + top + " dy:" + dy + " newTop:" + newTop);
                } else {
                    viewGroup.setViewGroupCanScroll(true);
                    // Within one top-view height above the stop, the group snaps to the stop: with
                    // a stop of -300 and a top view 200 high, a next position of -450 gives -300.
                    if (top + dy < this.top && top + dy
                            >= this.top - viewGroup.getTopView().getHeight()) {
                        newTop = this.top;
                    }
                    Log.d(TAG, "clampViewPositionVertical_topBound:" + this.top
                            + " top:" + top + " dy:" + dy + " newTop:" + newTop);
                }
            } else {
                // Moving up to or past the stop holds the group at that stop and turns group
                // scrolling off, then refreshes the stop to the next up-scroll position.
                if (top + dy <= this.top) {
                    viewGroup.setViewGroupCanScroll(false);
                    newTop = this.top;
                    this.top = viewGroup.getCurrentChildViewUpScrollStopY();
                    Log.d(TAG, "clampViewPositionVertical_gh:" + getHeight()
                            + " vgh:" + viewGroup.getHeight()
                            + " top:" + top + " dy:" + dy + " newTop:" + newTop);
                } else {
                    viewGroup.setViewGroupCanScroll(true);
                }
            }
            scrollBound = top + dy;
            Log.d("xxxx" + TAG, "clampViewPositionVertical_gh:" + getHeight()
                    + " vgh:" + viewGroup.getHeight()
                    + " top:" + top + " dy:" + dy + " newTop:" + newTop
                    + " topBound:" + this.top + " scrollBound:" + scrollBound);
            return newTop;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return super.clampViewPositionHorizontal(child, left, dx);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            Log.d("xxxx" + TAG, "onViewPositionChanged_changedView: left:" + left
                    + " top:" + top + " dx:" + dx + " dy:" + dy);
            // The outer top and dy fields take the helper's latest position, separate from the
            // callback's stop field.
            ScrollLayout.this.top = top;
            ScrollLayout.this.dy = dy;
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            Log.d("xxxx" + TAG, "onViewCaptured_child: id:" + activePointerId);
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            Log.d("xxxx" + TAG, "onEdgeTouched_edgeFlags:" + edgeFlags + " pointerId:" + pointerId);
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            Log.d("xxxx" + TAG, "onEdgeDragStarted_edgeFlags:" + edgeFlags + " pointerId:" + pointerId);
        }
    }

    @Override
    protected void onFinishInflate() {

        Log.d(TAG, "onFinishInflate");
        moveChildrenToViewGroup();
        Log.d(TAG, "viewGroup.getHeight():" + viewGroup.getHeight());
        // Posting with zero delay runs the sizing after the current message, once the group can
        // have been laid out; before its first layout getHeight() is 0.
        viewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustChildLayouts();
                Log.d(TAG, "r_viewGroup.getHeight():" + viewGroup.getHeight());
            }

            private void adjustChildLayouts() {
                int cc = viewGroup.getChildCount();
                for (int i = 0; i < cc; i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (childView instanceof ScrollView || childView instanceof WebView) {
                        Log.d(TAG, "i:" + i + " childCount:" + cc
                                + " childView:" + childView + " p:" + childView.getParent());
                        // Scroll and web children get the group's full height, so each fills the
                        // visible area and scrolls inside it.
                        childView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                viewGroup.getHeight()));
                    }else if (childView instanceof AbsListView) {
                        childView.setLayoutParams(
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        viewGroup.getHeight()));
                    }
                }

            }
        }, 0);
    }

    private void moveChildrenToViewGroup() {
        int cc = getChildCount();
        viewGroup.removeAllViews();
        childViews.clear();
        Log.d(TAG, "childCount:" + cc + " childCount:" + cc
                + " viewGroup:" + viewGroup + " p:" + childViews);
        // Children are gathered first and moved in a second loop, because removing a view while
        // indexing getChildAt would shift later indices and skip children.
        for (int i = 0; i < cc; i++) {
            View childView = getChildAt(i);
            if (childView != null && childView.getParent() != null) {
                childViews.add(childView);
            }
        }
        for (int i = 0; i < childViews.size(); i++) {
            View childView = childViews.get(i);
            if (childView != null && childView.getParent() != null) {
                ((ViewGroup) childView.getParent()).removeView(childView);
                viewGroup.addView(childView);
            }
        }
        childViews.clear();
        // Added last, the group becomes the single child of this layout.
        addView(viewGroup);
    }

    private void setListViewHeight(AbsListView listView) {
        Log.d(TAG, "91 viewGroup.getHeight():" + viewGroup.getHeight()
                + " lh:" + listView.getMeasuredHeight()
                + " lch:" + listView.getHeight()
                + " gl:" + measureListContentHeight(listView));
        int lch = listView.getHeight();
        // Caps the list at the group's height; a 1200 pixel list in an 800 pixel group becomes
        // 800.
        lch = lch >= viewGroup.getHeight() ?
                viewGroup.getHeight() : lch;
        listView.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        lch));
    }


    /**
     * Sums item heights measured without constraints, creating each item view fresh from the
     * adapter; returns 0 when there is no adapter or no items.
     */
    public static int measureListContentHeight(AbsListView listview) {
        ListAdapter mAdapter = listview.getAdapter();
        if (mAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, listview);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent_isChildViewCanScroll:"
                + viewGroup.isChildViewCanScroll());
        // While the child can scroll, the helper decides; otherwise any drag is cancelled and
        // every event is intercepted so that onTouchEvent receives it.
        if (viewGroup.isChildViewCanScroll())
            return dragHelper.shouldInterceptTouchEvent(ev);
        else {
            dragHelper.cancel();
            return true;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(TAG, " dispatchTouchEvent_downY:" + downY);
        // downY starts from the first move event of a gesture, because down events do not set it.
        if (downY == 0 && ev.getAction() == MotionEvent.ACTION_MOVE)
            downY = ev.getY();

        trackDownScroll(ev);
        Log.d(TAG, " dispatchTouchEvent_downY:" + downY
                + " isChildViewCanScroll:" + viewGroup.isChildViewCanScroll());
        // When the child can scroll and a top view exists, the event goes straight to that view
        // and normal dispatch, including interception, is skipped.
        if (viewGroup.isChildViewCanScroll()) {
            Log.d(TAG, "dispatchTouchEvent_action:" + ev.getAction()
                    + " downY:" + downY
                    + " getTopView:" + viewGroup.getTopView()
                    + " getViewId:" + viewGroup.getCurrentChildViewId()
                    + " isDownScroll:" + viewGroup.getDownScroll());
            if (viewGroup.getTopView() != null) {
                Log.d(TAG, "dispatchTouchEvent_getTopView:" + viewGroup.getTopView()
                        + " getViewId:" + viewGroup.getCurrentChildViewId()
                        + " isDownScroll:" + viewGroup.getDownScroll()
                        + " tt:" + viewGroup.getTopView().getStartY()
                        + " bb:" + viewGroup.getTopView().getEndY()
                );
                    if (firstTouchEvent) {
                        // The first forwarded event is rewritten as a down, so the top view sees
                        // the start of a gesture even when the stream began with a move.
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        firstTouchEvent = false;
                    }
                    viewGroup.getTopView().getView().dispatchTouchEvent(ev);
                    return true;
            }
        }

        Log.d(TAG, "dispatchTouchEvent_downY:" + downY
                + " isChildViewCanScroll:" + viewGroup.isChildViewCanScroll()
                + " ev:" + ev);
        // Leaving the forwarding path re-arms the down rewrite for the next forwarded stream.
        firstTouchEvent = true;
        touchHandled = false;
        return super.dispatchTouchEvent(ev);
    }

    private void trackDownScroll(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "300 dispatchTouchEvent_action:" + ev.getAction()
                        + " getY():" + ev.getY()
                        + " downY:" + downY
                        + " rY:" + (ev.getY() - downY)
                        + " isDownScroll:" + viewGroup.getDownScroll());
                // A positive change means the finger moved down; for example, downY 400 and a move
                // at 430 gives 30, so down scroll is set and downY becomes 430.
                if ((ev.getY() - downY) > 0)
                    viewGroup.setDownScroll(true);
                else
                    viewGroup.setDownScroll(false);
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "309 dispatchTouchEvent_action:" + ev.getAction()
                        + " rY:" + (ev.getY() - downY)
                        + " isDownScroll:" + viewGroup.getDownScroll());
                // Up resets downY so the next gesture seeds it again.
                if (downY != 0)
                    downY = 0;
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events are consumed without dragging while the child can scroll.
        if (viewGroup.isChildViewCanScroll())
            return true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                break;
        }
        Log.d(TAG, "365 mDragHelper:" + dragHelper + " ev:" + ev);
        if (dragHelper != null && ev != null)
            dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
