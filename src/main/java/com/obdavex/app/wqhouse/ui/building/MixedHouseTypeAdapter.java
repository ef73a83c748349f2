/*
 * Shows house-type cards in a horizontal RecyclerView for two element types, the house types of a
 * building detail and those of a preheat building detail, both drawn into the same
 * item_building_detail_house_horizontal_v2 card. Each branch of onBindViewHolder sets the title,
 * area, room layout, discount and market price, first picture, corner marker and feature tags,
 * resetting visibility every time because holders are recycled. Card and image sizes come from
 * itemWidth. bindFeatures uses the context saved in onCreateViewHolder, which always runs before
 * that holder is bound. Elements of any other type get only the card size and the click handler.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.liangfeizc.flowlayout.FlowLayout;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class MixedHouseTypeAdapter<T> extends RecyclerView.Adapter {

    private List<T> items;
    MixedHouseTypeClickListener listener;
    /**
     * Computed once, when the adapter is built: screen width minus 40dp, divided by 2.2. On a
     * 1080px screen at density 3 (40dp = 120px) that is 960 / 2.2 = 436px.
     */
    private int itemWidth = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(40.0F)) / 2.2);
    /**
     * Set from the parent in onCreateViewHolder and used by bindFeatures to inflate the feature
     * tags; it holds the most recent parent's context.
     */
    private Context context;

    public MixedHouseTypeAdapter(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(MixedHouseTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        // Inflating against the parent with attachToRoot false gives the root the layout
        // parameters that onBindViewHolder later reads and resizes.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_building_detail_house_horizontal_v2, viewGroup, false);

        return new MixedHouseTypeViewHolder(view);
    }

    /**
     * Lint is silenced for using the position parameter inside the click listener; a tap reports
     * the position from this holder's last bind.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MixedHouseTypeViewHolder holder = (MixedHouseTypeViewHolder) viewHolder;
        final T t = items.get(position);

        // Stays empty when the item has no picture and then reaches the loader without conversion.
        String absoluteUrl = "";
        if (t instanceof BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean) {
            BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean houseType = (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean) t;

            holder.title.setText(houseType.getTitle());

            // Category "8" hides the area line, and the else branch shows it again for recycled
            // holders. The text is still set while the line is hidden.
            if ("8".equals(houseType.getProperty_cate())) {
                holder.areaText.setVisibility(View.GONE);
            } else {
                holder.areaText.setVisibility(View.VISIBLE);
            }
            holder.areaText.setText("面积约:" + houseType.getBld_area() + "");
            // Bedroom 3, hall 2 and toilet 1 give "3室2厅1卫". The line is hidden for categories "5",
            // "6" and "8", and also when all three counts are zero.
            String room = houseType.getBedroom()+"室"+houseType.getHall()+"厅"+houseType.getToilet()+"卫";
            if ("5".equals(houseType.getProperty_cate())
                    || "6".equals(houseType.getProperty_cate())
                    || "8".equals(houseType.getProperty_cate()) || "0室0厅0卫".equals(room)) {
                holder.roomText.setVisibility(View.GONE);
            } else {
                holder.roomText.setVisibility(View.VISIBLE);
            }
            holder.roomText.setText(room);
            // A null or empty total price string shows the placeholder "待定" after the prefix.
            holder.priceText.setText("优惠价：" + (TextUtils.isEmpty(houseType.getTotal_price_str()) ? "待定" : houseType.getTotal_price_str()));
            // Hidden first and shown only when a market price string exists, so a recycled holder
            // never keeps the previous card's price visible. The holder has already struck this
            // text through.
            holder.marketPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(houseType.getMarket_price_str())) {
                holder.marketPriceText.setVisibility(View.VISIBLE);
                holder.marketPriceText.setText(houseType.getMarket_price_str());
            }
            if (houseType.getPics() != null && houseType.getPics().size() > 0) {
                BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean.PicsBean objEntity = houseType.getPics().get(0);
                absoluteUrl = SystemUtils.toAbsoluteUrl(objEntity.getUrl());
            }
            ImageLoader.getInstance().displayImage(absoluteUrl, holder.image, ImageOptions.getLoadingOptions());
            // When there is no marker it is set to INVISIBLE rather than GONE, so the marker keeps
            // its space in the layout either way.
            if (!TextUtils.isEmpty(houseType.getHouse_type_corner_marker_url())) {
                String url = SystemUtils.toAbsoluteUrl(houseType.getHouse_type_corner_marker_url());
                ImageLoader.getInstance().displayImage(url, holder.cornerMarker, ImageOptions.getLoadingOptions());
                holder.cornerMarker.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMarker.setVisibility(View.INVISIBLE);
            }

            // The call resolves to the overload for building house types, since houseType has that
            // static type here.
            bindFeatures(holder.featureLayout, houseType);

        } else if (t instanceof PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean) {

            // Same steps as the branch above, except for the area label, the picture taken from
            // pic_list and the feature list of this type.
            PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseType = (PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean) t;

            holder.title.setText(houseType.getTitle());

            if ("8".equals(houseType.getProperty_cate())) {
                holder.areaText.setVisibility(View.GONE);
            } else {
                holder.areaText.setVisibility(View.VISIBLE);
            }
            holder.areaText.setText("建筑面积约:" + houseType.getBld_area());
            String room = houseType.getBedroom()+"室"+houseType.getHall()+"厅"+houseType.getToilet()+"卫";
            if ("5".equals(houseType.getProperty_cate())
                    || "6".equals(houseType.getProperty_cate())
                    || "8".equals(houseType.getProperty_cate()) || "0室0厅0卫".equals(room)) {
                holder.roomText.setVisibility(View.GONE);
            } else {
                holder.roomText.setVisibility(View.VISIBLE);
            }
            // Builds the same text as room above.
            holder.roomText.setText(houseType.getBedroom() + "室" + houseType.getHall() + "厅" + houseType.getToilet() + "卫");

            holder.priceText.setText("优惠价：" + (TextUtils.isEmpty(houseType.getTotal_price_str()) ? "待定" : houseType.getTotal_price_str()));
            holder.marketPriceText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(houseType.getMarket_price_str())) {
                holder.marketPriceText.setVisibility(View.VISIBLE);
                holder.marketPriceText.setText(houseType.getMarket_price_str());
            }
            if (houseType.getPic_list() != null && houseType.getPic_list().size() > 0) {
                PicModel objEntity = houseType.getPic_list().get(0);
                absoluteUrl = SystemUtils.toAbsoluteUrl(objEntity.getUrl());
            }
            ImageLoader.getInstance().displayImage(absoluteUrl, holder.image, ImageOptions.getLoadingOptions());
            if (!TextUtils.isEmpty(houseType.getHouse_type_corner_marker_url())) {
                String url = SystemUtils.toAbsoluteUrl(houseType.getHouse_type_corner_marker_url());
                ImageLoader.getInstance().displayImage(url, holder.cornerMarker, ImageOptions.getLoadingOptions());
                holder.cornerMarker.setVisibility(View.VISIBLE);
            } else {
                holder.cornerMarker.setVisibility(View.INVISIBLE);
            }

            // The call resolves to the overload for preheat house types.
            bindFeatures(holder.featureLayout, houseType);
        }

        // Applied on every bind: the height wraps the content and the width is itemWidth plus
        // 20dp. With itemWidth 436px at density 3, the card is 436 + 60 = 496px wide. The params
        // are non-null because the view was inflated against its parent.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = itemWidth + ScreenUtil.dpToPx(20.0F);

        // Recreated on each bind; while the listener is null, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position, t);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clears tags left from the holder's previous item, then inflates one item_house_feature_blue
     * tag per feature using the saved context. A tag is put in the selected state when its
     * red_mark_status is 1. A null or empty list hides the whole layout instead.
     */
    private void bindFeatures(FlowLayout textLayout, BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean houseType) {
        textLayout.removeAllViews();
        textLayout.setVisibility(View.VISIBLE);
        if (houseType.getCharacteristic_list() != null && houseType.getCharacteristic_list().size() > 0) {
            for (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean.CharacteristicListBean feature : houseType.getCharacteristic_list()) {
                View view = View.inflate(context, R.layout.item_house_feature_blue, null);
                TextView titleText = (TextView) view.findViewById(R.id.txtFeatureSmall);
                ViewHelper.setTextSafe(titleText, feature.getTitle());
                titleText.setSelected(feature.getRed_mark_status() == 1);
                textLayout.addView(view);
            }
        }else {
            textLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the overload above, but for preheat house types, whose features come from their own
     * nested type.
     */
    private void bindFeatures(FlowLayout textLayout, PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseType) {
        textLayout.removeAllViews();
        textLayout.setVisibility(View.VISIBLE);
        if (houseType.getCharacteristic_list() != null && houseType.getCharacteristic_list().size() > 0) {
            for (PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean.CharacteristicListBean feature : houseType.getCharacteristic_list()) {
                View view = View.inflate(context, R.layout.item_house_feature_blue, null);
                TextView titleText = (TextView) view.findViewById(R.id.txtFeatureSmall);
                ViewHelper.setTextSafe(titleText, feature.getTitle());
                titleText.setSelected(feature.getRed_mark_status() == 1);
                textLayout.addView(view);
            }
        }else {
            textLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The object is the list element as given, of whichever of the two types it is.
     */
    public interface MixedHouseTypeClickListener {
        void onItemClick(View view , int position, Object object);
    }

    /**
     * Sizes are set once per holder because they depend only on itemWidth, not on the item bound
     * later.
     */
    private class MixedHouseTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private ImageView cornerMarker;
        private TextView title;
        private FlowLayout featureLayout;
        private TextView roomText;
        private TextView areaText;
        private TextView priceText;
        private TextView marketPriceText;
        private FrameLayout imageContainer;

        public MixedHouseTypeViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.ivPic);
            cornerMarker = (ImageView) view.findViewById(R.id.ivHouseTypeActTag);
            title = (TextView) view.findViewById(R.id.txtHouseTitle);
            featureLayout = (FlowLayout) view.findViewById(R.id.flowLayout);

            roomText = (TextView) view.findViewById(R.id.txtHouseRoom);
            areaText = (TextView) view.findViewById(R.id.txtHouseArea);
            priceText = (TextView) view.findViewById(R.id.txtHousePrice);
            marketPriceText = (TextView) view.findViewById(R.id.txtMarkeyPrice);
            imageContainer = (FrameLayout)view.findViewById(R.id.viewImg);

            // Strike-through is added to the paint's existing flags, which are all kept.
            marketPriceText.getPaint().setFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            int view_width = itemWidth;
            // 16:9 image, rounded to the nearest pixel
            int view_height = (int) ((9 * view_width) / 16.0 + 0.5);

            // The image and its frame share one size: a width of 436 gives (9 * 436) / 16.0 + 0.5
            // = 245.75, which is cast to 245px.
            image.getLayoutParams().width = view_width;
            image.getLayoutParams().height = view_height;
            imageContainer.getLayoutParams().width = view_width;
            imageContainer.getLayoutParams().height = view_height;

            // The 10dp of right padding on the card root separates neighbouring cards.
            view.setPadding(0,0, ScreenUtil.dpToPx(10.0F), 0);
        }
    }
}
