/*
 * Shows IdentityTypes.IdentityTypeItem entries as a single-choice list: getView fills each row's
 * text and gives the selected item a gold rectangle background and the others a transparent one.
 * Tapping a row stores its item and calls notifyDataSetChanged, so every visible row is rebound
 * and the highlight moves. The choice lives only in this adapter and is read back through
 * getSelectedItem. It starts as null, so no row is highlighted until the first tap.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class BuildingFilterAdapter extends BaseAdapter {
    private List<IdentityTypes.IdentityTypeItem> items;
    /**
     * Compared by reference in getView, so only the exact object taken from items is highlighted.
     */
    private IdentityTypes.IdentityTypeItem selectedItem;

    @Override
    public Object getItem(int position) {
        return getEntityAt(position);
    }

    public BuildingFilterAdapter(List<IdentityTypes.IdentityTypeItem> items) {
        this.items = items;
    }

    public IdentityTypes.IdentityTypeItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public IdentityTypes.IdentityTypeItem getEntityAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final BuildingViewHolder holder;
        // Recycled rows keep their holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_home_build_filter, null);
            holder = new BuildingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BuildingViewHolder) convertView.getTag();
        }
        final IdentityTypes.IdentityTypeItem item = getEntityAt(position);
        ViewHelper.setTextSafe(holder.buildingName, item.getName());
        if (item == selectedItem) {
            holder.buildingName.setBackgroundResource(R.drawable.shape_gold_rectangle);
        } else {
            holder.buildingName.setBackgroundResource(R.color.transparent);
        }
        // Set on every bind, replacing the listener a recycled row had for its earlier position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = item;
                BuildingFilterAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class BuildingViewHolder {
        TextView buildingName;

        public BuildingViewHolder(View convertView) {
            buildingName = (TextView) convertView.findViewById(R.id.txtBuildingName);
        }
    }
}
