/*
 * Shows a list of house entities as horizontal cards in a RecyclerView. Each card wraps a
 * HouseListContentItem whose width is a fixed fraction of the screen. Binding fills the card from
 * the entity at that position and hides its divider line. Taps go to an optional listener, which
 * gets the card view, the position and the entity. The adapter keeps a reference to the list
 * passed to its constructor, and getItemCount reads its size on every call.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;

import java.util.List;

public class HouseDetailAdapter extends RecyclerView.Adapter {
    private List<HouseDetailEntity> entities;

    public HouseDetailAdapter(List<HouseDetailEntity> entities) {
        this.entities = entities;
    }

    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, HouseDetailEntity d);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is inflated with a null parent, so the root layout params from XML are not
        // applied; the holder sets the content item's size explicitly instead.
        View view = View.inflate(parent.getContext(), R.layout.item_house_detail_horizontal, null);
        return new HouseDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HouseDetailViewHolder viewHolder = (HouseDetailViewHolder) holder;
        final HouseDetailEntity entity = entities.get(position);
        viewHolder.contentItem.setData(entity);
        viewHolder.contentItem.hideLine();

        // A new click listener is attached on every bind, replacing the previous one, so a reused
        // card always reports the entity it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so it can
                // be set before or after the rows are bound; while it is null, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(viewHolder.itemView, position, entity);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    private class HouseDetailViewHolder extends RecyclerView.ViewHolder {

        HouseListContentItem contentItem;

        public HouseDetailViewHolder(View itemView) {
            super(itemView);
            contentItem = (HouseListContentItem) itemView.findViewById(R.id.houseItem);
            // Each card is one 1.2th of the screen width minus 20dp, so the next card stays partly
            // visible. For example, a 1080px screen at density 3 gives (1080 - 60) / 1.2 = 850px;
            // the height matches the parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(20.0F)) / 1.2f), ViewGroup.LayoutParams.MATCH_PARENT);
            contentItem.setLayoutParams(layoutParams);
        }
    }
}
