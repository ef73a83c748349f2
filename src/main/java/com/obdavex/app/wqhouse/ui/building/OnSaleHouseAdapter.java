/*
 * Lists the houses on sale in a RecyclerView, binding each HouseDetailEntity into an
 * OnSaleHouseItem by position. Taps go to an optional OnItemClickListener along with the row view,
 * the position and the house; while no listener is set, taps are ignored.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;

import java.util.List;

/**
 * 新楼盘在售房源列表
 */

public class OnSaleHouseAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference; the owner must notify the adapter after changing it.
     */
    private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;

    public OnSaleHouseAdapter(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
        this.houses = houses;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_on_sale_houses_list, null);
        return new OnSaleHouseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OnSaleHouseHolder onSaleHouseHolder = (OnSaleHouseHolder) holder;
        // Captured per bind, and a fresh click listener is set each time, so a recycled holder
        // reports the house it now shows.
        final int pos = position;
        final HouseDetailEntityWrapper.HouseDetailEntity house = houses.get(position);
        onSaleHouseHolder.houseItem.setData(house);
        onSaleHouseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(onSaleHouseHolder.itemView, pos, house);
            }
        });
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    private class OnSaleHouseHolder extends RecyclerView.ViewHolder {
        OnSaleHouseItem houseItem;

        public OnSaleHouseHolder(View itemView) {
            super(itemView);
            houseItem = (OnSaleHouseItem) itemView.findViewById(R.id.onSaleHouseListItem);
        }
    }

    /**
     * The house arrives as Object and must be cast back to HouseDetailEntity.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position, Object object);
    }
}
