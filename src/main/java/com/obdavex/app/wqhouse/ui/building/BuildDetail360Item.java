/*
 * A list row that shows one sale link's title and, when tapped, opens that link's web page with
 * share data built from the link. Each constructor inflates the row and caches its views, so bind
 * can be called on any instance; bind fills the row and attaches a click listener that builds the
 * share data and starts the web activity.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;

public class BuildDetail360Item extends FrameLayout {

    private TextView titleView;
    private ImageView newImage;
    private LinearLayout itemContainer;

    public BuildDetail360Item(Context context) {
        super(context);
        initViews();
    }

    public BuildDetail360Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout as a child, so the findViewById
        // calls below search it.
        inflate(getContext(), R.layout.item_build_detail_360, this);
        titleView = findViewById(R.id.txtTitle);
        newImage = findViewById(R.id.ivNew);
        itemContainer = findViewById(R.id.viewItem);
    }

    /**
     * The listener keeps build_id and saleLink, so binding again replaces the previous listener
     * and its data.
     */
    public void bind(final int build_id, final BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean saleLink) {
        ViewHelper.setTextSafe(titleView, saleLink.getTitle());
        newImage.setVisibility(GONE);
        itemContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareEntityWrapper shareData = new ShareEntityWrapper();
                // share source depends on the link type
                if ("1".equals(saleLink.getType())) {
                    shareData.setShare_source(ShareUtilActivity.SHARE_SOURCE_BUILD_DETAIL_MICRO);
                } else if ("2".equals(saleLink.getType())) {
                    shareData.setShare_source(ShareUtilActivity.SHARE_SOURCE_BUILD_DETAIL_360);
                } else {
                    // Any other type value, including null, lands here, because "1".equals(null)
                    // and "2".equals(null) are false.
                    shareData.setShare_source(ShareUtilActivity.SHARE_SOURCE_BUILD_DETAIL_CUSTOM);
                }
                // Turns the int id into text, for example 42 becomes "42".
                shareData.setShare_source_id(build_id + "");
                shareData.setShare_title(saleLink.getShare_title());
                shareData.setShare_content(saleLink.getShare_content());
                shareData.setShare_url(saleLink.getShare_url());
                shareData.setShare_longurl(saleLink.getShare_longurl());
                shareData.setShare_wxtimeline_title(saleLink.getShare_wxtimeline_title());
                shareData.setImg("");
                // Opens the link's url under its title and passes the share data built above.
                ShareNormalWebActivity.enterActivity(getContext(), saleLink.getUrl(), saleLink.getTitle(), true, shareData);
            }
        });
    }
}
