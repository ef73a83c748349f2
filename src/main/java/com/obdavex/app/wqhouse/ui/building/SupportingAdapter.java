/*
 * Turns a building's supporting facility categories into a list of title rows used as a selector.
 * The adapter reports choices but never marks a row selected itself. Until a title is tapped, each
 * view built for position 0 is reported through onItemAutoSelected. A tap clears the selected
 * state on every row view recorded so far, then reports onItemSelected. setListener must be called
 * before the list asks for views, because both calls are made without a null check.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;

import java.util.ArrayList;
import java.util.List;

public class SupportingAdapter extends BaseAdapter {
    private List<BuildDetailEntityWrapper.BuildDetailEntity.SupportingBean> supportingItems;
    /**
     * True until the first tap; after that, position 0 is no longer reported as auto-selected.
     */
    private boolean autoSelect = true;
    /**
     * Every view returned by getView is appended, recycled ones again, so it can hold the same
     * view more than once. A tap walks this list to clear the selection.
     */
    private List<View> itemViews;
    private SupportingSelectListener listener;

    public SupportingAdapter(List<BuildDetailEntityWrapper.BuildDetailEntity.SupportingBean> supportingItems) {
        this.supportingItems = supportingItems;
        itemViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return supportingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getSupporting(position);
    }

    public BuildDetailEntityWrapper.BuildDetailEntity.SupportingBean getSupporting(int position) {
        return supportingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View rowView;
        SupportingViewHolder holder;
        if (convertView == null) {
            rowView = View.inflate(parent.getContext(), R.layout.item_build_detail_near_title, null);
            holder = new SupportingViewHolder();
            holder.titleView = (TextView) rowView.findViewById(R.id.txtNearTitle);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (SupportingViewHolder) convertView.getTag();
        }

        holder.titleView.setText(getSupporting(position).getTitle());
        itemViews.add(rowView);
        // Runs on each getView for position 0 until a tap, so the listener can get this call more
        // than once for the same row.
        if (autoSelect && position == 0) {
            listener.onItemAutoSelected(position, rowView);
        }

        // The click target is the title, not the whole row. The handler captures this call's
        // position and row view.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoSelect = false;
                for(View convertView: itemViews) {
                    ((SupportingViewHolder)convertView.getTag()).titleView.setSelected(false);
                }
                listener.onItemSelected(position, rowView);
            }
        });

        return rowView;
    }

    public class SupportingViewHolder {
        TextView titleView;
    }

    public interface SupportingSelectListener {
        void onItemAutoSelected(int position, View view);
        void onItemSelected(int position, View view);
    }

    public void setListener(SupportingSelectListener listener) {
        this.listener = listener;
    }
}
