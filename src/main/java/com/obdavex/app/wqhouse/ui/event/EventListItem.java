/*
 * Shows one event as a card with its picture, title, participant count, start time and place. The
 * only constructor takes an AttributeSet, so instances come from layout inflation, as in the row
 * layout MyEventAdapter inflates and casts. bindData can be called again on the same instance to
 * show another event.
 */
package com.obdavex.app.wqhouse.ui.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class EventListItem extends FrameLayout {
    private TextView titleText;
    private TextView peopleTotalText;
    private ImageView picImage;
    private TextView startTimeText;
    private TextView addressText;

    public EventListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.item_my_event, this);

        titleText = (TextView) findViewById(R.id.txtEventTitle);
        peopleTotalText = (TextView) findViewById(R.id.txtEventPeopleTotal);
        startTimeText = (TextView) findViewById(R.id.txtEventStartTime);
        addressText = (TextView) findViewById(R.id.txtEventAddress);
        picImage = (ImageView) findViewById(R.id.ivPic);
    }

    /**
     * The image path is made absolute before loading. The participant count and the formatted
     * start time each get a fixed suffix, and every text goes through ViewHelper.setTextSafe.
     */
    public void bindData(EventEntityWrapper.EventEntity eventEntity) {
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(eventEntity.getImg()) , picImage, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleText, eventEntity.getTitle());
        ViewHelper.setTextSafe(peopleTotalText, String.valueOf(eventEntity.getJoin_num())+"人已参与");
        ViewHelper.setTextSafe(startTimeText, DateUtil.formatDate(eventEntity.getStart_time())+"开始");
        ViewHelper.setTextSafe(addressText, eventEntity.getPlace());


    }
}
