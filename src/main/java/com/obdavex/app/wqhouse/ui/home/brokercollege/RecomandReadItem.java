/*
 * Builds a self-inflating row for one recommended article, showing its title and, when the article
 * has pictures, the first one. setData may be called again on the same row, because it sets the
 * picture's visibility in both branches.
 */
package com.obdavex.app.wqhouse.ui.home.brokercollege;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.RecommandArticleEntityWrapper;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * One row of the broker college's recommended reads: the article title and its first picture.
 */
public class RecomandReadItem extends FrameLayout {

    private TextView titleView;
    private ImageView picView;

    public RecomandReadItem(Context context) {
        super(context);
        // Inflating into this view makes the layout's children its own, so findViewById finds them
        // right away.
        View.inflate(context, R.layout.item_recomand_read, this);
        titleView = (TextView) findViewById(R.id.txtTitle);
        picView = (ImageView) findViewById(R.id.ivPic);
    }

    public void setData(RecommandArticleEntityWrapper.RecommandArticleEntity.ArticleBean data) {
        ViewHelper.setTextSafe(titleView, data.getArticle_title());
        // Rows without a picture show the title alone.
        if (data.getPic_url_list() != null && data.getPic_url_list().size() > 0) {
            picView.setVisibility(View.VISIBLE);
            // Only the first URL of the list is loaded, after being made absolute, with the shared
            // loading placeholder options.
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getPic_url_list().get(0)), picView, ImageOptions.getLoadingOptions());
        } else {
            // Hiding the view as well keeps a reused row from showing the previous article's
            // picture.
            picView.setVisibility(View.GONE);
        }
    }
}
