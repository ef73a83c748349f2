/*
 * A ViewPager that forwards page selection to a single listener through onPageSelected2. Both
 * constructors register an internal page-change listener that relays swipe selections. Both
 * setCurrentItem overloads also report the requested item after the superclass call, so
 * programmatic changes reach the observer too.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PagerSelectedObserverViewPager extends ViewPager {

    public interface PageSelectedListener {
        void onPageSelected2(int position);
    }

    /**
     * Holds one observer at most. Setting a new one replaces the old one, and null turns
     * notification off.
     */
    PageSelectedListener observer;


    public void setPagerSelectedObserver(PageSelectedListener observer) {
        this.observer = observer;
    }


    public PagerSelectedObserverViewPager(Context context) {
        super(context);
        registerPageListener();
    }

    public PagerSelectedObserverViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerPageListener();
    }

    private void registerPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                notifyPageSelected(position);
            }
        });
    }

    private void notifyPageSelected(int position) {

        if (observer != null)
            observer.onPageSelected2(position);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        // Reports the requested index every time, even when it equals the current page.
        notifyPageSelected(item);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        notifyPageSelected(item);
    }

}
