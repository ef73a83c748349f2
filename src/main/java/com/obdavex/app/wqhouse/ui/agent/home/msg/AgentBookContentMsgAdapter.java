/*
 * Binds a list of message entities to rows of the item_agent_book_msg layout for a ListView, with
 * each message's content shown in the house-title slot. getView inflates a row only when no
 * recycled view is offered, caches the row's child views in a holder stored as the view tag, then
 * fills avatar, date, title and content from the entity at that position. Rows whose status is "1"
 * get a red dot and a white background; any other status, null included, gets the other icon and a
 * light grey background.
 */
package com.obdavex.app.wqhouse.ui.agent.home.msg;

import android.graphics.Color;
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

public class AgentBookContentMsgAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, so later changes to it show up once
     * notifyDataSetChanged is called.
     */
    private List<MessageEntityWrapper.MessageEntity> messageList;

    public AgentBookContentMsgAdapter(List<MessageEntityWrapper.MessageEntity> messageList) {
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
        // The position doubles as the id, so an id follows the slot, not the message, when items
        // are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Only fresh inflations build a holder; recycled rows already carry one in their tag, so
        // the cast below relies on every view passed in having come from this method.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_agent_book_msg, null);
            view.setTag(new AgentBookContentViewHolder(view));
        }
        AgentBookContentViewHolder holder = (AgentBookContentViewHolder) view.getTag();
        MessageEntityWrapper.MessageEntity entity = getItem(i);

        // The target user's picture path is made absolute and loaded into the avatar with the
        // header display options.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()), holder.headerView, ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.timeView, entity.getAdd_date());
        ViewHelper.setTextSafe(holder.titleView, entity.getTitle());
        ViewHelper.setTextSafe(holder.contentView, entity.getContent());

        // Both branches set icon and background so a recycled row never keeps the look of the
        // message it showed before; "1".equals also sends a null status to the else branch.
        if ("1".equals(entity.getStatus())) {
            holder.newIcon.setImageResource(R.drawable.shape_red_oval_solid_small);
            holder.rootView.setBackgroundColor(Color.WHITE);
        } else {
            holder.newIcon.setImageResource(R.drawable.pic_agent_house_detail_more);
            holder.rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        return view;
    }

    private class AgentBookContentViewHolder {
        private LinearLayout rootView;
        private ImageView newIcon;
        private TextView contentView;
        private TextView titleView;
        private ImageView headerView;
        private TextView timeView;

        public AgentBookContentViewHolder(View view) {
            rootView = (LinearLayout) view.findViewById(R.id.viewRoot);
            newIcon = (ImageView) view.findViewById(R.id.ivNew);
            // 消息内容显示在楼盘标题的位置
            contentView = (TextView) view.findViewById(R.id.txtHouseTitle);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            headerView = (ImageView) view.findViewById(R.id.ivHeader);
            timeView = (TextView) view.findViewById(R.id.txtTime);
        }
    }
}
