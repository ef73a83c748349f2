/*
 * Adapts a list of verify-client entities to list rows. Each row shows an avatar, a name that
 * falls back to the phone number, the claim time, the phone, and the title of the card. Rows are
 * recycled, and a ViewHolder kept in each view's tag avoids repeated view lookups.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.VerifyClientCListEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class VerifyClientAdapter extends BaseAdapter {
    /**
     * The caller's list is stored directly, so later changes to it show up once the list view
     * refreshes.
     */
    private List<VerifyClientCListEntityWrapper.VerifyClientCListEntity> items;

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public VerifyClientAdapter(List<VerifyClientCListEntityWrapper.VerifyClientCListEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public VerifyClientCListEntityWrapper.VerifyClientCListEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an entity if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A row is inflated and given a holder only when no recycled view is supplied, so every
        // convertView reaching the cast below carries a ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_promotion_detail, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        VerifyClientCListEntityWrapper.VerifyClientCListEntity entity = getEntity(position);

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getAvatars()), holder.avatarView, ImageOptions.getHeaderOptions());

        String name = entity.getName();
        String phone = entity.getPhone();
        // For a row with a null or empty name, the phone number appears in both the name and phone
        // fields.
        if (TextUtils.isEmpty(name)) {
            name = phone;
        }

        ViewHelper.setTextSafe(holder.nameView,name);
        ViewHelper.setTextSafe(holder.timeView, entity.getGet_time());
        ViewHelper.setTextSafe(holder.phoneView,entity.getPhone());
        // The card info is dereferenced directly, so every entity must have it.
        ViewHelper.setTextSafe(holder.promotionNameView, entity.getCard_info().getTitle());

        return convertView;
    }

    /**
     * Caches the five child views of one row so that getView does not call findViewById on every
     * bind.
     */
    private class ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView phoneView;
        private TextView promotionNameView;

        public ViewHolder(View convertView) {
            phoneView = (TextView) convertView.findViewById(R.id.txtPhone);
            nameView = (TextView) convertView.findViewById(R.id.txtName);
            avatarView = (ImageView) convertView.findViewById(R.id.ivHeader);
            timeView = (TextView) convertView.findViewById(R.id.txtTime);
            promotionNameView = (TextView) convertView.findViewById(R.id.txtPromotionName);
        }
    }


}
