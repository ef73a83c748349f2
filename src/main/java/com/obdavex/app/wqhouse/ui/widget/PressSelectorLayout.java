/*
 * A FrameLayout that draws a state-dependent drawable over its children, so the whole group shows
 * press feedback. The overlay comes from the unnamespaced pressSelector attribute, or from a
 * default selector if that attribute is absent. It is redrawn whenever the drawable state
 * refreshes.
 */
package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdavex.app.wqhouse.R;

/**
 * 点击viewgroup时具有选择状态的按钮.
 * 在child view之上绘制按下状态的drawable
 */
public class PressSelectorLayout extends FrameLayout {
    Drawable pressDrawable = null;

    public PressSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 读取用户自定义资源
        int cfgResPressdrawable = attrs.getAttributeResourceValue(null, "pressSelector", 0);
        if (cfgResPressdrawable == 0) {
            pressDrawable = getResources().getDrawable(R.drawable.selector_normal_press);
        } else
            pressDrawable = getResources().getDrawable(cfgResPressdrawable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first so the overlay lands on top of them.
        super.dispatchDraw(canvas);
        drawPressState(canvas);
    }


    private void drawPressState(Canvas canvas) {
        pressDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
        pressDrawable.setState(getDrawableState());
        pressDrawable.draw(canvas);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Invalidating reruns dispatchDraw, so the overlay shows the new state, such as going from
        // pressed to released.
        this.invalidate();
    }

}
