/*
 * Shows one agent-side order: it reads the order id and a share flag from the launching intent,
 * fetches the order detail, then fills the house section, the order and buyer section, a progress
 * list and the broker card. Data flows from loadOrderDetail through the callback into
 * handleOrderLoaded, which stores the entity in the order field before the bind methods read it.
 * The click handlers and the share action read that same field. Depending on is_rob and status, an
 * inner CountDownTimer shows the remaining validity time, and it is cancelled when the screen is
 * destroyed.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.QrCodeEncoder;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.OrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Launch it through entryActivity so the "order_id" and "share_state" extras that initViews reads
 * are present.
 */
public class ChannelOrderDetailActivity extends BaseActivity {

    private LoadingDialog loadingDialog;
    /**
     * Order id taken from the intent, used both for the detail request and as input to the QR
     * content.
     */
    private String orderId;
    //中介端口订单详情布局
    private FrameLayout expectView, houseDetailView;
    private LinearLayout houseInfoView, discountView, processView;
    private TextView titleText, secondTitleText, orderTitleText, orderTimeText, orderStateText;
    private TextView orderNoText, beginTimeText, overTimeText;
    private TextView totalPriceText, unitPriceText;
    private TextView discountText;
    private TextView orderNameText, orderPhoneText, orderTypeText, orderTypeNumText;
    private TextView agentName, agentTel, orderText, companyName, companyLogo;
    private View beginTimeLayout, overTimeLayout;
    private ImageView backButton;
    private ImageView headerImage, housePic, callAgentButton, scanImage;//中介头像，电话
    private TextView tip24;//24小时

    private ViewMulSwitcher multiSwitcher;
    /**
     * Set only after a successful load; the call and house click handlers dereference it without a
     * null check, while onStartShareActivity checks it.
     */
    private OrderDetailEntityWrapper.OrderDetailEntity order;
    /**
     * Kept so onDestroy and the rob branch of bindOrderInfo can cancel a running countdown.
     */
    private CountDown countDownTimer;
    /**
     * Milliseconds handed to the countdown last: either a fixed 24 hours or the time left until
     * the order end time.
     */
    private static long remainMillis;
    private static final int hoursLimit = 24;
    /**
     * Read from the intent in initViews; when true, the grab-success dialog is shown once right
     * after the load request is started.
     */
    private boolean shareState = false; //是否需要显示分享布局

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_order_detail);
        // initViews must run first because it fills orderId and shareState, which both the load
        // and the dialog check depend on.
        initViews();
        setListeners();
        loadOrderDetail();
        // The dialog can appear before the detail arrives; its share button then does nothing
        // while order is still null.
        if (shareState) {
            showGrabSuccessDialog();
            shareState = false;
        }
        reportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_V_0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick calls so the timer no longer writes to views after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void reportEvent(String event) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageODMOrderCDetail.PAGE_ODM_ORDER_DETAIL, event);
    }

    private void initViews() {
        Intent intent = getIntent();
        // Concatenating with an empty string always yields a String, so orderId is never a null
        // reference.
        orderId = intent.getStringExtra("order_id") + "";
        shareState = intent.getBooleanExtra("share_state", false);
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);

        expectView = (FrameLayout) findViewById(R.id.viewExpect);
        houseInfoView = (LinearLayout) findViewById(R.id.viewHouseInfo);
        backButton = (ImageView) findViewById(R.id.ivBack);
        housePic = (ImageView) findViewById(R.id.ivPic);
        titleText = (TextView) findViewById(R.id.txtTitle);
        secondTitleText = (TextView) findViewById(R.id.txtSecondTitle);

        totalPriceText = (TextView) findViewById(R.id.txtTotalPrice);
        unitPriceText = (TextView) findViewById(R.id.txtUnitPrice);

        orderTitleText = (TextView) findViewById(R.id.txtOrderTitle);
        orderTimeText = (TextView) findViewById(R.id.txtOrderTimeText);
        orderStateText = (TextView) findViewById(R.id.txtOrderTitleState);
        companyLogo = (TextView) findViewById(R.id.txtCompanyLogo);
        companyName = (TextView) findViewById(R.id.txtCompanyName);
        orderNoText = (TextView) findViewById(R.id.txtOrderNo);
        beginTimeLayout = (LinearLayout) findViewById(R.id.llOrderBeginTime);
        beginTimeText = (TextView) findViewById(R.id.txtOrderBeginTime);
        overTimeLayout = (LinearLayout) findViewById(R.id.llOrderOverTime);
        overTimeText = (TextView) findViewById(R.id.txtOrderOverTime);

        orderNameText = (TextView) findViewById(R.id.txtOrderName);
        orderPhoneText = (TextView) findViewById(R.id.txtOrderPhone);
        orderTypeText = (TextView) findViewById(R.id.txtOrderType);
        orderTypeNumText = (TextView) findViewById(R.id.txtOrderTypeNum);
        tip24 = (TextView) findViewById(R.id.txt24Tip);

        //进度布局
        processView = (LinearLayout) findViewById(R.id.viewOrderProcess);

        headerImage = (ImageView) findViewById(R.id.ivHeader);
        agentTel = (TextView) findViewById(R.id.txtAgentTel);
        callAgentButton = (ImageView) findViewById(R.id.ivCallAgent);
        orderText = (TextView) findViewById(R.id.txtOrder);

        houseDetailView = (FrameLayout) findViewById(R.id.viewHouseDetail);
        // Clicking this view opens the house detail page for the loaded order's house.
        houseDetailView = (FrameLayout) findViewById(R.id.viewHouseDetail);
        scanImage = (ImageView) findViewById(R.id.ivChannOrderScan);
        agentName = (TextView) findViewById(R.id.txtAgentName);
        discountView = (LinearLayout) findViewById(R.id.viewDiscount);
        discountText = (TextView) findViewById(R.id.txtDiscount);
    }

    private void setListeners() {
        // The switcher's reload action, shown on the error state, simply repeats the full detail
        // request.
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        callAgentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                reportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_2);
                // Dials the broker phone taken from the loaded order.
                SystemUtils.dialPhone(getSelfActivity(), order.getBroker_user().getPhone());
            }
        });
        houseDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                reportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_0);
                HouseDetailActivity.entryActivity(getSelfActivity(), order.getHouse().getId());
            }
        });
    }

    private void showGrabSuccessDialog() {
        // Shows a confirmation dialog with two buttons: one only dismisses it, the other opens the
        // share screen. Each button records its own analytics event.
        ConfirmDialog.createDialog(getSelfActivity(), "", "恭喜您抢房成功，快把这个好消息告诉你的好友吧！", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_3);

            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onStartShareActivity();
                dialog.dismiss();
                reportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_4);
            }
        }).show();
    }

    /**
     * Passes the order's share texts, URLs and the absolute main picture URL to the share screen,
     * with 1 as its second argument; nothing happens when the order has not loaded yet.
     */
    public void onStartShareActivity() {
        if (order != null) {
            ShareUtilActivity.entryActivity(ChannelOrderDetailActivity.this, 1, order.getHouse().getId(),
                    order.getShare_title(), order.getShare_content(), order.getShare_wxtimeline_title(),
                    order.getShare_sms_content(), order.getShare_url(), order.getShare_longurl(),
                    SystemUtils.toAbsoluteUrl(order.getHouse().getMainPicUrl()));
        }
    }

    private void loadOrderDetail() {
        // The switcher moves from loading to content on success or to error on failure, and the
        // error message from the server is shown as a toast.
        multiSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getOrderDetail(orderId,
                new ResponseCallback<OrderDetailEntityWrapper>() {
                    @Override
                    public void onResponse(OrderDetailEntityWrapper response) {
                        multiSwitcher.showContent();
                        handleOrderLoaded(response);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        multiSwitcher.showError();
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
    }

    private void handleOrderLoaded(OrderDetailEntityWrapper wrapper) {
        // Every bind method below reads from this field, so it must be assigned before they run.
        order = wrapper.getData();
        bindHouseInfo();
        bindOrderInfo();
    }

    private void bindHouseInfo() {
        ImageLoader.getInstance().displayImage(order.getHouse().getMainPicUrl(), housePic, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleText, order.getHouse().getHouseTilte());
        double totalPrice = 0;
        // A missing or unparseable total price leaves totalPrice at 0, which selects the fallback
        // expectView branch below.
        try {
            totalPrice = Double.parseDouble(order.getHouse().getTotal_price());
        } catch (Exception e) {
        }

        // Only a positive total price shows the house info block together with the QR image;
        // otherwise the expect view replaces it.
        if (totalPrice > 0) {
            houseInfoView.setVisibility(View.VISIBLE);
            expectView.setVisibility(View.GONE);
            String price = totalPrice + "";
            price = NumberUtils.formatThousands(totalPrice);
            ViewHelper.setTextSafe(totalPriceText, price + order.getHouse().getMoney_type());
            String m = "";
            long size = 0;
            // Builds the subtitle from the bedroom, hall and toilet counts joined without
            // separators, followed by the area rounded up. For example, 3, 2 and 1 with an area of
            // 89.2 give "321   90". Property categories 5, 6 and 8 drop the room part, and
            // category 8 also drops the area. Any exception here leaves the text built so far.
            try {
                size = NumberUtils.ceilToLong(Double.parseDouble(order.getHouse().getArea()));
                String houseTypeString = order.getHouse().getHouse_type().getBedroom() + "" + order.getHouse().getHouse_type().getHall() + "" + order.getHouse().getHouse_type().getToilet() + "";
                if (!"".equals(houseTypeString) && (order.getHouse().getProperty_cate() != 5 && order.getHouse().getProperty_cate() != 6 ) && order.getHouse().getProperty_cate() != 8) {
                    m += houseTypeString + "   ";
                }
                m += (order.getHouse().getProperty_cate() == 8 ? "" : (size + "")) + "";
            } catch (Exception e) {
            }
            ViewHelper.setTextSafe(secondTitleText, m);
            double unitPrice = (totalPrice * 10000 / size);
            try {
                NumberUtils.ceilToLong(unitPrice);
            } catch (Exception e) {
            }
            // The unit price line shows the server's average price plus money type; it is blanked
            // for category 8, an empty average or the string "0".
            String s = (order.getHouse().getAverage_price() + order.getHouse().getMoney_type() + "");
            ViewHelper.setTextSafe(unitPriceText, (order.getHouse().getProperty_cate() == 8 || TextUtils.isEmpty(order.getHouse().getAverage_price()) || "0".equals(order.getHouse().getAverage_price())
                    ? "" : s));
            // The QR bitmap encodes content built from the order id and is rendered straight into
            // scanImage.
            String url = QrCodeHandler.buildQrContent(orderId, "");
            Bitmap bitmap = QrCodeEncoder.createQrBitmap(url);
            scanImage.setImageBitmap(bitmap);
        } else {
            houseInfoView.setVisibility(View.GONE);
            expectView.setVisibility(View.VISIBLE);
        }
    }

    private void bindOrderInfo() {
        String status = order.getStatus();
        // Dispatches on is_rob. "0" with status "1" starts a fixed 24-hour countdown. "1" shows
        // the 24-hour tip and counts down to the order end time, after cancelling any previous
        // timer. "0" with another status, "2" and "3" hide the timer label and clear the state
        // text. Any other value leaves those views untouched.
        if (order.getIs_rob().equals("0")) {
            if (status.equals("1")) { //线下交易
                remainMillis = 24 * 60 * 60 * 1000;
                countDownTimer = new CountDown(remainMillis, (long) 1000);
                countDownTimer.start();
            } else {
                orderTimeText.setVisibility(View.INVISIBLE);
                ViewHelper.setTextSafe(orderStateText, "");
            }
        } else if (order.getIs_rob().equals("1")) { //抢房
            tip24.setVisibility(View.VISIBLE);
            // getDifTime returns 0 on a parse failure, and a negative value once the end time has
            // passed.
            remainMillis = getDifTime(order.getEnd_time());
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDown(remainMillis, (long) 1000);
            countDownTimer.start();
        } else if (order.getIs_rob().equals("2")) {
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderStateText, "");
        } else if (order.getIs_rob().equals("3")) {
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderStateText, "");
        }
        ViewHelper.setTextSafe(companyName, order.getAgency_title());
        ViewHelper.setTextSafe(orderNoText, order.getPay_no());//订单编号
        ViewHelper.setTextSafe(beginTimeText, order.getCreate_time());
        ViewHelper.setTextSafe(overTimeText, order.getEnd_time());
        ViewHelper.setTextSafe(orderNameText, order.getName());
        ViewHelper.setTextSafe(orderPhoneText, order.getMobile());
        String type = order.getCredential_type();
        if (type.equals("1")) {
            ViewHelper.setTextSafe(orderTypeText, "");
        } else if (type.equals("2")) {
            ViewHelper.setTextSafe(orderTypeText, "");
        } else if (type.equals("3")) {
            ViewHelper.setTextSafe(orderTypeText, "");
        } else if (type.equals("4")) {
            ViewHelper.setTextSafe(orderTypeText, "");
        } else if (type.equals("5")) {
            ViewHelper.setTextSafe(orderTypeText, "");
        }
        ViewHelper.setTextSafe(orderTypeNumText, order.getCredential_id());
        // Builds one progress row per schedule entry and appends it to processView. The first row
        // always gets the flags true, false, true. The last row gets false as its third flag. Rows
        // with an empty time get false as the first flag and a blank time.
        for (int i = 0; i < order.getSchedule().size(); i++) {
            OrderDetailEntityWrapper.OrderDetailEntity.ScheduleBean schedule = order.getSchedule().get(i);
            OrderProcessItem processItem = new OrderProcessItem(getSelfActivity());
            if (i == 0) {
                processItem.setHouseBookProgress(true, false, true, schedule.getTitle(), schedule.getTime());
            } else if (i == order.getSchedule().size() - 1) {
                if (!TextUtils.isEmpty(schedule.getTime().toString())) {
                    processItem.setHouseBookProgress(true, true, false, schedule.getTitle(), schedule.getTime());
                } else {
                    processItem.setHouseBookProgress(false, true, false, schedule.getTitle(), "");
                }
            } else {
                if (!TextUtils.isEmpty(schedule.getTime().toString())) {
                    processItem.setHouseBookProgress(true, true, true, schedule.getTitle(), schedule.getTime());
                } else {
                    processItem.setHouseBookProgress(false, true, true, schedule.getTitle(), "");
                }
            }
            processView.addView(processItem);
        }
        //加入活动名称
        if (TextUtils.isEmpty(order.getAttend_activity())) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
        }
        ViewHelper.setTextSafe(discountText, order.getAttend_activity());

        // The broker avatar path is made absolute before loading, unlike the house main picture in
        // bindHouseInfo, which is passed to the loader as received.
        String s = SystemUtils.toAbsoluteUrl(order.getBroker_user().getPic());
        ImageLoader.getInstance().displayImage(s, headerImage, ImageOptions.getAvatarOptions());
        ViewHelper.setTextSafe(agentTel, order.getBroker_user().getPhone());
        ViewHelper.setTextSafe(agentName, order.getBroker_user().getName());
    }


    /**
     * Non-static inner timer so its callbacks can update this activity's timer label, state text
     * and 24-hour tip directly.
     */
    class CountDown extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into whole hours, minutes within the hour and seconds
            // within the minute. Each part is zero-padded below 10 and joined without separators,
            // so 3723000 ms becomes "010203". Hours are not capped, so values of 100 or more print
            // three digits.
            long hour = (millisUntilFinished / (60 * 60 * 1000));
            long min = ((millisUntilFinished / (60 * 1000)) % 60);
            long second = ((millisUntilFinished / 1000) % 60);
            ViewHelper.setTextSafe(orderTimeText, "线下交易\n有效时间");
            ViewHelper.setTextSafe(orderStateText, ((hour < 10) ? "0" + hour : hour) + "" + ((min < 10) ? "0" + min : min) + "" + ((second < 10) ? "0" + second : second) + "");
            tip24.setVisibility(View.VISIBLE);

        }

        @Override
        public void onFinish() {
            // When the countdown ends, the timer label is hidden, the state text is cleared and
            // the 24-hour tip is removed.
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderStateText, "");
            tip24.setVisibility(View.GONE);
        }
    }

    //倒计时剩余毫秒数
    public long getDifTime(String sTime) {
        // Formats the current time with the same pattern and parses it back, which truncates it to
        // whole seconds. The result is the end time minus now in milliseconds; for example, an end
        // time 90 seconds ahead gives 90000.
        String timeFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        String eTime = sdf.format(new Date(System.currentTimeMillis()));
        long l = 0;
        try {
            Date beginDate = sdf.parse(sTime);
            Date endDate = sdf.parse(eTime);
            l = beginDate.getTime() - endDate.getTime();
        } catch (Exception e) {
            // Any parse failure, including a null or differently formatted sTime, counts as no
            // time remaining.
            return 0;
        }
        return l;
    }

    /**
     * Convenience overload that opens the detail without the grab-success dialog.
     */
    public static void entryActivity(Context context, String orderId) {
        entryActivity(context, orderId, false);
    }

    public static void entryActivity(Context context, String orderId, boolean shareState) {
        Intent intent = new Intent(context, ChannelOrderDetailActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("order_id", orderId);
        intent.putExtra("share_state", shareState);
        context.startActivity(intent);
    }

}
