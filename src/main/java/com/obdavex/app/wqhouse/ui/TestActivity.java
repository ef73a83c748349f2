/*
 * Shows the item_my_book layout as a whole screen and looks up its views into fields, so that one
 * list row layout can be seen on its own.
 */
package com.obdavex.app.wqhouse.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;

public class TestActivity extends BaseActivity {

    private FrameLayout expectView;
    private LinearLayout houseInfoView;
    private TextView unitPriceText;
    private TextView totalPriceText;
    private TextView houseOtherInfoText;
    private TextView houseTitleText;
    private ImageView picImage;
    private TextView stateText;
    private TextView timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ids looked up below must exist in item_my_book, since findViewById only searches the
        // view tree set here.
        setContentView(R.layout.item_my_book);

        // Each cast has to match the view class declared in the layout, or it fails with a
        // ClassCastException when the activity is created.
        expectView = (FrameLayout) findViewById(R.id.viewExpect);
        houseInfoView = (LinearLayout) findViewById(R.id.viewHouseInfo);
        unitPriceText = (TextView) findViewById(R.id.txtUnitPrice);
        totalPriceText = (TextView) findViewById(R.id.txtTotalPrice);
        houseOtherInfoText = (TextView) findViewById(R.id.txtHouseOtherInfo);
        houseTitleText = (TextView) findViewById(R.id.txtHouseTitle);
        picImage = (ImageView) findViewById(R.id.ivPic);
        stateText = (TextView) findViewById(R.id.txtState);
        timeText = (TextView) findViewById(R.id.txtTime);
    }
}
