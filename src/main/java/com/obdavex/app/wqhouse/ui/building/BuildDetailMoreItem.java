/*
 * Reusable key and value row for building details: the constructors inflate the layout into this
 * view and cache its two text views, and bind fills them.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class BuildDetailMoreItem extends FrameLayout {
    private TextView keyText;
    private TextView valueText;

    public BuildDetailMoreItem(Context context) {
        super(context);
        init();
    }

    public BuildDetailMoreItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_building_detail_more, this);

        keyText = (TextView) findViewById(R.id.txtBuildMoreKey);
        valueText = (TextView) findViewById(R.id.txtBuildMoreValue);
    }

    /**
     * Each call replaces both texts through setTextSafe, so a row can be rebound with a new pair.
     */
    public void bind(String key, String value) {
        ViewHelper.setTextSafe(keyText, key);
        ViewHelper.setTextSafe(valueText, value);
    }
}
