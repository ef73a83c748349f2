/*
 * Binds a list of houses for sale into grid cells, one per house, showing its title, floor, sale
 * area with the square-metre unit, and total price. A tap on a cell hands that cell's house to the
 * listener set at the moment of the tap. The list is kept as the caller passed it, so a caller
 * that changes it must call notifyDataSetChanged itself.
 */
package com.obdavex.app.wqhouse.ui.building.buildtype;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildTypeDetailEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * Grid of the houses on sale of one house type: room name, floor, area and total price. A tap
 * is reported with its house to the OnHouseClickListener.
 */
public class BuildTypeSaleHouseAdapter extends BaseAdapter {

    public interface OnHouseClickListener {
        void onHouseClick(BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean item);
    }

    /**
     * Kept as passed in, not copied; getCount turns a null list into an empty grid.
     */
    private List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> houses;
    private OnHouseClickListener listener;

    public BuildTypeSaleHouseAdapter(List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> houses) {
        this.houses = houses;
    }

    /**
     * Can be set or replaced after the adapter is attached, because the click handler reads the
     * field only when a tap happens; with no listener set, taps do nothing.
     */
    public void setOnHouseClickListener(OnHouseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return houses == null ? 0 : houses.size();
    }

    @Override
    public Object getItem(int position) {
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row and not a particular house once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their inflated layout, and every text field below is rewritten on
        // each bind, so no text from an earlier house stays behind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_build_type_sale_house, null);
        }
        final BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean house = houses.get(position);
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTitle), house.getTitle());
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtFloor), house.getFloor());
        // Only the area gets a unit appended; the other fields are shown exactly as returned.
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtArea), house.getSale_area() + "㎡");
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtTotalPrice), house.getTotal_price());
        // Each bind installs a new listener over the recycled cell's old one, so a tap reports the
        // house captured in the final local of this bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHouseClick(house);
                }
            }
        });
        return convertView;
    }
}
