/*
 * Builds the header of an event detail page: a looping picture pager sized to 16:9, a countdown
 * view, and the title, time, place and sign-up count texts. bindEvent fills all of these from one
 * EventEntity. It rebuilds the pager pictures through loadPics, whose click handler opens
 * GalleryActivity at the tapped picture. It also restarts the countdown by stopping it before
 * passing in the new start and end times. The detail row's visibility and click listener are set
 * through their own setters.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;

import java.util.ArrayList;

public class PromotionDetailHeaderItem extends FrameLayout {

    private PromotionCountDownView countDownView;
    private TextView secondTitleText;
    private TextView timeText;
    private TextView locationText;
    private TextView peopleText;
    private AutoScrollIndexViewPager picPager;
    private LinearLayout detailLayout;
    /**
     * The picture list from the latest bind; each bindEvent replaces it with a new list rather
     * than clearing it.
     */
    private ArrayList<PicModel> picModels;

    public PromotionDetailHeaderItem(Context context) {
        super(context);
        initViews();
    }

    public PromotionDetailHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_promotion_detail_header, this);
        detailLayout = (LinearLayout) findViewById(R.id.viewActivityDetail);
        secondTitleText = (TextView) findViewById(R.id.txtActivitySecondTitle);
        timeText = (TextView) findViewById(R.id.txtActivityTime);
        locationText = (TextView) findViewById(R.id.txtActivityLocation);
        peopleText = (TextView) findViewById(R.id.txtActivityPeople);
        picPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerActivityPics);
        countDownView = (PromotionCountDownView) findViewById(R.id.promotionCountDownView);

        // Sizes the pager to a 16:9 box across the screen width, rounded to the nearest pixel: a
        // width of 1080 gives 1080*9/16 = 607.5, plus 0.5, truncated to 608.
        int width = ScreenUtil.getScreenWidth();
        int height = (int) (width*9f/16 + .5f);
        picPager.getLayoutParams().height = height;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it to the detail row
     * unchanged.
     */
    public void setViewAvtivityDetailVisibility(int isVisible) {
        detailLayout.setVisibility(isVisible);
    }

    public void bindEvent(EventEntityWrapper.EventEntity eventEntity) {
        loadPics(eventEntity);

        // 倒计时
        long timeStart = DateUtil.parseDate(eventEntity.getStart_time()).getTime();
        long timeEnd = DateUtil.parseDate(eventEntity.getEnd_time()).getTime();
        // Stopped first so a countdown from an earlier bind does not keep running against the old
        // times.
        countDownView.stopCountdown();
        countDownView.updateCountdown(timeStart, timeEnd);

        ViewHelper.setTextSafe(secondTitleText, eventEntity.getTitle());
        String timeStartStr = DateUtil.formatDateText(eventEntity.getStart_time());
        String timeEndStr = DateUtil.formatDateText(eventEntity.getEnd_time());
        String timeStr = timeStartStr + " 至 " + timeEndStr;
        // When both ends format to the same text, only the start is shown instead of the same
        // value on both sides of "至".
        if (timeStartStr.equals(timeEndStr)) {
            ViewHelper.setTextSafe(timeText, DateUtil.formatDateText(eventEntity.getStart_time()));
        } else {
            ViewHelper.setTextSafe(timeText, timeStr);
        }
        ViewHelper.setTextSafe(locationText, eventEntity.getPlace());
        // A join count of -1 hides the people line; any other value, including 0, shows it with
        // the count followed by the sign-up suffix.
        if (eventEntity.getJoin_num() == -1) {
            peopleText.setVisibility(GONE);
        } else {
            peopleText.setVisibility(VISIBLE);
        }
        ViewHelper.setTextSafe(peopleText, String.valueOf(eventEntity.getJoin_num()) + "人已报名");
    }

    /**
     * 加载图集
     */
    private void loadPics(EventEntityWrapper.EventEntity eventEntity) {
        // Rebuilt on every bind. The click handler keeps the list the pager was set with, so the
        // gallery receives the pictures on screen.
        picModels = new ArrayList<>();
        // A null image array leaves the list empty, and an empty list returns before setPics, so
        // the pager keeps the pictures from any earlier bind.
        if (eventEntity.getImg_array() != null) {
            for (EventEntityWrapper.EventEntity.Img_arrayEntity img : eventEntity.getImg_array()) {
                PicModel p = new PicModel();
                p.setUrl(img.getUrl());
                picModels.add(p);
            }
        }

        if (picModels.size() == 0) return;

        // The anonymous listener can only capture a final local, so this copy pins the list
        // belonging to this bind.
        final ArrayList<PicModel> shownPics = picModels;

        picPager.setPics(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(
                        picPager.getContext(),
                        GalleryActivity.class);
                // The position indexes into shownPics, which is passed alongside.
                intent.putExtra("index", position);
                intent.putExtra("modelList", shownPics);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 活动详情按钮点击
     */
    public void setOnActivityDetailListener(OnClickListener l) {
        // The whole detail row is the click target; passing null removes the listener.
        detailLayout.setOnClickListener(l);
    }

}
