/*
 * Shows the consultant assigned to a building, with name and avatar, and forwards chat, IM and
 * video taps to a listener. initViews starts with only the agent dialog visible. Each bindData
 * with a non-null agent ends with only the chat bar visible and the tip hidden, then installs
 * fresh click handlers. shadowTipShown decides whether a chat bar tap first dismisses the tip or
 * reaches onChatClick. A null agent hides the whole view.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.ArrangeConsultantEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class BuildShadowImItem extends FrameLayout{

    private RelativeLayout agentDialogLayout;
    private RelativeLayout shadowTipLayout;
    private LinearLayout chatLayout;
    private LinearLayout dialogContentLayout;
    private TextView chatLaterText;
    private TextView imButton;
    private FrameLayout videoButton;
    private TextView agentNameText;
    private ImageView agentImage;
    private ImageView agentHeadImage;

    /**
     * While true, a tap on the chat bar only closes the tip. Every non-null bind sets it to false.
     */
    private boolean shadowTipShown = true;

    /**
     * Each callback fires from a handler installed by bindData and is skipped while no listener is
     * set.
     */
    public interface BuildShadowImItemListener{
        void onChatClick();   // 咨询
        void onImClick();    // Im
        void onVideoClick(); // 视频
    }

    private BuildShadowImItemListener itemClickListener;
    public void setItemClickListener(BuildShadowImItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BuildShadowImItem(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BuildShadowImItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.item_build_shadow_im, this);
        shadowTipLayout = (RelativeLayout) findViewById(R.id.viewShadowTip);
        chatLayout = (LinearLayout) findViewById(R.id.viewChat);
        agentHeadImage = (ImageView) findViewById(R.id.ivAgentHead);
        agentDialogLayout = (RelativeLayout) findViewById(R.id.viewAgentDialog);
        dialogContentLayout = (LinearLayout) findViewById(R.id.viewDialogContent);
        agentNameText = (TextView) findViewById(R.id.txtAgentName);
        videoButton = (FrameLayout) findViewById(R.id.viewRFVideo);
        imButton = (TextView) findViewById(R.id.viewRFIM);
        chatLaterText = (TextView) findViewById(R.id.txtChatLater);
        agentImage = (ImageView) findViewById(R.id.ivAgentImg);
        // setPaintFlags replaces the whole flag set, so the text keeps underline and drops other
        // paint flags.
        chatLaterText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Starting state before any bind: only the agent dialog shows.
        agentDialogLayout.setVisibility(VISIBLE);
        shadowTipLayout.setVisibility(GONE);
        chatLayout.setVisibility(GONE);
    }

    public void bindData(ArrangeConsultantEntityWrapper.ArrangeConsultantEntity agent, boolean isChatMsgShowed, int imSwitch) {
        // A null agent hides the bar and returns before any text, image or listener is touched.
        if (null == agent) {
            // 没有合适的经纪人
            setVisibility(GONE);
            return;
        }
        ViewHelper.setTextSafe(agentNameText, "我是您的专属置业顾问" + agent.getMini_shop_user_name());
        // The same avatar URL is loaded into both the small head image and the larger agent image.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(agent.getMini_shop_user_pic()), agentHeadImage, ImageOptions.getHeaderOptionsAlt());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(agent.getMini_shop_user_pic()), agentImage, ImageOptions.getHeaderOptionsAlt());

        if (isChatMsgShowed) {
            agentDialogLayout.setVisibility(GONE);
            shadowTipLayout.setVisibility(GONE);
            chatLayout.setVisibility(VISIBLE);

            shadowTipShown = false;
        }

        // imSwitch 0 shows the video button, and any other value hides it.
        if(imSwitch == 0){
            videoButton.setVisibility(View.VISIBLE);
        }else{
            videoButton.setVisibility(View.GONE);
        }
        // The IM button style follows the video button. When the video button is visible, the IM
        // button is outlined with blue text; when IM stands alone, it is filled blue with white
        // text.
        if(videoButton.getVisibility() == View.VISIBLE){
            imButton.setBackgroundResource(R.drawable.shape_blue_white_round_5dp);
            imButton.setTextColor(getResources().getColor(R.color.normal_blue));
        }else {
            imButton.setBackgroundResource(R.drawable.shape_blue_round_5dp);
            imButton.setTextColor(getResources().getColor(R.color.white));
        }

        shadowTipLayout.setOnClickListener(null);
        agentDialogLayout.setOnClickListener(null);

        // Whatever isChatMsgShowed was, the bar is left with only chat visible and the flag
        // cleared.
        agentDialogLayout.setVisibility(GONE);
        shadowTipLayout.setVisibility(GONE);
        chatLayout.setVisibility(VISIBLE);

        shadowTipShown = false;

        chatLaterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shows the tip over the chat bar but leaves shadowTipShown as it was.
                agentDialogLayout.setVisibility(GONE);
                shadowTipLayout.setVisibility(VISIBLE);
                chatLayout.setVisibility(VISIBLE);
            }
        });
        videoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onVideoClick();
                }
            }
        });
        imButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onImClick();
                }
            }
        });
        shadowTipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip hides it and clears the flag, so the next chat bar tap reaches
                // onChatClick.
                shadowTipLayout.setVisibility(GONE);
                shadowTipShown = false;
            }
        });
        chatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the flag is set, the first chat bar tap only hides the tip. After that,
                // taps go to onChatClick.
                if (shadowTipShown) {
                    shadowTipLayout.setVisibility(GONE);
                    shadowTipShown = false;
                } else if (itemClickListener != null) {
                    itemClickListener.onChatClick();
                }
            }
        });
    }
}
