/*
 * Shows text notices one page at a time in a ViewFlipper, sliding each page in and out on a timer.
 * showNotice waits for the first layout so the width is known, cuts the text into pages that fit
 * that width, and stores them in notices. showNotices stores a caller's list as it is. Both paths
 * end in startAfterLayout, which posts startFlipping2 to rebuild the children from notices and to
 * start flipping when there is more than one entry. An in-animation listener then advances
 * currentIndex and binds the next notice into a ring of up to three reused TextViews, each tagged
 * with its notice index for click reporting.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;
    private int currentIndex; // 当前数据的位置
    private int flipInterval;
    private int animDuration;
    private int textSize;
    private int textColor;
    private boolean singleLine;
    private int gravity;
    private int direction;
    /**
     * Pages or notices being rotated. setNotices replaces the list, splitAndStart clears and
     * refills it, and startFlipping2 and its animation listener read it by index.
     */
    private List<? extends CharSequence> notices;
    /**
     * True between the start and the end of an in-animation, so onAnimationStart can cancel a new
     * in-animation that starts while one is still marked running.
     */
    private boolean animating;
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

    public MarqueeView(Context context) {
        this(context, null);
    }

    /**
     * Defaults applied before any XML attributes: a 3000 ms flip interval, 1000 ms animations, 14
     * dp opaque white text, left gravity and upward motion. initAttributes then overrides them.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flipInterval = 3000;
        this.animDuration = 1000;
        this.textSize = 14;
        this.textColor = 0xFFFFFFFF;
        this.singleLine = false;
        this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        this.direction = DIRECTION_UP;
        this.inAnimRes = R.anim.anim_bottom_in;
        this.outAnimRes = R.anim.anim_top_out;
        this.notices = new ArrayList<>();
        this.animating = false;
        this.initAttributes(context, attrs, 0);
    }

    /**
     * Without attributes only the default interval is applied. Otherwise each lookup falls back to
     * the current field value, so an absent attribute keeps the constructor default. defStyleAttr
     * is not read.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs == null) {
            setFlipInterval(flipInterval);
            return;
        }
        flipInterval = attrs.getAttributeIntValue(null, "mvInterval", flipInterval);
        animDuration = attrs.getAttributeIntValue(null, "mvAnimDuration", animDuration);
        singleLine = attrs.getAttributeBooleanValue(null, "mvSingleLine", singleLine);
        textSize = attrs.getAttributeIntValue(null, "mvTextSize", textSize);
        // The color is taken only from a resource reference. The default 0 means no reference was
        // found, and the white default stays.
        int tColor = attrs.getAttributeResourceValue(null, "mvTextColor", 0);
        if (tColor > 0) {
            textColor = context.getResources().getColor(tColor);
        }
        // 0 maps to left, 1 to horizontal center and 2 to right, all vertically centered. Any
        // other number falls back to left.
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

        // Applied in both branches so that ViewFlipper's timer uses the chosen interval once
        // startFlipping runs.
        setFlipInterval(flipInterval);
    }

    /**
     * 支持纯文字动画轮播
     *
     * @param notice 通知信息
     * @see {@link #showNotices(List)}
     */
    public void showNotice(CharSequence notice) {
        showNoticeWithAnim(notice, inAnimRes, outAnimRes);
    }

    /**
     * A null or empty notice returns and leaves the current notices running.
     */
    public void showNoticeWithAnim(final CharSequence notice, final @AnimRes int showAnim, final @AnimRes int dismissAnim) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // 防止View没有初始化完后就设置值的情况
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself on its first callback, so the split runs once
                    // per call. API 16 and up use the newer removal method and older versions use
                    // the deprecated one. If several calls queue listeners before layout, each run
                    // replaces notices, so the last one to run wins.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                splitAndStart(notice, showAnim, dismissAnim);
            }
        });
    }

    private void splitAndStart(CharSequence notice, final @AnimRes int showAnim, final @AnimRes int dismissAnim) {
        // 判断数据长度，限制每页显示的长度
        final int textLength = notice.length();
        // getWidth is 0 until the view has been laid out with a width, which is why this runs from
        // a layout callback. A zero width is reported by throwing.
        int viewWidth = getWidth();
        if (viewWidth == 0) {
            throw new RuntimeException("Please set the width of MarqueeView !");
        }

        // Characters per page: the width in pixels over the text size in pixels. For example, a
        // width of 1000 and a text size of 50 give 20 characters per page.
        int limitCount = viewWidth / ScreenUtil.dpToPx(textSize);
        List<CharSequence> splitTexts = new ArrayList<>();
        // 如果字数小于限制直接使用
        if (textLength <= limitCount) {
            splitTexts.add(notice);
        } else {
            // 根据行数切分
            int lineCount = (textLength / limitCount); // 行数
            int remainder = (textLength % limitCount);  // 余数
            // Rounds the page count up. For example, 45 characters at 20 per page give 2 full
            // pages and a remainder of 5, so 3 pages.
            if (remainder != 0) {
                lineCount++;
            }

            for (int index = 0; index < lineCount; index++) {
                int startIndex = index * limitCount;
                int endIndex = (index + 1) * limitCount;
                // Only the last page can run past the text. In the example above it is cut from
                // [40, 60) to [40, 45).
                if (endIndex >= textLength) {
                    endIndex = textLength;
                }
                // Pages are cut from notice.toString(), so styling spans survive only when the
                // whole notice fits on one page and is added unchanged above.
                String subText = notice.toString().substring(startIndex, endIndex);
                splitTexts.add(subText);
            }
        }

        if (notices == null) {
            notices = new ArrayList<>();
        }
        // The held list is cleared and refilled in place, and the cast lets the wildcard-typed
        // list accept the CharSequence pages.
        notices.clear();
        ((List<CharSequence>) notices).addAll(splitTexts);
        startAfterLayout(showAnim, dismissAnim);
    }

    /**
     * 支持纯文字动画轮播
     *
     * @param noticeList 通知信息
     */
    public void showNotices(List<? extends CharSequence> noticeList) {
        showNoticesWithAnim(noticeList, inAnimRes, outAnimRes);
    }

    /**
     * A null or empty list returns without touching the notices already shown.
     */
    public void showNoticesWithAnim(List<? extends CharSequence> noticeList, @AnimRes int showAnim, @AnimRes int dismissAnim) {
        if (noticeList == null || noticeList.size() <= 0) {
            return;
        }
        setNotices(noticeList);
        startAfterLayout(showAnim, dismissAnim);
    }

    private void startAfterLayout(final @AnimRes int showAnim, final @AnimRes int dismissAnim) {
        // post defers the rebuild to a later turn of the UI thread's message queue instead of
        // running it inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                startFlipping2(showAnim, dismissAnim);
            }
        });
    }

    private void startFlipping2(final @AnimRes int showAnim, final @AnimRes int dismissAnim) {
        // Rebuilds from scratch: old children and any running animation are dropped, and the first
        // notice is shown again from index 0.
        removeAllViews();
        clearAnimation();
        currentIndex = 0;
        addView(obtainItemView(notices.get(currentIndex)));
        // A single notice is shown statically. Flipping and the slide animations start only with
        // two or more.
        if (notices.size() > 1) {
            setAnimations(showAnim, dismissAnim);
            startFlipping();
        }

        // The listener goes on whichever in-animation is set now. When there are several notices,
        // setAnimations has just replaced it; with one notice it is any animation left by an
        // earlier call.
        if (getInAnimation() != null) {
            getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (animating) {
                        animation.cancel();
                    }
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After each page slides in, the index advances with wraparound (with 3
                    // notices: 0, 1, 2, 0), and the next notice is bound into the slot that will
                    // be flipped to next.
                    currentIndex++;
                    if (currentIndex >= notices.size()) {
                        currentIndex = 0;
                    }

                    TextView textView = obtainItemView(notices.get(currentIndex));
                    // A newly built view has no parent and is appended. A reused ring slot is
                    // already a child, so only its text and tag are updated.
                    if (textView.getParent() == null) {
                        addView(textView);
                    }

                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Works on the child after the displayed one, modulo 3, so at most three children are ever
     * created. Until that slot exists a new styled TextView is built; after that the slot is
     * reused. The tag records currentIndex at binding time, and getPosition later reports it.
     */
    public TextView obtainItemView(CharSequence item) {
        TextView textView = ((TextView) getChildAt((getDisplayedChild() + 1) % 3));
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(gravity);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setSingleLine(singleLine);
            textView.setLineSpacing(6, 1);
        }

        // A new click listener is attached on every bind. It reports the displayed view's tag, not
        // anything captured here.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getPosition(), (TextView) v);
                }
            }
        });
        textView.setText(item);
        textView.setTag(currentIndex);
        return textView;
    }

    /**
     * Returns the notice index stored on the displayed child, so a notice must be showing.
     */
    public int getPosition() {
        return (int) getCurrentView().getTag();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<? extends CharSequence> getNotices() {
        return notices;
    }

    /**
     * The list is copied, so a later showNotice, which clears and refills the held list, leaves the
     * caller's list alone.
     */
    public void setNotices(List<? extends CharSequence> notices) {
        this.notices = new ArrayList<CharSequence>(notices);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    /**
     * An exception thrown by the superclass while detaching is printed and not rethrown.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * New Animation objects are loaded on each call, and their durations are replaced by
     * animDuration whatever the resource files specify.
     */
    private void setAnimations(@AnimRes int showAnim, @AnimRes int dismissAnim) {
        Animation animIn = AnimationUtils.loadAnimation(getContext(), showAnim);
        animIn.setDuration(animDuration);
        setInAnimation(animIn);

        Animation animOut = AnimationUtils.loadAnimation(getContext(), dismissAnim);
        animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

}
