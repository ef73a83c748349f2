/*
 * Backs a ListView of house rows drawn by HouseHomeListItemNew inside
 * item_second_house_list_content. Each getView fills the recycled row with the house at that
 * position, hides the top spacer on the first row only, and sets a tap to open HouseDetailActivity
 * for that house's id.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.home.house.HouseHomeListItemNew;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {
    List<HouseDetailEntityWrapper.HouseDetailEntity> houses;

    public HouseListAdapter(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return getHouse(position);
    }

    public HouseDetailEntityWrapper.HouseDetailEntity getHouse(int position) {
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        HouseListViewHolder holder;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_second_house_list_content, null);
            holder = new HouseListViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (HouseListViewHolder) view.getTag();
        }
        // Both branches are needed because a recycled row may have been shown at another position:
        // row 0 drops its top spacer and every other row shows it.
        if(position == 0){
            holder.listItem.getViewMarginTop().setVisibility(View.GONE);
        }else{
            holder.listItem.getViewMarginTop().setVisibility(View.VISIBLE);
        }
        holder.listItem.setData(getHouse(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The house is looked up again at tap time, so the id comes from whatever the list
                // holds at that position when the row is tapped.
                HouseDetailActivity.entryActivity(parent.getContext(), getHouse(position).getId());
            }
        });
        return view;
    }

    class HouseListViewHolder {
        HouseHomeListItemNew listItem;

        public HouseListViewHolder(View view) {
            listItem = (HouseHomeListItemNew) view.findViewById(R.id.houseHomeListItem);
        }
    }
}
