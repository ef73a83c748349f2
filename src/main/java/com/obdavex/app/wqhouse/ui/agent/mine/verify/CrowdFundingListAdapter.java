/*
 * Binds crowdfunding orders to rows built from item_agent_crowd_funding. As in the card adapter,
 * each inflated row keeps a CrowdFundingViewHolder in its tag, and getView refills the six views
 * from the order at the given position. getItem returns the same bean as getOrder, which the
 * fragment's click handler casts back to read the pay number.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.verify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.model.entity.MyVerifyCrowdFundingEntityWrapper;

import java.util.List;

public class CrowdFundingListAdapter extends BaseAdapter{

    /**
     * The list is held as passed in, and getCount and getOrder read it directly.
     */
    private List<MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean> orders;
    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public CrowdFundingListAdapter(List<MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean> orders){
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    public MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean getOrder(int position){
        return orders.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CrowdFundingViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_crowd_funding, null);
            holder = new CrowdFundingViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // A reused row returns the holder stored in its tag when it was inflated.
            holder = (CrowdFundingViewHolder) convertView.getTag();
        }

        MyVerifyCrowdFundingEntityWrapper.MyVerifyCrowdFundingEntity.OrderListsBean order = getOrder(position);

        // The consume time fills two views: timeView shows it bare, and orderTimeView shows it
        // after a label.
        ViewHelper.setTextSafe(holder.timeView,order.getConsume_time());
        ViewHelper.setTextSafe(holder.orderTimeView,"兑奖时间："+order.getConsume_time());
        // The period label shows the order's id, and the order-number label below shows its pay
        // number.
        ViewHelper.setTextSafe(holder.actNoView, "期号："+order.getId());
        ViewHelper.setTextSafe(holder.nameView, order.getTitle());
        ViewHelper.setTextSafe(holder.orderNoView,"订单号："+order.getPay_no());
        // The order image uses the loading image options, unlike the card adapter's card options.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(order.getImg()), holder.picView, ImageOptions.getLoadingOptions());

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not a value taken from the order.
        return position;
    }


    /**
     * Caches the six child views of one row so that recycled rows skip the findViewById lookups.
     */
    private class CrowdFundingViewHolder {
        private TextView timeView;
        private TextView actNoView;
        private TextView orderNoView;
        private TextView orderTimeView;
        private ImageView picView;
        private TextView nameView;


        public CrowdFundingViewHolder(View rootView) {
            timeView = (TextView) rootView.findViewById(R.id.txtTime);
            actNoView = (TextView) rootView.findViewById(R.id.txtActNo);
            orderNoView = (TextView) rootView.findViewById(R.id.txtOrderNo);
            orderTimeView = (TextView) rootView.findViewById(R.id.txtOrderTime);
            nameView = (TextView) rootView.findViewById(R.id.txtName);
            picView = (ImageView) rootView.findViewById(R.id.ivPic);
        }
    }

}
