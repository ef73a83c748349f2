/*
 * Backs a grid of home-page houses. getView recycles cells through a holder kept in the view tag
 * and hands each house to the cell's HouseHomeListItem via setData, which binds the fields. The
 * caller's list is held directly, so its size and order define the grid.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;

import java.util.List;

/**
 * 首页楼盘列表的适配器
 */
public class HouseDetailGridAdapter extends BaseAdapter {
    private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;

    public HouseDetailGridAdapter(List<HouseDetailEntityWrapper.HouseDetailEntity> houses){
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getHouse(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids do not stay with a house when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HouseGridViewHolder holder;
        // A new cell is inflated and its holder stored in the tag, while a recycled cell reuses
        // the stored holder.
        if(convertView == null){
            convertView = View.inflate(parent.getContext(),R.layout.item_home_house_new,null);
            holder = new HouseGridViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (HouseGridViewHolder)convertView.getTag();
        }

        HouseDetailEntityWrapper.HouseDetailEntity house = getHouse(position);

        holder.item.setData(house);
        return convertView;
    }

    /**
     * Indexes the list directly, so positions outside it throw.
     */
    public HouseDetailEntityWrapper.HouseDetailEntity getHouse(int position){
        return houses.get(position);
    }

    private class HouseGridViewHolder{
        HouseHomeListItem item;

        public HouseGridViewHolder(View convertView){
            // The view with id houseHomeListItem must be a HouseHomeListItem, or this cast fails.
            item = (HouseHomeListItem) convertView.findViewById(R.id.houseHomeListItem);
        }
    }
}
