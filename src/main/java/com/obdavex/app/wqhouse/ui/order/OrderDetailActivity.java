/*
 * Shows one order's details and lets the user pay for it, share it, open its contract PDF and
 * reach the house's consultants. loadOrderDetail fetches the order by the id from the intent,
 * stores it in orderDetail, then fills the house summary, the order fields and schedule timeline,
 * and up to three consultants. fillOrderInfo picks a countdown mode from is_rob and status and
 * sets countDownKind before startCountTime runs the timer to the order's end_time. The pay
 * button's result returns through onActivityResult, and an ORDER_CHANGE bus event or the reload
 * button on the error view triggers a fresh load.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.download.DownloadTask;
import com.obdavex.app.download.DownloadListener;
import com.obdavex.app.download.DownloadManager;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ConsultantByHouseTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.OrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.ui.building.AgentListActivity;
import com.obdavex.app.wqhouse.ui.building.BuildAgentItem;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.QrCodeEncoder;
import com.obdavex.internet.pay.RfPay;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Click handlers, the timer and the bus handler all read orderDetail, which changes only when a
 * load succeeds.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Mode tags stored in countDownKind and compared in the timer callbacks. The countdown length
     * always comes from end_time, so 15 and 24 only tell the two modes apart.
     */
    private final static int PAY_TIMEOUT_MINUTES = 15;
    private final static int TIP_TIMEOUT_HOURS = 24;

    /**
     * At most one timer runs: startCountTime cancels the previous one before it starts a new one,
     * and onDestroy cancels the last one.
     */
    private OrderCountDownTimer countDownTimer;
    private long countDownMillis;
    /**
     * Written by fillOrderInfo just before startCountTime and read on every tick and at finish. It
     * decides whether the pay countdown or the tip view is updated.
     */
    private long countDownKind;
    private ViewMulSwitcher viewSwitcher;
    private LoadingDialog loadingHelper;
    private String orderId;
    /**
     * Stays null until the first successful load, and each later load replaces it.
     * onStartShareActivity checks it for null before use.
     */
    private OrderDetailEntityWrapper.OrderDetailEntity orderDetail;

    private LinearLayout houseInfoLayout;
    private ImageView backImage;
    private ImageView picImage;
    private TextView titleText;
    private TextView secondTitleText;
    private TextView totalPriceText;
    private TextView unitPriceText;
    private TextView orderTitleText;
    private TextView orderTimeText;
    private TextView orderTitleStateText;
    private TextView orderPayLogoText;
    private TextView orderPayValueText;
    private TextView orderNoText;

    private View beginTimeLayout;
    private TextView beginTimeText;

    private View overTimeLayout;
    private TextView overTimeText;
    private TextView orderNameText;
    private TextView orderPhoneText;
    private TextView orderTypeText;
    private TextView orderTypeNumText;
    private TextView tip24Text;

    private LinearLayout orderProcessLayout;
    private TextView orderButton;
    private FrameLayout houseDetailLayout;
    private ImageView orderScanImage;
    private LinearLayout discountLayout;
    private TextView discountText;

    private LinearLayout agentListLayout;
    private TextView agentMoreText;
    private LinearLayout agentItemLayout;
    private LinearLayout agreementLayout;
    private TextView agreementText;

    /**
     * Taken from the intent. When true, onCreate opens the share dialog once and then clears the
     * flag.
     */
    private boolean shareState = false;
    /**
     * Set by loadAgents from the house type id. The "more consultants" link reuses it to open the
     * full list.
     */
    private String houseTypeId = "";

    private TextView orderNoCopyText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        Intent intent = getIntent();
        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        orderId = intent.getStringExtra("order_id") + "";
        shareState = intent.getBooleanExtra("share_state", false);

        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        houseInfoLayout = (LinearLayout) findViewById(R.id.viewHouseInfo);
        backImage = (ImageView) findViewById(R.id.ivBack);
        picImage = (ImageView) findViewById(R.id.ivPic);
        titleText = (TextView) findViewById(R.id.txtTitle);
        secondTitleText = (TextView) findViewById(R.id.txtSecondTitle);
        totalPriceText = (TextView) findViewById(R.id.txtTotalPrice);
        unitPriceText = (TextView) findViewById(R.id.txtUnitPrice);
        orderTitleText = (TextView) findViewById(R.id.txtOrderTitle);
        orderTimeText = (TextView) findViewById(R.id.txtOrderTimeText);
        orderTitleStateText = (TextView) findViewById(R.id.txtOrderTitleState);
        orderPayLogoText = (TextView) findViewById(R.id.txtOrderPayLogo);
        orderPayValueText = (TextView) findViewById(R.id.txtOrderPayValue);
        orderNoText = (TextView) findViewById(R.id.txtOrderNo);

        beginTimeLayout = (LinearLayout) findViewById(R.id.llOrderBeginTime);
        beginTimeText = (TextView) findViewById(R.id.txtOrderBeginTime);
        overTimeLayout = (LinearLayout) findViewById(R.id.llOrderOverTime);
        overTimeText = (TextView) findViewById(R.id.txtOrderOverTime);
        orderNameText = (TextView) findViewById(R.id.txtOrderName);
        orderPhoneText = (TextView) findViewById(R.id.txtOrderPhone);
        orderTypeText = (TextView) findViewById(R.id.txtOrderType);
        orderTypeNumText = (TextView) findViewById(R.id.txtOrderTypeNum);
        tip24Text = (TextView) findViewById(R.id.txt24Tip);

        orderProcessLayout = (LinearLayout) findViewById(R.id.viewOrderProcess);
        orderButton = (TextView) findViewById(R.id.txtOrder);
        houseDetailLayout = (FrameLayout) findViewById(R.id.viewHouseDetail);
        orderScanImage = (ImageView) findViewById(R.id.ivOrderScan);
        discountLayout = (LinearLayout) findViewById(R.id.viewDiscount);
        discountText = (TextView) findViewById(R.id.txtDiscount);

        agreementText = (TextView) findViewById(R.id.txtAgreement);
        agreementLayout = (LinearLayout) findViewById(R.id.viewAgreement);
        agentListLayout = (LinearLayout) findViewById(R.id.viewAgentList);
        agentMoreText = (TextView) findViewById(R.id.txtAgentMore);
        orderNoCopyText = (TextView) findViewById(R.id.txtOrderNoCopy);

        agentItemLayout = (LinearLayout) findViewById(R.id.viewAgentItem);

        agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Keeps the existing paint flags and adds a strike-through. This view later shows the
        // market price next to the total price.
        unitPriceText.getPaint().setFlags(unitPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Registered before the first load so ORDER_CHANGE events reach onEvent. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        bindListeners();
        loadOrderDetail();
        addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_V_0);
        // The dialog opens before the order has loaded. If the user taps share while orderDetail
        // is still null, onStartShareActivity does nothing.
        if (shareState){
            showShareDialog3();
            shareState = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks and the finish callback from updating views after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
        addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_V_1);
    }

    private void bindListeners() {
        // The error view's reload action repeats the same request for the same orderId.
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment result does not come back here. It arrives in onActivityResult under
                // request code 2777.
                requestWeixinPay();
                addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_5);//点击支付按钮数
            }
        });

        agentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the house type id found by loadAgents and the building id and name from
                // the loaded order.
                AgentListActivity.entryActivity(getSelfActivity(), houseTypeId, false, orderDetail.getHouse().getBuilding_id(), false, 0, orderDetail.getHouse().getBuilding_name());
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a contract URL there is nothing to download or open.
                if (TextUtils.isEmpty(orderDetail.getLegal_contract())) {
                    return;
                }

                addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_6);
                String dir = StoragePaths.PDF_DIR;
                // Uses the order's pay_no as the file name. The existence check below looks for
                // dir/pay_no.pdf, so a copy already at that path is opened at once with no
                // download.
                String fileName = orderDetail.getPay_no();
                DownloadTask task = new DownloadTask();
                task.setOverwrite(true);
                task.setOpenWhenDone(false);
                task.setShowNotification(false);
                task.setUrl(orderDetail.getLegal_contract());
                task.setFileName(fileName);
                task.setSavePath(dir);

                final File file = new File(dir + "/" + fileName + ".pdf");
                if (file.exists()) {
                    openPdf(file);
                } else {
                    task.setListener(new DownloadListener() {
                        @Override
                        public void onSuccess(String fileUrl) {
                            super.onSuccess(fileUrl);
                            // Opens the file only if it exists at the expected path after the
                            // download reports success. onError only calls the base listener, so
                            // no message is shown.
                            if (file.exists()) {
                                openPdf(file);
                            }
                        }

                        @Override
                        public void onError(int errorNo, String message) {
                            super.onError(errorNo, message);
                        }

                        @Override
                        public void onProgress(int progress, String fileUrl) {
                            super.onProgress(progress, fileUrl);
                            Log.d("", "progress:" + progress);
                        }
                    });
                    DownloadManager.getInstance().start(getSelfActivity(), task);
                }
            }
        });

        orderNoCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently shown in orderNoText, which fillOrderInfo sets from
                // pay_no.
                ClipData clip = ClipData.newPlainText("password", orderNoText.getText().toString());
                clipboard.setPrimaryClip(clip);
                ToastUtils.showToast("");
            }
        });
    }

    private void openPdf(final File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getSelfActivity(), getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        final Uri fileUri = uri;
        ConfirmDialog.createDescriptionDialog(getSelfActivity(),
                "",
                "文件已下载到以下路径:\n" + uri.getPath(),
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUri, "application/pdf");
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer read the
                        // content URI.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If no app can handle application/pdf, startActivity throws
                        // ActivityNotFoundException. It is caught and logged, so the dialog closes
                        // with nothing opened.
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            Log.d("", "");
                        }
                    }
                }
        ).show();
    }

    /**
     * Every event from this screen is recorded under the same order-detail page constant.
     */
    private void addReportEvent(String eventName) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageODMOrderCDetail.PAGE_ODM_ORDER_DETAIL, eventName);
    }

    /**
     * Asks the server to prepare payment for orderId and passes the returned data, serialized to
     * JSON with fastjson, to RfPay.pay with request code 2777. onActivityResult matches that same
     * code. A server error is ignored, so nothing visible happens.
     */
    private void requestWeixinPay() {
        AppEnvironment.getInstance().getEntityHelper().payMinishopOrder(orderId, new ResponseCallback<CreateOrderEntityWrapper>() {
            @Override
            public void onResponse(CreateOrderEntityWrapper dataWrapper) {

                HouseLog.info("唤起微信支付");
                RfPay.pay(getSelfActivity(), 2777, JSON.toJSON(dataWrapper.getData()).toString());

            }

            @Override
            public void onErrorResponse(String code, String message) {

            }
        }, getSelfActivity());
    }

    /**
     * Switches to the loading view, then on success sets orderDetail before the fill methods run,
     * because they all read it. Consultants load last, since they depend on the house type inside
     * the order. On failure it shows the error view, whose reload action calls this method again.
     */
    private void loadOrderDetail() {
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getOrderDetail(orderId, new ResponseCallback<OrderDetailEntityWrapper>() {
            @Override
            public void onResponse(OrderDetailEntityWrapper dataWrapper) {
                viewSwitcher.showContent();
                orderDetail = dataWrapper.getData();
                fillHouseInfo();
                fillOrderInfo();
                loadAgents();
            }

            @Override
            public void onErrorResponse(String message, String detail) {
                viewSwitcher.showError();
                ToastUtils.showToast(detail);
            }
        }, getSelfActivity());
    }

    /**
     * A two-button dialog. The first listener only dismisses and records C_3, and the second
     * starts sharing and records C_4. Opening the dialog records C_7.
     */
    private void showShareDialog3() {
        addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_7);
        ConfirmDialog.createDialog(getSelfActivity(),
                "",
                "恭喜您抢房成功，快把这个好消息告诉你的好友吧！",
                "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_3);
                    }
                },
                "",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onStartShareActivity();
                        dialog.dismiss();
                        addReportEvent(ReportConfigs.PageODMOrderCDetail.EVENT_ODM_ORDER_DETAIL_C_4);
                    }
                }
        ).show();
    }

    /**
     * Passes the house id, share texts and URLs from the loaded order, with the main picture URL
     * made absolute. The constant 1 is a fixed argument of ShareUtilActivity.
     */
    public void onStartShareActivity() {
        if (orderDetail != null) {
            ShareUtilActivity.entryActivity(this,
                    1,
                    orderDetail.getHouse().getId(),
                    orderDetail.getShare_title(),
                    orderDetail.getShare_content(),
                    orderDetail.getShare_wxtimeline_title(),
                    orderDetail.getShare_sms_content(),
                    orderDetail.getShare_url(),
                    orderDetail.getShare_longurl(),
                    SystemUtils.toAbsoluteUrl(orderDetail.getHouse().getMainPicUrl()));
        }
    }

    /**
     * If total_price fails to parse, dbPrice stays 0 and the whole house info block is hidden. For
     * example, "120.5" gives 120.5, which is shown thousands-formatted with money_type appended.
     * The QR code at the end is built whatever the price.
     */
    private void fillHouseInfo() {
        ImageLoader.getInstance().displayImage(orderDetail.getHouse().getMainPicUrl(), picImage, ImageOptions.getLoadingOptions());

        ViewHelper.setTextSafe(titleText, orderDetail.getHouse().getHouseTilte());
        double dbPrice = 0;
        try {
            dbPrice = Double.parseDouble(orderDetail.getHouse().getTotal_price());
        } catch (Exception e) {
        }
        if (dbPrice > 0) {
            houseInfoLayout.setVisibility(View.VISIBLE);
            String price = dbPrice + "";
            price = NumberUtils.formatThousands(dbPrice);
            ViewHelper.setTextSafe(totalPriceText, price + orderDetail.getHouse().getMoney_type());

            long housearea = 0;
            String hc_str = "";
            try {
                housearea = NumberUtils.ceilToLong(Double.parseDouble(orderDetail.getHouse().getArea()));
                // Joins bedroom, hall and toilet counts with no separator: 3, 2 and 1 give "321".
                String roomStr = orderDetail.getHouse().getHouse_type().getBedroom() + "" + orderDetail.getHouse().getHouse_type().getHall() + "" + orderDetail.getHouse().getHouse_type().getToilet() + "";
                // Property categories 5, 6 and 8 leave out the room counts, and category 8 also
                // leaves out the area. With 3/2/1 rooms, an area of 89.2 and category 1, the text
                // is "321   90", because the area is rounded up.
                if (!roomStr.equals("") && orderDetail.getHouse().getProperty_cate() != 5 && orderDetail.getHouse().getProperty_cate() != 6 && orderDetail.getHouse().getProperty_cate() != 8) {
                    hc_str = roomStr + "   ";
                }
                hc_str += ((orderDetail.getHouse().getProperty_cate() != 8) ? (housearea + "") : "");
            } catch (Exception e) {
            }
            ViewHelper.setTextSafe(secondTitleText, hc_str);

            double unitPrice = dbPrice * 10000 / housearea;
            try {
                unitPrice = NumberUtils.ceilToLong(unitPrice);
            } catch (Exception e) {
            }
            // The struck-through price view shows market_price, not a value computed from area.
            ViewHelper.setTextSafe(unitPriceText, NumberUtils.formatThousands(orderDetail.getHouse().getMarket_price()) + orderDetail.getHouse().getMoney_type());
        } else
            houseInfoLayout.setVisibility(View.GONE);

        // The QR code carries the order id through QrCodeHandler's content format.
        String qrContent = QrCodeHandler.buildQrContent(orderId, "");
        orderScanImage.setImageBitmap(QrCodeEncoder.createQrBitmap(qrContent));
    }

    /**
     * Resets the pay button, tip and deadline row first, so a reload after a state change does not
     * leave stale views showing. It then picks a mode: is_rob "0" with status "2" starts the pay
     * countdown and shows the button and deadline. Status "1" under is_rob "0", or is_rob "1",
     * starts the tip countdown. Status "3" and every other is_rob value hide the time text. is_rob
     * "0" with any other status changes none of these views.
     */
    private void fillOrderInfo() {
        final String status = orderDetail.getStatus();
        Log.i("", status);
        Log.i("", orderDetail.getIs_rob() + "");

        orderButton.setVisibility(View.GONE);
        tip24Text.setVisibility(View.GONE);
        overTimeLayout.setVisibility(View.GONE);

        if ("0".equals(orderDetail.getIs_rob())) {
            if ("2".equals(status)) {
                overTimeLayout.setVisibility(View.VISIBLE);
                orderButton.setVisibility(View.VISIBLE);
                countDownKind = PAY_TIMEOUT_MINUTES;
                startCountTime();
            } else if ("1".equals(status)) {
                tip24Text.setVisibility(View.VISIBLE);
                countDownKind = TIP_TIMEOUT_HOURS;
                startCountTime();
            } else if ("3".equals(status)) {
                orderTimeText.setVisibility(View.INVISIBLE);
                ViewHelper.setTextSafe(orderTitleStateText, "");
            }
        } else if ("1".equals(orderDetail.getIs_rob())) {
            tip24Text.setVisibility(View.VISIBLE);
            countDownKind = TIP_TIMEOUT_HOURS;
            startCountTime();
        } else if ("2".equals(orderDetail.getIs_rob())) {
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderTitleStateText, "");
        } else if ("3".equals(orderDetail.getIs_rob())) {
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderTitleStateText, "");
        } else {
            orderTimeText.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(orderTitleStateText, "");
        }

        // The amount string is parsed to a double and shown through NumberUtils.formatDecimal.
        ViewHelper.setTextSafe(orderPayValueText, NumberUtils.formatDecimal(Double.parseDouble(orderDetail.getAmount())) + "");
        ViewHelper.setTextSafe(orderNoText, orderDetail.getPay_no());
        ViewHelper.setTextSafe(beginTimeText, orderDetail.getCreate_time());
        ViewHelper.setTextSafe(overTimeText, orderDetail.getEnd_time());

        ViewHelper.setTextSafe(orderNameText, orderDetail.getName());
        ViewHelper.setTextSafe(orderPhoneText, orderDetail.getMobile());
        final String credential_type = orderDetail.getCredential_type();
        // Credential types 1 to 5 each set a label. Any other value leaves the view's previous
        // text.
        if ("1".equals(credential_type)) ViewHelper.setTextSafe(orderTypeText, "");
        else if ("2".equals(credential_type))
            ViewHelper.setTextSafe(orderTypeText, "");
        else if ("3".equals(credential_type))
            ViewHelper.setTextSafe(orderTypeText, "");
        else if ("4".equals(credential_type))
            ViewHelper.setTextSafe(orderTypeText, "");
        else if ("5".equals(credential_type))
            ViewHelper.setTextSafe(orderTypeText, "");

        ViewHelper.setTextSafe(orderTypeNumText, orderDetail.getCredential_id());

        if (TextUtils.isEmpty(orderDetail.getAttend_activity())) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
        }
        ViewHelper.setTextSafe(discountText, orderDetail.getAttend_activity());

        // When title_tips is present it replaces the tip text. It still shows only if a branch
        // above made the tip visible.
        if (!TextUtils.isEmpty(orderDetail.getTitle_tips())) {
            ViewHelper.setTextSafe(tip24Text, orderDetail.getTitle_tips() + "");
        }

        // The agreement link stays visible only when a contract URL exists and is_rob is "1" or
        // "3". This method never sets it back to visible, so once hidden it stays hidden for later
        // reloads.
        if (TextUtils.isEmpty(orderDetail.getLegal_contract())
                || (!"1".equals(orderDetail.getIs_rob()) && !"3".equals(orderDetail.getIs_rob()))) {
            agreementLayout.setVisibility(View.GONE);
        }

        // Rebuilds the timeline from the schedule list. The first item always gets true first and
        // false second, with the third flag true only when more items follow. Later items get true
        // first only when their time is non-empty, and false third only when they are the last
        // item. A one-item schedule takes only the first branch.
        orderProcessLayout.removeAllViews();
        for (int index = 0; index < orderDetail.getSchedule().size(); index++) {
            final OrderDetailEntityWrapper.OrderDetailEntity.ScheduleBean b = orderDetail.getSchedule().get(index);

            OrderProcessItem processItem = new OrderProcessItem(getSelfActivity());
            if (index == 0) {
                boolean isMoreThanOneItem = orderDetail.getSchedule().size() != 1;
                processItem.setHouseBookProgress(true, false, isMoreThanOneItem, b.getTitle(), b.getTime());
            } else if (index == (orderDetail.getSchedule().size() - 1)) {
                if (!TextUtils.isEmpty(b.getTime().toString())) {
                    processItem.setHouseBookProgress(true, true, false, b.getTitle(), b.getTime());
                } else {
                    processItem.setHouseBookProgress(false, true, false, b.getTitle(), "");
                }
            } else {
                if (!TextUtils.isEmpty(b.getTime().toString())) {
                    processItem.setHouseBookProgress(true, true, true, b.getTitle(), b.getTime());
                } else {
                    processItem.setHouseBookProgress(false, true, true, b.getTitle(), "");
                }
            }
            orderProcessLayout.addView(processItem);
        }
    }

    /**
     * If the house type id cannot be read, houseTypeId keeps its previous value, which starts as
     * "". When it is empty, the consultant section is hidden and no request is made.
     */
    private void loadAgents() {
        try {
            houseTypeId = orderDetail.getHouse().getHouse_type().getId() + "";
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(houseTypeId)) {
            agentListLayout.setVisibility(View.GONE);
            return;
        }
        // Requests page 1 with 3 consultants. total_size tells whether more exist than the 3
        // fetched.
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance().getEntityHelper().getConsultantByHouseType(paging, houseTypeId, "0", new ResponseCallback<ConsultantByHouseTypeEntityWrapper>() {
            @Override
            public void onResponse(ConsultantByHouseTypeEntityWrapper dataWrapper) {

                AgentListEntityWrapper.AgentListEntity agentPage = dataWrapper.getData();
                if (agentPage != null && agentPage.getList() != null && agentPage.getList().size() > 0) {

                    agentListLayout.setVisibility(View.VISIBLE);

                    // The "more" link appears only when the server reports more than 3. For
                    // example, a total of 5 shows 3 items plus the link.
                    if (agentPage.getTotal_size() > 3) {
                        agentMoreText.setVisibility(View.VISIBLE);
                    } else {
                        agentMoreText.setVisibility(View.GONE);
                    }

                    // Clears old items first, so a reload does not duplicate rows. Each item is
                    // bound with source type 3 and the building from the loaded order.
                    agentItemLayout.removeAllViews();
                    for (AgentListEntityWrapper.AgentListEntity.ListBean b : agentPage.getList()) {
                        BuildAgentItem agentItem = new BuildAgentItem(getSelfActivity());
                        agentItem.setBuildTypeId(houseTypeId);
                        agentItem.setFromType(3);
                        agentItem.bind(b, houseTypeId, true, false, 0, orderDetail.getHouse().getBuilding_id(), orderDetail.getHouse().getBuilding_name());
                        agentItemLayout.addView(agentItem);
                    }
                } else {
                    agentListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(String errorId, String message) {
                agentListLayout.setVisibility(View.GONE);
            }
        }, getSelfActivity());
    }

    /**
     * Returns end time minus now in milliseconds. Now is formatted and parsed back, so both sides
     * are truncated to whole seconds. An end time 90 seconds ahead gives 90000, a past time gives
     * a negative value, and an unparsable or null end time gives 0.
     */
    public long getDifTime(String endtime) {

        Date now = null;
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = sdf.format(new Date(System.currentTimeMillis()));

        try {
            date = sdf.parse(endtime);
            now = sdf.parse(str);
            long l = date.getTime() - now.getTime();
            return l;

        } catch (Exception e) {
        }
        return 0;
    }

    public void startCountTime() {
        // Both modes count down to end_time. If the difference is 0 or negative, CountDownTimer
        // calls onFinish right away on start.
        countDownMillis = getDifTime(orderDetail.getEnd_time());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new OrderCountDownTimer(countDownMillis, 1000);
        countDownTimer.start();
    }


    /**
     * Ticks once per second, as set by startCountTime, and reads countDownKind from the enclosing
     * activity on every callback.
     */
    class OrderCountDownTimer extends CountDownTimer {
        public OrderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into minutes and the leftover seconds, each zero-padded to
            // two digits. For example, 754000 ms gives 12 and 34, and 65000 ms gives 01 and 05.
            // Minutes are not capped, so 75 minutes shows as 75.
            if (countDownKind == PAY_TIMEOUT_MINUTES) {
                long min = millisUntilFinished / (60 * 1000);
                long second = (millisUntilFinished / 1000) % 60;
                ViewHelper.setTextSafe(orderTitleStateText, (min < 10 ? "0" + min : min) + "" + (second < 10 ? "0" + second : second) + "");
            } else {
                // In tip mode each tick writes fixed text, not the remaining time.
                ViewHelper.setTextSafe(orderTimeText, "");
                ViewHelper.setTextSafe(orderTitleStateText, "");
            }
        }

        @Override
        public void onFinish() {
            // When the pay window ends, the pay button and deadline row are hidden. When the tip
            // period ends, the tip and button are hidden. In both cases the time text becomes
            // invisible.
            if (countDownKind == PAY_TIMEOUT_MINUTES) {
                orderTimeText.setVisibility(View.INVISIBLE);
                ViewHelper.setTextSafe(orderTitleStateText, "");
                orderButton.setVisibility(View.GONE);
                overTimeLayout.setVisibility(View.GONE);
            } else {
                orderTimeText.setVisibility(View.INVISIBLE);
                tip24Text.setVisibility(View.GONE);
                ViewHelper.setTextSafe(orderTitleStateText, "");
                orderButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the screen without the share dialog.
     */
    public static void entryActivity(Context context, String orderId) {
        entryActivity(context, orderId, false);
    }

    public static void entryActivity(Context context, String orderId, boolean shareState) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", orderId);
        intent.putExtra("share_state", shareState);// 是否带有弹出分享快乐框
        context.startActivity(intent);
    }

    /**
     * Called by EventBus on the posting thread for each EventBusObject. This activity's own post
     * after a successful payment also arrives here.
     */
    public void onEvent(EventBusObject eventBusObject) {
        String key = eventBusObject.getKey();
        if ("ORDER_CHANGE".equals(key)) {
            loadOrderDetail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results for the pay request code 2777 with RESULT_OK are read. error_msg selects
        // the outcome.
        if (requestCode == 2777 && resultCode == RESULT_OK) {
            String error_msg = intent.getStringExtra("error_msg");
            String error_extra = intent.getStringExtra("extra_msg");
            String payChannel = intent.getStringExtra("pay_channel");
            switch (error_msg) {
                case "success":
                    ToastUtils.showToast("");
                    // Reports success to the caller and tells other registered screens about the
                    // order change. It then reloads this order and offers sharing, and return
                    // skips the super call.
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
                    loadOrderDetail();
                    showShareDialog3();
                    return;
                case "fail":
                    ToastUtils.showToast("");
                    break;
                case "cancel":
                    ToastUtils.showToast("");
                    break;
                case "invalid":
                    ToastUtils.showToast("");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
