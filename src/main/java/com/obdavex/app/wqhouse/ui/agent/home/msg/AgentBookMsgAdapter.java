/*
 * Binds booking message entities to item_agent_book_msg rows, showing for each the sender avatar,
 * date, message title and the title of the booked house. getView reuses a recycled row when
 * offered, otherwise inflates one and caches its child views in a holder kept as the view tag,
 * then fills the fields from the entity at that position. Status "1" rows get a red dot on white;
 * every other status gets the other icon on light grey.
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

public class AgentBookMsgAdapter extends BaseAdapter {

    /**
     * Stored by reference from the caller; edits to that list appear after notifyDataSetChanged.
     */
    private List<MessageEntityWrapper.MessageEntity> messageList;

    public AgentBookMsgAdapter(List<MessageEntityWrapper.MessageEntity> messageList) {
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
        // Ids are just positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A holder is created only together with a fresh inflation, which keeps the tag cast below
        // valid for views this method produced.
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_agent_book_msg, null);
            view.setTag(new AgentBookMsgViewHolder(view));
        }
        AgentBookMsgViewHolder holder = (AgentBookMsgViewHolder) view.getTag();
        MessageEntityWrapper.MessageEntity entity = getItem(i);

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()), holder.headerView, ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.timeView, entity.getAdd_date());
        ViewHelper.setTextSafe(holder.titleView, entity.getTitle());
        // The house title is reached through the message's reservation, so each booking message
        // here is expected to carry a reservation with a house.
        ViewHelper.setTextSafe(holder.houseTitleView, entity.getReservation().getHouse().getTitle());

        // Icon and background are set on both paths so recycled rows are fully restyled; a null
        // status falls to the else branch.
        if ("1".equals(entity.getStatus())) {
            holder.newIcon.setImageResource(R.drawable.shape_red_oval_solid_small);
            holder.rootView.setBackgroundColor(Color.WHITE);
        } else {
            holder.newIcon.setImageResource(R.drawable.pic_agent_house_detail_more);
            holder.rootView.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        return view;
    }

    private class AgentBookMsgViewHolder {
        private LinearLayout rootView;
        private ImageView newIcon;
        private TextView houseTitleView;
        private TextView titleView;
        private ImageView headerView;
        private TextView timeView;

        public AgentBookMsgViewHolder(View view) {
            rootView = (LinearLayout) view.findViewById(R.id.viewRoot);
            newIcon = (ImageView) view.findViewById(R.id.ivNew);
            houseTitleView = (TextView) view.findViewById(R.id.txtHouseTitle);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            headerView = (ImageView) view.findViewById(R.id.ivHeader);
            timeView = (TextView) view.findViewById(R.id.txtTime);
        }
    }
}
