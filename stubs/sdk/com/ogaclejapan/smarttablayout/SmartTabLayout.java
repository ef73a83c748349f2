// Stand-in for ogaclejapan's SmartTabLayout (support-library ViewPager): a row of tabs for a pager's pages, the selected one underlined.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * setViewPager rebuilds the tabs, so setCustomTabView has to come first. Each tab comes from the
 * provider, or else is a centred TextView with the page title, and a tap selects its page. The
 * inner pager listener marks the selected tab, posts a smooth scroll that centres it, and moves
 * the underline, then passes each event on to the setOnPageChangeListener listener. Between tabs
 * spanning 0–100 and 100–250, an offset of 0.5 draws the underline from 50 to 175.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private static final int SELECTED_COLOR = Color.rgb(72, 144, 238);

    private final TabStrip tabStrip;
    private TabProvider tabProvider;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.move(position, positionOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds each tab's view; set it before setViewPager. */
    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /** Makes one tab per page of the pager's adapter; a tap on a tab shows its page. */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = tabProvider != null ? tabProvider.createTabView(tabStrip, i, adapter) : defaultTab(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
        tabStrip.move(pager.getCurrentItem(), 0);
    }

    private TextView defaultTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_COLOR, Color.DKGRAY}));
        return tab;
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int thickness;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            paint.setColor(SELECTED_COLOR);
            thickness = Math.round(2 * context.getResources().getDisplayMetrics().density);
        }

        void move(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            if (offset > 0 && next != null) {
                left += (next.getLeft() - left) * offset;
                right += (next.getRight() - right) * offset;
            }
            canvas.drawRect(left, getHeight() - thickness, right, getHeight(), paint);
        }
    }
}
