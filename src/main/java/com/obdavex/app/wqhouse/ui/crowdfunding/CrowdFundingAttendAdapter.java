/*
 * Adapts a list of crowdfunding order records for a list view, with one
 * CrowdFundingAttendRecordItem per row. The adapter keeps the caller's list reference, so its
 * count and items follow whatever that list holds. Rows are recycled through convertView and
 * refilled with setData on every getView call.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;

import java.util.List;

public class CrowdFundingAttendAdapter extends BaseAdapter {

    private List<CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray> orderArrays;

    public CrowdFundingAttendAdapter(List<CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray> orderArrays) {
        this.orderArrays = orderArrays;
    }

    @Override
    public int getCount() {
        return orderArrays.size();
    }

    public CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray getOrderArrayAt(int position) {
        return orderArrays.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getOrderArrayAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to a record only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;

        if (rootView == null) {
            rootView = new CrowdFundingAttendRecordItem(parent.getContext(), null);
        }

        // A recycled view was created by this method, so the cast holds. setData then overwrites
        // everything the previous row showed.
        CrowdFundingAttendRecordItem item = (CrowdFundingAttendRecordItem) rootView;
        item.setData(getOrderArrayAt(position));

        return rootView;
    }
}
