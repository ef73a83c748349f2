/*
 * Shows a sectioned list in which each ListItem carries a type tag, an optional title and a data
 * object, and the type decides which row layout getView builds. Header rows show a city name held
 * as a String in data. Building rows bind a HomeBuildListEntity together with the city and region
 * names given to the constructor, and open the building detail screen when tapped. Callers build
 * the flat list with the createItems helpers, joining header and building chunks in display order.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用于楼盘列表的adapter，增加了城市分区
 */
public class BuildingListAdapter extends BaseAdapter {
    /**
     * These values are stored in ListItem.type and returned unchanged as view types, so they also
     * act as ListView view-type indexes.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_BUILD = 1;
    public static final int TYPE_EXTRA = 2;

    /**
     * Passed to every building row's bindData, so all rows share the same city and region pair.
     */
    private String cityName = "";
    private String regionName = "";

    private List<ListItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * One row of the flat list; data must match type, a String for TYPE_HEADER and a
     * HomeBuildListEntity for TYPE_BUILD, or the cast in the bind method throws.
     */
    public static class ListItem {
        public ListItem(int type) {
            this(type, null, null);
        }

        public ListItem(int type, String title, Object data) {
            this.type = type;
            this.title = title;
            this.data = data;
        }

        int type;
        String title;
        Object data;
    }


    public BuildingListAdapter(List<ListItem> items, String cityName, String regionName) {
        this.items = items;
        this.cityName = cityName;
        this.regionName = regionName;
    }

    /**
     * Wraps a single data object, such as a header's city name, in a one-element list.
     */
    public static ArrayList<ListItem> createItems(int type, String title, Object data) {
        ArrayList<ListItem> listItems = new ArrayList<>();
        listItems.add(new ListItem(type, title, data));
        return listItems;
    }

    /**
     * Makes one row per element, all sharing the same type and title; a null list gives an empty
     * result. A list of three entities with TYPE_BUILD yields three building rows. This overload
     * is picked when the argument's static type is a List.
     */
    public static ArrayList<ListItem> createItems(int type, String title, List data) {
        ArrayList<ListItem> listItems = new ArrayList<>();
        if (data != null) {
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                listItems.add(new ListItem(type, title, iterator.next()));
            }
        }
        return listItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is returned as is; ListView hands a convertView only to rows with the
        // same value, which keeps the holder casts in the bind methods valid.
        return getItemAt(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        ListItem listItem = getItemAt(position);
        switch (type) {
            case TYPE_HEADER:
                view = bindHeaderView(parent.getContext(), convertView, listItem);
                break;
            case TYPE_BUILD:
                view = bindBuildView(parent.getContext(), convertView, listItem);
                break;
        }


        return view;
    }

    private View bindHeaderView(Context context, View convertView, ListItem listItem) {
        View view = convertView;
        CityHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_building_list_header, null);
            holder = new CityHolder(view);
            view.setTag(holder);
        } else {
            holder = (CityHolder) view.getTag();
        }

        // Header rows carry the city name directly as data; a null or empty name shows a fixed
        // placeholder text instead.
        String cityName = (String) listItem.data;
        ViewHelper.setTextSafe(holder.cityNameView, TextUtils.isEmpty(cityName) ? "未知城市（城市名为空）" : cityName);
        return view;
    }

    private View bindBuildView(final Context context, View convertView, ListItem listItem) {
        View view = convertView;
        BuildHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_build, null);
            holder = new BuildHolder(view);
            view.setTag(holder);
        } else {
            holder = (BuildHolder) view.getTag();
        }
        final HomeBuildListEntityWrapper.HomeBuildListEntity entity = (HomeBuildListEntityWrapper.HomeBuildListEntity) listItem.data;
        holder.contentItem.bindData(entity, cityName, regionName, 2);
        // The listener is replaced on each bind so a recycled row opens the entity it now shows;
        // the id is turned into a string, so 42 becomes "42".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildDetailActivityV2.entryActivity(context, entity.getId() + "");
            }
        });
        return view;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    class BuildHolder {
        BuildListContentItem contentItem;

        public BuildHolder(View view) {
            contentItem = (BuildListContentItem) view.findViewById(R.id.buildListContentItem);
        }
    }

    class CityHolder {
        TextView cityNameView;

        CityHolder(View view) {
            cityNameView = (TextView) view.findViewById(R.id.txtCityName);
        }
    }
}
