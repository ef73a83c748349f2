/*
 * Draws one row of the refund timeline. Both constructors inflate the row layout into the view
 * itself, so the child views exist before bind is called. bind sets the connector lines and the
 * label and time text. It then has resolveStateColor turn the schedule, order status and refund
 * type into a style code, and setColor turns that code into text colors and an icon.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.refund;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.AgentRefundProgressEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class AgentRefundProgressItem extends FrameLayout {

    private ImageView statusIcon;
    private View lineUp;
    private View lineDown;
    private TextView stateText;
    private TextView timeText;
    private TextView leaderText;

    public AgentRefundProgressItem(Context context) {
        super(context);
        initViews();
    }

    public AgentRefundProgressItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the children straight to the FrameLayout.
        View view = inflate(this.getContext(), R.layout.item_agent_refund_progress, this);
        this.statusIcon = (ImageView) view.findViewById(R.id.ivProgressRefund);
        this.lineUp = view.findViewById(R.id.ivProgressRefundLineUp);
        this.lineDown = view.findViewById(R.id.ivProgressRefundLineDown);
        this.stateText = (TextView) view.findViewById(R.id.txtProgressState);
        this.timeText = (TextView) view.findViewById(R.id.txtProgressTime);
        this.leaderText = (TextView) view.findViewById(R.id.txtProgressLeaderNameAndPhone);
    }

    /**
     * isFirst and isLast are unboxed, so callers must pass non-null values; the activity passes
     * results of i == comparisons.
     */
    public void bind(Boolean isFirst, Boolean isLast,
                     AgentRefundProgressEntityWrapper.AgentRefundProgressEntity.SchedulesBean schedulesBean,
                     String orderStatus,String refundType){
        if(isFirst){
            // INVISIBLE, not GONE, keeps the line's space, so every row keeps the same geometry.
            lineUp.setVisibility(INVISIBLE);
        }else {
            lineUp.setVisibility(VISIBLE);
        }

        if(isLast){
            lineDown.setVisibility(INVISIBLE);
        }else {
            lineDown.setVisibility(VISIBLE);
        }
        StringBuilder sb= new StringBuilder();
        sb.append(schedulesBean.getOperation());
        // The label is the operation, plus " | node" when node is non-empty; operation "A" with
        // node "B" shows "A | B".
        sb.append(TextUtils.isEmpty(schedulesBean.getNode())?"":" | "+schedulesBean.getNode());
        ViewHelper.setTextSafe(stateText, sb.toString());
        // An empty creation time shows the "未完成" placeholder, and the same check gives style 3 in
        // resolveStateColor.
        ViewHelper.setTextSafe(timeText, TextUtils.isEmpty(schedulesBean.getCreat_time_str())?"未完成":schedulesBean.getCreat_time_str());
        int colorID=resolveStateColor(schedulesBean,orderStatus,refundType);
        setColor(colorID);
    }

    /**
     * 创建时间为空时返回3；否则按订单状态、退款类型和 statusX 决定颜色类型
     */
    private int resolveStateColor(AgentRefundProgressEntityWrapper.AgentRefundProgressEntity.SchedulesBean schedulesBean,
                                  String orderStatus ,String refundType){
        int state=schedulesBean.getStatusX();
        if(TextUtils.isEmpty(schedulesBean.getCreat_time_str())){
            return 3;
        }else {
           // 4 is the result when statusX is none of 0, 1 or 2.
           int result=4;
           if("4".equals(orderStatus)){
                // Style 2 applies only when both the order status and the refund type are "4", and
                // it ignores statusX.
                if("4".equals(refundType)){
                    result=2;
                    return result;
                }
               // Both branches map statusX the same way (1 to 1, 2 to 0, 0 to 3), so the order
               // status only matters together with refund type "4". For example, a set time with
               // order status "2" and statusX 2 gives 0.
               if(state==1){
                   result=1;
               }else if(state==2){
                   result=0;
               }else if(state==0){
                   result=3;
               }
           }else {
               if(state==1){
                   result=1;
               }else if(state==2){
                   result=0;
               }else if(state==0){
                   result=3;
               }
           }
            return result;
        }

    }

    /**
     * Codes 1 to 4 have their own styles, while 0 and any other value fall to the red default.
     * Each branch sets both text colors and the icon, so no earlier style is left behind.
     */
    private void setColor(int type) {
        switch (type) {
            case 1:
                this.stateText.setTextColor(Color.parseColor("#d3a863"));
                this.timeText.setTextColor(Color.parseColor("#b9b9b9"));
                this.statusIcon.setImageResource(R.drawable.pic_agent_refund_progress_yellow);
                break;
            case 2:
                this.stateText.setTextColor(Color.parseColor("#b9b9b9"));
                this.timeText.setTextColor(Color.parseColor("#b9b9b9"));
                this.statusIcon.setImageResource(R.drawable.pic_agent_refund_progress_gray_double);
                break;
            case 3:
                this.stateText.setTextColor(Color.parseColor("#dddddd"));
                this.timeText.setTextColor(Color.parseColor("#dddddd"));
                this.statusIcon.setImageResource(R.drawable.pic_agent_refund_progress_gray);
                break;
            case 4:
                this.stateText.setTextColor(Color.parseColor("#4d4d4d"));
                this.timeText.setTextColor(Color.parseColor("#b9b9b9"));
                this.statusIcon.setImageResource(R.drawable.pic_agent_refund_progress_break);
                break;
            default:
                this.stateText.setTextColor(Color.parseColor("#ff6060"));
                this.timeText.setTextColor(Color.parseColor("#b9b9b9"));
                this.statusIcon.setImageResource(R.drawable.pic_agent_refund_progress_red);
                break;
        }
    }
}
