// Stand-in for chenupt's DragTopLayout: a top view over a content view; dragging the content down shows the top view, up hides it.
package github.chenupt.dragtoplayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragTopLayout extends FrameLayout {

    public enum PanelState {
        COLLAPSED, EXPANDED, SLIDING
    }

    private final int touchSlop;
    private PanelState panelState = PanelState.EXPANDED;
    private boolean shouldIntercept = true;
    /** Where the content view's top edge is: 0 with the top view hidden, its height when shown. */
    private int contentTop;
    private float downY, lastDy;
    private int downTop;
    private boolean dragging;
    private ValueAnimator animator;

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** true while the content is at its own top, so that a drag moves the panel instead of the content. */
    public void setTouchMode(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }

    public PanelState getState() {
        return panelState;
    }

    public void openTopView(boolean anim) {
        moveTo(topHeight(), anim);
    }

    public void closeTopView(boolean anim) {
        moveTo(0, anim);
    }

    private View topView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View contentView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int topHeight() {
        View top = topView();
        return top == null ? 0 : top.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View topView = topView(), content = contentView();
        if (content == null) {
            return;
        }
        int height = topHeight();
        if (panelState == PanelState.EXPANDED) {
            contentTop = height;
        } else if (panelState == PanelState.COLLAPSED) {
            contentTop = 0;
        } else {
            contentTop = Math.max(0, Math.min(height, contentTop));
        }
        topView.layout(0, contentTop - height, right - left, contentTop);
        content.layout(0, contentTop, right - left, contentTop + content.getMeasuredHeight());
    }

    private void setContentTop(int top) {
        View topView = topView(), content = contentView();
        if (content == null) {
            return;
        }
        int height = topHeight();
        top = Math.max(0, Math.min(height, top));
        topView.offsetTopAndBottom(top - contentTop);
        content.offsetTopAndBottom(top - contentTop);
        contentTop = top;
        panelState = top <= 0 ? PanelState.COLLAPSED : top >= height ? PanelState.EXPANDED : PanelState.SLIDING;
        invalidate();
    }

    private void moveTo(final int target, boolean anim) {
        if (animator != null) {
            animator.cancel();
        }
        if (!anim || !isLaidOut() || contentView() == null) {
            panelState = target <= 0 ? PanelState.COLLAPSED : PanelState.EXPANDED;
            requestLayout();
            return;
        }
        animator = ValueAnimator.ofInt(contentTop, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setContentTop((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setContentTop(target);
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTop = contentTop;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Only a drag that can move the panel is taken from the content.
                if (shouldIntercept && Math.abs(dy) > touchSlop
                        && ((dy > 0 && contentTop < topHeight()) || (dy < 0 && contentTop > 0))) {
                    startDrag(ev);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        downY = ev.getY();
        downTop = contentTop;
        lastDy = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downTop = contentTop;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int before = contentTop;
                    setContentTop(downTop + Math.round(ev.getY() - downY));
                    if (contentTop != before) {
                        lastDy = contentTop - before;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Settle the way the finger last moved, or to the nearer end.
                    int height = topHeight();
                    // This follows the sign of the last step that moved the panel, where the
                    // library's ViewDragHelper settles by release velocity; for example, dragging
                    // down 30 px and then back up 2 px makes lastDy -2, so the panel closes
                    // however far open it is.
                    boolean open = lastDy != 0 ? lastDy > 0 : contentTop > height / 2;
                    moveTo(open ? height : 0, true);
                }
                return true;
            default:
                return true;
        }
    }
}
