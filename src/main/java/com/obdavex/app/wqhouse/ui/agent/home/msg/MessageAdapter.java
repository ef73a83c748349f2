/*
 * Binds a list of message entities to rows of the agent message list. getView reuses a recycled
 * row through a view holder kept in the row's tag. It then picks a binding method by the message's
 * type string, and that method fills the header image, title and content. After that it sets the
 * time and the read or unread look, which every type shares. Each binding method reads a different
 * nested part of the entity, such as the target user, reservation, payment, house, act or
 * crowdfund. The list given to the constructor is stored as is and read on every call.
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

public class MessageAdapter extends BaseAdapter {

    /**
     * Backing list for every count and lookup; an empty list gives zero rows.
     */
    private List<MessageEntity> messages;

    public MessageAdapter(List<MessageEntity> messages) {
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

    /**
     * Typed form of getItem; a position outside the list throws from List.get.
     */
    public MessageEntity getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id names a different message once the list is
        // reordered or changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list view has none to recycle, and its holder goes
        // into the tag so later calls skip the view lookups.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_msg_list, null);
            convertView.setTag(new MessageViewHolder(convertView));

        }

        // Every row handed back here was built by the branch above, so its tag is always a
        // MessageViewHolder.
        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();

        MessageEntity entity = getMessage(position);

        // Types are compared as strings. Types not listed clear the header, title and content,
        // so a recycled row shows nothing from the message it showed before.
        switch (entity.getType()){

            // Type "1" binds through the reservation's house title, and bindReservationMessage
            // expects the reservation and its house to be present.
            case "1":{
                bindReservationMessage(holder, entity);
            }
            break;
            case "2":{
                bindContactMessage(holder, entity);
            }
            break;
            case "6":{
                bindPaymentMessage(holder, entity);
            }
            break;
            case "5":{
                bindContentMessage(holder, entity);
            }
            break;
            case "4":{
                bindActMessage(holder, entity);
            }
            break;
            case "12":{
                bindHouseMessage(holder, entity);
            }
            break;
            // Types "13" and "14" fall through to the same crowdfund binding.
            case "13":
            case "14":{
                bindCrowdfundMessage(holder, entity);
            }
            break;
            default:{
                ImageLoader.getInstance().displayImage(null, holder.headerImage,
                        ImageOptions.getHeaderOptions());
                ViewHelper.setTextSafe(holder.titleText,"");
                ViewHelper.setTextSafe(holder.contentText,"");
            }
            break;
        }

        // The time is set after the switch, so it shows for every type, including unlisted ones.
        ViewHelper.setTextSafe(holder.timeText,entity.getAdd_date());

        // Status "1" gets the small red dot on a white background; any other status, null
        // included, gets the other icon on #fafafa. Both branches set both views, so a recycled
        // row never keeps the previous look.
        if("1".equals(entity.getStatus())) {
            holder.newIcon.setImageResource(R.drawable.shape_red_oval_solid_small);
            holder.rootLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.newIcon.setImageResource(R.drawable.pic_agent_house_detail_more);
            holder.rootLayout.setBackgroundColor(Color.parseColor("#fafafa"));
        }

        return convertView;
    }

    /**
     * The title is the target user's name, or their phone when the name is null or empty; the
     * content is the message's own title.
     */
    private void bindContactMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        String title = entity.getTarget_user().getName();
        if(TextUtils.isEmpty(title)) {
            title = entity.getTarget_user().getPhone();
        }

        ViewHelper.setTextSafe(holder.titleText,title);
        ViewHelper.setTextSafe(holder.contentText,entity.getTitle());
    }

    /**
     * The content comes from the attached act's title, so this type expects an act on the entity.
     */
    private void bindActMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.titleText,entity.getTitle());
        ViewHelper.setTextSafe(holder.contentText,entity.getAct().getTitle());
    }

    /**
     * When there is no house, the content is set to an empty string rather than left with a
     * recycled row's text.
     */
    private void bindHouseMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.titleText,entity.getTitle());
        ViewHelper.setTextSafe(holder.contentText,
                entity.getHouse()!=null?entity.getHouse().getTitle():"");
    }

    /**
     * Both texts come straight from the message's own title and content fields.
     */
    private void bindContentMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.titleText,entity.getTitle());
        ViewHelper.setTextSafe(holder.contentText,entity.getContent());
    }

    /**
     * The title falls back to the target user's phone when empty. The content is the paid house's
     * title, or "" when either the payment or its house is null.
     */
    private void bindPaymentMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        String title = entity.getTitle();
        if(TextUtils.isEmpty(title)) {
            title = entity.getTarget_user().getPhone();
        }

        ViewHelper.setTextSafe(holder.titleText,title);
        ViewHelper.setTextSafe(holder.contentText,
                entity.getPayment()!=null && entity.getPayment().getHouse()!=null?
                        entity.getPayment().getHouse().getTitle():"");
    }

    private void bindReservationMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getTarget_user().getPic()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.titleText,entity.getTitle());
        ViewHelper.setTextSafe(holder.contentText,entity.getReservation().getHouse().getTitle());
    }

    /**
     * The header image comes from the crowdfund image rather than the target user, while title and
     * content come from the message itself.
     */
    private void bindCrowdfundMessage(MessageViewHolder holder, MessageEntity entity){
        ImageLoader.getInstance().displayImage(
                SystemUtils.toAbsoluteUrl(entity.getCrowdfund().getImg()),
                holder.headerImage,
                ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe(holder.titleText,entity.getTitle());
        ViewHelper.setTextSafe(holder.contentText,entity.getContent());
    }

    /**
     * Holds the row's views so each inflated row looks them up only once, in the constructor.
     */
    private class MessageViewHolder {

        private LinearLayout rootLayout;
        private ImageView newIcon;
        private TextView contentText;
        private TextView titleText;
        private ImageView headerImage;
        private TextView timeText;

        public MessageViewHolder(View view) {

            rootLayout = (LinearLayout)view.findViewById(R.id.viewRoot);
            newIcon = (ImageView)view.findViewById(R.id.ivNew);
            contentText = (TextView)view.findViewById(R.id.txtContent);
            titleText = (TextView)view.findViewById(R.id.txtTitle);
            headerImage = (ImageView)view.findViewById(R.id.ivHeader);
            timeText = (TextView)view.findViewById(R.id.txtTime);
        }
    }
}
