/*
 * Rotates a list of items through a ViewSwitcher's two child views, sliding each new one in.
 * setItemsWithView copies the items, installs a factory for the views and shows the first item.
 * scheduleNext then starts a loop: after each interval FlipHandler calls showNextItem and
 * scheduleNext again, until stopFlipping clears the pending message. Each shown view is tagged
 * with its item index, and getPosition returns that index to the click listener.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obdavex.app.wqhouse.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MarqueeViewSwitcher extends ViewSwitcher  {

    private View customView;
    /**
     * Raw list of the items in display order. Text views call setText with each element cast to
     * CharSequence.
     */
    private ArrayList items;
    private FlipHandler handler;
    /**
     * Index of the item last shown. setItemsWithView resets it to -1 so that the first
     * showNextItem lands on 0.
     */
    private int currentIndex;
    private int flipInterval;
    private int animDuration;
    private int textSize;
    private int textColor;
    private boolean singleLine;
    private int gravity;
    private int direction;
    ItemClickListener clickListener;

    @AnimRes
    private int inAnimRes;
    @AnimRes
    private int outAnimRes;
    private final static int GRAVITY_START = 0;
    private final static int GRAVITY_CENTER = 1;
    private final static int GRAVITY_END = 2;

    private final static int DIRECTION_UP = 0;
    private final static int DIRECTION_DOWN = 1;

    private final static int ANIM_NONE = 2;
    private final static int ANIM_SLIDE = 3;

    public MarqueeViewSwitcher(Context context) {
        this(context, null);
    }

    public MarqueeViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inAnimRes = R.anim.anim_bottom_in;
        this.outAnimRes = R.anim.anim_top_out;
        this.textSize = 14;
        this.textColor = 0xFFFFFFFF;
        this.singleLine = false;
        this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.direction = DIRECTION_UP;
        this.initAttributes(context, attrs);
    }

    /**
     * The item list and the handler are created before the no-attribute return, so both exist on
     * every path. The defaults are a 3000 ms interval and 1500 ms animations, whether or not
     * attributes are given.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        items = new ArrayList();
        handler = new FlipHandler(this);
        if (attrs == null) {
            flipInterval = 3000;
            animDuration = 1500;
            return;
        }
        flipInterval = attrs.getAttributeIntValue(null, "mvInterval", 3000);
        animDuration = attrs.getAttributeIntValue(null, "mvAnimDuration", 1500);
        singleLine = attrs.getAttributeBooleanValue(null, "mvSingleLine", false);
        textSize = attrs.getAttributeIntValue(null, "mvTextSize", 14);
        // Only a resource reference counts as a color. A value of 0 keeps the white default.
        int tColor = attrs.getAttributeResourceValue(null, "mvTextColor", 0);
        if (tColor > 0) {
            textColor = context.getResources().getColor(tColor);
        }
        // 0 maps to left, 1 to horizontal center and 2 to right. Other values fall back to left.
        int gInt = attrs.getAttributeIntValue(null, "mvGravity", GRAVITY_START);
        switch (gInt) {
            case GRAVITY_CENTER:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_END:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case GRAVITY_START:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            default:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
        }

        direction = attrs.getAttributeIntValue(null, "mvDirection", direction);
        // Direction 1 enters with anim_top_in and any other value enters with anim_bottom_in. Both
        // leave with anim_top_out.
        if (direction == DIRECTION_DOWN) {
            inAnimRes = R.anim.anim_top_in;
            outAnimRes = R.anim.anim_top_out;
        } else {
            inAnimRes = R.anim.anim_bottom_in;
            outAnimRes = R.anim.anim_top_out;
        }
    }


    public void setDatas(ArrayList items) {
        setItemsWithView(items, null);
    }

    /**
     * Does not start the timer, so call scheduleNext afterwards to rotate. A null list leaves the
     * switcher with no children but with animations set.
     */
    public void setItemsWithView(ArrayList items , View customView) {
        removeAllViews();
        currentIndex = -1;
        this.customView = customView;
        setAnimations(inAnimRes, outAnimRes);
        if (items == null) {
            return;
        }
        // With no custom view, the factory builds a styled TextView for each view the switcher
        // requests. Otherwise it returns the stored custom view.
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {

                if (MarqueeViewSwitcher.this.customView == null) {
                    return createTextView();
                } else {
                    return MarqueeViewSwitcher.this.customView;
                }
            }
        });
        // The caller's elements are copied into the held list, so later changes to the caller's
        // list are not seen.
        this.items.clear();
        this.items.addAll(items);

        showNextItem();
    }

    private void setAnimations(@AnimRes int showAnim, @AnimRes int dismissAnim) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), showAnim);
        animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), dismissAnim);
        animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    public void showNextItem() {
        // No items means nothing to show; a single item is shown once, and only scheduleNext flips.
        if (items == null || items.size() < 1) {
            return;
        }

        // Wraps around: with 3 items the index goes -1, 0, 1, 2, 0. Text is set only when the
        // hidden view is a TextView, but the index tag is set on any view.
        currentIndex = currentIndex == items.size() - 1 ? 0 : currentIndex + 1;
        if (getNextView() instanceof TextView) {
            ((TextView) getNextView()).setText((CharSequence) items.get(currentIndex));
        }
        getNextView().setTag(currentIndex);
        showNext();
    }

    public void scheduleNext() {
        // With fewer than two items the timer never starts. Removing message 0 first keeps only
        // one flip pending, even when scheduleNext is called repeatedly.
        if (items == null || items.size() < 2) {
            return;
        }

        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, flipInterval);
    }

    public void stopFlipping() {
        // Pending flip messages are cleared half an animation duration later, on the same handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(0);
            }
        }, animDuration / 2);
    }

    public TextView createTextView() {
        TextView textView = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(params);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setSingleLine(singleLine);
        textView.setLineSpacing(6, 1);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });

        // Placeholder tag. showNextItem overwrites it with the real index before the view is
        // shown.
        textView.setTag(currentIndex);

        return textView;
    }

    /**
     * Reads the index tag of the view on screen.
     */
    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    public void setOnClickItemListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, View textView);
    }

    /**
     * Holds the switcher through a WeakReference so that queued delayed messages do not keep it
     * reachable. Once the switcher is collected, a message does nothing and the loop ends. The
     * no-argument Handler binds to the looper of the thread that constructs the switcher.
     */
    private static class FlipHandler extends Handler {
        private WeakReference switcherRef;

        public FlipHandler(MarqueeViewSwitcher switcher) {
            switcherRef = new WeakReference(switcher);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MarqueeViewSwitcher switcher = (MarqueeViewSwitcher) switcherRef.get();
            if (switcher != null) {
                // Shows the next item, then queues the following flip, which is what keeps the
                // rotation going.
                switcher.showNextItem();
                switcher.scheduleNext();
            }

        }
    }
}
