/*
 * Lists a building's house types as a horizontal row of cards, each showing the first picture, the
 * title and the area in square metres. Each bind fills a recycled holder from the house type at
 * that position, and taps go to an optional HouseTypeClickListener with the card view, the
 * position and the house type.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;

import java.util.List;

public class HorizontalHouseTypeAdapter extends RecyclerView.Adapter {

    private List<BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean> houseTypes;
    HouseTypeClickListener listener;

    public HorizontalHouseTypeAdapter(List<BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean> houseTypes) {
        this.houseTypes = houseTypes;
    }

    public void setOnItemClickListener(HouseTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_building_detail_house_horizontal, null);
        return new HorizontalHouseTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final HorizontalHouseTypeViewHolder holder = (HorizontalHouseTypeViewHolder) viewHolder;
        final BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean houseType = houseTypes.get(position);

        String absoluteUrl = "";
        // Category "8" hides the area line, and the other branch shows it again because a recycled
        // holder may have hidden it for an earlier item. The text below is still set while the
        // line is hidden.
        if ("8".equals(houseType.getProperty_cate())) {
            holder.areaText.setVisibility(View.GONE);
        } else {
            holder.areaText.setVisibility(View.VISIBLE);
        }

        holder.areaText.setText(houseType.getArea() + "㎡");
        holder.roomText.setText(houseType.getTitle());
        // Only the first picture is used. With none, absoluteUrl stays empty and reaches the
        // loader as is, whereas a real URL goes through toAbsoluteUrl first.
        if (houseType.getPics() != null && houseType.getPics().size() > 0) {
            BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean.PicsBean objEntity = houseType.getPics().get(0);
            absoluteUrl = SystemUtils.toAbsoluteUrl(objEntity.getUrl());
        }

        ImageLoader.getInstance().displayImage(absoluteUrl, holder.image, ImageOptions.getLoadingOptions());

        // Rebuilt on each bind and captures that bind's position and house type; while the
        // listener is null, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position, houseType);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return houseTypes.size();
    }

    public interface HouseTypeClickListener {
        void onItemClick(View view , int position, Object object);
    }

    private class HorizontalHouseTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView roomText;
        TextView areaText;

        public HorizontalHouseTypeViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.ivPic);
            roomText = (TextView) view.findViewById(R.id.txtHouseRoom);
            areaText = (TextView) view.findViewById(R.id.txtHouseArea);
            // Set once per holder: the picture is forced to 140dp wide, and the card gets 10dp of
            // right padding as the gap to its neighbour.
            image.getLayoutParams().width = ScreenUtil.dpToPx(140.0F);
            view.setPadding(0, 0, ScreenUtil.dpToPx(10.0F), 0);
        }
    }
}
