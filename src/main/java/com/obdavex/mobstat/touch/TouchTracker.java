/*
 * Receives each MotionEvent of an activity from the caller and keeps the down position and a
 * tracking flag between calls. On an up that qualifies, it searches the content view tree for the
 * tapped view and passes that view to the sink set with setSink. Taps are dropped while no sink is
 * set. Both the touches and the views are hit-tested in screen coordinates.
 */
package com.obdavex.mobstat.touch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.obdavex.mobstat.util.Utils;

/**
 * Turns the raw touches of an activity's window into taps: a down and an up within the touch slop
 * is a tap on the innermost visible clickable view under the finger, handed to the sink.
 */
public class TouchTracker {
    private final int touchSlop;
    private TouchSink sink;
    private float downX;
    private float downY;
    private boolean tracking;

    public TouchTracker(Context context) {
        // The slop is in pixels for this device: how far a finger may drift and still count as a
        // tap.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSink(TouchSink sink) {
        this.sink = sink;
    }

    public void onTouch(Activity activity, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, matching getLocationOnScreen in contains.
                downX = event.getRawX();
                downY = event.getRawY();
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with slop 8 and a down at (100,100), a move to (105,109) shifts y by 9,
                // which is more than 8, so no tap is reported.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    tracking = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking && sink != null) {
                    View target = findClickable(Utils.getContentView(activity), (int) event.getRawX(), (int) event.getRawY());
                    if (target != null) {
                        sink.onTap(activity, target);
                    }
                }
                // Reset so that a later up without a fresh down reports nothing.
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
    }

    // The last child drawn on top is checked first, so an overlapping upper view wins.
    private static View findClickable(View view, int x, int y) {
        // A hidden view, or one not under the point, prunes its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findClickable(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A clickable parent is returned only when no child under the point is clickable.
        return view.isClickable() ? view : null;
    }

    private static boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The right and bottom edges of a Rect are exclusive, so the pixel just past the view's
        // width or height misses.
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.contains(x, y);
    }
}
