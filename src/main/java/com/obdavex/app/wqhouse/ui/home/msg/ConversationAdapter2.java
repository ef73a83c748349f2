package com.obdavex.app.wqhouse.ui.home.msg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;

import java.util.Date;
import java.util.List;

/**
 * Adapter over the caller's conversation list. The list is held by reference, not copied, so
 * changes to it show after notifyDataSetChanged().
 */
public class ConversationAdapter2 extends BaseAdapter {
    
    List<EMConversation> conversations;
    
    public ConversationAdapter2(List<EMConversation> conversations) {
        this.conversations = conversations;
    }
    
    public void setConversations(List<EMConversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversations.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }
    
    public EMConversation getConversation(int position) {
        return conversations.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids do not stay with a conversation when the list
        // is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationViewHolder holder;
        // A holder is built once per inflated row and kept in its tag. Recycled rows reuse it
        // instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_iml_msg_item, null);
            holder = new ConversationViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        
        EMConversation entity = getConversation(position);
        // A conversation with no last message leaves the recycled row showing whatever it last
        // bound, because nothing is reset here.
        if (entity != null && entity.getLastMessage() != null) {
            EMMessage message = entity.getLastMessage();
            // Name, avatar and phone all come from the latest message's extension fields, so they
            // follow whoever sent or received that message.
            final ChatUser user = ChatUser.resetCharUser(null, message.ext(), message);
    
            ViewHelper.setTextSafe(holder.nameView,
                    TextUtils.isEmpty(user.getAvatarName()) ? "未知用户" : user.getAvatarName());
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(TextUtils.isEmpty(user.getAvatarImg()) ? "" : user.getAvatarImg()),
                    holder.picView, ImageOptions.getAvatarOptions());
            // The unread marker uses INVISIBLE rather than GONE, so the row layout keeps its space
            // either way.
            if (EaseChatHelper.getInstance().getUserUnreadNum(user.getAvatarId()) == 0) {
                holder.stateView.setVisibility(View.INVISIBLE);
            } else {
                holder.stateView.setVisibility(View.VISIBLE);
            }
            ViewHelper.setTextSafe(holder.timeView, DateUtil.formatRelativeTime(new Date(message.getMsgTime())));
            ViewHelper.setTextSafe(holder.contentView, getMessageSummary(message));

            // 拨打电话
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (user != null) {
                        SystemUtils.dialPhone(view.getContext(), user.getAvatarPhone());
                    }
                }
            });
        }
        
        return convertView;
    }

    /**
     * Text messages return their body text. Known media types get a bracketed label. CMD, unlisted
     * types and text without a text body fall back to the unknown-message label.
     */
    private String getMessageSummary(EMMessage message) {
        EMMessage.Type msgType = message.getType();
        String summary = "未知消息";
        if (msgType == EMMessage.Type.TXT) {
            if (message.getBody() instanceof EMTextMessageBody) {
                return ((EMTextMessageBody) message.getBody()).getMessage();
            } else {
                summary = "未知消息";
            }
        } else if (msgType == EMMessage.Type.IMAGE) {
            summary = "[图片]";
        } else if (msgType == EMMessage.Type.CMD) {
            summary = "未知消息";
        } else if (msgType == EMMessage.Type.FILE) {
            summary = "[文件]";
        } else if (msgType == EMMessage.Type.VIDEO) {
            summary = "[视频]";
        } else if (msgType == EMMessage.Type.VOICE) {
            summary = "[语音]";
        } else if (msgType == EMMessage.Type.LOCATION) {
            summary = "[位置]";
        }
        return summary;
    }

    private class ConversationViewHolder {
        private ImageView picView;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView stateView;
        
        public ConversationViewHolder(View convertView) {
            this.picView = (ImageView) convertView.findViewById(R.id.ivPic);
            this.nameView = (TextView) convertView.findViewById(R.id.txtName);
            this.contentView = (TextView) convertView.findViewById(R.id.txtContent);
            this.timeView = (TextView) convertView.findViewById(R.id.txtTime);
            this.stateView = (ImageView) convertView.findViewById(R.id.ivState);
        }
    }
}
