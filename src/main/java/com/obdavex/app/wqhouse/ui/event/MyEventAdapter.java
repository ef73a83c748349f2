/*
 * Supplies rows for the signed-up activity list. Each row embeds an EventListItem for the activity
 * plus a time text and a colored status text. Rows are inflated once and reused, with a ViewHolder
 * stored in the view's tag so the child views are looked up only once per row.
 */
package com.obdavex.app.wqhouse.ui.event;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyEventEntityWrapper;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class MyEventAdapter extends BaseAdapter {

    private List<MyEventEntityWrapper.DataBean.ListBean> lists;

    public MyEventAdapter(List<MyEventEntityWrapper.DataBean.ListBean> lists) {
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    public MyEventEntityWrapper.DataBean.ListBean getListBean(int position) {
        return lists.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getListBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        // A new row stores its holder in the tag, and a recycled row reads it back, so each holder
        // matches the view it was built from.
        ViewHolder holder;
        if (rootView == null) {
            rootView = View.inflate(parent.getContext(), R.layout.item_my_attention_event, null);
            holder = new ViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        MyEventEntityWrapper.DataBean.ListBean listBean = getListBean(position);
        EventEntityWrapper.EventEntity eventEntity = listBean.getAct();

        holder.eventListItem.bindData(eventEntity);
        // Shows create_time exactly as received, with no formatting.
        ViewHelper.setTextSafe(holder.timeView, eventEntity.getCreate_time());
        // The color comes from the numeric code, while the text comes from act_status. Codes 0, 1
        // and 2 give red #ff6060, with 1 falling through to 2; code 3 and any unlisted code give
        // grey #959595.
        String stateColor = "#959595";
        String actStatus = eventEntity.getAct_status();
        int actStatusCode = eventEntity.getAct_status_code();
        switch (actStatusCode) {
            case 0:
                stateColor = "#ff6060";
                break;
            case 1:

            case 2:
                stateColor = "#ff6060";
                break;
            case 3:
                stateColor = "#959595";
                break;
        }

        // Visibility and color are set on every bind because the row may be reused.
        holder.stateView.setVisibility(View.VISIBLE);
        holder.stateView.setTextColor(Color.parseColor(stateColor));
        ViewHelper.setTextSafe(holder.stateView, actStatus);

        return rootView;
    }

    /**
     * Caches one row's three child views so rebinding does not search the view tree again.
     */
    private class ViewHolder {
        TextView timeView;
        TextView stateView;
        EventListItem eventListItem;

        public ViewHolder(View rootView) {
            timeView = (TextView) rootView.findViewById(R.id.txtTime);
            stateView = (TextView) rootView.findViewById(R.id.txtState);
            eventListItem = (EventListItem) rootView.findViewById(R.id.iv_EventListItem);
        }
    }


}
