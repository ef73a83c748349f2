/*
 * A list row that shows one crowdfunding order's date, share count, amount and status, with a
 * tappable control that expands a panel listing the order's numbers in rows of five. bindOrder
 * fills in the text and sets up the tap. The first expand builds the detail rows, and every expand
 * or collapse animates the panel's height through toggleDetail. The expanded and detailNotLoaded
 * flags carry state from one tap to the next.
 */
package com.obdavex.app.wqhouse.ui.agent.crowdfunding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingUsersAttendRecordDetailItem;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class AgentCrowdFundingUsersAttendRecordItem extends FrameLayout {

    private TextView attendDate;
    private TextView attendTime;
    private TextView attendDegree;
    private TextView attendMoney;
    private TextView attendState;
    private TextView attendNumber;
    private TextView attendNumberNone;
    private LinearLayout recordDetailLayout;

    private int numberCount;
    private OrderListBean orderBean;

    /**
     * Flips on each tap of attendNumber and decides whether that tap opens or closes the panel.
     */
    private Boolean expanded = false;
    /**
     * Stays true until at least one detail row has been added, so later expands reuse the rows
     * already held by recordDetailLayout instead of adding them again.
     */
    private Boolean detailNotLoaded = true;

    public AgentCrowdFundingUsersAttendRecordItem(Context context) {
        super(context);
        initViews();
    }

    public AgentCrowdFundingUsersAttendRecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.item_agent_crowdfunding_users_attend_record, this);
        attendDate = (TextView) findViewById(R.id.txtCrowdFundingAttendDate);
        attendTime = (TextView) findViewById(R.id.txtCrowdFundingAttendTime);
        attendDegree = (TextView) findViewById(R.id.txtCrowdFundingAttendDegree);
        attendMoney = (TextView) findViewById(R.id.txtCrowdFundingAttendMoney);
        attendState = (TextView) findViewById(R.id.txtCrowdFundingAttendState);
        attendNumber = (TextView) findViewById(R.id.txtCrowdFundingAttendNumber);
        attendNumberNone = (TextView) findViewById(R.id.txtCrowdFundingAttendNumberNone);
        recordDetailLayout = (LinearLayout) findViewById(R.id.viewCrowdFundingUsersAttendRecordDetail);
    }

    public void bindOrder(final OrderListBean orderBean, final String session) {
        this.orderBean = orderBean;
        String state = this.orderBean.getStatus();
        // Any status other than 1 to 4 keeps this pending label while all three flags stay false,
        // so the state view is disabled and the numbers control is hidden.
        String stateName = "待支付";
        Boolean unpaid = false;
        Boolean payFail = false;
        Boolean payed = false;

        //2 未支付
        if ("2".equals(state)) {
            unpaid = true;
            stateName = "待支付";
        } else if ("1".equals(state)) {
            //1 已支付
            payed = true;
            stateName = "完成";
        } else if ("3".equals(state) || "4".equals(state)) {
            payFail = true;
            stateName = "失效";
        }

        ViewHelper.setTextSafe(attendDate, this.orderBean.getCreate_time());
        // Selected state is set only for failed orders (status 3 or 4), so the layout can style
        // their count and amount differently.
        attendDegree.setSelected(payFail);
        // A count that is not numeric shows as 0 through parseIntOrZero, and the amount falls back
        // to 0 the same way through parseDoubleOrZero.
        ViewHelper.setTextSafe(attendDegree, (NumberUtils.parseIntOrZero(this.orderBean.getNum()) + ""));
        String formattedMoney = NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(this.orderBean.getAmount()));
        attendMoney.setSelected(payFail);
        ViewHelper.setTextSafe(attendMoney, formattedMoney + "元");
        // Only unpaid orders (status 2) get an enabled state view.
        attendState.setEnabled(unpaid);
        ViewHelper.setTextSafe(attendState, stateName);

        // Only completed orders (status 1) show the tappable numbers control; every other status
        // shows the placeholder view instead.
        if (payed) {
            attendNumber.setVisibility(View.VISIBLE);
            attendNumberNone.setVisibility(View.GONE);
        } else {
            attendNumber.setVisibility(View.GONE);
            attendNumberNone.setVisibility(View.VISIBLE);
        }

        attendNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state is set from the old value before expanded is flipped, so it
                // ends up matching the new expanded value.
                attendNumber.setSelected(!expanded);
                expanded = !expanded;
                numberCount = orderBean.getNumbers().size();
                int mod = numberCount % 5;
                // The row count is the ceiling of the count divided by five: for 12 numbers, mod
                // is 2 and detailCount is 2 + 1 = 3.
                int detailCount = numberCount / 5 + (mod > 0 ? 1 : 0);

                if (expanded) {
                    if (detailNotLoaded) {
                        String[] numbers = new String[numberCount];
                        for (int i = 0; i < numberCount; i++) {
                            numbers[i] = orderBean.getNumbers().get(i);
                        }

                        for (int i = 0; i < detailCount; i++) {
                            CrowdFundingUsersAttendRecordDetailItem item = new CrowdFundingUsersAttendRecordDetailItem(getContext());
                            // Each row gets a five-slot array. The last row fills only mod slots,
                            // or five when mod is 0, so with 12 numbers the third row holds
                            // indices 10 and 11 and leaves three slots null.
                            String[] itemNumbers = new String[5];

                            if (i < detailCount - 1) {
                                for (int j = 0; j < 5; j++) {
                                    itemNumbers[j] = numbers[i * 5 + j];
                                }
                            } else {
                                for (int j = 0; j < (mod == 0 ? 5 : mod); j++) {
                                    itemNumbers[j] = numbers[i * 5 + j];
                                }
                            }
                            item.bindNumbers(itemNumbers, session);
                            recordDetailLayout.addView(item);
                            // With an empty number list this loop never runs, so the flag stays
                            // true and no rows are added.
                            detailNotLoaded = false;
                        }
                    }
                    // The panel is made visible before the animation starts so it can be measured
                    // and grown from zero.
                    recordDetailLayout.setVisibility(View.VISIBLE);
                    toggleDetail(true);

                } else {
                    toggleDetail(false);
                }
            }
        });
    }

    private void toggleDetail(boolean expand) {
        // Measures the panel's full content height at its current width, which is the target
        // height when expanding.
        int detailHeight = ViewHelper.measureHeight(recordDetailLayout, recordDetailLayout.getWidth());
        ValueAnimator va;
        if (expand) {
            va = ValueAnimator.ofInt(0, detailHeight);
        } else {
            // Collapse starts from the current laid-out height rather than the measured one, so
            // the panel shrinks from whatever height it has at that moment.
            va = ValueAnimator.ofInt(recordDetailLayout.getHeight(), 0);
        }
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame writes the animated value as a fixed layout height and requests a new
                // layout. After a collapse the panel stays visible at height 0.
                int currentValue = (Integer) animator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = recordDetailLayout.getLayoutParams();
                layoutParams.height = currentValue;
                recordDetailLayout.requestLayout();
            }
        });
        va.start();
    }



}
