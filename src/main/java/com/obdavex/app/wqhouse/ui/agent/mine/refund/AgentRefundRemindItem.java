/*
 * Banner above the refund timeline that tells the agent what to do next. refresh maps the refund
 * status, refund type and local reason to one of six codes, or to an empty code. The switch on
 * that code picks the message, whether moreText shows, and the tap target through setOnClick. Taps
 * open the request or progress screen for the orderId stored by the latest refresh, and codeFive
 * hides the banner.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.refund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class AgentRefundRemindItem extends FrameLayout {
    /**
     * Final fields with literal initializers are constant variables, which is what lets the switch
     * use them as case labels.
     */
    private final String codeOne="1";
    private final String codeTwo="2";
    private final String codeThree="3";
    private final String codeFour="4";
    private final String codeFive="5";
    private final String codeSix="6";
    private LinearLayout contractRemindLayout;
    private TextView remindMsgText;
    private TextView moreText;
    /**
     * Read only when tapped, so a click always uses the id from the most recent refresh.
     */
    private String orderId;

    public AgentRefundRemindItem(Context context) {
        super(context);
        initViews();
    }

    public AgentRefundRemindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(this.getContext(), R.layout.item_agent_refund_remind, this);
        this.contractRemindLayout = (LinearLayout) findViewById(R.id.viewContractRemind);
        this.remindMsgText = (TextView) findViewById(R.id.txtRefundRemindMsg);
        this.moreText = (TextView) findViewById(R.id.txtRefundMore);
    }

    public void refresh(String refundStatus, String refundType, String orderId, String localReason) {
        // Layout previews skip the logic, since it would start activities and log.
        if (this.isInEditMode()) {
            return;
        }
        this.orderId = orderId;
        // 根据退款状态与退款类型确定提示类型
        String type = "";
        // Status "0" with type "0" gives codeOne, unless localReason is "3", which gives codeSix.
        if ("0".equals(refundStatus) && "0".equals(refundType)) {
            if("3".equals(localReason)){
                type=codeSix;
            }else {
                type=codeOne;
            }
        } else if ("4".equals(refundStatus)){
            // Status "4" with a type outside 2, 4, 5, 41 and 42 leaves type empty and lands in the
            // default branch.
            if("2".equals(refundType)){
                type=codeThree;
            }else if("4".equals(refundType)){
                type=codeFour;
            }else if("5".equals(refundType)||"41".equals(refundType)||"42".equals(refundType)){
                type = codeTwo;
            }
        }else if ("5".equals(refundStatus)&&"2".equals(refundType)){
            type=codeThree;
        } else {
            // In the fallback, type "1" or "3" keeps the empty code, which opens progress, and any
            // other type, null included, gives codeFive; status "1" with type "2" ends hidden.
            if("1".equals(refundType)||"3".equals(refundType)){
                type = "";
            }else {
                type=codeFive;
            }
        }
        String message = "";
        // These resets undo what an earlier codeFour or codeFive refresh changed.
        this.moreText.setVisibility(View.VISIBLE);
        setHidden(false);
        switch (type) {
            case codeOne:
                message = "订单已核销，请尽快安排退款。";
                setOnClick(2);
                break;
            case codeTwo:
                message = "退款失败，可重新发起退款。";
                setOnClick(2);
                break;
            case codeThree:
                message = "审批失败，可重新发起退款。";
                setOnClick(2);
                break;
            case codeFour:
                message = "支付渠道超时，请前往核销平台申请非原路退款。";
                this.moreText.setVisibility(View.GONE);
                setOnClick(1);
                break;
            case codeFive:
                // codeFive sets no listener, so the click target from the previous refresh
                // remains, and the message becomes "".
                setHidden(true);
                break;
            case codeSix:
                message = "该用户或房源暂不符合退款条件, 7月1日后可发起退款。";
                setOnClick(1);
                break;
            default:
                HouseLog.debug("CCCCC2", "default");
                // An empty code reaches here, linking to the progress screen.
                message = "前往查看退款进度。";
                setOnClick(3);
                break;
        }
        ViewHelper.setTextSafe(this.remindMsgText, message);
    }

    /**
     * 1 clears the tap action, 2 opens the refund request, and any other value opens refund
     * progress, all for the stored orderId.
     */
    private void setOnClick(int type) {
        if (1 == type) {
            this.contractRemindLayout.setOnClickListener(null);
        } else if (2 == type) {
            this.contractRemindLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgentRefundRequestActivity.entryActivity(getContext(), orderId);
                }
            });
        }else {
            this.contractRemindLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AgentRefundProgressActivity.entryActivity(getContext(), orderId);
                }
            });
        }
    }

    /**
     * true 为隐藏
     * false 为显示
     */
    private void setHidden(boolean hidden) {
        HouseLog.debug("CCCCC3", "dismissDialog:" + hidden);
        if (hidden) {
            // INVISIBLE keeps the banner's space, so the content below does not shift.
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }
}
