/*
 * Shows a countdown from a number of seconds: with a day or more left, only the day count appears;
 * otherwise hours, minutes and seconds appear. Child views are looked up once after inflation, and
 * each setTime call hides all four groups, then shows the relevant ones.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 房屋抢购计时器
 */

public class HouseCounterView extends FrameLayout {

    private LinearLayout dayView;
    private TextView dayText;
    private LinearLayout hourView;
    private TextView hourText;
    private LinearLayout minuteView;
    private TextView minuteText;
    private LinearLayout secondView;
    private TextView secondText;

    public HouseCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout into this frame itself, so initViews can find the child views
        // directly.
        View.inflate(context, R.layout.view_house_counter, this);

        initViews();
    }

    private void initViews() {
        secondView = (LinearLayout) findViewById(R.id.viewSecond);
        secondText = (TextView) findViewById(R.id.txtSecond);

        minuteView = (LinearLayout) findViewById(R.id.viewMinute);
        minuteText = (TextView) findViewById(R.id.txtMinute);

        hourView = (LinearLayout) findViewById(R.id.viewHour);
        hourText = (TextView) findViewById(R.id.txtHour);

        dayView = (LinearLayout) findViewById(R.id.ViewDay);
        dayText = (TextView) findViewById(R.id.txtDay);
    }

    /**
     * Example: 93784 s is 1 day (86400) plus 7384 s, so day = 1 and only the day group shows; 3725
     * s gives day 0, hour 1, minute 2, second 5.
     */
    public void setTime(long timeDeltaSecond) {
        // Everything is hidden first so groups shown by a previous call do not linger.
        dayView.setVisibility(GONE);
        hourView.setVisibility(GONE);
        minuteView.setVisibility(GONE);
        secondView.setVisibility(GONE);

        long day = timeDeltaSecond / (60 * 60 * 24);
        // The % 24 keeps hours within one day, since whole days are counted separately.
        long hour = timeDeltaSecond / (60 * 60) % 24;
        long minute = timeDeltaSecond / 60 % 60;
        long second = timeDeltaSecond % 60;

        if (day > 0) {
            dayView.setVisibility(VISIBLE);

            String dayStr = NumberUtils.formatTwoDigits(day);
            ViewHelper.setTextSafe(dayText, dayStr);
        } else {
            hourView.setVisibility(VISIBLE);
            minuteView.setVisibility(VISIBLE);
            secondView.setVisibility(VISIBLE);

            String hourStr = NumberUtils.formatTwoDigits(hour);
            String minuteStr = NumberUtils.formatTwoDigits(minute);
            String secondStr = NumberUtils.formatTwoDigits(second);

            ViewHelper.setTextSafe(hourText, hourStr);
            ViewHelper.setTextSafe(minuteText, minuteStr);
            ViewHelper.setTextSafe(secondText, secondStr);
        }
    }
}
