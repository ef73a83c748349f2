package com.obdavex.app.wqhouse.ui.agent.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.house.HouseListItem;

import java.util.List;

/**
 * Rows of the agent's own houses (AgentHouseFragment). The row sets no click listener of its own,
 * so a tap reaches the list's item click, which opens AgentHouseDetailActivity.
 */
public class HouseListAdapter extends BaseAdapter {

    private List<HouseDetailEntity> houses;

    public HouseListAdapter(List<HouseDetailEntity> houses) {
        this.houses = houses;
    }

    @Override
    public int getCount() {
        return houses.size();
    }

    @Override
    public Object getItem(int position) {
        return houses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_house_list, null);
        }
        ((HouseListItem) convertView.findViewById(R.id.houseListItem)).bindData(houses.get(position));
        return convertView;
    }
}
