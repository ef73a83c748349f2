/*
 * Supplies a horizontal RecyclerView of house cards. Each bind passes the house to a
 * SmallHouseHomeListItem and attaches a click handler that reports the view, position and house to
 * an optional listener. The holder constructor picks the card style from the list size. A single
 * house gets a near full-width card with the agent shown and detail padding on. Two or more houses
 * get fixed 250 dp cards without either.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;

import java.util.List;

/**
 * 楼盘水平展示的适配器
 */
public class HouseDetailHorizontalAdapter extends RecyclerView.Adapter {
    private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;
    /**
     * Optional; while it is null, taps are ignored, and it is read only at tap time.
     */
    HouseItemClickListener clickListener;

    public HouseDetailHorizontalAdapter(List<HouseDetailEntityWrapper.HouseDetailEntity> houses){
        this.houses = houses;
    }

    public void setOnItemClickListener(HouseItemClickListener listener){
        clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(),R.layout.item_home_topic_horizontal_item,null);
        return new HorizontalHouseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final HorizontalHouseViewHolder horizontalViewHolder = (HorizontalHouseViewHolder)holder;
        final HouseDetailEntityWrapper.HouseDetailEntity house = houses.get(position);

        horizontalViewHolder.houseItem.setData(house);
        // Rebinding replaces the listener, capturing this bind's position and house.
        horizontalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onItemClick(horizontalViewHolder.itemView,position,house);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    private class HorizontalHouseViewHolder extends RecyclerView.ViewHolder{
        SmallHouseHomeListItem houseItem;

        public HorizontalHouseViewHolder(View itemView){
            super(itemView);

            this.houseItem = (SmallHouseHomeListItem) itemView.findViewById(R.id.houseHomeListItem);

            // Decided once per holder from the list size at creation. On a 1080 px screen where 40
            // dp is 120 px, one house gives a 960 px card, while two or more give 250 dp each.
            if(houses.size() == 1){
                // Writes into the existing layout params, so the inflated layout must already give
                // houseItem params.
                houseItem.getLayoutParams().width = ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(40.0F);
                houseItem.setShowAgent(true);
                houseItem.setHouseDetailPadding(true);
                itemView.setPadding(0,0,0,0);
            }else {
                houseItem.getLayoutParams().width = ScreenUtil.dpToPx(250.0F);
                houseItem.setShowAgent(false);
                houseItem.setHouseDetailPadding(false);
                itemView.setPadding(ScreenUtil.dpToPx(0.0F),0,0,0);
            }
        }
    }

    public interface HouseItemClickListener{
        /**
         * data is the bound HouseDetailEntity, passed as Object.
         */
        void onItemClick(View view, int position, Object data);
    }
}
