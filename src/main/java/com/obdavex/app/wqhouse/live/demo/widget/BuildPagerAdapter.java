/*
 * Builds a pager of cards that loops without end. Each card shows either a building summary or a
 * floor-plan summary, taken from a list of BuildItem whose type string picks the layout block and
 * the cast applied to its data. getCount reports a huge count, and instantiateItem maps the page
 * position back onto the list with a modulo. It inflates a fresh card, binds it through a new
 * ViewHolder, and bindItem then sends it to one of four binders by key. Clicks pass the wrapped
 * item to an optional listener. hidePrice affects only floor-plan cards and is read when a card is
 * bound, so cards already built keep their old state.
 */
package com.obdavex.app.wqhouse.live.demo.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper.BuildDetailEntity;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper.PreBuildDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class BuildPagerAdapter extends PagerAdapter {

    /**
     * These four keys are the only types bindItem draws; an item with any other type gets a card
     * with both content blocks hidden.
     */
    public static final String PRE_BUILD_KEY = "IS_PRE_BUILD";
    public static final String REAL_BUILD_KEY = "IS_REAL_BUILD";

    public static final String PRE_BUILD_TYPE_KEY = "IS_PRE_BUILD_TYPE";
    public static final String BUILD_TYPE_KEY = "IS_BUILD_TYPE";

    /**
     * May stay null, in which case card clicks do nothing.
     */
    private OnBuildClickListener onBuildClickListener;

    /**
     * Checked by both floor-plan binders each time a card is bound.
     */
    private boolean hidePrice = false;

    /**
     * Must not be null, since getCount calls isEmpty on it directly.
     */
    private List<BuildItem> items = null;

    public interface OnBuildClickListener {
        void onItemClick(BuildItem item);
    }

    /**
     * type picks the binder. data must be the entity class that binder casts to, or binding throws
     * ClassCastException. extra is the building name printed on floor-plan cards.
     */
    public static class BuildItem {
        String type;
        Object data;
        String extra;
        View view;

        public BuildItem(String type, Object data) {
            this.type = type;
            this.data = data;
        }

        public BuildItem(String type, Object data, String extra) {
            this.type = type;
            this.data = data;
            this.extra = extra;
        }
    }

    public void setOnBuildClickListener(OnBuildClickListener onBuildClickListener) {
        this.onBuildClickListener = onBuildClickListener;
    }

    /**
     * Wraps each element with the same key and no extra; a null list gives an empty list, and
     * element types are not checked here.
     */
    public static ArrayList<BuildItem> createBuildItems(String itemKey, List<? extends Object> buildHouseTypeBeanList) {
        ArrayList<BuildItem> buildItems = new ArrayList<>();
        if (buildHouseTypeBeanList != null) {
            for (Object buildHouseTypeBean : buildHouseTypeBeanList) {
                buildItems.add(new BuildItem(itemKey, buildHouseTypeBean));
            }
        }
        return buildItems;
    }

    /**
     * Keeps the given list itself, so later changes to it show up in every card bound afterward,
     * including the floor-plan counter text.
     */
    public BuildPagerAdapter(List<BuildItem> items) {
        this.items = items;
    }

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    /**
     * With items, the pager never reaches an end. instantiateItem wraps the position back onto the
     * item list. An empty list gives no pages.
     */
    @Override
    public int getCount() {
        return items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own card view.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, final int pos) {
        // pos只是顺序增长 数据仅仅 取模
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.item_video_build_content,
                container, false);
        // The index defaults to 0. An empty list never gets here, since getCount is then 0.
        int index = 0;
        if (items.size() != 0) {
            // Positions grow without limit, and the modulo maps them onto the list: with 3 items,
            // position 7 gives index 1 and position 9 gives index 0.
            index = pos % items.size();
        }
        // 当前显示的内容  index
        final int finalIndex = index;
        // A new ViewHolder is made for every card; holders are not kept between pages.
        bindView(v, finalIndex);

        // The card must be in the container before it is returned, because isViewFromObject treats
        // the returned object as the page view.
        container.addView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBuildClickListener != null) {
                    // Reports the item at the wrapped index captured at creation, not the raw
                    // pager position.
                    onBuildClickListener.onItemClick(items.get(finalIndex));
                }
            }
        });
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Cards are not recycled; each later instantiateItem inflates a new one.
        container.removeView((View) object);
    }

    private void bindView(View itemContent, int pos) {
        ViewHolder holder = new ViewHolder(itemContent);
        bindItem(holder, pos);
    }

    /**
     * Looks up every child view of one inflated card. If the layout lacks an id, that field is
     * null and the binder that touches it throws.
     */
    private class ViewHolder {

        private LinearLayout buildContent;

        private TextView buildTip;

        private TextView buildTitle;

        private TextView buildPriceTip;

        private TextView buildPrice;

        private TextView buildCharacteristic;

        private TextView buildAddress;

        private TextView openTimeTip;

        private TextView openTime;

        private LinearLayout rateContent;

        private LinearLayout volumetricLayout;

        private TextView volumetricText;

        private LinearLayout greenRateLayout;

        private TextView greenRateText;

        private LinearLayout typeContent;

        private TextView typeTip;

        private TextView typeTitle;

        private TextView typePriceTip;

        private TextView typePrice;

        private TextView typeNameTip;

        private TextView typeName;

        private LinearLayout typeAboutContent;

        private LinearLayout typeAreaLayout;

        private TextView typeArea;

        private LinearLayout orientationLayout;

        private TextView orientationText;

        private LinearLayout formatLayout;

        private TextView typeFormat;

        private TextView typeSay;

        private TextView belongBuildName;

        public ViewHolder(View view) {
            buildContent = (LinearLayout) view.findViewById(R.id.viewBuildContent);

            buildTip = (TextView) view.findViewById(R.id.txtBuildTip);

            buildTitle = (TextView) view.findViewById(R.id.txtBuildTitle);

            buildPriceTip = (TextView) view.findViewById(R.id.txtBuildPriceTip);

            buildPrice = (TextView) view.findViewById(R.id.txtBuildPrice);

            buildCharacteristic = (TextView) view.findViewById(R.id.txtBuildCharacteristic);

            buildAddress = (TextView) view.findViewById(R.id.txtBuildAddr);

            openTimeTip = (TextView) view.findViewById(R.id.txtBuildOpenTimeTip);

            openTime = (TextView) view.findViewById(R.id.txtBuildOpenTime);

            rateContent = (LinearLayout) view.findViewById(R.id.viewRateContent);

            volumetricLayout = (LinearLayout) view.findViewById(R.id.viewBuildVolumetric);

            volumetricText = (TextView) view.findViewById(R.id.txtBuildVolumetric);

            greenRateLayout = (LinearLayout) view.findViewById(R.id.viewBuildGreenRate);

            greenRateText = (TextView) view.findViewById(R.id.txtBuildGreenRate);

            typeContent = (LinearLayout) view.findViewById(R.id.viewBuildTypeContent);

            typeTip = (TextView) view.findViewById(R.id.txtBuildTypeTip);

            typeTitle = (TextView) view.findViewById(R.id.txtBuildTypeTitle);

            typePriceTip = (TextView) view.findViewById(R.id.txtBuildTypePriceTip);

            typePrice = (TextView) view.findViewById(R.id.txtBuildTypePrice);

            typeName = (TextView) view.findViewById(R.id.txtBuildTypeName);

            typeNameTip = (TextView) view.findViewById(R.id.txtBuildTypeNameTip);

            typeAboutContent = (LinearLayout) view.findViewById(R.id.viewTypeAboutContent);

            typeAreaLayout = (LinearLayout) view.findViewById(R.id.viewBuildTypeArea);

            typeArea = (TextView) view.findViewById(R.id.txtBuildTypeArea);

            orientationLayout = (LinearLayout) view.findViewById(R.id.viewOrientation);

            orientationText = (TextView) view.findViewById(R.id.txtOrientation);

            formatLayout = (LinearLayout) view.findViewById(R.id.viewTypeFormat);

            typeFormat = (TextView) view.findViewById(R.id.txtTypeFormat);

            typeSay = (TextView) view.findViewById(R.id.txtBuildTypeSay);

            belongBuildName = (TextView) view.findViewById(R.id.txtBelongBuildName);
        }
    }


    private void bindItem(ViewHolder holder, int pos) {

        // pos here is already the wrapped list index.
        BuildItem item = this.items.get(pos);

        String key = item.type;

        // Both blocks start hidden, so only the block that matches the item's type is shown.
        holder.buildContent.setVisibility(View.GONE);
        holder.typeContent.setVisibility(View.GONE);
        if (REAL_BUILD_KEY.equals(key)) {
            holder.buildContent.setVisibility(View.VISIBLE);
            bindBuildDetail(holder, (BuildDetailEntity) item.data);
        } else if (PRE_BUILD_KEY.equals(key)) {
            holder.buildContent.setVisibility(View.VISIBLE);
            bindPreBuildDetail(holder, (PreBuildDetailEntity) item.data);
        } else if (BUILD_TYPE_KEY.equals(key)) {
            holder.typeContent.setVisibility(View.VISIBLE);
            // extra is passed as the building name line of the floor-plan card.
            bindHouseType(holder, (BuildDetailEntity.HouseTypeBean) item.data, item.extra, pos);
        } else if (PRE_BUILD_TYPE_KEY.equals(key)) {
            holder.typeContent.setVisibility(View.VISIBLE);
            bindPreheatHouseType(holder, (PreBuildDetailEntity.PreheatBuildingHouseTypeListBean) item.data, item.extra, pos);
        }
    }

    /**
     * Fills the building block for a released building.
     */
    private void bindBuildDetail(ViewHolder holder, BuildDetailEntity entity) {
        ViewHelper.setTextSafe(holder.buildTitle, entity.getTitle());
        // 租售类型
        String typeStart = TextUtils.isEmpty(entity.getPrice_mold_str()) ? "" : entity.getPrice_mold_str();
        // A zero price shows "-". Otherwise the formatted price is joined with the currency text,
        // "/" and the area unit text.
        String price = entity.getHouse_price() == 0 ? "-" :
                (NumberUtils.formatThousandsDecimal(entity.getHouse_price())
                        + entity.getMoney_type() + "/" + entity.getArea_mold_str());
        // 售价有范围的加 起
        price = (1 == entity.getPrice_mold()) && !"-".equals(price) ? price + "起" : price;
        // The sale or rent label, empty when missing, goes in front of the price.
        ViewHelper.setTextSafe(holder.buildPrice, typeStart + price);
        String characteristic = "";

        // Titles are joined by commas with none after the last: ["A","B","C"] gives "A,B,C", and
        // an empty list gives "".
        for (int i = 0; i < entity.getCharacters().size(); i++) {
            characteristic += entity.getCharacters().get(i).getTitle();
            if (i != entity.getCharacters().size() - 1) {
                characteristic += ",";
            }
        }
        ViewHelper.setTextSafe(holder.buildCharacteristic, characteristic);

        ViewHelper.setTextSafe(holder.buildAddress, entity.getAddress());

        ViewHelper.setTextSafe(holder.openTime, entity.getStart_date_desc());
        ViewHelper.setTextSafe(holder.openTimeTip, "开盘时间");
        // 如果是空的 隐藏
        if (TextUtils.isEmpty(entity.getStart_date_desc())) {
            // The open-time row is hidden when there is no date text.
            holder.openTimeTip.setVisibility(View.GONE);
            holder.openTime.setVisibility(View.GONE);
        } else {
            holder.openTimeTip.setVisibility(View.VISIBLE);
            holder.openTime.setVisibility(View.VISIBLE);
        }

        // entity.getArea_type() 租售类型 为2  只有租金 信息 不显示 售价
        if (entity.getArea_type() == 2) {
            // For area type 2 the price and open-time rows are hidden, whatever the steps above
            // set.
            holder.buildPrice.setVisibility(View.GONE);
            holder.buildPriceTip.setVisibility(View.GONE);
            // 隐藏开盘时间
            holder.openTimeTip.setVisibility(View.GONE);
            holder.openTime.setVisibility(View.GONE);
        } else {
            holder.buildPrice.setVisibility(View.VISIBLE);
            holder.buildPriceTip.setVisibility(View.VISIBLE);
            // Outside area type 2 the open-time rows again follow whether the date text is empty,
            // so both blocks give the same result.
            holder.openTimeTip.setVisibility(TextUtils.isEmpty(entity.getStart_date_desc()) ? View.GONE : View.VISIBLE);
            holder.openTime.setVisibility(TextUtils.isEmpty(entity.getStart_date_desc()) ? View.GONE : View.VISIBLE);
        }

        if (!TextUtils.isEmpty(entity.getVolume_rate())) {
            ViewHelper.setTextSafe(holder.volumetricText, "" + entity.getVolume_rate());
        } else {
            // Each card is freshly inflated, so hiding this row on empty data needs no matching
            // show call elsewhere.
            holder.volumetricLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(entity.getGreening_rate())) {
            // A percent sign is added only when missing: "35" shows "35%", and "35%" stays as is.
            ViewHelper.setTextSafe(holder.greenRateText, entity.getGreening_rate() + (entity.getGreening_rate().contains("%") ? "" : "%"));
        } else {
            holder.greenRateLayout.setVisibility(View.GONE);
        }

        // The whole rate row goes only when both the volume rate and the greening rate are empty;
        // if one is set, the row shows with just that part.
        if (TextUtils.isEmpty(entity.getVolume_rate()) && TextUtils.isEmpty(entity.getGreening_rate())) {
            holder.rateContent.setVisibility(View.GONE);
        } else {
            holder.rateContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the same building block from the pre-release entity.
     */
    private void bindPreBuildDetail(ViewHolder holder, PreBuildDetailEntity entity) {

        ViewHelper.setTextSafe(holder.buildTitle, entity.getTitle());
        // 租售类型
        String typeStart = TextUtils.isEmpty(entity.getArea_mold_str()) ? "" : entity.getPrice_mold_str();
        String price = entity.getHouse_price() == 0 ? "-" :
                (NumberUtils.formatThousandsDecimal(entity.getHouse_price())
                        + entity.getMoney_type() + "/" + entity.getArea_mold_str());
        // 售价有范围的加 起
        price = (1 == entity.getPrice_mold()) && !"-".equals(price) ? price + "起" : price;

        // The price text is set, but the area-type check below decides whether the row is visible.
        ViewHelper.setTextSafe(holder.buildPrice, typeStart + price);

        if (entity.getArea_type() == 2) {
            holder.buildPrice.setVisibility(View.GONE);
            holder.buildPriceTip.setVisibility(View.GONE);
            // 隐藏开盘时间
            holder.openTimeTip.setVisibility(View.GONE);
            holder.openTime.setVisibility(View.GONE);
        } else {
            // In this binder the price row is hidden in both branches; area type only decides the
            // open-time rows, which show here with no check on the date text.
            holder.buildPrice.setVisibility(View.GONE);
            holder.buildPriceTip.setVisibility(View.GONE);
            holder.openTimeTip.setVisibility(View.VISIBLE);
            holder.openTime.setVisibility(View.VISIBLE);
        }

        String characteristic = "";

        // Unlike bindBuildDetail, a null character list is allowed here and gives an empty string.
        if (entity.getCharacters() != null) {
            for (int i = 0; i < entity.getCharacters().size(); i++) {
                characteristic += entity.getCharacters().get(i).getTitle();
                if (i != entity.getCharacters().size() - 1) {
                    characteristic += ",";
                }
            }
        }

        ViewHelper.setTextSafe(holder.buildCharacteristic, characteristic);

        ViewHelper.setTextSafe(holder.buildAddress, entity.getAddress());

        ViewHelper.setTextSafe(holder.openTime, entity.getStart_date_desc());
        // The open-time label here differs from the one bindBuildDetail sets.
        ViewHelper.setTextSafe(holder.openTimeTip, "预计开盘时间");

        if (!TextUtils.isEmpty(entity.getVolume_rate())) {
            ViewHelper.setTextSafe(holder.volumetricText, "" + entity.getVolume_rate());
        } else {
            holder.volumetricLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getGreening_rate())) {
            ViewHelper.setTextSafe(holder.greenRateText, entity.getGreening_rate() + (entity.getGreening_rate().contains("%") ? "" : "%"));
        } else {
            holder.greenRateLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(entity.getVolume_rate())
                && TextUtils.isEmpty(entity.getGreening_rate())) {
            holder.rateContent.setVisibility(View.GONE);
        } else {
            holder.rateContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定 楼盘户型
     */
    private void bindHouseType(ViewHolder holder, BuildDetailEntity.HouseTypeBean houseType, String buildName, int pos) {

        // The counter uses the wrapped 0-based index over the list size minus one: with 5 items,
        // the first card reads "(0/4)" and the last "(4/4)". The count includes every item in the
        // list, of any type.
        ViewHelper.setTextSafe(holder.typeTip, "户型概要(" + pos + "/" + (items.size() - 1) + ")");

        ViewHelper.setTextSafe(holder.typeTitle, houseType.getTitle());

        // A missing total price shows a placeholder word instead of an empty value.
        holder.typePrice.setText("优惠价：" + (TextUtils.isEmpty(houseType.getTotal_price_str())
                ? "待定" : houseType.getTotal_price_str()));

        // hidePrice hides the price row and its label together.
        if (this.hidePrice) {
            holder.typePrice.setVisibility(View.GONE);
            holder.typePriceTip.setVisibility(View.GONE);
        } else {
            holder.typePrice.setVisibility(View.VISIBLE);
            holder.typePriceTip.setVisibility(View.VISIBLE);
        }

        // 属性 类型 来显示
        if ("5".equals(houseType.getProperty_cate())
                || "6".equals(houseType.getProperty_cate())
                || "8".equals(houseType.getProperty_cate())) {
            // Property categories "5", "6" and "8" hide the room-count row; its text is still set
            // below.
            holder.typeNameTip.setVisibility(View.GONE);
            holder.typeName.setVisibility(View.GONE);
        } else {
            holder.typeNameTip.setVisibility(View.VISIBLE);
            holder.typeName.setVisibility(View.VISIBLE);
        }

        // Counts join with unit characters: bedroom 3, hall 2, toilet 1 gives "3室2厅1卫".
        holder.typeName.setText(houseType.getBedroom() + "室"
                + houseType.getHall() + "厅"
                + houseType.getToilet() + "卫");

        // 类型 8 不显示
        if ("8".equals(houseType.getProperty_cate())) {
            // Category "8" also hides the area row and shows "-" for orientation.
            holder.typeAreaLayout.setVisibility(View.GONE);
        } else {
            holder.typeAreaLayout.setVisibility(View.VISIBLE);
        }

        holder.typeArea.setText("约:" + houseType.getBld_area());

        ViewHelper.setTextSafe(holder.orientationText, "8".equals(houseType.getProperty_cate()) ? "-" : houseType.getOrientation());

        ViewHelper.setTextSafe(holder.typeFormat, houseType.getProperty_cate_str());

        String saySelected = "";

        if (houseType.getComment_list() != null && houseType.getComment_list().size() > 0) {
            // At most the first two comments are used, with a newline after the first:
            // ["a","b","c"] gives "a\nb", and ["a"] gives "a\n".
            for (int i = 0; i < 2; i++) {
                if (i < houseType.getComment_list().size()) {
                    saySelected += houseType.getComment_list().get(i);
                    if (i == 0) {
                        saySelected += "\n";
                    }
                }
            }
        }

        // A null or empty comment list shows "-".
        saySelected = TextUtils.isEmpty(saySelected) ? "-" : saySelected;
        ViewHelper.setTextSafe(holder.typeSay, saySelected);

        ViewHelper.setTextSafe(holder.belongBuildName, buildName);
    }

    /**
     * 绑定开盘户型
     */
    private void bindPreheatHouseType(ViewHolder holder, PreBuildDetailEntity.PreheatBuildingHouseTypeListBean houseType, String buildName, int pos) {
        // Same wrapped-index counter as bindHouseType: the first of 5 items reads "(0/4)".
        ViewHelper.setTextSafe(holder.typeTip, "户型概要(" + pos + "/" + (items.size() - 1) + ")");

        ViewHelper.setTextSafe(holder.typeTitle, houseType.getTitle());

        holder.typePrice.setText("优惠价：" + (TextUtils.isEmpty(houseType.getTotal_price_str())
                ? "待定" : houseType.getTotal_price_str()));

        if (this.hidePrice) {
            holder.typePrice.setVisibility(View.GONE);
            holder.typePriceTip.setVisibility(View.GONE);
        } else {
            holder.typePrice.setVisibility(View.VISIBLE);
            holder.typePriceTip.setVisibility(View.VISIBLE);
        }

        // 属性 类型 来显示
        if ("5".equals(houseType.getProperty_cate())
                || "6".equals(houseType.getProperty_cate())
                || "8".equals(houseType.getProperty_cate())) {
            holder.typeName.setVisibility(View.GONE);
            holder.typeNameTip.setVisibility(View.GONE);
        } else {
            holder.typeName.setVisibility(View.VISIBLE);
            holder.typeNameTip.setVisibility(View.VISIBLE);
        }

        holder.typeName.setText(houseType.getBedroom() + "室"
                + houseType.getHall() + "厅"
                + houseType.getToilet() + "卫");

        // 类型 8 不显示
        if ("8".equals(houseType.getProperty_cate())) {
            holder.typeAreaLayout.setVisibility(View.GONE);
        } else {
            holder.typeAreaLayout.setVisibility(View.VISIBLE);
        }

        holder.typeArea.setText("约:" + houseType.getBld_area());

        ViewHelper.setTextSafe(holder.orientationText, "8".equals(houseType.getProperty_cate()) ? "-" : houseType.getOrientation());

        ViewHelper.setTextSafe(holder.typeFormat, houseType.getProperty_cate_str());

        String saySelected = "";

        if (houseType.getComment_list() != null && houseType.getComment_list().size() > 0) {
            // As in bindHouseType, up to two comments joined by one newline; none gives "-".
            for (int i = 0; i < 2; i++) {
                if (i < houseType.getComment_list().size()) {
                    saySelected += houseType.getComment_list().get(i);
                    if (i == 0) {
                        saySelected += "\n";
                    }
                }
            }
        }

        saySelected = TextUtils.isEmpty(saySelected) ? "-" : saySelected;
        ViewHelper.setTextSafe(holder.typeSay, saySelected);

        ViewHelper.setTextSafe(holder.belongBuildName, buildName);
    }

}
