/*
 * Card for one pre-sale building. Either constructor inflates the layout, and setData fills the
 * cover image, title, feature tags and start-date text from a PreBuildDetailEntity. The feature
 * tags are rebuilt on each call, so a card can be rebound to another entity.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class PreBuildIMItem extends FrameLayout {

    private ImageView picView;
    private TextView titleView;
    private TextView timeView;
    private BuildFlowLayout featureLayout;

    public PreBuildIMItem(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public PreBuildIMItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.item_pre_build_im_item, this);
        picView = (ImageView) view.findViewById(R.id.ivPic);
        titleView = (TextView) view.findViewById(R.id.txtBuildTitle);
        featureLayout = (BuildFlowLayout) view.findViewById(R.id.flowLayout);
        timeView = (TextView) view.findViewById(R.id.txtBuildTime);
    }

    public void setData(PreBuildDetailEntityWrapper.PreBuildDetailEntity dataEntity) {
        // The cover prefers the list picture URL, then the first entry of pics; with neither, an
        // empty URL goes to ImageLoader.
        String coverUrl = "";

        if (!TextUtils.isEmpty(dataEntity.getBuilding_list_pic_url())) {
            coverUrl = SystemUtils.toAbsoluteUrl(dataEntity.getBuilding_list_pic_url());
        } else if (dataEntity.getPics() != null && dataEntity.getPics().size() > 0) {
            coverUrl = SystemUtils.toAbsoluteUrl(dataEntity.getPics().get(0).getUrl());
        }

        ImageLoader.getInstance().displayImage(coverUrl, picView, ImageOptions.getLoadingOptions());

        ViewHelper.setTextSafe(titleView, dataEntity.getTitle());

        addFeatures(dataEntity);

        ViewHelper.setTextSafe(timeView, dataEntity.getStart_date_desc());
    }

    private void addFeatures(PreBuildDetailEntityWrapper.PreBuildDetailEntity dataEntity) {
        // Clearing first stops tags from an earlier bind piling up; with no characters the layout
        // stays empty.
        featureLayout.removeAllViews();
        if (dataEntity.getCharacters() != null && dataEntity.getCharacters().size() > 0) {
            for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean character : dataEntity.getCharacters()) {
                // Each character gets its own inflated tag view holding its title, added in list
                // order.
                View view = View.inflate(getContext(), R.layout.item_house_feature, null);
                TextView textView = (TextView) view.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(textView, character.getTitle());
                featureLayout.addView(view);
            }
        }
    }
}
