/*
 * Header for the broker house screen. It inflates its layout, wires a back button that finishes
 * the hosting activity, and on setData fills the picture, title, rooms and area, prices and a
 * status label from one house entity. Tapping the header opens the general house detail screen and
 * records a click event. A house not yet on sale gets a countdown in the label, driven by a
 * Runnable that reposts itself on the app's main handler once per second until the time runs out
 * or the activity is finishing. The scan icon stays hidden until setScan supplies a listener.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class AgentHouseTopView extends FrameLayout {

    private ImageView picView;

    private TextView stateLabel;
    private TextView titleView;
    private TextView totalPriceView;
    private TextView unitPriceView;
    private TextView houseStateView;

    private TextView otherInfoView;
    private ImageView scanView;
    private ImageView backView;
    private RelativeLayout topLayout;

    /**
     * The countdown created by setData for a house that is not yet on sale. The task keeps itself
     * going by reposting, not through this field.
     */
    private CountDownTask countDownTask;

    public AgentHouseTopView(Context context) {
        super(context);
        initViews();
    }

    public AgentHouseTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        // Inflates straight into this FrameLayout, so each findViewById below searches the
        // inflated children.
        inflate(getContext(), R.layout.view_agent_house_top, this);

        topLayout = (RelativeLayout) findViewById(R.id.viewTop);

        stateLabel = (TextView) findViewById(R.id.txtState);
        scanView = (ImageView) findViewById(R.id.ivScan);
        backView = (ImageView) findViewById(R.id.ivBack);
        picView = (ImageView) findViewById(R.id.ivPic);
        unitPriceView = (TextView) findViewById(R.id.txtUnitPrice);
        totalPriceView = (TextView) findViewById(R.id.txtTotalPrice);
        otherInfoView = (TextView) findViewById(R.id.txtHouseOtherInfo);
        titleView = (TextView) findViewById(R.id.txtHouseTitle);
        houseStateView = (TextView) findViewById(R.id.txtHouseState);

        // Hidden by default; setScan is the only place that shows it.
        scanView.setVisibility(View.GONE);

        // This view's context must be an Activity, as the cast requires, and back closes that
        // activity.
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        if (Build.VERSION.SDK_INT >= 19) {
            //设置状态栏高度
            if (isInEditMode()) return;
            // The height becomes 136 dp plus the status bar height, so that under the translucent
            // status bar the hosting activity sets on the same API levels, the header content
            // still starts below the status bar.
            topLayout.getLayoutParams().height = ScreenUtil.dpToPx(136.0F) + ScreenUtil.getStatusBarHeight();
        }
    }

    public void setData(final HouseDetailEntityWrapper.HouseDetailEntity entity) {

        // A null entity leaves every field as laid out and the header without a click action.
        if (entity == null) return;

        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general house detail screen for the same house id, then records a
                // click event with the broker's id, or an empty string when nobody is logged in.
                HouseDetailActivity.entryActivity(getContext(), entity.getId());

                UserOperateActionEntity.UserOperateActionBean event1 = new UserOperateActionEntity.UserOperateActionBean();
                event1.setPage(ReportConfigs.PageAHDAgentHouseDetail.PAGE_AHD_AGENT_HOUSE_DETAIL);
                event1.setPage_action_code(ReportConfigs.PageAHDAgentHouseDetail.EVENT_AHD_AGENT_HOUSE_DETAIL_C_0);
                event1.setBroker_user_id(SessionManager.getInstance().getLoginEntity() == null ? "" : SessionManager.getInstance().getLoginEntity().getId());
                event1.setHouse_id(entity.getId());
                ReportRecordHelper.getInstance().addEvent(event1);
            }
        });
        ImageLoader.getInstance().displayImage(entity.getMainPicUrl(),
                picView, ImageOptions.getLoadingOptions());

        // Stays invisible even though its text is still set below, because the status is shown
        // through stateLabel.
        houseStateView.setVisibility(View.INVISIBLE);

        ViewHelper.setTextSafe(houseStateView, entity.getSale_status().getTitle());
        ViewHelper.setTextSafe(titleView, entity.getTitle());

        // Builds "<bedroom>室<hall>厅<toilet>卫   <area>㎡" with the area rounded up. For example,
        // area "89.2" with 3, 2 and 1 gives "3室2厅1卫   90㎡". The room part is dropped when all
        // counts are 0 or the property category is 5, 6 or 8, and the area is dropped for category
        // 8, so category 8 yields an empty string. An area that fails to parse leaves the text
        // empty, because nothing has been added yet at that point.
        String otherInfo = "";
        try {
            long area = NumberUtils.ceilToLong(Double.parseDouble(entity.getArea()));
            String houseType = entity.getHouse_type().getBedroom() + "室" + entity.getHouse_type().getHall() + "厅" + entity.getHouse_type().getToilet() + "卫";
            if ("0室0厅0卫".equals(houseType) || entity.getProperty_cate() == 5 || entity.getProperty_cate() == 6 || entity.getProperty_cate() == 8) {

            } else {
                otherInfo = houseType + "   ";
            }
            otherInfo = otherInfo + ((entity.getProperty_cate() != 8) ? (area + "㎡") : "");
        } catch (Exception e) {
        }
        ViewHelper.setTextSafe(otherInfoView, otherInfo);

        String totalPrice = "";
        try {
            // An unparsable total price leaves only the money type shown; a valid one is formatted
            // by NumberUtils.formatThousands.
            totalPrice = NumberUtils.formatThousands(Double.parseDouble(entity.getTotal_price()));
        } catch (Exception e) {
        }
        ViewHelper.setTextSafe(totalPriceView, totalPrice + entity.getMoney_type());

        // The per-square-metre price is shown only for categories other than 8, and only when the
        // average price is non-empty and not "0"; otherwise the label is cleared.
        String unitPrice = entity.getAverage_price() + entity.getMoney_type() + "/m²";
        ViewHelper.setTextSafe(unitPriceView,
                (entity.getProperty_cate() != 8 && !TextUtils.isEmpty(entity.getAverage_price()) && !"0".equals(entity.getAverage_price())) ? unitPrice : "");

        /**
         * 该houseStateView,已不使用
         * 标签栏全用 stateLabel
         */
        if ("2".equals(entity.getSale_status().getId())) { // 下架把说明放下面标签去
            // Sale status id "2" takes priority over every status value below, so this house never
            // starts a countdown.
            ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_promotion_label_grey);
            ViewHelper.setTextSafe(stateLabel, "下架");
        } else {
            // A status value not listed here leaves the label's current text and background
            // unchanged.
            switch (entity.getStatus()) {
                case "8": // 已抢
                    ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_agent_house_label_gray);
                    ViewHelper.setTextSafe(stateLabel, "已抢");
                    break;

                case "9": // 已售
                case "7": // 已售
                    ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_agent_house_label_gray);
                    ViewHelper.setTextSafe(stateLabel, "已售");
                    break;

                case "0": // 未上架
                    // Seconds until the vendible time, truncated. A time already past gives zero
                    // or less, and the task's first run then shows the grab label at once.
                    Date targetTime = DateUtil.parseDateTime(entity.getVendible_time());
                    Date nowTime = new Date();

                    long counts = (targetTime.getTime() - nowTime.getTime()) / 1000;

                    countDownTask = new CountDownTask(counts);
                    // Posted rather than run inline, so the first label update happens on a later
                    // pass of the main loop.
                    AppEnvironment.getInstance().getMainHandler().post(countDownTask);
                    break;

                case "11": // 可以抢
                    ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_agent_house_label_yellow);
                    ViewHelper.setTextSafe(stateLabel, "马上抢");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Makes the hidden scan icon visible and hands its clicks to the caller.
     */
    public void setScan(OnClickListener listener) {
        scanView.setVisibility(View.VISIBLE);
        scanView.setOnClickListener(listener);
    }

    /**
     * One tick of the countdown: it renders the remaining seconds into stateLabel and reposts
     * itself one second later.
     */
    private class CountDownTask implements Runnable {

        long leftCount;

        public CountDownTask(long leftCount) {
            this.leftCount = leftCount;
        }

        @Override
        public void run() {

            // Ends the chain without reposting once the hosting activity is finishing.
            Activity activity = (Activity) stateLabel.getContext();
            if (activity.isFinishing()) return;

            // Once the count reaches zero, the label switches to the grab state and no further
            // tick is posted.
            if (leftCount <= 0) {
                ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_agent_house_label_yellow);
                ViewHelper.setTextSafe(stateLabel, "马上抢");
                return;
            }

            String value = "";
            // Integer division gives whole hours. For example, 90061 s gives 25 hours, 25 >= 24,
            // so the label reads "1天". Under a day, the label is hours:minutes:seconds: 3725 s
            // gives hours 1, minutes 62 % 60 = 2 and seconds 5, each passed through
            // formatTwoDigits.
            double day = leftCount / 3600;
            if (day >= 24) {
                value = ((int) (day / 24)) + "天";
            } else {
                value = NumberUtils.formatTwoDigits(day)
                        + ":" + NumberUtils.formatTwoDigits((leftCount / 60) % 60)
                        + ":" + NumberUtils.formatTwoDigits(leftCount % 60);
            }


            ViewHelper.setBackgroundKeepPadding(stateLabel, R.drawable.pic_agent_house_label_yellow);
            ViewHelper.setTextSafe(stateLabel, value);
            // The next tick is scheduled before the decrement, and both happen on the main thread,
            // so the next run sees the count already lowered by one second.
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, (1000));
            leftCount = leftCount - 1;
        }
    }

}
