/*
 * Binds a listing entity into a simpler row: main picture and discount icon, a sold-out,
 * flash-sale or rush marker by status, a VR tag, the title, the total price with a layout and area
 * line, and a flow of feature tags. Each setData call first hides the optional markers and
 * rebuilds the tag list, so a row can be bound again to another entity. Unlike HouseHomeListItem,
 * it reads no XML flags and runs no countdown. getViewMarginTop exposes the top spacer so callers
 * can change it per row.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 房源列表的item
 */
public class HouseHomeListItemNew extends RelativeLayout {

    private ImageView picView;
    private ImageView stateLabelView;
    private ImageView rushView;
    private ScaleImageView discountView;
    private TextView vrText;

    private TextView titleText;
    private TextView houseTypeText;
    private BuildFlowLayout featureLayout;
    private TextView priceText;
    private View marginTopView;

    public HouseHomeListItemNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_home_house_list_new, this);
        picView = (ImageView) findViewById(R.id.ivPic);
        stateLabelView = (ImageView) findViewById(R.id.ivStateLabel);
        discountView = (ScaleImageView) findViewById(R.id.ivDiscount);
        rushView = (ImageView) findViewById(R.id.ivRush);
        vrText = (TextView) findViewById(R.id.txtVR);
        titleText = (TextView) findViewById(R.id.txtHouseTitle);
        houseTypeText = (TextView) findViewById(R.id.txtHouseType);
        featureLayout = (BuildFlowLayout) findViewById(R.id.flowLayout);
        priceText = (TextView) findViewById(R.id.txtHousePrice);
        marginTopView = findViewById(R.id.viewMarginTop);
    }

    public void setData(final HouseDetailEntityWrapper.HouseDetailEntity entity) {

        ImageLoader.getInstance().displayImage(entity.getMainPicUrl(), picView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(entity.getIcon_image(), discountView, ImageOptions.getNoScaleOptions());

        // Optional markers are hidden first, so only what this entity needs is shown again below.
        rushView.setVisibility(GONE);
        stateLabelView.setVisibility(GONE);
        vrText.setVisibility(GONE);

        // Status 7 and 9 show sold-out, 8 flash-sale and 11 the rush badge; 0 and any other code
        // leave all three hidden.
        switch (entity.getStatus()) {
            case "7":
            case "9":
                stateLabelView.setVisibility(VISIBLE);
                stateLabelView.setImageResource(R.drawable.pic_house_sold_out);
                break;
            case "8":
                stateLabelView.setVisibility(VISIBLE);
                stateLabelView.setImageResource(R.drawable.pic_house_flash_sale);
                break;
            case "0"://未上架
                break;
            case "11":
                rushView.setVisibility(VISIBLE);
                break;
        }

        // The VR tag appears only when the flag equals 1.
        if (entity.getVirtual_reality_flag() == 1) {
            vrText.setVisibility(VISIBLE);
        }

        String houseTitle = entity.getHouseTilte();
        ViewHelper.setTextSafe(titleText, houseTitle);

        double tPrice = 0; //总价
        String totalPrice = "";

        // A null or non-numeric total leaves tPrice at 0, and then the price and layout texts are
        // cleared and the layout line is hidden.
        try {
            tPrice = Double.parseDouble(entity.getTotal_price());
            totalPrice = NumberUtils.formatThousands(tPrice);
        } catch (Exception e) {
        }

        if (tPrice > 0) {
            String moneyType = entity.getMoney_type();

            ViewHelper.setTextSafe(priceText, totalPrice + moneyType);

            String houseType = "";
            //户型
            try {
                // For example, bedroom 2, hall 1 and toilet 1 give "2室1厅1卫". An exception leaves
                // the string empty, and the empty house type is then skipped.
                houseType = entity.getHouse_type().getBedroom() + "室"
                        + entity.getHouse_type().getHall() + "厅"
                        + entity.getHouse_type().getToilet() + "卫";
            } catch (Exception e) {
            }

            String houseTypeString = "";

            //户型为0室0厅0卫或物业类型为5、6、8时不显示
            if (!"0室0厅0卫".equals(houseType)
                    && entity.getProperty_cate() != 5
                    && entity.getProperty_cate() != 6
                    && entity.getProperty_cate() != 8) {
                houseTypeString += houseType;
            }

            if (!TextUtils.isEmpty(entity.getArea()) && !"0".equals(entity.getArea()) && entity.getProperty_cate() != 8) {
                // The area string is used as given, not parsed. The "/" is added only after a
                // house type, giving "2室1厅1卫/89m²", or just "89m²" when there is no house type.
                houseTypeString += (TextUtils.isEmpty(houseTypeString) ? "" : "/") + entity.getArea() + "m²";
            }

            ViewHelper.setTextSafe(houseTypeText, houseTypeString);

            // The line is hidden for category 8 or when neither a house type nor an area was
            // added.
            if (entity.getProperty_cate() == 8 || TextUtils.isEmpty(houseTypeString)) {
                houseTypeText.setVisibility(GONE);
            } else {
                houseTypeText.setVisibility(VISIBLE);
            }
        } else {
            priceText.setText("");
            houseTypeText.setText("");
            houseTypeText.setVisibility(GONE);
        }

        addFeatures(entity);
    }

    /**
     * Rebuilds the tags from scratch, one inflated item per characteristic. A tag is set as
     * selected only when red_mark_status is 1, and a null or empty list leaves the layout empty.
     */
    private void addFeatures(HouseDetailEntityWrapper.HouseDetailEntity entity) {
        featureLayout.removeAllViews();
        if (entity.getCharacteristic() != null && entity.getCharacteristic().size() > 0) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.CharacteristicEntity ce : entity.getCharacteristic()) {
                View featureItem = View.inflate(getContext(), R.layout.item_house_feature, null);
                TextView txtFeature = (TextView) featureItem.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(txtFeature, ce.getTitle());
                txtFeature.setSelected(ce.getRed_mark_status() == 1);
                featureLayout.addView(featureItem);
            }
        }
    }

    /**
     * Returns the top spacer view so callers can show, hide or resize it for each row.
     */
    public View getViewMarginTop() {
        return marginTopView;
    }
}
