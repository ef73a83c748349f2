/*
 * A house list row that fills itself from a HouseDetailEntity. It sets the VR badge, main picture,
 * title and then either a price block or a fallback view. The price block has the total price, a
 * room-and-area line and a unit price per square metre. It is shown only when the total price
 * parses to a value above zero; otherwise the expect view replaces it. Most parsing failures are
 * swallowed, so bad fields come out as empty text rather than exceptions. A null entity returns at
 * once and leaves whatever the row showed before.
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
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;

public class HouseListItem extends FrameLayout {
    private TextView totalPriceView;
    private TextView unitPriceView;
    private TextView otherInfoView;
    private ImageView picView;
    private TextView titleView;
    private TextView vrView;
    private View infoView;
    private View expectView;

    public HouseListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_house_list, this);
        totalPriceView = (TextView) findViewById(R.id.txtTotalPrice);
        unitPriceView = (TextView) findViewById(R.id.txtUnitPrice);
        otherInfoView = (TextView) findViewById(R.id.txtHouseOtherInfo);
        titleView = (TextView) findViewById(R.id.txtHouseTitle);
        picView = (ImageView) findViewById(R.id.ivPic);
        vrView = (TextView) findViewById(R.id.txtVR);
        infoView = findViewById(R.id.viewHouseInfo);
        expectView = findViewById(R.id.viewExpect);
    }

    public void bindData(HouseDetailEntity entity) {
        if (entity == null) return;

        // 设置虚拟现实标签
        if (entity.getVirtual_reality_flag() == 1)
            vrView.setVisibility(View.VISIBLE);
        else
            vrView.setVisibility(View.GONE);

        // image
        ImageLoader.getInstance().displayImage(
                entity.getMainPicUrl(),
                picView,
                ImageOptions.getLoadingOptions());

        // title
        ViewHelper.setTextSafe(titleView, entity.getHouseTilte());

        // price
        String priceText = "";
        // total_price stays 0 if parsing fails, which sends the row to the expect branch.
        double total_price = 0.0;
        try {
            total_price = Double.parseDouble(entity.getTotal_price());
            priceText = NumberUtils.formatThousands(total_price);

        } catch (Exception e) {
        }

        if (total_price > 0) {
            infoView.setVisibility(View.VISIBLE);
            expectView.setVisibility(View.GONE);

            // totalPrice
            ViewHelper.setTextSafe(totalPriceView, priceText + entity.getMoney_type());
            // otherInfo
            String otherInfo = "";
            try {
                // This builds the same room string as the content card, for example "2室1厅1卫", but
                // with three trailing spaces. A null house type leaves it empty.
                otherInfo = entity.getHouse_type().getBedroom() + "室"
                        + entity.getHouse_type().getHall()
                        + "厅" + entity.getHouse_type().getToilet() + "卫";
                if ("0室0厅0卫".equals(otherInfo))
                    otherInfo = "";
                // property_cate 5, 6 and 8 have no room part.
                if (entity.getProperty_cate() == 5
                        || entity.getProperty_cate() == 6
                        || entity.getProperty_cate() == 8)
                    otherInfo = "";
                if (!TextUtils.isEmpty(otherInfo))
                    otherInfo += "   ";
            } catch (Exception e) {
            }

            try {
                // If the area does not parse, the exception skips the append and otherInfo keeps
                // only the room part. For example, "120.5" is shown through toCeilString followed
                // by "㎡".
                double houseArea = Double.parseDouble(entity.getArea());
                otherInfo += ("0".equals(entity.getArea())) || entity.getProperty_cate() == 8 ? "" : NumberUtils.toCeilString(houseArea) + "㎡";
            } catch (Exception e) {
            }

            ViewHelper.setTextSafe(otherInfoView, otherInfo);

            // unitPrice
            String unitPrice = entity.getAverage_price();

            // The unit price is left blank for property_cate 8, an empty value or exactly "0".
            // Otherwise it is the formatted number followed by the money type and "/㎡". Any
            // exception while formatting also clears the text.
            try {
                ViewHelper.setTextSafe(unitPriceView,
                        (entity.getProperty_cate() == 8) || TextUtils.isEmpty(unitPrice)
                                || "0".equals(unitPrice) ? "" : NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(unitPrice)) + entity.getMoney_type() + "/㎡");
            } catch (Exception e) {
                ViewHelper.setTextSafe(unitPriceView, "");
            }
        } else {
            // A non-positive or unparseable total price hides the whole price block and shows the
            // expect view instead.
            infoView.setVisibility(View.GONE);
            expectView.setVisibility(View.VISIBLE);
        }
    }
}
