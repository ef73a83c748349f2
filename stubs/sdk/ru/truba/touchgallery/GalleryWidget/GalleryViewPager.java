// Stand-in for TouchGallery's GalleryViewPager: a ViewPager of zoomable pages that reports a tap on a page.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import ru.truba.touchgallery.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /** The image of the page in front; its adapter sets it. */
    public TouchImageView mCurrentView;
    protected OnItemClickListener mOnItemClickListener;
    private float downX, downY;
    private long downTime;
    private boolean multiTouch;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downTime = ev.getEventTime();
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                // A short touch that neither moved nor pinched is a tap.
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!multiTouch && mOnItemClickListener != null
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) < slop
                        && ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    mOnItemClickListener.onItemClicked(mCurrentView, getCurrentItem());
                }
                break;
            default:
                break;
        }
        return handled;
    }
}
