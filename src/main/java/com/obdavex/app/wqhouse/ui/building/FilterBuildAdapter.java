/*
 * Backs a multi-choice filter list whose first row is a synthetic "all" option that setItems
 * inserts. Selection lives in two places that the code keeps in step: each CommonParms carries its
 * own select flag for drawing, while selectedItems and allChecked record what the user picked.
 * setItems must run first, since it creates selectedItems. applySelected can then restore an
 * earlier choice, and row taps toggle single options or switch into and out of the all state.
 * getSelectedItems returns the live list, which starts with the all entry when everything was
 * chosen.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterBuildAdapter extends BaseAdapter {


    // 当前组类别的数据集
    List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> items;
    // 选择的数据集，在setItems中被初始化
    List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedItems;

    // 是否选中了“全部”项
    private boolean allChecked = false;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Changes the list passed in: an all entry with an empty id goes in at index 0, so the
     * caller's list grows by one. An empty list stays empty and gets no all row. Every flag is
     * reset and a fresh empty selection starts; items must not be null.
     */
    public void setItems(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> items) {
        HouseFilterEntityWrapper.HouseFilterEntity.CommonParms all = new HouseFilterEntityWrapper.HouseFilterEntity.CommonParms();
        all.setId("");
        all.setTitle("全部");
        this.items = items;

        if (items.size() > 0)
            this.items.add(0, all);// 把全部添加到头部

        // Runs after the insertion, so the all entry's flag is cleared too.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        selectedItems = new ArrayList<>();
        allChecked = false;
    }

    /**
     * Keeps the given list as the live selection, so later taps add to and remove from it
     * directly. A first element with an empty id, as selectAll produces, means everything was
     * chosen and only the all row is marked. Otherwise each element is located with indexOf, which
     * relies on CommonParms equality; matches are marked and unknown entries are skipped.
     */
    public void applySelected(List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> selectedItems) {
        this.selectedItems = selectedItems;
        if (selectedItems.size() > 0
                && TextUtils.isEmpty(selectedItems.get(0).getId())) {
            // 第一个是特殊处理（全部）
            items.get(0).setSelect(true);
            allChecked = true;
        } else {
            Iterator<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                HouseFilterEntityWrapper.HouseFilterEntity.CommonParms item = iterator.next();
                int index = items.indexOf(item);
                if (index > -1) {
                    items.get(index).setSelect(true);
                }
            }
            notifyDataSetChanged();
        }
    }


    public List<HouseFilterEntityWrapper.HouseFilterEntity.CommonParms> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Empties the live selection in place and clears every flag, which leaves the all state.
     */
    public void clearSelection() {
        selectedItems.clear();
        allChecked = false;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts every row, the all entry first, into selectedItems but marks only the all row, so the
     * list shows a single tick while the stored selection covers all options. With three options
     * the selection then holds four entries.
     */
    private void selectAll() {
        selectedItems.clear();
        selectedItems.addAll(items);
        allChecked = true;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
        }
        items.get(0).setSelect(true);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return items.size();
    }

    public HouseFilterEntityWrapper.HouseFilterEntity.CommonParms getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FilterHolder holder = null;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_home_filter_build_content, null);
            holder = new FilterHolder(view);
            view.setTag(holder);
        } else {
            holder = (FilterHolder) view.getTag();
        }
        final HouseFilterEntityWrapper.HouseFilterEntity.CommonParms integratedFilter = getItemAt(position);
        ViewHelper.setTextSafe(holder.titleView, integratedFilter.getTitle());

        // Selected and unselected rows differ in the tick icon and the background colour;
        // INVISIBLE keeps the icon's space, so the text does not shift when the tick appears or
        // disappears.
        if (integratedFilter.isSelect()) {
            holder.chooseIcon.setVisibility(View.VISIBLE);
            holder.content.setBackgroundColor(Color.parseColor("#ebf0f5"));
        } else {
            holder.chooseIcon.setVisibility(View.INVISIBLE);
            holder.content.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 is the all entry whenever the list is non-empty, so tapping it switches
                // between selectAll and clearSelection.
                if (position == 0) {
                    // 全部项
                    if (!allChecked) {
                        // 全部不选
                        selectAll();
                    } else {
                        clearSelection();
                    }
                } else {
                    // Leaving the all state empties the selection first, so tapping one option
                    // after choosing all leaves only that option selected.
                    if (allChecked) {
                        // 全选，清空选择再选择
                        clearSelection();
                    }
                    // contains and remove go by equality, so a second tap on the same option takes
                    // it out again.
                    if (selectedItems.contains(integratedFilter)) {
                        // 再次点击去掉选择
                        integratedFilter.setSelect(false);
                        selectedItems.remove(integratedFilter);
                    } else {
                        integratedFilter.setSelect(true);
                        selectedItems.add(integratedFilter);
                    }
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class FilterHolder {
        LinearLayout content;
        TextView titleView;
        ImageView chooseIcon;

        FilterHolder(View view) {
            content = (LinearLayout) view.findViewById(R.id.viewItemContent);
            titleView = (TextView) view.findViewById(R.id.txtContentTitle);
            chooseIcon = (ImageView) view.findViewById(R.id.ivItemChoose);
        }
    }
}
