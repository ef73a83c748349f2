/*
 * Binds earnest-money order rows. For each order it loads the house picture and title, then shows
 * either the priced house details or a fallback expect view. It also derives a status label and
 * colour from the refund, rob and payment codes. Rows are inflated once and recycled through a
 * ViewHolder kept in the view's tag. Each bind therefore rewrites the visibility, texts and
 * colours that another order may have left behind.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.MyOrderEarnestMoneyEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class EarnestMoneyOrderAdapter extends BaseAdapter {
    private List<MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean> orderList;

    public EarnestMoneyOrderAdapter(List<MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean> orderData) {
        this.orderList = orderData;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean getOrder(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A new row is inflated and its children are looked up once. A recycled row gets its
        // cached holder back from the tag.
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_my_order_earnest_money_tab, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean orderItem = getOrder(position);
        // Failures while loading the picture or title, such as a missing house object, are caught
        // and printed so the rest of the row still binds.
        try {
            ImageLoader.getInstance().displayImage(orderItem.getHouse().getMainPicUrl(), vh.picView, ImageOptions.getLoadingOptions());
            ViewHelper.setTextSafe(vh.titleText, orderItem.getHouse().getHouseTilte());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // price stays 0 if the house is missing or total_price doesn't parse, and that sends the
        // row to the expect view. For example, total_price "1200000" gives price 1200000 and takes
        // the house-info branch.
        double price = 0;
        String priceStr = "";
        try {
            price = Double.parseDouble(orderItem.getHouse().getTotal_price());
            priceStr = NumberUtils.formatThousands(price);
        } catch (Exception e) {
        }
        // Only a positive price shows the house details. A zero, negative or unparsable price
        // hides them and shows the expect view instead.
        if (price > 0) {
            vh.houseInfoView.setVisibility(View.VISIBLE);
            vh.expectView.setVisibility(View.GONE);

            ViewHelper.setTextSafe(vh.totalPriceText, priceStr + orderItem.getHouse().getMoney_type());
            ViewHelper.setTextSafe(vh.unitPriceText, NumberUtils.formatThousands(orderItem.getHouse().getMarket_price()) + orderItem.getHouse().getMoney_type());
            // Applied on every bind; strike-through joins the paint's other flags.
            vh.unitPriceText.getPaint().setFlags(vh.unitPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Builds the layout-and-area line. For example, bedroom 3, hall 2, toilet 1 and
            // category 1 give "3室2厅1卫   " followed by the ceiled area and ㎡. An all-zero layout or
            // category 5, 6 or 8 drops the layout part, and category 8 also drops the area.
            String houseRoomInfo = "";
            // A failure keeps whatever was built before it. A missing house_type leaves an empty
            // string, while an area that won't parse leaves just the layout part.
            try {
                String houseType = orderItem.getHouse().getHouse_type().getBedroom() + "室"
                        + orderItem.getHouse().getHouse_type().getHall() + "厅"
                        + orderItem.getHouse().getHouse_type().getToilet() + "卫";
                if ("0室0厅0卫".equals(houseType) || orderItem.getHouse().getProperty_cate() == 5 || orderItem.getHouse().getProperty_cate() == 6 || orderItem.getHouse().getProperty_cate() == 8) {
                    houseRoomInfo = "";
                } else {
                    houseRoomInfo = houseType + "   ";
                }
                double otherPrice = Double.parseDouble("" + orderItem.getHouse().getArea());
                houseRoomInfo += orderItem.getHouse().getProperty_cate() == 8 ? "" : NumberUtils.toCeilString(otherPrice) + "㎡";
            } catch (Exception e) {

            }
            // Always set, even to an empty string, so a recycled row never shows the previous
            // order's layout.
            ViewHelper.setTextSafe(vh.otherInfoText, houseRoomInfo);


        } else {
            vh.houseInfoView.setVisibility(View.GONE);
            vh.expectView.setVisibility(View.VISIBLE);
        }


        ViewHelper.setTextSafe(vh.timeText, orderItem.getCreate_time());

        // The amount string is parsed and formatted with NumberUtils.formatDecimal between a fixed
        // label and a yuan suffix. Its colour is set further down from the status.
        ViewHelper.setTextSafe(vh.payText, "诚意金：" + NumberUtils.formatDecimal(Double.parseDouble(orderItem.getAmount())) + "元");

        // The default label and grey stand when no code below matches. The refund status takes
        // precedence: refund_status "3", for example, shows the refunding label in #ff6060
        // whatever is_rob or status hold. Without a refund code is_rob is read, and only is_rob
        // "0" reaches the payment-status switch.
        String state = "状态";
        String stateColor = "#959595";
        // 退款状态：1退款成功，2退款失败，3退款中
        if ("1".equals(orderItem.getRefund_status())) {
            state = "退款成功";
            stateColor = "#ff6060";
        } else if ("2".equals(orderItem.getRefund_status())) {
            state = "退款失败";
            stateColor = "#959595";
        } else if ("3".equals(orderItem.getRefund_status())) {
            state = "退款中";
            stateColor = "#ff6060";
        } else {
            // 抢房状态
            if ("0".equals(orderItem.getIs_rob())) {
                // -1取消成功，1已收款，2未收款，3收款失败
                switch (orderItem.getStatus()) {
                    case "-1":
                        state = "取消成功";
                        stateColor = "#959595";
                        break;
                    case "1":
                        state = "付款成功";
                        stateColor = "#ff6060";
                        break;
                    case "2":
                        state = "等待支付";
                        stateColor = "#ff6060";
                        break;
                    case "3":
                        state = "付款失败";
                        stateColor = "#959595";
                        break;

                }

            } else if ("1".equals(orderItem.getIs_rob())) {
                state = "抢房成功";
                stateColor = "#ff6060";
            } else if ("2".equals(orderItem.getIs_rob())) {
                state = "抢房失败";
                stateColor = "#959595";
            } else if ("3".equals(orderItem.getIs_rob())) {
                state = "购房成功";
                stateColor = "#ff6060";
            }

        }

        // The pay amount and the state share one colour, so they turn red or grey together.
        vh.payText.setTextColor(Color.parseColor(stateColor));
        vh.stateText.setTextColor(Color.parseColor(stateColor));
        ViewHelper.setTextSafe(vh.stateText, state);
        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        TextView titleText;
        TextView totalPriceText;
        TextView unitPriceText;
        TextView otherInfoText;
        ImageView picView;
        TextView stateText;
        TextView timeText;
        TextView payText;

        View lineView;
        View houseInfoView;
        View expectView;

        public ViewHolder(View view) {
            totalPriceText = (TextView) view.findViewById(R.id.txtTotalPrice);
            unitPriceText = (TextView) view.findViewById(R.id.txtUnitPrice);
            otherInfoText = (TextView) view.findViewById(R.id.txtHouseOtherInfo);
            titleText = (TextView) view.findViewById(R.id.txtHouseTitle);
            picView = (ImageView) view.findViewById(R.id.ivPic);
            stateText = (TextView) view.findViewById(R.id.txtState);
            payText = (TextView) view.findViewById(R.id.txtPay);
            timeText = (TextView) view.findViewById(R.id.txtTime);
            houseInfoView = view.findViewById(R.id.viewHouseInfo);
            expectView = view.findViewById(R.id.viewExpect);
            lineView = view.findViewById(R.id.viewLine);
        }
    }
}
