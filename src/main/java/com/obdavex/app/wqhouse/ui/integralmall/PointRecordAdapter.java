/*
 * Renders point-record rows for CheckPointFragment's list. Each row shows the remark, the creation
 * time and the amount changed, with an icon and colour chosen by the record type. The adapter
 * keeps the list it is given by reference and recycles row views through a ViewHolder stored as
 * the view's tag.
 */
package com.obdavex.app.wqhouse.ui.integralmall;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.UserIntegralListEntityWrapper;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

public class PointRecordAdapter extends BaseAdapter {
    /**
     * Held exactly as passed in; getCount and getView read it at call time, so the rows follow
     * whatever the list holds then.
     */
    List<UserIntegralListEntityWrapper.UserIntegralListEntity.ListBean> items;

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    PointRecordAdapter(List<UserIntegralListEntityWrapper.UserIntegralListEntity.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so it follows the row's place in the list, not the
        // record.
        return position;
    }
    public UserIntegralListEntityWrapper.UserIntegralListEntity.ListBean getBean(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final  UserIntegralListEntityWrapper.UserIntegralListEntity.ListBean itemBean = getBean(position);

        // Only a newly inflated row creates a holder and tags it; recycled rows reuse the tag, so
        // the four findViewById lookups happen once per view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_check_point,null);
            ViewHolder holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder= (ViewHolder) convertView.getTag();

        ViewHelper.setTextSafe(holder.firstTitleText,itemBean.getRemark());
        ViewHelper.setTextSafe(holder.secondTitleText, itemBean.getCreate_time());

        // The sign is dropped here and the prefix comes from the type: an amount of -50 with type
        // 3 shows "- 50", and 50 with type 1 shows "+ 50".
        String changeNum = NumberUtils.formatThousands(Math.abs(itemBean.getAmount()));

        // 类型1、2、4、7为增加积分，其余为减少
        switch (itemBean.getType()) {
            case 1:
            case 2:
            case 4:
            case 7:
                // Both branches set the icon, the text and the colour, so a recycled row never
                // keeps the previous row's look.
                holder.stateIcon.setImageResource(R.drawable.pic_integral_arrow_add);
                ViewHelper.setTextSafe(holder.changeNumText,"+ " + changeNum);
                holder.changeNumText.setTextColor(Color.rgb(255,96,96));
                break;
            default:
                holder.stateIcon.setImageResource(R.drawable.pic_integral_arrow_reduce);
                ViewHelper.setTextSafe(holder.changeNumText,"- " + changeNum);
                holder.changeNumText.setTextColor(Color.rgb(149,165,216));
                break;
        }
        return convertView;
    }

    /**
     * Caches the icon and the three text views found once at inflation.
     */
    class ViewHolder {
        private ImageView stateIcon;
        private TextView firstTitleText;
        private TextView secondTitleText;
        private TextView changeNumText;

        ViewHolder(View v) {
            stateIcon = (ImageView) v.findViewById(R.id.ivStateIcon);
            firstTitleText = (TextView) v.findViewById(R.id.txtFirstTitle);
            secondTitleText = (TextView) v.findViewById(R.id.txtSecondTitle);
            changeNumText = (TextView) v.findViewById(R.id.txtChangeNum);
        }
    }
}
