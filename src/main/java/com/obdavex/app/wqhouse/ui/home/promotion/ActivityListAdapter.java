/*
 * Binds a list of city activity beans to rows of a list-style adapter. Each row's layout holds a
 * HomeActivityItem that receives the whole bean through setData. getView reuses recycled rows
 * through a holder kept in the view's tag, so the child lookup runs once per inflated row.
 */
package com.obdavex.app.wqhouse.ui.home.promotion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.ui.home.house.HomeActivityItem;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so count and items always follow the caller's list.
     */
    private List<CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean> activities;

    public ActivityListAdapter(List<CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean> activities) {
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    public CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean getActivity(int position){
        return activities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getActivity(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActivityViewHolder viewHolder = null;
        // A new row is inflated only when there is nothing to recycle, and its holder is attached
        // as the tag so later reuse can skip findViewById.
        if (convertView == null){
            convertView = View.inflate(parent.getContext(), R.layout.adapter_home_act_list, null);
            viewHolder = new ActivityViewHolder(convertView);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ActivityViewHolder) convertView.getTag();
        }

        CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean activity = getActivity(position);
        viewHolder.activityItem.setData(activity);

        return convertView;
    }



    /**
     * Caches the row's HomeActivityItem so each bind only calls setData.
     */
    private class ActivityViewHolder{
        HomeActivityItem activityItem;

        public ActivityViewHolder(View view) {
            activityItem = (HomeActivityItem) view.findViewById(R.id.homeActItem);
        }
    }

}
