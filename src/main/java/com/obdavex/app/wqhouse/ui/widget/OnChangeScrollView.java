/*
 * A ScrollView that reports every scroll position change to one optional listener, after the base
 * class has handled it.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnChangeScrollView extends ScrollView{
    private OnScrollChangedListener scrollListener=null;

    public OnChangeScrollView(Context context) {
        super(context);
    }

    public OnChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnChangeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(OnScrollChangedListener scrollListener) {
        this.scrollListener=scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handler runs first. The listener then gets the new and old horizontal and
        // vertical offsets in the same order, and with no listener set nothing more happens.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScrollChanged2(l,t,oldl,oldt);
        }
    }

    public interface OnScrollChangedListener{
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }
}
