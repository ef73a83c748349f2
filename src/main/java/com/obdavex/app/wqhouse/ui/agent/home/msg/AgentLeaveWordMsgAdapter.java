/*
 * Binds leave-word message entities to rows of the item_agent_leave_word_msg layout, showing
 * sender avatar, sender name, date and the message title. getView reuses a recycled row or
 * inflates a new one with a holder of its child views in the tag, then fills them from the entity
 * at that position. The sender's name falls back to the phone number when empty. Status "1" rows
 * get a red dot on white; any other status gets the other icon on light grey.
 */
package com.obdavex.app.wqhouse.ui.agent.home.msg;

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
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class AgentLeaveWordMsgAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<MessageEntityWrapper.MessageEntity> messageList;

    public AgentLeaveWordMsgAdapter(List<MessageEntityWrapper.MessageEntity> messageList) {
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public MessageEntityWrapper.MessageEntity getItem(int i) {
        return messageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is returned as the id; it is not tied to the message itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // This adapter uses its own row layout, whose ids differ from the booking rows.
            view = View.inflate(viewGroup.getContext(), R.layout.item_agent_leave_word_msg, null);
            view.setTag(new AgentLeaveWordViewHolder(view));
        }
        AgentLeaveWordViewHolder holder = (AgentLeaveWordViewHolder) view.getTag();
        MessageEntityWrapper.MessageEntity entity = getItem(i);

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()), holder.headerView, ImageOptions.getHeaderOptions());

        // A null or "" name shows the target user's phone instead; a non-empty name is used as it
        // is.
        String name = entity.getTarget_user().getName();
        if (TextUtils.isEmpty(name)) {
            name = entity.getTarget_user().getPhone();
        }
        ViewHelper.setTextSafe(holder.nameView, name);
        ViewHelper.setTextSafe(holder.timeView, entity.getAdd_date());
        // The message title, not its content, fills the content view.
        ViewHelper.setTextSafe(holder.contentView, entity.getTitle());

        // Both branches restyle the row fully so recycled views don't keep the previous message's
        // state; a null status counts as not "1".
        if ("1".equals(entity.getStatus())) {
            holder.newIcon.setImageResource(R.drawable.shape_red_oval_solid_small);
            holder.rootView.setBackgroundColor(Color.WHITE);
        } else {
            holder.newIcon.setImageResource(R.drawable.pic_agent_house_detail_more);
            holder.rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        return view;
    }

    private class AgentLeaveWordViewHolder {
        private LinearLayout rootView;
        private TextView contentView;
        private TextView timeView;
        private TextView nameView;
        private ImageView headerView;
        private ImageView newIcon;

        public AgentLeaveWordViewHolder(View view) {
            rootView = (LinearLayout) view.findViewById(R.id.viewRoot);
            contentView = (TextView) view.findViewById(R.id.txtContent);
            timeView = (TextView) view.findViewById(R.id.txtTime);
            nameView = (TextView) view.findViewById(R.id.txtName);
            headerView = (ImageView) view.findViewById(R.id.ivHeader);
            newIcon = (ImageView) view.findViewById(R.id.ivNew);
        }
    }
}
