/*
 * Feeds a horizontal RecyclerView of house types. Each card shows the first picture, the title and
 * the area with a square-metre suffix. Taps go to an optional HouseTypeClickListener along with
 * the card view, its position and its house type.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;

import java.util.List;

/**
 * 预热楼盘详情户型部分横向导航
 */

public class HorizontalHouseAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference and not copied; the owner must notify the adapter after changing it.
     */
    private List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean> houseTypes;

    public HorizontalHouseAdapter(List<PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean> houseTypes) {
        this.houseTypes = houseTypes;
    }

    /**
     * May stay null, in which case taps do nothing.
     */
    HouseTypeClickListener listener;

    public void setListener(HouseTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_building_detail_house_horizontal, null);
        return new HouseTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HouseTypeHolder houseTypeHolder = (HouseTypeHolder) holder;
        // Captured at bind time, so if items move without a rebind the listener reports the old
        // position.
        final int pos = position;
        final PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseType = houseTypes.get(position);
        // The area is joined as is, so 89 is shown as "89㎡".
        houseTypeHolder.areaView.setText(houseType.getArea() + "㎡");
        houseTypeHolder.roomView.setText(houseType.getTitle());

        // Only the first picture is shown, made absolute by SystemUtils.toAbsoluteUrl; a null or
        // empty picture list leaves the URL as the empty string handed to the loader.
        String imageUrl = "";
        if (houseType.getPic_list() != null && houseType.getPic_list().size() > 0) {
            imageUrl = SystemUtils.toAbsoluteUrl(houseType.getPic_list().get(0).getUrl());
        }

        ImageLoader.getInstance().displayImage(imageUrl, houseTypeHolder.picView, ImageOptions.getLoadingOptions());

        houseTypeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(houseTypeHolder.itemView, pos, houseType);
            }
        });
    }

    @Override
    public int getItemCount() {
        return houseTypes.size();
    }

    private class HouseTypeHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView roomView;
        TextView areaView;

        public HouseTypeHolder(View itemView) {
            super(itemView);
            picView = (ImageView) itemView.findViewById(R.id.ivPic);
            roomView = (TextView) itemView.findViewById(R.id.txtHouseRoom);
            areaView = (TextView) itemView.findViewById(R.id.txtHouseArea);

            // Each picture is forced to 140 dp wide whatever the layout file says, and the 10 dp
            // right padding spaces the cards apart.
            picView.getLayoutParams().width = ScreenUtil.dpToPx(140.0F);

            itemView.setPadding(0, 0, ScreenUtil.dpToPx(10.0F), 0);
        }
    }

    /**
     * The house type arrives as Object, and callers cast it back.
     */
    public interface HouseTypeClickListener {
        public void onItemClick(View view, int position, Object object);
    }
}
