/*
 * A compound row view that inflates its own layout as children of itself, then fills an icon, a
 * name and an expandable description from a single call to setNearData. Both constructors run the
 * same initialisation, so the three child views are looked up before any data can be set.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.widget.ExpandTextView;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class BuildDetailNearItem extends FrameLayout {

    private ImageView icon;
    private ExpandTextView expandText;
    private TextView nameText;

    public BuildDetailNearItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BuildDetailNearItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_build_detail_near, this);
        icon = (ImageView) findViewById(R.id.ivNearIcon);
        nameText = (TextView) findViewById(R.id.txtNearName);
        expandText = (ExpandTextView) findViewById(R.id.expandTextView);
    }

    /**
     * Relies on initView having run, which every constructor does; icid is a drawable resource id,
     * and contentDesc goes straight to the expandable text view.
     */
    public void setNearData(int icid, String name, String contentDesc){
        icon.setImageResource(icid);
        ViewHelper.setTextSafe(nameText, name);
        expandText.setText(contentDesc);
    }


}
