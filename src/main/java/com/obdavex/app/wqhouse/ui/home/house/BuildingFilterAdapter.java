/*
 * Lists building entries with a single selection that starts on the first entry. Each row shows an
 * entry's name and gets a gold background when that entry is the selected one. Tapping a row makes
 * its entry the selection and calls notifyDataSetChanged, so every visible row redraws its
 * background. Callers read the current choice through getSelected.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.entity.BuildingInfoEntityWrapper;

import java.util.List;

/**
 * Des:楼盘筛选
 */
public class BuildingFilterAdapter extends BaseAdapter {
    /**
     * Kept as the caller's list, not a copy, so outside changes show up after the next
     * notifyDataSetChanged.
     */
    private List<BuildingInfoEntityWrapper.BuildingInfoEntity> filterList;
    /**
     * Compared by reference in getView, so it must be one of the objects in filterList for a row
     * to be highlighted.
     */
    private BuildingInfoEntityWrapper.BuildingInfoEntity selected;

    @Override
    public Object getItem(int i) {
        return getFilterItem(i);
    }

    public BuildingFilterAdapter(List<BuildingInfoEntityWrapper.BuildingInfoEntity> filterList) {
        this.filterList=filterList;
        // The list must be non-empty: get(0) throws on an empty list, so the adapter cannot be
        // built without at least one entry.
        selected = filterList.get(0);
    }

    public BuildingInfoEntityWrapper.BuildingInfoEntity getSelected() {
        return selected;
    }

    @Override
    public int getCount() {

        return filterList.size();
    }

    public BuildingInfoEntityWrapper.BuildingInfoEntity getFilterItem(int i) {
        return filterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FilterViewHolder holder;
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.item_home_build_filter, null);
            holder = new FilterViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }
        final BuildingInfoEntityWrapper.BuildingInfoEntity item = getFilterItem(i);
        ViewHelper.setTextSafe(holder.nameView, item.getName());
        // Reference equality: an equal but distinct object would not be highlighted.
        if (item == selected) {
            holder.nameView.setBackgroundResource(R.drawable.shape_gold_rectangle);
        } else {
            holder.nameView.setBackgroundResource(R.color.transparent);
        }


        // Set on every bind, so a recycled row always selects the entry it now shows, not the one
        // it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = item;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    private class FilterViewHolder {
        TextView nameView;

        public FilterViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.txtBuildingName);
        }
    }
}
