/*
 * Shows one building video entry as a card. Both constructors inflate the item layout into this
 * frame and cache its cover image and two text views; setData then fills those views from one list
 * bean and can be called again to rebind the same view.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildingVideoListEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.OvalImageView;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class BuildVideoItem extends FrameLayout {

    private OvalImageView coverImage;
    private TextView titleView;
    private TextView tipView;

    public BuildVideoItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BuildVideoItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this frame as the root attaches the layout as its children, so the
        // findViewById calls below search that layout.
        View.inflate(context, R.layout.item_build_video, this);
        coverImage = (OvalImageView) findViewById(R.id.ivVideoPic);
        titleView = (TextView) findViewById(R.id.txtVideoTitle);
        tipView = (TextView) findViewById(R.id.txtVideoTip);
    }

    public void setData(BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean data) {
        // The cover path is made absolute before the shared ImageLoader loads it into the oval
        // view with the app's loading options; the title and desc are set through setTextSafe.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getCover()), coverImage, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleView, data.getTitle());
        ViewHelper.setTextSafe(tipView, data.getDesc());
    }

}
