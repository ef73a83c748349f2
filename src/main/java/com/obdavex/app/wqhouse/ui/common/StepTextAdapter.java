/*
 * Lists route instructions, one string per row, each row led by an icon. The icon depends only on
 * the route type given to the constructor: "CAR" gets the car icon, and any other value, including
 * null, gets the walking icon.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;

import java.util.List;

/**
 * 驾车 / 步行路线的分步说明列表，每行一个出行方式图标加一句指引。
 */
public class StepTextAdapter extends BaseAdapter {
    /**
     * Kept as passed in; rows follow this list's order and size.
     */
    private List<String> steps;
    private String routeType;

    public StepTextAdapter(List<String> steps, String routeType) {
        this.steps = steps;
        this.routeType = routeType;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their inflated layout, and the icon and text are set again on every
        // bind.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_map_line, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.ivMapLineItem);
        TextView label = (TextView) convertView.findViewById(R.id.txtMapLineItem);
        // Compared with "CAR".equals, so a null route type selects the walking icon without an
        // exception.
        icon.setImageResource("CAR".equals(routeType) ? R.drawable.selector_house_map_car : R.drawable.pic_house_map_walk_grep);
        label.setText(steps.get(position));
        return convertView;
    }
}
