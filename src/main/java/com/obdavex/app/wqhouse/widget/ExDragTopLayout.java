package com.obdavex.app.wqhouse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import github.chenupt.dragtoplayout.DragTopLayout;

/**
 * DragTopLayout with dragging that can be switched off, and the calls the home pages use to open,
 * close and re-measure the top view.
 */
public class ExDragTopLayout extends DragTopLayout {

    /** A page holding an ExDragTopLayout that its child pages consult before pull-to-refresh. */
    public interface DragTopLayoutProvider {
        ExDragTopLayout getDragTopLayout();
    }

    private boolean dragEnabled = true;

    public ExDragTopLayout(Context context) {
        super(context);
    }

    public ExDragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * True when a pull on the content cannot move the top view, so it may refresh the content
     * instead: dragging is off, or there is no top view to show.
     */
    public boolean canRefresh() {
        return !dragEnabled || getChildCount() < 2 || getChildAt(0).getHeight() == 0;
    }

    public void expandTop(boolean anim) {
        openTopView(anim);
    }

    public void collapseTop(boolean anim) {
        closeTopView(anim);
    }

    /** Lays the top view out again after its content changed, keeping the panel state. */
    public void refreshTopView(boolean anim) {
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragEnabled && super.onTouchEvent(ev);
    }
}
