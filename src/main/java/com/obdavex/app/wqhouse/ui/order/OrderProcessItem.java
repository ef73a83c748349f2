/*
 * Renders one step of an order progress track: a status icon, a title, a time, and connector lines
 * above and below the icon. Every constructor inflates item_order_process into this frame and
 * caches the child views, so the setters can be called right after construction. The two setters
 * differ only in their icons and in that only the payment variant recolours the title.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class OrderProcessItem extends FrameLayout {
    private ImageView icon;
    private TextView titleText;
    private TextView timeText;
    private View lineUpView;
    private View lineDownView;

    public OrderProcessItem(Context context) {
        super(context);
        initView();
    }

    public OrderProcessItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderProcessItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as the root attaches the layout's views to this FrameLayout, so the
     * findViewById calls that follow find them.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.item_order_process, this);
        icon = (ImageView) findViewById(R.id.ivProgressPay);
        titleText = (TextView) findViewById(R.id.txtProgressPay);
        timeText = (TextView) findViewById(R.id.txtProgressPayTime);
        lineUpView = findViewById(R.id.ivProgressPayLineUp);
        lineDownView = findViewById(R.id.ivProgressPayLineDown);
    }

    /**
     * Success shows the success icon with a #ff6060 title, and otherwise the fail icon with a
     * #959595 title. lineUp and lineDown show or remove the connectors; a first step, for example,
     * would pass lineUp false so no line rises above it.
     */
    public void setPayProgress(Boolean isSuccess, Boolean lineUp, Boolean lineDown, String title, String time) {
        if (isSuccess) {
            icon.setImageResource(R.drawable.pic_team_progress_success);
            titleText.setTextColor(Color.parseColor("#ff6060"));
        } else {
            icon.setImageResource(R.drawable.pic_team_progress_fail);
            titleText.setTextColor(Color.parseColor("#959595"));
        }
        if (lineUp) {
            lineUpView.setVisibility(VISIBLE);
        } else {
            lineUpView.setVisibility(GONE);
        }

        if (lineDown) {
            lineDownView.setVisibility(VISIBLE);
        } else {
            lineDownView.setVisibility(GONE);
        }
        ViewHelper.setTextSafe(titleText,title);
        ViewHelper.setTextSafe(timeText,time);
    }

    /**
     * Switches between the booked and not-booked icons but never sets the title colour. The title
     * keeps the layout's colour or whatever setPayProgress set earlier.
     */
    public void setHouseBookProgress(Boolean isSuccess, Boolean lineUp, Boolean lineDown, String title, String time) {
        if (isSuccess) {
            icon.setImageResource(R.drawable.pic_house_book_progress_success);
        } else {
            icon.setImageResource(R.drawable.pic_house_book_progress_not_success);
        }
        if (lineUp) {
            lineUpView.setVisibility(VISIBLE);
        } else {
            lineUpView.setVisibility(GONE);
        }

        if (lineDown) {
            lineDownView.setVisibility(VISIBLE);
        } else {
            lineDownView.setVisibility(GONE);
        }
        ViewHelper.setTextSafe(titleText,title);
        ViewHelper.setTextSafe(timeText,time);
    }
}
