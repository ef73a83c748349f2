/*
 * Backs a single-choice filter list: each row shows a FilterItem's text, and the row of the
 * selected item is drawn gold while the others are drawn grey. The selection is chosen when the
 * adapter is built. It changes when a row is clicked, which redraws every row through
 * notifyDataSetChanged and then reports the new item to the OnFilterSelectedListener. The
 * selection is matched by object identity, so it only highlights when it is the same instance that
 * sits in the list.
 */
package com.obdavex.app.wqhouse.ui.home.search;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
    /**
     * Pairs the label shown in a row with a value of any type that callers read back from the
     * selected item.
     */
    public static class FilterItem {
        public String text;
        public Object value;


        public FilterItem(String text, Object value) {
            super();
            this.text = text;
            this.value = value;
        }
    }

    /**
     * Stored as the row view's tag, so a recycled row reuses its text view instead of looking it
     * up again.
     */
    private class ViewHolder {
        TextView nameView;

        public ViewHolder(View view) {
            nameView = (TextView) view
                    .findViewById(R.id.txtName);
        }
    }

    public static interface OnFilterSelectedListener {
        public void onItemSelected(FilterItem item);
    }

    private List<FilterItem> items = new ArrayList<FilterItem>();

    /**
     * Stays null only when the list was empty at construction, and getSelectedItem then returns
     * null.
     */
    private FilterItem selectedItem = null;

    private OnFilterSelectedListener listener;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    /**
     * When the list is non-empty, this selects firstSelectItem if it is given, otherwise the first
     * item. With an empty list nothing is selected. firstSelectItem is not checked against the
     * list, so an instance that is not in it highlights no row.
     */
    public FilterAdapter(List<FilterItem> items, FilterItem firstSelectItem) {
        this.items = items;
        if (items.size() > 0) {
            if (firstSelectItem != null) {
                selectedItem = firstSelectItem;
            } else {
                selectedItem = items.get(0);
            }
            if (listener != null) {
                listener.onItemSelected(selectedItem);
            }
        }

    }

    /**
     * Uses the same selection rule, but the listener is stored first, so it receives the initial
     * selection synchronously, before the constructor returns.
     */
    public FilterAdapter(List<FilterItem> items, OnFilterSelectedListener listener, FilterItem firstSelectItem) {
        this.items = items;
        this.listener = listener;
        if (items.size() > 0) {
            if (firstSelectItem != null) {
                selectedItem = firstSelectItem;
            } else {
                selectedItem = items.get(0);
            }
            if (listener != null) {
                listener.onItemSelected(selectedItem);
            }
        }
    }

    public void setListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    public FilterItem getSelectedItem() {
        return selectedItem;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Delegates to List.get, so a position outside 0..getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public FilterItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row and attaches its holder only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = View
                    .inflate(parent.getContext(), R.layout.item_filter, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final FilterItem item = this.getItemAt(position);
        ViewHelper.setTextSafe(holder.nameView, item.text);
        // This is a reference comparison, so an equal but separate FilterItem does not count as
        // selected.
        if (selectedItem == item) {
            holder.nameView.setBackgroundResource(R.drawable.shape_gold_rectangle);
            holder.nameView.setTextColor(parent.getContext().getResources().getColor(R.color.normal_gold));
        } else {
            holder.nameView.setBackgroundResource(R.color.grey2);
            holder.nameView.setTextColor(Color.parseColor("#9b9b9b"));
        }

        // The click listener is set again on every bind so that it captures this position's item
        // rather than whatever a recycled view showed before. On a click the selection changes,
        // all rows redraw, and then the listener is notified.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                selectedItem = item;
                FilterAdapter.this.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
            }
        });
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list contents change.
        return position;
    }

}
