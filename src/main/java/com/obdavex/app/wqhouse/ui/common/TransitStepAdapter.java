/*
 * Shows the steps of a transit route as rows, each with an icon and a line of text. Each step is a
 * map keyed by vehicle type. getView picks the icon from whichever of bus, walk or train it finds
 * first and shows the text stored under that key. Row views are inflated once and reused through a
 * holder kept in their tag.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.obdavex.app.wqhouse.R;

import java.util.HashMap;
import java.util.List;

public class TransitStepAdapter extends BaseAdapter {
    private List<HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String>> steps;
    private String unit;

    @Override
    public Object getItem(int position) {
        return getStep(position);
    }

    public TransitStepAdapter(List<HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String>> steps, String unit) {
        this.steps = steps;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    public HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String> getStep(int pos) {
        return steps.get(pos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_map_line, null);
            // The holder looks up the icon and label once per inflated row, so recycled rows skip
            // findViewById.
            convertView.setTag(new StepViewHolder(convertView));
        }
        StepViewHolder holder = (StepViewHolder) convertView.getTag();
        HashMap<MassTransitRouteLine.TransitStep.StepVehicleInfoType, String> step = getStep(position);
        // Keys are checked bus, then walk, then train, so a step holding both a bus and a walk
        // entry shows only the bus text. A step with none of the three leaves the row's earlier
        // icon and text as they were.
        if (step.containsKey(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS)) {
            holder.icon.setImageResource(R.drawable.pic_house_map_bus_grep);
            holder.label.setText(step.get(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_BUS));
        } else if (step.containsKey(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK)) {
            holder.icon.setImageResource(R.drawable.pic_house_map_walk_grep);
            holder.label.setText(step.get(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_WALK));
        } else if (step.containsKey(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_TRAIN)) {
            holder.icon.setImageResource(R.drawable.pic_house_map_subway_grep);
            holder.label.setText(step.get(MassTransitRouteLine.TransitStep.StepVehicleInfoType.ESTEP_TRAIN));
        }
        return convertView;
    }

    private class StepViewHolder {
        private ImageView icon;
        private TextView label;

        public StepViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.ivMapLineItem);
            label = (TextView) convertView.findViewById(R.id.txtMapLineItem);
        }
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions in the step list.
        return position;
    }
}
