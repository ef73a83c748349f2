/*
 * Binds a list of sign-up entries to list rows, each showing an avatar, a name that falls back to
 * the phone number, a creation time, and a status label, colour, icon and background chosen from
 * the entry's status code. Rows are recycled, and a ViewHolder kept in each row's tag caches the
 * child views. The call button dials the entry's phone and logs an event. The chat button opens a
 * chat with the entry behind a login check, then logs an event. The activity id given to the
 * constructor is attached to both events and passed to the chat screen.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.SignUserListEntityWrapper;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * 推广群报名人员适配器
 */

public class SignUserListAdapter extends BaseAdapter {
    /**
     * Held as passed, not copied, so getCount and getUser read whatever the caller's list holds.
     * It must not be null.
     */
    private List<SignUserListEntityWrapper.SignUserListBean> signUsers;
    /**
     * Sent as act_id with each reported click and used as the chat banner parameter.
     */
    private String actId;

    public SignUserListAdapter(List<SignUserListEntityWrapper.SignUserListBean> signUsers, String actId) {
        this.signUsers = signUsers;
        this.actId= actId;
    }

    @Override
    public int getCount() {
        return signUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return getUser(i);
    }

    public SignUserListEntityWrapper.SignUserListBean getUser(int i) {
        return signUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, final ViewGroup parent) {
        // Inflate only when no recycled row is offered; the ViewHolder in the tag lets later binds
        // skip the findViewById lookups.
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_agent_promotion_group_detail, null);
            view.setTag(new ViewHolder(view));
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Declared final so the click listeners below can capture this row's entry.
        final SignUserListEntityWrapper.SignUserListBean signUser = getUser(i);

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(signUser.getPic()), viewHolder.headerImage, ImageOptions.getHeaderOptions());
        String name = signUser.getName();
        // A null or empty name falls back to the phone number.
        if (TextUtils.isEmpty(name))
            name = signUser.getPhone();
        ViewHelper.setTextSafe(viewHolder.nameText, name);

        ViewHelper.setTextSafe(viewHolder.timeText, signUser.getCreate_time());

        // Defaults for an unknown status code: label 未知, grey #959595, the waiting icon and
        // background 0, which is fully transparent.
        String state = "未知";
        String stateColor = "#959595";
        int stateImg = R.drawable.pic_agent_house_book_waiting;
        int bg = 0;
        // A switch on a null String throws NullPointerException, so the status must be non-null.
        switch (signUser.getStatus()) {
            case "1":// 取消
                state = "取消报名";
                stateImg = R.drawable.pic_agent_promotion_group_sign_cancel;
                break;
            case "2":// 报名
                state = "已报名";
                stateColor = "#D3A863";
                stateImg = R.drawable.pic_agent_promotion_group_sign;
                // -1 is 0xFFFFFFFF, opaque white, so only rows in the signed-up state get a white
                // background.
                bg = -1;
                break;
            case "3":// 签到
                state = "报名签到";
                stateImg = R.drawable.pic_agent_promotion_group_signed;
                break;
        }
        // Colour, text, icon and background are all set on every bind, so a recycled row never
        // keeps the previous entry's status look.
        viewHolder.stateText.setTextColor(Color.parseColor(stateColor));
        ViewHelper.setTextSafe(viewHolder.stateText, state);
        viewHolder.stateImage.setImageResource(stateImg);
        viewHolder.rootLayout.setBackgroundColor(bg);

        String idType = "身份证";
        // Codes 1 to 5 pick a credential name; any other code keeps the 身份证 default. A null type
        // throws, as with the status.
        switch (signUser.getCredential_type()) {
            case "1":
                idType = "身份证";
                break;
            case "2":
                idType = "军官证";
                break;
            case "3":
                idType = "港澳通行证";
                break;
            case "4":
                idType = "台湾通行证";
                break;
            case "5":
                idType = "护照";
                break;
        }
        String idCard = idType + "：" + signUser.getCredential_id();
        ViewHelper.setTextSafe(viewHolder.idCardText, "手机号:" + signUser.getPhone());

        // Listeners are replaced on every bind so a recycled row's buttons act on its current
        // entry rather than an earlier one.
        viewHolder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling starts first, then the click is logged with action code C_2.
                SystemUtils.dialPhone(parent.getContext(), signUser.getPhone());

                UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
                userOperateActionBean.setPage(ReportConfigs.PageAADAgentActivityDetail.PAGE_AAD_AGENT_ACTIVITY_DETAIL);
                userOperateActionBean.setPage_action_code(ReportConfigs.PageAADAgentActivityDetail.EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_2);
                // When no login entity exists, the broker id is sent as an empty string.
                userOperateActionBean.setBroker_user_id((SessionManager.getInstance().getLoginEntity() != null) ? SessionManager.getInstance().getLoginEntity().getId() : "");
                userOperateActionBean.setAct_id(actId);

                ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
            }
        });
        viewHolder.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat work is handed to LoginChecker.checkLoginAndRun as a listener rather
                // than run directly.
                LoginChecker.checkLoginAndRun(parent.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUser user1 = new ChatUser();
                        user1.setAvatarImg(SystemUtils.toAbsoluteUrl(signUser.getPic()));
                        // Uses the same name-or-phone fallback as the row's name text.
                        user1.setAvatarName(SystemUtils.firstNonEmpty(signUser.getName(), signUser.getPhone()));
                        user1.setAvatarPhone(signUser.getPhone());
                        // Banner type 3 with the activity id as its parameter links the chat to
                        // this activity.
                        user1.setBanner_param(actId);
                        user1.setBanner_type("3");
                        user1.setAvatarId(signUser.getId());
                        // The entry's id is used both as the chat target and as the avatar id.
                        ChatActivity.entryActivity(parent.getContext(), signUser.getId(), user1);

                        UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
                        userOperateActionBean.setPage(ReportConfigs.PageAADAgentActivityDetail.PAGE_AAD_AGENT_ACTIVITY_DETAIL);
                        userOperateActionBean.setPage_action_code(ReportConfigs.PageAADAgentActivityDetail.EVENT_AAD_AGENT_ACTIVITY_DETAIL_C_3);
                        userOperateActionBean.setBroker_user_id((SessionManager.getInstance().getLoginEntity() != null) ? SessionManager.getInstance().getLoginEntity().getId() : "");
                        userOperateActionBean.setAct_id(actId);

                        ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
                    }
                });
            }
        });

        return view;
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated.
     */
    private class ViewHolder {
        private LinearLayout rootLayout;
        private ImageView headerImage;
        private TextView nameText;
        private TextView timeText;
        private ImageView stateImage;
        private TextView stateText;
        private TextView idCardText;
        private ImageView chatButton;
        private ImageView callButton;

        public ViewHolder(View view) {
            rootLayout = (LinearLayout) view.findViewById(R.id.viewRoot);
            callButton = (ImageView) view.findViewById(R.id.ivCall);
            chatButton = (ImageView) view.findViewById(R.id.ivChat);
            stateText = (TextView) view.findViewById(R.id.txtState);
            stateImage = (ImageView) view.findViewById(R.id.ivState);
            timeText = (TextView) view.findViewById(R.id.txtTime);
            nameText = (TextView) view.findViewById(R.id.txtName);
            headerImage = (ImageView) view.findViewById(R.id.ivHeader);
            idCardText = (TextView) view.findViewById(R.id.txtIdCard);
        }
    }
}
