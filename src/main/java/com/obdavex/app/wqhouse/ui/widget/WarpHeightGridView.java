/*
 * Grid view that sets its height to fit all of its rows rather than the height its parent offers.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WarpHeightGridView extends GridView
{
    public WarpHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is discarded: AT_MOST with a very large bound makes GridView
        // add up every row's height.
        int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }

}
