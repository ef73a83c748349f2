/*
 * Fills rows of an agent payment-message list from message entities, reusing recycled rows through
 * a holder kept in the view tag. Each row shows the target user's picture, a title, the add date,
 * the title of the house tied to the payment, and a read or unread look taken from the status.
 * Every entity is expected to carry a target user and a payment with a house.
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
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper.MessageEntity;

import java.util.List;

public class PayMessageAdapter extends BaseAdapter {

    /**
     * Stored list that every count and lookup reads; it is not copied.
     */
    private List<MessageEntity> messages;

    public PayMessageAdapter(List<MessageEntity> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageEntity getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they follow the list order rather than the message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates and tags a new row only when none is recycled; later calls reuse the tagged
        // holder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_pay_msg, null);
            convertView.setTag(new PayMessageViewHolder(convertView));
        }

        PayMessageViewHolder holder = (PayMessageViewHolder) convertView.getTag();

        MessageEntity entity = getMessage(position);

        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());

        // A null or empty title falls back to the target user's phone; for example, title "" with
        // phone "138…" shows the phone in the name field.
        String title = entity.getTitle();
        if(TextUtils.isEmpty(title)) {
            title = entity.getTarget_user().getPhone();
        }

        ViewHelper.setTextSafe(holder.nameText,title);
        ViewHelper.setTextSafe(holder.timeText,entity.getAdd_date());
        ViewHelper.setTextSafe(holder.contentText,entity.getPayment().getHouse().getTitle());

        // Status "1" marks the row unread with the red dot and a white background. Anything else
        // switches to the other icon on #fafafa, and both branches reset both views for recycled
        // rows.
        if("1".equals(entity.getStatus())) {
            holder.newIcon.setImageResource(R.drawable.shape_red_oval_solid_small);
            holder.rootLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.newIcon.setImageResource(R.drawable.pic_agent_house_detail_more);
            holder.rootLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        return convertView;
    }

    private class PayMessageViewHolder {

        private LinearLayout rootLayout;
        private TextView contentText;
        private TextView timeText;
        private TextView nameText;
        private ImageView headerImage;
        private ImageView newIcon;

        public PayMessageViewHolder(View view) {

            rootLayout = (LinearLayout)view.findViewById(R.id.viewRoot);
            contentText = (TextView)view.findViewById(R.id.txtContent);
            timeText = (TextView)view.findViewById(R.id.txtTime);
            nameText = (TextView)view.findViewById(R.id.txtName);
            headerImage = (ImageView)view.findViewById(R.id.ivHeader);
            newIcon = (ImageView)view.findViewById(R.id.ivNew);
        }
    }
}
