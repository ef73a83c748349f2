/*
 * A house card that inflates its own layout and fills it from a HouseDetailEntity. It shows the
 * title, a room-and-area line, feature chips, the formatted total price with its money type, the
 * attention count and the first picture. hideLine and hideAttendNum adjust visibility for the
 * context the card is used in. setData sets the attention view's visibility again, so
 * hideAttendNum has to be called after it; setData never touches the line view.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;

public class HouseListContentItem extends FrameLayout {
    private ImageView picView;
    private TextView houseTypeView;
    private TextView titleView;
    private BuildFlowLayout featureLayout;
    private TextView priceView;
    private TextView attendView;
    private View lineView;

    public HouseListContentItem(Context context) {
        super(context);
        initViews();
    }

    public HouseListContentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_house_list_new, this);
        picView = (ImageView) findViewById(R.id.ivPic);
        houseTypeView = (TextView) findViewById(R.id.txtHouseType);
        titleView = (TextView) findViewById(R.id.txtHouseTitle);
        featureLayout = (BuildFlowLayout) findViewById(R.id.flowLayout);
        priceView = (TextView) findViewById(R.id.txtHousePrice);
        attendView = (TextView) findViewById(R.id.txtAttendNum);
        lineView = findViewById(R.id.line);
    }

    public void hideLine() {
        lineView.setVisibility(GONE);
    }

    /**
     * Each part is derived separately, and parsing failures are swallowed, except for the total
     * price.
     */
    public void setData(HouseDetailEntity entity) {
        ViewHelper.setTextSafe(titleView, entity.getTitle());

        // houseType
        String houseType = "";
        try {
            // With bedroom 3, hall 2 and toilet 1 this gives "3室2厅1卫", followed by two spaces
            // before the area. A null house type throws before the assignment, so houseType stays
            // empty.
            houseType = entity.getHouse_type().getBedroom() + "室"
                    + entity.getHouse_type().getHall() + "厅"
                    + entity.getHouse_type().getToilet() + "卫";
            // An all-zero layout, or property_cate 5, 6 or 8, drops the room part.
            if ("0室0厅0卫".equals(houseType))
                houseType = "";
            if (entity.getProperty_cate() == 5
                    || entity.getProperty_cate() == 6
                    || entity.getProperty_cate() == 8)
                houseType = "";
            if (!TextUtils.isEmpty(houseType))
                houseType += "  ";
        } catch (Exception e) {
        }
        // area
        long area = 0;
        try {
            // The area is rounded up; for example, "85.2" becomes 86 and is shown as "86m²". A
            // null or non-numeric area leaves it at 0, which shows no area.
            area = NumberUtils.ceilToLong(Double.parseDouble(entity.getArea()));
        } catch (Exception e) {
        }
        String areaText = (area == 0 || entity.getProperty_cate() == 8) ? "" : area + "m²";

        String houseTypeStr = houseType + areaText;
        // 设置户型
        ViewHelper.setTextSafe(houseTypeView, houseTypeStr);
        // For property_cate 8 the whole room-and-area line is hidden, not just left empty.
        if (entity.getProperty_cate() == 8)
            houseTypeView.setVisibility(GONE);
        else
            houseTypeView.setVisibility(VISIBLE);

        showFeatures(entity);

        // The total price is parsed outside a try block, so a null or non-numeric value throws out
        // of setData to the caller.
        String priceText = NumberUtils.formatThousands(Double.parseDouble(entity.getTotal_price()));
        ViewHelper.setTextSafe(priceView, priceText + entity.getMoney_type());

        // attendTimes
        ViewHelper.setTextSafe(attendView, entity.getAttention_count() + "人关注");
        // A count of 0 hides the "人关注" line, while any other count shows it.
        if (entity.getAttention_count() == 0) {
            attendView.setVisibility(GONE);
        } else {
            attendView.setVisibility(VISIBLE);
        }

        // pic
        String url = "";
        // Only the first picture is used. With no pictures the URL stays empty, and displayImage
        // is still called with it.
        if (entity.getPics() != null && entity.getPics().size() > 0) {
            url = SystemUtils.toAbsoluteUrl(entity.getPics().get(0).getUrl());
        }
        ImageLoader.getInstance().displayImage(url, picView, ImageOptions.getLoadingOptions());
    }

    private void showFeatures(HouseDetailEntity entity) {
        // The chips are cleared first so that rebinding a reused card does not add more chips to
        // the old ones.
        featureLayout.removeAllViews();
        if (entity.getCharacteristic() == null || entity.getCharacteristic().size() <= 0)
            return;
        for (HouseDetailEntity.CharacteristicEntity feature : entity.getCharacteristic()) {
            View item = View.inflate(getContext(), R.layout.item_house_feature, null);
            TextView txtFeature = (TextView) item.findViewById(R.id.txtFeature);
            ViewHelper.setTextSafe(txtFeature, feature.getTitle());
            // A red_mark_status of 1 puts the chip in the selected state, which its layout can
            // style differently.
            txtFeature.setSelected(feature.getRed_mark_status() == 1);
            featureLayout.addView(item);
        }
    }

    public void hideAttendNum() {
        attendView.setVisibility(GONE);
    }
}
