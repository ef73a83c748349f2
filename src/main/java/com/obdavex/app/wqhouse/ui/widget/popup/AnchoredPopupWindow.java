/*
 * Positions a caller-supplied PopupWindow beside an anchor view in screen coordinates, not this
 * instance. It assumes the popup is 130dp wide and at most 200dp tall, or popHeight if that is
 * smaller. It prefers centring horizontally and placing the popup below the anchor. It falls back
 * to left of the anchor, or above it, when the screen edge leaves too little room.
 */
package com.obdavex.app.wqhouse.ui.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.obdavex.app.wqhouse.util.ScreenUtil;

public class AnchoredPopupWindow extends PopupWindow {

    public AnchoredPopupWindow(Context context) {
        super(context);
    }

    public void show(PopupWindow pop, View anchor, int popHeight) {
        showWithOffset(pop, anchor, popHeight, 0, 0);
    }

    /**
     * Does nothing when either argument is null; x and y are extra pixel offsets added after
     * placement.
     */
    public void showWithOffset(PopupWindow pop, View anchor, int popHeight, int x, int y) {
        if (pop == null || anchor == null) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int posX = location[0];
        int posY = location[1];
        int displayWidth = ScreenUtil.getDisplayWidth();
        int displayHeight = ScreenUtil.getDisplayHeight();
        int remainWidth = displayWidth - posX;
        int remainHeight = displayHeight - posY;

        int popWidth = ScreenUtil.dpToPx(130);
        int popMaxHeight = ScreenUtil.dpToPx(200);
        // Clamps the height used for the above/below decision to popHeight when the content is
        // shorter than 200dp.
        if (popMaxHeight > popHeight) {
            popMaxHeight = popHeight;
        }

        int offsetWidth = 0;
        if (anchor.getWidth() > popWidth) {
            offsetWidth = (anchor.getWidth() - popWidth)/2;
        }

        int x_final;
        int y_final;
        //水平方向
        if (remainWidth >= popWidth) {
            x_final = posX + offsetWidth;
            // With density 1, posX=100, an anchor 40px wide and remainWidth=980: 980-130 >= 65-20,
            // so x_final = 100-45 = 55, whose centre 55+65 = 120 equals the anchor centre.
            if (remainWidth - popWidth >= ScreenUtil.dpToPx(65) - anchor.getWidth()/2) {
                x_final = posX - (ScreenUtil.dpToPx(65) - anchor.getWidth()/2);
            }
        }else {
            // Not enough width to the right: shifts left so the popup ends 5dp past the anchor's
            // right edge.
            x_final = posX - (popWidth - ScreenUtil.dpToPx(5) - anchor.getWidth());
        }

        //垂直方向
        //空间放不下，放在上面
        if (remainHeight - anchor.getHeight() >= popMaxHeight) {
            // Room below the anchor: the top edge sits on the anchor's bottom.
            y_final = posY + anchor.getHeight();
        }else {
            // Otherwise the popup's bottom edge meets the anchor's top.
            y_final = posY - popMaxHeight;
        }
        pop.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, x_final + x, y_final + y);
    }

}
