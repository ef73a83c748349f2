/*
 * Lets the child viewMap slide vertically inside this layout between 0 and maxOffset, the map's
 * height minus its head's height, with a ViewDragHelper doing both the drag and the settle
 * animation. Touches go to the helper. On release the map settles at one end, the arrow TextView's
 * selected state records which end, and expanded is derived from that state. onLayout reapplies
 * the stored offset so a new layout pass does not move the map back. The child views are found in
 * onFinishInflate and must exist before the first layout.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.HouseLog;

public class VDHLayout extends LinearLayout {
    private LinearLayout mapView, mapHead;
    private VDHLayout mapHeadView1;
    private ViewDragHelper dragHelper;
    private TextView arrowView;
    /**
     * Reflects the end last settled at: true until the first release, then set from the arrow's
     * selected state.
     */
    private Boolean expanded = true;
    /**
     * Set once, on the first layout, to the map's height minus its head's height; later size
     * changes do not update it.
     */
    private int maxOffset = 0;
    /**
     * The top the map is laid out at; it changes only on the first layout and in settle, not while
     * a finger is dragging.
     */
    private int offsetY;
    private boolean initialized;

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int i) {
                // Only the map view can be captured for dragging.
                return view == mapView;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Clamps to the 0..maxOffset range: with maxOffset 400, a requested top of 520
                // becomes 400 and -30 becomes 0.
                if (top < 0) {
                    top = 0;
                }
                return top > maxOffset ? maxOffset : top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A release with zero velocity settles at the end named by expanded, and because
                // expanded is then recomputed as the opposite of the arrow's state, such releases
                // alternate: expanded true settles at maxOffset, selects the arrow and flips
                // expanded to false, so the next still release settles at 0. A downward fling
                // always goes to maxOffset and an upward one to 0.
                if (yvel == 0) {
                    if (expanded)
                        settle(true);
                    else
                        settle(false);
                } else if (yvel > 0) {
                    settle(true);
                } else if (yvel < 0) {
                    settle(false);
                }
                expanded = !arrowView.isSelected();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero drag range tells the helper the child may move; the horizontal
                // position itself is pinned to 0 by clampViewPositionHorizontal.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return 0;
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * true moves the map to maxOffset with the arrow selected, false moves it to the top with the
     * arrow cleared; offsetY is set to the target before the animation runs, so onLayout keeps the
     * map there.
     */
    private void settle(Boolean state) {
        if (state) {
            arrowView.setSelected(true);
            offsetY = maxOffset;
        } else {
            arrowView.setSelected(false);
            offsetY = 0;
        }
        dragHelper.settleCapturedViewAt(0, offsetY);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and asks for another draw until the animation
        // finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only once, because maxOffset and the starting top are taken from the first measured
        // sizes.
        if (!initialized) {
            maxOffset = mapView.getMeasuredHeight() - mapHead.getMeasuredHeight();
            offsetY = mapView.getTop();
            initialized = true;
        }
        HouseLog.debugTmp("onLayout:" + offsetY);
        // Overrides the position LinearLayout just gave the map, so it stays at offsetY.
        mapView.layout(mapView.getLeft(), offsetY, mapView.getRight(), offsetY + mapView.getMeasuredHeight());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mapView = (LinearLayout) this.findViewById(R.id.viewMap);
        mapHeadView1 = (VDHLayout) this.findViewById(R.id.viewMapHead1);
        mapHead = (LinearLayout) this.findViewById(R.id.viewMapHead);
        arrowView = (TextView) this.findViewById(R.id.txtMapArrow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true only when the touch is over the map keeps the rest of that gesture coming
        // here, so the helper can track the drag.
        if (dragHelper.isViewUnder(findViewById(R.id.viewMap), (int) event.getX(), (int) event.getY())) {
            return true;
        }
        return false;
    }
}
