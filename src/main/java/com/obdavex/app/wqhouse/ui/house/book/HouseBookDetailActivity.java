/*
 * Shows one booking's detail. It loads the booking by id from the entity helper, then renders the
 * house summary, a QR image for the booking and its progress, and lets the user cancel. onCreate
 * reads bookId from the intent, binds the views, builds processMap from the step views and calls
 * refresh. refresh and the reload listener both go through loadBookDetail, whose success path
 * stores bookDetail and calls renderDetail. bookDetail is shared state: the cancel button, the
 * house click and renderDetail all read it, and it is set only after a successful load.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AddBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BookDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.order.OrderProcessItem;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class HouseBookDetailActivity extends BaseActivity implements AnalyticsManager.ParamProvider {

    private FrameLayout houseDetailLayout;
    private LinearLayout houseInfoView;
    private FrameLayout expectView;
    /**
     * Booking id from the "bookId" intent extra. It is set in onCreate and replaced in
     * onNewIntent, then used for the detail request, the QR content and the analytics parameters.
     */
    private String bookId;

    private ViewMulSwitcher multiSwitcher;

    private TextView cancelBookButton;

    private LoadingDialog loadingDialog;

    private LinearLayout processBookView;
    private TextView bookTimeView;

    private LinearLayout processReadView;
    private TextView readTimeView;

    private LinearLayout processScanCompleteView;
    private TextView scanCompleteTimeView;

    private LinearLayout processCancelView;
    private TextView cancelTimeView;

    private ImageView cancelBookIcon;
    private View lineCancelBook;
    private ImageView scanCompleteIcon;
    private View lineScanComplete;
    private ImageView processReadIcon;
    private View lineRead;

    private ImageView qrView;
    private TextView unitPriceView;
    private TextView totalPriceView;
    private TextView secondTitleView;
    private TextView titleView;
    private ImageView picView;

    private ImageView backView;

    /**
     * The last successfully loaded detail. It is null until the first load succeeds and is left as
     * it was when a later load fails.
     */
    private BookDetailEntityWrapper.BookDetailEntity bookDetail;

    private LinearLayout enrollProcessView;
    /**
     * Fixed-step progress layout, used when the detail has no schedule list; enrollProcessView
     * holds the rows built from a schedule instead.
     */
    private LinearLayout enrollProcessOldView;


    /**
     * Groups the icon, connector line, container and time text of one fixed progress step, so
     * renderDetail can update and toggle the step by key. Any of the four views may be null, and
     * each method skips null views.
     */
    private class ProcessStep {
        public static final String PROCESS_READ = "ProcessRead";
        public static final String PROCESS_SCAN_COMPLETE = "ProcessScanComplete";
        public static final String PROCESS_CANCEL = "ProcessCancel";
        /**
         * Text put in the time view when a step has no date.
         */
        public static final String EMPTY = "";
        ImageView icon;
        View line;
        View container;
        TextView timeView;

        public ProcessStep(ImageView icon, View line, View container, TextView timeView) {
            super();
            this.icon = icon;
            this.line = line;
            this.container = container;
            this.timeView = timeView;
        }

        /**
         * Writes the time and picks the success icon when time is non-empty; otherwise it writes
         * EMPTY and picks the not-success icon. With a null timeView nothing changes, not even the
         * icon.
         */
        public void updateTime(String time) {
            if (timeView != null) {
                boolean success = !TextUtils.isEmpty(time);
                if (!success)
                    time = EMPTY;
                ViewHelper.setTextSafe(timeView, time);
                if (icon != null) {
                    if (success) {
                        icon.setImageResource(R.drawable.pic_house_book_progress_success);
                    } else {
                        icon.setImageResource(R.drawable.pic_house_book_progress_not_success);
                    }
                }
            }
        }

        /**
         * Sets GONE on each non-null view. For the "ProcessBook" step, which is built with only a
         * time view, this does nothing.
         */
        public void hide() {
            if (icon != null) {
                icon.setVisibility(View.GONE);
            }
            if (line != null) {
                line.setVisibility(View.GONE);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
        }

        /**
         * Counterpart of hide, making each non-null view VISIBLE.
         */
        public void show() {
            if (icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
            if (line != null) {
                line.setVisibility(View.VISIBLE);
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Step lookup for the fixed progress layout, filled once in onCreate under "ProcessBook" and
     * the three ProcessStep keys. renderDetail assumes all four keys are present.
     */
    private HashMap<String, ProcessStep> processMap = new HashMap<String, HouseBookDetailActivity.ProcessStep>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views are bound; a missing extra leaves bookId null, and it is passed to
        // the detail request as is.
        bookId = getIntent().getStringExtra("bookId");

        setContentView(R.layout.activity_house_book_detail);

        expectView = (FrameLayout) findViewById(R.id.viewExpect);
        houseInfoView = (LinearLayout) findViewById(R.id.viewHouseInfo);
        houseDetailLayout = (FrameLayout) findViewById(R.id.viewHouseDetail);
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        cancelBookButton = (TextView) findViewById(R.id.txtCancelBook);

        processCancelView = (LinearLayout) findViewById(R.id.viewProcessCancel);
        cancelTimeView = (TextView) findViewById(R.id.txtCancelBookTime);

        processScanCompleteView = (LinearLayout) findViewById(R.id.viewProcessScanComplete);
        scanCompleteTimeView = (TextView) findViewById(R.id.txtScanCompleteTime);

        processReadView = (LinearLayout) findViewById(R.id.viewProcessRead);
        readTimeView = (TextView) findViewById(R.id.txtReadTime);

        processBookView = (LinearLayout) findViewById(R.id.viewProcessBook);
        bookTimeView = (TextView) findViewById(R.id.txtBookTime);

        cancelBookIcon = (ImageView) findViewById(R.id.ivProcessCancelBook);
        lineCancelBook = findViewById(R.id.viewLineProcessCancelBook);

        scanCompleteIcon = (ImageView) findViewById(R.id.ivScanComplete);
        lineScanComplete = findViewById(R.id.viewLineProcessScanComplete);

        processReadIcon = (ImageView) findViewById(R.id.ivProcessRead);
        lineRead = findViewById(R.id.viewLineProcessRead);

        qrView = (ImageView) findViewById(R.id.ivQr);

        unitPriceView = (TextView) findViewById(R.id.txtUnitPrice);
        totalPriceView = (TextView) findViewById(R.id.txtTotalPrice);
        secondTitleView = (TextView) findViewById(R.id.txtSecondTitle);
        titleView = (TextView) findViewById(R.id.txtTitle);
        picView = (ImageView) findViewById(R.id.ivPic);

        backView = (ImageView) findViewById(R.id.ivBack);

        enrollProcessView = (LinearLayout) findViewById(R.id.viewEnrollProcess);
        enrollProcessOldView = (LinearLayout) findViewById(R.id.viewEnrollProcess_old);

        // The booking step has only its time view, so updateTime just sets its text, and hide and
        // show have no effect on it.
        processMap.put("ProcessBook", new ProcessStep(null, null, null, bookTimeView));
        processMap.put(ProcessStep.PROCESS_READ, new ProcessStep(processReadIcon, lineRead, processReadView,
                readTimeView));
        processMap.put(ProcessStep.PROCESS_SCAN_COMPLETE, new ProcessStep(scanCompleteIcon, lineScanComplete,
                processScanCompleteView, scanCompleteTimeView));
        processMap.put(ProcessStep.PROCESS_CANCEL, new ProcessStep(cancelBookIcon, lineCancelBook, processCancelView,
                cancelTimeView));

        bindListeners();
        // refresh starts the detail request; rendering waits for its callback.
        refresh();
    }

    private void bindListeners() {
        // The switcher's reload action calls loadBookDetail directly, the same request that
        // refresh makes.
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadBookDetail();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cancelBookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelBook();
            }
        });

        // Opens the house detail with the id of the loaded booking's house. bookDetail is assigned
        // only in loadBookDetail's success path, so this relies on a load having succeeded.
        houseDetailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HouseDetailActivity.entryActivity(getSelfActivity(), bookDetail.getHouse().getId());
            }
        });
    }

    /**
     * Shows a loading dialog, then asks the entity helper to cancel the reservation whose id comes
     * from bookDetail rather than bookId. The dialog is dismissed on both success and error; only
     * success notifies other screens and reloads the detail.
     */
    private void cancelBook() {
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().cancelReservation(bookDetail.getId(),
                new ResponseCallback<AddBookEntityWrapper>() {

                    @Override
                    public void onResponse(AddBookEntityWrapper wrapper) {
                        handleSuccess(wrapper);
                    }

                    private void handleSuccess(AddBookEntityWrapper wrapper) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast("");
                        // MyBookActivity listens for this key and reloads its list, so the
                        // cancelled booking's state updates there too.
                        EventBus.getDefault().post(new EventBusObject("BOOK_STATE_CHANGE"));
                        // After the reload, a non-empty cancel_date makes renderDetail hide the
                        // cancel button.
                        refresh();
                    }

                    @Override
                    public void onErrorResponse(String errorType, String errorMsg) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());

    }

    private void refresh() {
        loadBookDetail();
    }

    private void loadBookDetail() {
        // The switcher stays in its loading state until the callback switches it to content or
        // error.
        multiSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper()
                .getReservationDetail(bookId, "1", new ResponseCallback<BookDetailEntityWrapper>() {

                    @Override
                    public void onResponse(BookDetailEntityWrapper response) {
                        handleSuccess(response);
                    }

                    private void handleSuccess(BookDetailEntityWrapper wrapper) {
                        // Content is shown before rendering. bookDetail is replaced on every
                        // successful load, including the reload after a cancel.
                        multiSwitcher.showContent();
                        bookDetail = wrapper.getData();
                        renderDetail();
                    }

                    @Override
                    public void onErrorResponse(String errorType, String errorMsg) {
                        // On error the previous bookDetail stays in place, and the switcher's
                        // error state offers the reload that calls this method again.
                        multiSwitcher.showError();
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
    }

    /**
     * Fills the screen from bookDetail in four parts: header image and title, price block, QR
     * image, then progress and the cancel button. It reads bookDetail and getHouse() without null
     * checks, so it needs a loaded detail that has a house.
     */
    private void renderDetail() {
        // title pic
        try {
            // Wrapped so that any exception while starting the image load leaves the picture as it
            // is instead of stopping the render.
            ImageLoader.getInstance().displayImage(bookDetail.getHouse().getMainPicUrl(), picView,
                    ImageOptions.getLoadingOptions());
        } catch (Exception e) {
        }

        // title
        ViewHelper.setTextSafe(titleView, bookDetail.getHouse().getHouseTilte());

        // price
        double totalPrice = 0;
        // A missing or unparsable total price leaves totalPrice at 0, which selects the expectView
        // branch below.
        try {
            totalPrice = Double.parseDouble(bookDetail.getHouse().getTotal_price());
        } catch (Exception e) {
        }
        // Only a positive price shows houseInfoView; a zero, negative or unparsable price hides it
        // and shows expectView instead.
        if (totalPrice > 0) {
            houseInfoView.setVisibility(View.VISIBLE);
            expectView.setVisibility(View.GONE);

            String totalPriceText = NumberUtils.formatThousands(totalPrice);
            // The currency text is appended directly after the formatted number.
            ViewHelper.setTextSafe(totalPriceView, totalPriceText + bookDetail.getHouse().getMoney_type());

            long area = 0;
            String secondTitleText = "";
            // secondTitleText is assigned only after the area parse and the house-type reads
            // succeed, so any exception leaves it at its initial value. For example, bedroom 3,
            // hall 2 and toilet 1 give "3室2厅1卫", followed by three spaces, the area and ㎡.
            try {
                area = NumberUtils.ceilToLong(Double.parseDouble(bookDetail.getHouse().getArea()));
                secondTitleText = bookDetail.getHouse().getHouse_type().getBedroom()
                        + "室"
                        + bookDetail.getHouse().getHouse_type().getHall()
                        + "厅"
                        + bookDetail.getHouse().getHouse_type().getToilet()
                        + "卫";
                secondTitleText = secondTitleText + "   " + area + "㎡";
            } catch (Exception e) {
            }
            ViewHelper.setTextSafe(secondTitleView, secondTitleText);

            double unitPrice = 10000 * totalPrice / area;
            try {
                NumberUtils.ceilToLong(unitPrice);
            } catch (Exception e) {
            }
            // The displayed unit price comes from the house's average_price field; for example,
            // average_price "25000" becomes "25000" + money_type + "/㎡".
            String unitPriceText = bookDetail.getHouse().getAverage_price()
                    + bookDetail.getHouse().getMoney_type()
                    + "/㎡";
            ViewHelper.setTextSafe(unitPriceView, unitPriceText);
        } else {
            houseInfoView.setVisibility(View.GONE);
            expectView.setVisibility(View.VISIBLE);
        }

        // qr code
        String qrCode = QrCodeHandler.buildQrContent(bookId, "");
        // The QR content is built from bookId on every render, so after onNewIntent the image
        // follows the new booking.
        Bitmap bitmap = QrCodeEncoder.createQrBitmap(qrCode);
        qrView.setImageBitmap(bitmap);

        // A non-empty schedule list takes priority: its rows are shown, and the fixed-step layout
        // is hidden.
        if (bookDetail.getSchedule() != null && bookDetail.getSchedule().size() > 0) {
            enrollProcessView.setVisibility(View.VISIBLE);
            enrollProcessOldView.setVisibility(View.GONE);

            // Rows are rebuilt from scratch on every render, so repeated refreshes do not stack
            // duplicate rows.
            enrollProcessView.removeAllViews();
            for (int i = 0; i < bookDetail.getSchedule().size(); i++) {
                BookDetailEntityWrapper.BookDetailEntity.ScheduleBean modelBean =
                        bookDetail.getSchedule().get(i);
                OrderProcessItem bb = new OrderProcessItem(getSelfActivity());
                // setHouseBookProgress takes three flags. The first follows whether the step has a
                // time and is forced true for row 0; the second is false only for row 0; the third
                // is false only for the last row. With a single entry only the i == 0 branch runs,
                // giving (true, false, true). Steps without a time pass "" instead of the time.
                if (i == 0) {
                    bb.setHouseBookProgress(true, false, true, modelBean.getTitle(), modelBean.getTime());
                } else if (i == bookDetail.getSchedule().size() - 1) {
                    if (!TextUtils.isEmpty(modelBean.getTime().toString())) {
                        bb.setHouseBookProgress(true, true, false, modelBean.getTitle(), modelBean.getTime());
                    } else {
                        bb.setHouseBookProgress(false, true, false, modelBean.getTitle(), "");
                    }
                } else {
                    if (!TextUtils.isEmpty(modelBean.getTime().toString())) {
                        bb.setHouseBookProgress(true, true, true, modelBean.getTitle(), modelBean.getTime());
                    } else {
                        bb.setHouseBookProgress(false, true, true, modelBean.getTitle(), "");
                    }
                }
                enrollProcessView.addView(bb);
            }
        } else {
            // progress
            processMap.get("ProcessBook").updateTime(bookDetail.getAdd_date());
            // Each fixed step shows its date, or EMPTY with the not-success icon when the date is
            // empty.
            processMap.get(ProcessStep.PROCESS_READ).updateTime(bookDetail.getBroker_read_date());
            processMap.get(ProcessStep.PROCESS_SCAN_COMPLETE)
                    .updateTime(bookDetail.getCheck_date());
            processMap.get(ProcessStep.PROCESS_CANCEL).updateTime(bookDetail.getCancel_date());

            // For status "3", the read and scan steps are shown only if they have a date, and the
            // cancel step is always shown.
            if ("3".equals(bookDetail.getStatus())) { // 取消预约
                if (TextUtils.isEmpty(bookDetail.getBroker_read_date())) {
                    processMap.get(ProcessStep.PROCESS_READ).hide();
                } else {
                    processMap.get(ProcessStep.PROCESS_READ).show();
                }

                if (TextUtils.isEmpty(bookDetail.getCheck_date())) {
                    processMap.get(ProcessStep.PROCESS_SCAN_COMPLETE).hide();
                } else {
                    processMap.get(ProcessStep.PROCESS_SCAN_COMPLETE).show();
                }

                processMap.get(ProcessStep.PROCESS_CANCEL).show();
            } else { // 已经预约过
                // For any other status only the cancel step is hidden; the read and scan steps
                // keep whatever visibility they already had.
                processMap.get(ProcessStep.PROCESS_CANCEL).hide();
            }
        }

        // buttons
        if (TextUtils.isEmpty(bookDetail.getCheck_date())
                && TextUtils.isEmpty(bookDetail.getCancel_date())) {
            // The cancel button is visible and enabled only while both check_date and cancel_date
            // are empty; once either is set, the button is hidden and disabled.
            cancelBookButton.setVisibility(View.VISIBLE);
            cancelBookButton.setEnabled(true);
        } else {
            cancelBookButton.setVisibility(View.GONE);
            cancelBookButton.setEnabled(false);
        }
    }

    /**
     * When an existing instance receives a new intent, the new bookId replaces the old one and the
     * whole detail is reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        bookId = intent.getStringExtra("bookId");
        refresh();
    }

    /**
     * Analytics parameters for this screen are built from the current bookId only.
     */
    @Override
    public HashMap<String, Object> getParam() {
        return AnalyticsManager.wrapParam(bookId);
    }

    /**
     * Starts this screen for one booking. A non-Activity context, such as an application context,
     * needs FLAG_ACTIVITY_NEW_TASK because it has no task to start the activity into.
     */
    public static void entryActivity(Context context, String bookId) {
        Intent intent = new Intent(context, HouseBookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
