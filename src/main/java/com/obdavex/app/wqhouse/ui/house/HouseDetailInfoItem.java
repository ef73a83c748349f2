/*
 * A compound view that inflates an icon, title and content layout into itself and fills it from a
 * HouseDetailInfo. Both constructors call initView, so the child views exist whether the item is
 * created in code or from XML.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class HouseDetailInfoItem extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;

    public HouseDetailInfoItem(Context context) {
        super(context);
        initView();
    }

    public HouseDetailInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_house_detail_info, this);

        titleView = (TextView) findViewById(R.id.txtTitle);
        contentView = (TextView) findViewById(R.id.txtContent);
        iconView = (ImageView) findViewById(R.id.ivIcon);
    }

    public void setData(HouseDetailInfoAdapter.HouseDetailInfo info) {
        // iconRes must be a valid drawable id; the two texts go through ViewHelper.setTextSafe.
        iconView.setImageResource(info.iconRes);
        ViewHelper.setTextSafe(titleView, info.title);
        ViewHelper.setTextSafe(contentView, info.content);
    }
}
