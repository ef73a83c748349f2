/*
 * Shows a row of title tabs for supporting entries and leaves the choice of which tab looks
 * selected to a SupportingListener. Position 0 reports itself through onInitialSelect each time it
 * is bound, until the first tap. A tap clears the selected state of every title seen so far and
 * then calls onItemClicked. The adapter records each view it returns, so that a tap can reach all
 * the titles.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is the adapter of supporting.
 */
public class SupportingAdapter2 extends BaseAdapter {


    private List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.SupportingVoBean> items;

    /**
     * Stays true until the first tap, so binding row 0 again before then repeats the initial
     * selection callback.
     */
    private boolean autoSelect = true;

    /**
     * Must be set before the first getView, because both callbacks are called without a null
     * check.
     */
    private SupportingListener listener;

    /**
     * Receives every view that getView returns, recycled ones again, so the same view can appear
     * more than once; that only repeats the deselect.
     */
    private List<View> views;

    public SupportingAdapter2(List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.SupportingVoBean> items) {
        this.items = items;
        views = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PreBuildDetailEntityWrapper.PreBuildDetailEntity.SupportingVoBean getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TitleHolder titleHolder = null;
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.item_build_detail_near_title, null);
            titleHolder = new TitleHolder();
            titleHolder.titleView = (TextView) view.findViewById(R.id.txtNearTitle);
            view.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) view.getTag();
        }
        titleHolder.titleView.setText(getItemAt(position).getTitle());
        // Recorded here so that a later tap can clear the selected state on this title too.
        views.add(view);

        if (autoSelect && position == 0) {
            listener.onInitialSelect(position, view);
        }

        final View itemView = view;

        titleHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoSelect = false;
                // Each stored view is deselected through its holder; selecting the tapped title is
                // left to the listener.
                for (View view1 : views) {
                    TitleHolder holder = (TitleHolder) view1.getTag();
                    holder.titleView.setSelected(false);
                }
                listener.onItemClicked(position, itemView);
            }
        });

        return view;
    }


    public void setListener(SupportingListener listener) {
        this.listener = listener;
    }

    public interface SupportingListener {
        public void onInitialSelect(int position,View itemView);
        public void onItemClicked(int position,View itemView);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class TitleHolder {
        TextView titleView;
    }
}
