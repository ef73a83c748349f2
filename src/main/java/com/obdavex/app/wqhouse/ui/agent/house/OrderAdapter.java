/*
 * Binds orders to list rows, each showing the buyer's avatar, name, creation time and a status
 * label whose text, text colour and row background depend on the order's status string. Rows are
 * recycled through a ViewHolder kept in the view's tag. The call icon dials the buyer, and the
 * chat icon hands LoginChecker a listener that builds a ChatUser from the same order and opens
 * ChatActivity with the buyer's id. A buyer whose agency id is neither empty nor "0" gets a prefix
 * on the shown name and a different label for a paid order.
 */
package com.obdavex.app.wqhouse.ui.agent.house;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.entity.OrderEntityWrapper.OrderEntity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; edits to the caller's list show up when the list view next
     * rebinds rows.
     */
    private List<OrderEntity> orders;

    public OrderAdapter(List<OrderEntity> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public OrderEntity getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when orders are inserted or removed ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_house_pay, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        final OrderEntity order = getOrder(position);
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(order.getUser().getPic()),
                viewHolder.headerImage, ImageOptions.getHeaderOptions());
        String name = order.getUser().getName();
        // A null or empty name falls back to the phone, and this fallback value is what the agency
        // prefix is attached to below.
        if (TextUtils.isEmpty(name)) {
            name = order.getUser().getPhone();
        }
        String displayName;
        // Example: agency id "7" with an empty name shows the prefix followed by the phone; agency
        // id "0" or empty shows the name or phone with no prefix.
        if (!TextUtils.isEmpty(order.getUser().getAgency_id()) && !"0".equals(order.getUser().getAgency_id())) {
            displayName = "渠道用户-" + name;
        } else {
            displayName = name;
        }
        ViewHelper.setTextSafe(viewHolder.nameText, displayName);
        ViewHelper.setTextSafe(viewHolder.timeText, order.getCreate_time());
        // Listeners are rebound on every bind so a recycled row acts on the order it now shows.
        viewHolder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialPhone(parent.getContext(), order.getUser().getPhone());
            }
        });
        viewHolder.chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat launch is wrapped in a listener passed to checkLoginAndRun rather than
                // run directly from this click.
                LoginChecker.checkLoginAndRun(
                        parent.getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatUser chatuser = new ChatUser();
                                chatuser.setAvatarImg(SystemUtils.toAbsoluteUrl(order.getUser().getPic()));
                                // Uses name then phone, as the row does, but without the agency
                                // prefix.
                                chatuser.setAvatarName(SystemUtils.firstNonEmpty(order.getUser().getName(), order.getUser().getPhone()));
                                chatuser.setAvatarPhone(order.getUser().getPhone());
                                chatuser.setBanner_type("1");
                                chatuser.setBanner_param(order.getHouse().getId());

                                chatuser.setAvatarId(order.getUser().getId());
                                ChatActivity.entryActivity(parent.getContext(), order.getUser().getId(), chatuser);
                            }
                        });
            }
        });

        // Every branch sets the background because rows are recycled; without it a grey cancelled
        // row would pass its colour on to a row reused for a paid order. Cancelled "-1" and failed
        // "3" rows are greyed, while paid "1" and submitted "2" rows are white with gold text.
        switch (order.getStatus()) {
            case "-1":
                ViewHelper.setTextSafe(viewHolder.stateText, "取消订单");
                convertView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                viewHolder.stateText.setTextColor(Color.parseColor("#9B9B9B"));
                break;
            case "1":
                // 1-支付成功；2-提交订单；3-抢房失败
                if (!TextUtils.isEmpty(order.getUser().getAgency_id()) && !"0".equals(order.getUser().getAgency_id())) {
                    ViewHelper.setTextSafe(viewHolder.stateText, "抢房成功");
                } else {
                    ViewHelper.setTextSafe(viewHolder.stateText, "付款成功");
                }
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.stateText.setTextColor(parent.getContext().getResources().getColor(R.color.normal_gold));
                break;
            case "2":
                ViewHelper.setTextSafe(viewHolder.stateText, "提交订单");
                convertView.setBackgroundColor(Color.WHITE);
                viewHolder.stateText.setTextColor(parent.getContext().getResources().getColor(R.color.normal_gold));
                break;
            case "3":
                ViewHelper.setTextSafe(viewHolder.stateText, "抢房失败");
                convertView.setBackgroundColor(Color.parseColor("#FAFAFA"));
                viewHolder.stateText.setTextColor(Color.parseColor("#9B9B9B"));
                break;
            // Unknown statuses clear the label and reset the background to white.
            default:
                ViewHelper.setTextSafe(viewHolder.stateText, "");
                convertView.setBackgroundColor(Color.WHITE);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView callIcon;
        private ImageView chatIcon;
        private TextView timeText;
        private TextView nameText;
        private ImageView headerImage;
        private TextView stateText;

        public ViewHolder(View convertView) {
            this.callIcon = (ImageView) convertView.findViewById(R.id.ivCall);
            this.chatIcon = (ImageView) convertView.findViewById(R.id.ivChat);
            this.timeText = (TextView) convertView.findViewById(R.id.txtTime);
            this.nameText = (TextView) convertView.findViewById(R.id.txtName);
            this.headerImage = (ImageView) convertView.findViewById(R.id.ivHeader);
            this.stateText = (TextView) convertView.findViewById(R.id.txtState);
        }
    }
}
