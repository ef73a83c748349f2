/*
 * Adds a single loading row after the wrapped RecyclerView adapter's items while more pages may
 * follow. Every other position, view type, holder creation and bind passes straight to the wrapped
 * adapter. Wrapped items keep their positions, and the footer sits at the index equal to the
 * wrapped count. Changes reported by the wrapped adapter become a full refresh here, and
 * setLastPage switches the footer off or back on.
 */
package com.obdavex.app.wqhouse.ui.widget.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wraps a house list adapter and, while more pages may come, adds a "loading" item after its
 * items. Changes of the wrapped adapter's data show through.
 */
public class HouseListWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer. The wrapped adapter must not use this value for its own items.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final RecyclerView.Adapter inner;
    private final LayoutInflater inflater;
    private boolean lastPage;

    public HouseListWrapperAdapter(RecyclerView.Adapter inner, LayoutInflater inflater, boolean lastPage) {
        this.inner = inner;
        this.inflater = inflater;
        this.lastPage = lastPage;
        // Every kind of change is forwarded as a full refresh, because inserting or removing items
        // also moves the footer and may make it appear or disappear.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // No footer on the last page or while the list is empty, so an empty first page shows
        // nothing instead of a lone loading row.
        return !lastPage && inner.getItemCount() > 0;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 wrapped items, position 5 is the footer, and positions 0 to 4 keep the wrapped
        // adapter's types.
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(inflater.getContext());
        footer.setText("加载中…");
        footer.setTextColor(Color.parseColor("#999999"));
        footer.setGravity(Gravity.CENTER);
        // 16 dp of side padding in pixels, for example 32 px at density 2. The row's width wraps
        // its text and its height fills the parent.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, 0, padding, 0);
        footer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is only ever created here and has nothing to bind.
        if (getItemViewType(position) != TYPE_FOOTER) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
