/*
 * Linear layout that keeps one child selected at a time: after inflation the first child is
 * selected, and a click on any child clears the previous selection and selects the clicked one.
 * getTargetItem returns the current choice.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SingleChooseLayout extends LinearLayout {


    private View selectedItem;

    public SingleChooseLayout(Context context) {
        super(context);
    }

    public SingleChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildClickListeners();
    }


    public View getTargetItem() {
        return selectedItem;
    }

    public void initChildClickListeners() {
        // An empty layout gets no listeners, and getTargetItem stays null.
        if (getChildCount() == 0) return;
        selectedItem = getChildAt(0);
        selectedItem.setSelected(true);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child's own click listener is replaced by this one.
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItem.setSelected(false);
                    selectedItem = v;
                    selectedItem.setSelected(true);
                }
            });
        }
    }
}
