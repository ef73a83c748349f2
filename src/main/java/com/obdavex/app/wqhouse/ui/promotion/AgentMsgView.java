/*
 * Shows an agent card built from an event's broker: avatar, name and a partly hidden phone number,
 * and hides the agent section when the event has no broker. Both constructors call initViews, so
 * the child view fields are set before setData or the listener setters use them. Hosts pass click
 * listeners for the call and IM areas through the two setters. Those listeners go on the whole
 * container layouts, not on the icons inside them.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class AgentMsgView extends FrameLayout {

    private RelativeLayout agentLayout;
    private ImageView headerImage;
    private TextView nameText;
    private TextView telText;
    private ImageView callIcon;
    private LinearLayout callLayout, imLayout;
    private ImageView imIcon;

    public AgentMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AgentMsgView(Context context) {
        super(context);
        initViews();
    }


    /**
     * Inflating with this view as the parent attaches the layout's children here, so findViewById
     * then searches them. Every id looked up must exist in view_agent_msg, or the field stays null
     * and later calls fail.
     */
    public void initViews() {
        inflate(getContext(), R.layout.view_agent_msg, this);
        headerImage = (ImageView) findViewById(R.id.ivAgentHeader);
        callLayout = (LinearLayout) findViewById(R.id.viewAgentCall);
        callIcon = (ImageView) findViewById(R.id.ivAgentCall);
        imLayout = (LinearLayout) findViewById(R.id.viewAgentIM);
        imIcon = (ImageView) findViewById(R.id.ivAgentIM);
        nameText = (TextView) findViewById(R.id.txtAgentName);
        telText = (TextView) findViewById(R.id.txtAgentTel);
        agentLayout = (RelativeLayout) findViewById(R.id.viewAgent);
    }


    public void setData(EventEntityWrapper.EventEntity entity) {

        // With no broker the whole agent layout is hidden, and no broker field is read.
        if (entity.getBroker() == null) {
            agentLayout.setVisibility(GONE);
        } else {
            // The broker's picture path goes through toAbsoluteUrl before loading, and the avatar
            // display options handle how the avatar is loaded and shown.
            String url = SystemUtils.toAbsoluteUrl(entity.getBroker().getPic());
            ImageLoader.getInstance().displayImage(url, headerImage, ImageOptions.getAvatarOptions());

            ViewHelper.setTextSafe(nameText, entity.getBroker().getName());

            String phone = entity.getBroker().getPhone();
            // Numbers shorter than 7 characters, and empty or null ones, are shown as they are.
            // Longer ones keep the first 3 and everything from index 7, with four stars in
            // between. For example, 13812345678 becomes 138****5678.
            ViewHelper.setTextSafe(telText, TextUtils.isEmpty(phone) || phone.length() < 7 ? phone :
                    phone.substring(0, 3) + "****" + phone.substring(7));
        }


    }


    /**
     * The listener goes on the whole IM container, so a tap anywhere in it fires, and the clicked
     * view's id is viewAgentIM.
     */
    public void setOnIMListener(View.OnClickListener l) {
        imLayout.setOnClickListener(l);
    }

    /**
     * Like the IM setter, this targets the call container, so the clicked view reports the
     * viewAgentCall id.
     */
    public void setOnCallListener(View.OnClickListener l) {
        callLayout.setOnClickListener(l);
    }

    /**
     * Hands out the IM container so a caller can change it directly.
     */
    public LinearLayout getViewAgentIM() {
        return imLayout;
    }
}
