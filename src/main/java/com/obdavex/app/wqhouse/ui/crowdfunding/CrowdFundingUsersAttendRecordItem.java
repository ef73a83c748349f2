/*
 * Renders one participation order as a row with date, count, amount and state, plus a list of the
 * order's numbers that can be expanded. bindOrder picks the state from the refund code first and
 * the order status second. It decides whether the row is greyed out, whether its numbers can be
 * shown, and whether the state view starts payment. Expanding builds rows of five numbers once,
 * then animates the detail height between zero and its measured height. Payment asks for a channel
 * in a dialog, creates a pay order on the server and hands the server data to the payment library.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreatePayOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PaySelectDialog;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.internet.pay.RfPay;

import de.greenrobot.event.EventBus;

/**
 * 用户参与的众筹记录子项目
 */
public class CrowdFundingUsersAttendRecordItem extends FrameLayout {

    private TextView dateView;
    private TextView timeView;
    private TextView degreeView;
    private TextView moneyView;
    private TextView stateView;
    private TextView numberView;
    private TextView numberNoneView;

    private LinearLayout detailLayout;

    /**
     * The constructor casts the context, so this view can only be created with an Activity
     * context.
     */
    private Activity activity;

    /**
     * Tracks the toggle state of the number list; flipped on every click of the numbers view.
     */
    private Boolean expanded = false;
    /**
     * Number rows are added only on the first expansion and reused afterwards, so repeated
     * toggling does not duplicate them.
     */
    private Boolean firstExpand = true;
    /**
     * Set in bindOrder from the order's number list and read later by the click listener when it
     * builds rows.
     */
    private int numberCount;

    /**
     * Reused through LoadingDialog.ensureShowing across payment attempts and dismissed in both
     * payment callbacks.
     */
    private LoadingDialog progressDialog;
    private CrowdFundingEntityWrapper.CrowdFundingEntity crowdFunding;
    private CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean order;

    public CrowdFundingUsersAttendRecordItem(Context context) {
        super(context);
        activity = (Activity) context;
        initViews();
    }

    public CrowdFundingUsersAttendRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        initViews();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.item_crowdfunding_uers_attend_record, this);
        dateView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendDate);
        timeView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendTime);
        degreeView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendDegree);
        moneyView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendMoney);
        stateView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendState);
        numberView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumber);
        numberNoneView = (TextView) view.findViewById(R.id.txtCrowdFundingAttendNumberNone);

        detailLayout = (LinearLayout) view.findViewById(R.id.viewCrowdFundingUsersAttendRecordDetail);
    }

    /**
     * The status argument comes from the module; only "0" makes an unpaid order payable. luckyNo
     * is passed on to the number rows for highlighting.
     */
    public void bindOrder(final CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean order, CrowdFundingEntityWrapper.CrowdFundingEntity crowdFunding, final String luckyNo, String status) {

        this.order = order;
        this.crowdFunding = crowdFunding;

        String orderStatus = order.getStatus();

        // Orders with status "1" show their time; all others show their creation time.
        String date = "1".equals(orderStatus) ? order.getTime() : order.getCreate_time();

        ViewHelper.setTextSafe(dateView, date);

        String state = "";
        Boolean disabled = false;
        Boolean showNumbers = false;
        Boolean enablePay = false;

        // Refund codes 1, 2 and 3 take precedence over the order status and always disable the
        // row. A missing or unparsable refund counts as 0.
        int refund = NumberUtils.parseIntOrZero(order.getRefund());
        if (refund == 1) {
            state = "";
            disabled = true;
        } else if (refund == 2) {
            state = "";
            disabled = true;
        } else if (refund == 3) {
            state = "";
            disabled = true;
        } else if ("2".equals(orderStatus)) {
            if ("0".equals(status)) {
                state = "";
                enablePay = true;
                stateView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPayDialog();
                    }
                });
            } else {
                state = "";
                disabled = true;
            }
        } else if ("1".equals(orderStatus)) {
            state = "";
            showNumbers = true;
        } else {
            state = "";
            disabled = true;
        }

        // The order's number list must be non-null here; its size drives row building later.
        numberCount = order.getNumbers().size();

        // The selected state carries the disabled look. The count view shows 0 when the count does
        // not parse.
        degreeView.setSelected(disabled);
        ViewHelper.setTextSafe(degreeView, "" + NumberUtils.parseIntOrZero(order.getNum()));

        String amount = order.getAmount();

        moneyView.setSelected(disabled);
        ViewHelper.setTextSafe(moneyView, NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(amount)) + "");

        // The state view can be clicked only in the payable case, so the pay listener is inert
        // otherwise.
        stateView.setEnabled(enablePay);
        ViewHelper.setTextSafe(stateView, state);

        if (showNumbers) {
            numberView.setVisibility(View.VISIBLE);
            numberNoneView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.GONE);
            numberNoneView.setVisibility(View.VISIBLE);
        }

        // The listener is attached in every case, but it can only be reached when the numbers view
        // is visible.
        numberView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                numberView.setSelected(!expanded);
                expanded = !expanded;

                // Rows hold five numbers each, with a partial last row. Example: 12 numbers gives
                // mod 2 and rowCount 3, so rows 0 and 1 are full and row 2 holds 2 numbers; 10
                // numbers gives mod 0 and 2 full rows.
                int mod = numberCount % 5;
                int rowCount = numberCount / 5 + (mod > 0 ? 1 : 0);

                if (expanded) {
                    if (firstExpand) {
                        String[] numbers = new String[numberCount];
                        for (int i = 0; i < numberCount; i++) {
                            numbers[i] = order.getNumbers().get(i);
                        }

                        for (int i = 0; i < rowCount; i++) {
                            CrowdFundingUsersAttendRecordDetailItem item = new CrowdFundingUsersAttendRecordDetailItem(getContext());
                            // Unfilled slots in a short last row stay null and are passed to
                            // bindNumbers as such.
                            String[] numbers1 = new String[5];
                            if (i < rowCount - 1) {
                                for (int j = 0; j < 5; j++) {
                                    numbers1[j] = numbers[i * 5 + j];
                                }
                            } else {
                                for (int j = 0; j < (mod == 0 ? 5 : mod); j++) {
                                    numbers1[j] = numbers[i * 5 + j];
                                }
                            }

                            item.bindNumbers(numbers1, luckyNo);
                            detailLayout.addView(item);
                            // Set inside the loop, so with zero numbers no row is added and the
                            // flag stays true.
                            firstExpand = false;
                        }
                    }
                    // The layout is made visible before animating so that its height can be
                    // measured and grown from 0.
                    detailLayout.setVisibility(View.VISIBLE);
                    animateDetail(true);
                } else {
                    animateDetail(false);
                }
            }
        });
    }

    /**
     * Expansion animates from 0 to the height measured at the current width; collapse animates
     * from the current height to 0. The layout stays VISIBLE at height 0 after collapsing. Each
     * frame writes the height into the layout params and requests a layout pass.
     */
    private void animateDetail(boolean expand) {
        int targetHeight = ViewHelper.measureHeight(detailLayout, detailLayout.getWidth());
        ValueAnimator animator;
        if (expand) {
            animator = ValueAnimator.ofInt(0, targetHeight);
        } else {
            animator = ValueAnimator.ofInt(detailLayout.getHeight(), 0);
        }
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                detailLayout.getLayoutParams().height = value;
                detailLayout.requestLayout();
            }
        });
        animator.start();
    }

    private void showPayDialog() {
        final PaySelectDialog dialog = new PaySelectDialog(getContext());
        // The dialog is shown before its text and listener are set.
        dialog.show();
        dialog.setOkText("" + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(order.getAmount())) + "");
        dialog.setOkListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two known option IDs start a payment; any other selection just closes
                // the dialog.
                int which = dialog.getSelectedPayId();

                if (which == R.id.txtALiPay) {
                    startPayment(order.getId(), RfPay.CHANNEL_ALIPAY);
                } else if (which == R.id.txtWeiXinPay) {
                    startPayment(order.getId(), RfPay.CHANNEL_WEIXIN);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Both branches differ only in their analytics event value; a channel other than the two known
     * ones does nothing.
     */
    private void startPayment(String orderId, String orderType) {
        if (RfPay.CHANNEL_ALIPAY.equals(orderType)) {
            AnalyticsManager.getInstance().onEventWithValue("311", orderId);
            progressDialog = LoadingDialog.ensureShowing(getContext(), progressDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, orderType, new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper resp) {
                    onPayOrderCreated(resp);
                }

                public void onPayOrderCreated(CreatePayOrderEntityWrapper resp) {
                    progressDialog.dismiss();
                    // The server's pay data is passed as a string together with request code 2777
                    // to the payment library, using the host activity.
                    RfPay.pay((Activity) getContext(), 2777, resp.getData().toString());
                }

                @Override
                public void onErrorResponse(String code, String message) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(message);

                    // After a failed pay order, an ORDER_CHANGE event is posted on the default
                    // EventBus so subscribers can refresh order state.
                    EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
                }
            }, getContext());
        } else if (RfPay.CHANNEL_WEIXIN.equals(orderType)) {
            AnalyticsManager.getInstance().onEventWithValue("329", orderId);
            progressDialog = LoadingDialog.ensureShowing(getContext(), progressDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, orderType, new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper resp) {
                    onPayOrderCreated(resp);
                }

                public void onPayOrderCreated(CreatePayOrderEntityWrapper resp) {
                    progressDialog.dismiss();
                    RfPay.pay((Activity) getContext(), 2777, resp.getData().toString());
                }

                @Override
                public void onErrorResponse(String code, String message) {
                    progressDialog.dismiss();
                    ToastUtils.showToast(message);

                    EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
                }
            }, getContext());
        }
    }
}
