/*
 * Shows house entries in a ListView, each bound into a HouseHomeListItemNew, and opens
 * HouseDetailActivity with the entry's id when that item is tapped. Row views are recycled through
 * a holder kept in the view tag.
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

public class SecondHouseAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so changes appear only after notifyDataSetChanged.
     */
    private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;

    public SecondHouseAdapter(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public HouseDetailEntityWrapper.HouseDetailEntity getItemAt(int position) {
        return houses.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        SecondHouseHolder holder = null;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_second_house_list_content, null);
            holder = new SecondHouseHolder(view);
            view.setTag(holder);
        } else {
            holder = (SecondHouseHolder) view.getTag();
        }
        final HouseDetailEntityWrapper.HouseDetailEntity houseEntity = getItemAt(position);
        holder.listItem.setData(houseEntity);
        // The listener sits on the inner list item, not on the row, and is replaced on each bind,
        // so a recycled row opens the house it now shows.
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailActivity.entryActivity(parent.getContext(), houseEntity.getId());
            }
        });
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    class SecondHouseHolder {
        HouseHomeListItemNew listItem;

        public SecondHouseHolder(View view) {
            listItem = (HouseHomeListItemNew) view.findViewById(R.id.houseHomeListItem);
        }
    }
}
