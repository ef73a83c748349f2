/*
 * Supplies display-only rows of icon, title and content to an AdapterView from a list of
 * HouseDetailInfo. Each row uses a recycled or newly inflated view whose tag holds an
 * InfoViewHolder. The holder's HouseDetailInfoItem is then filled from the info at that position.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;

import java.util.List;

public class HouseDetailInfoAdapter extends BaseAdapter {
    List<HouseDetailInfo> items;
    /**
     * A plain value holder for one row. Its constructor is package-private, so only code in this
     * package can create instances.
     */
    public static class HouseDetailInfo {
        public int iconRes;
        public String title;
        public String content;

        HouseDetailInfo(int iconRes, String title, String content) {
            this.iconRes = iconRes;
            this.title = title;
            this.content = content;
        }
    }

    public HouseDetailInfoAdapter(List<HouseDetailInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    public HouseDetailInfo getInfo(int position) {
        return items.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder holder;
        // The holder is stored as the tag only when a view is first inflated, so every recycled
        // convertView is expected to carry an InfoViewHolder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_house_detail_info_adapter, null);
            holder = new InfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InfoViewHolder) convertView.getTag();
        }
        holder.infoItem.setData(items.get(position));
        // 不响应item的点击事件
        holder.infoItem.setOnClickListener(null);
        return convertView;
    }

    class InfoViewHolder {
        final HouseDetailInfoItem infoItem;

        InfoViewHolder(View view) {
            infoItem = (HouseDetailInfoItem) view.findViewById(R.id.houseDetailInfoItem);
        }
    }
}
