/*
 * Single-choice list over RegActivity.IdentityType entries, reusing the building-filter row
 * layout: the selected item's text gets a gold rectangle background and the others a transparent
 * one. A row tap records that item and calls notifyDataSetChanged, redrawing every visible row so
 * the highlight follows the tap. getSelectedItem returns the choice, which is null until the first
 * tap.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class RegBuildingAdapter extends BaseAdapter {
    private List<RegActivity.IdentityType> items;

    /**
     * Matched with == in getView, so an equal but separate object is not treated as selected.
     */
    private RegActivity.IdentityType selectedItem;

    @Override
    public Object getItem(int position) {
        return getEntityAt(position);
    }

    public RegBuildingAdapter(List<RegActivity.IdentityType> items) {
        this.items = items;
    }

    public RegActivity.IdentityType getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public RegActivity.IdentityType getEntityAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final RegBuildingViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its holder is stored as the
        // tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_home_build_filter, null);
            holder = new RegBuildingViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegBuildingViewHolder) convertView.getTag();
        }
        final RegActivity.IdentityType item = getEntityAt(position);
        ViewHelper.setTextSafe(holder.buildingName, item.getName());
        if (item == selectedItem) {
            holder.buildingName.setBackgroundResource(R.drawable.shape_gold_rectangle);
        } else {
            holder.buildingName.setBackgroundResource(R.color.transparent);
        }
        // Replaced on each bind so a recycled row selects the item now shown, not the one it
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = item;
                RegBuildingAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class RegBuildingViewHolder {
        TextView buildingName;

        public RegBuildingViewHolder(View convertView) {
            buildingName = (TextView) convertView.findViewById(R.id.txtBuildingName);
        }
    }
}
