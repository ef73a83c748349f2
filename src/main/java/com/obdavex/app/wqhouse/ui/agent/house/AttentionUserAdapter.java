/*
 * Binds each follower of one house into a row with avatar, name, a call button and a chat button.
 * The adapter keeps the house id and the follower list given to its constructor. getCount and
 * getView read that list directly, so a changed list needs notifyDataSetChanged before it shows.
 * The chat button goes through LoginChecker.checkLoginAndRun, and only then builds a ChatUser from
 * the row's user and the stored house id.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * Users who follow one house (AgentHouseFavListFragment). Each row dials the user or opens a chat
 * whose banner is that house, the same way OrderAdapter does for the house's orders.
 */
public class AttentionUserAdapter extends BaseAdapter {

    private String houseId;
    private List<LoginEntity> users;

    public AttentionUserAdapter(String houseId, List<LoginEntity> users) {
        this.houseId = houseId;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. A recycled row keeps its
            // old views, so every view and listener below is set again for the current position.
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_attention_user, null);
        }
        final LoginEntity user = users.get(position);
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(user.getPic()),
                (ImageView) convertView.findViewById(R.id.ivHeader), ImageOptions.getHeaderOptions());
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtName),
                SystemUtils.firstNonEmpty(user.getName(), user.getPhone()));
        // The listeners capture this position's user. That is why they are bound again on each
        // call rather than only when the row is inflated.
        convertView.findViewById(R.id.ivCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialPhone(parent.getContext(), user.getPhone());
            }
        });
        convertView.findViewById(R.id.ivChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat opener is passed as the action of checkLoginAndRun rather than run
                // directly, so opening the chat depends on that login check.
                LoginChecker.checkLoginAndRun(parent.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatUser chatUser = new ChatUser();
                        chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(user.getPic()));
                        chatUser.setAvatarName(SystemUtils.firstNonEmpty(user.getName(), user.getPhone()));
                        chatUser.setAvatarPhone(user.getPhone());
                        // Banner type "1", with the stored house id as banner_param, ties the chat
                        // to this house. The avatar fields repeat what the row shows.
                        chatUser.setBanner_type("1");
                        chatUser.setBanner_param(houseId);
                        chatUser.setAvatarId(user.getId());
                        ChatActivity.entryActivity(parent.getContext(), user.getId(), chatUser);
                    }
                });
            }
        });
        return convertView;
    }
}
