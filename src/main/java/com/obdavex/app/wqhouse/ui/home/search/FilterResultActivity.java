/*
 * Shows a paged list of houses for a search taken from Intent extras, optionally topped by a
 * banner image. Each page request goes through loadPage: with no area id it fetches limited-time
 * houses for the area, otherwise houses for that area id, and each success also loads the banner.
 * Tapping a house opens its detail screen. When an area id is present, share info is fetched
 * separately, and the title-bar share button appears only after that fetch succeeds. refresh
 * starts both the first page load and the share-info fetch.
 */
package com.obdavex.app.wqhouse.ui.home.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AreaShareInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.home.house.HouseDetailGridAdapter;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.util.List;

public class FilterResultActivity extends BaseActivity {
    private PagingNewListView listView;
    private String title;
    private String area;
    private String buildingId;
    private String propertyCate;
    private String bedroom;
    private String price;
    private String snapUpTimes;
    private NormalTitleBar titleBar;
    private String areaId;
    private ImageView thumbImage;
    private String thumbUrl;
    /**
     * Copied from the "isThumb" extra, which defaults to false, and decides whether the banner is
     * added as a list header.
     */
    private boolean isThumb;

    /**
     * Stays null until loadShareInfo succeeds; share() does nothing while it is null.
     */
    private AreaShareInfoEntityWrapper.AreaShareInfoBean shareInfo;
    private ImageView shareButton;
    //分享提示图处理
    private RelativeLayout shareShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = this.getIntent().getStringExtra("title");
        this.area = this.getIntent().getStringExtra("area");
        this.buildingId = this.getIntent().getStringExtra("building_id");
        this.propertyCate = this.getIntent().getStringExtra("property_cate");
        this.bedroom = this.getIntent().getStringExtra("bedroom");
        this.price = this.getIntent().getStringExtra("price");
        this.snapUpTimes = this.getIntent().getStringExtra("snap_up_times");
        this.title = this.getIntent().getStringExtra("title");
        this.areaId = getIntent().getStringExtra("area_id");
        this.thumbUrl = getIntent().getStringExtra("thumb");
        this.isThumb = getIntent().getBooleanExtra("isThumb",false);
        // The extras above are read before the layout is set, and the views are looked up only
        // after setContentView.
        this.setContentView(R.layout.activity_filter_result);
        this.listView = (PagingNewListView)this.findViewById(R.id.pagingListView);
        this.titleBar = (NormalTitleBar)this.findViewById(R.id.titleBar);
        shareShadow = (RelativeLayout)findViewById(R.id.viewShareShadow);
        thumbImage = new ImageView(getSelfActivity());
        // The first argument, -1, is MATCH_PARENT. The height is 32% of the screen width plus the
        // 20 px bottom padding set below, and the added 0.5 makes the int cast round. For example,
        // a width of 1080 gives 345.6 + 20 + 0.5 = 366.1, which becomes 366.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, (int)(ScreenUtil.getScreenWidth() * 0.32 + 20 + 0.5));
        thumbImage.setLayoutParams(params);
        thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
        thumbImage.setBackgroundColor(Color.rgb(255, 255, 255));
        thumbImage.setPadding(0, 0, 0, 20);
        // When isThumb is false the banner view is still created and still receives the image, but
        // it is never shown.
        if (isThumb){
            listView.getListView().addHeaderView(thumbImage);
        }
        // Listeners and the paging loader must be installed before refresh triggers the first load
        // through reload.
        this.setupListeners();
        this.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupListeners(){
        this.titleBar.setTitle(this.title);
        shareButton = this.titleBar.addRightImageButton(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                share();
            }
        });
        // Kept hidden until loadShareInfo succeeds, because share() needs shareInfo.
        shareButton.setVisibility(View.GONE);
        shareShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShadow.setVisibility(View.GONE);
                // XOR flips flagBit0 in the stored share-guide flags, so each click toggles that
                // bit rather than always setting it.
                SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.flagBit0);
            }
        });
        this.listView.setOnPagingListener(new PagingNewListView.PagingLoader() {
            @Override
            public void loadPage(Paging paging, final PagingNewListView.LoadCallback callback) {
                // An empty or null area id selects the limited-time listing, which is keyed only
                // by area.
                if (TextUtils.isEmpty(areaId)){
                    AppEnvironment.getInstance().getEntityHelper().getLimitTimeHouses(paging, area, new ResponseCallback<HouseInfoEntityWrapper>() {
                        @Override
                        public void onResponse(HouseInfoEntityWrapper obj) {
                            this.bindResult(obj);
                        }

                        public void bindResult(HouseInfoEntityWrapper houseInfo) {

                            // Hands this page's list to the paging view, which appends it through
                            // the adapter from createAdapter.
                            callback.onSuccess(houseInfo.getData());
                        }

                        @Override
                        public void onErrorResponse(String errorCode, String errorDesc) {
                            // Reports the failure to the paging view first so it can end its
                            // loading state, then shows the server's message.
                            callback.onError(errorDesc);
                            ToastUtils.showToast(errorDesc);
                        }
                    }, FilterResultActivity.this.getSelfActivity());
                } else {
                    AppEnvironment.getInstance().getEntityHelper().getHousesByAreaId(paging, areaId, area, new ResponseCallback<HouseInfoEntityWrapper>() {
                        @Override
                        public void onResponse(HouseInfoEntityWrapper obj) {
                            this.bindResult(obj);
                        }

                        public void bindResult(HouseInfoEntityWrapper houseInfo) {
                            // Reloads the banner on every successful page of the area-id listing,
                            // not only on the first page.
                            ImageLoader.getInstance().displayImage(thumbUrl,thumbImage, ImageOptions.getLoadingOptions());
                            callback.onSuccess(houseInfo.getData());
                        }

                        @Override
                        public void onErrorResponse(String errorCode, String errorDesc) {
                            callback.onError(errorDesc);
                            ToastUtils.showToast(errorDesc);
                        }
                    }, FilterResultActivity.this.getSelfActivity());
                }
            }

            @Override
            public BaseAdapter createAdapter(List list) {
                return new HouseDetailGridAdapter(list);
            }
        });
        this.listView.setOnItemClickListener(new PagingNewListView.ItemClickListener() {
            @Override
            public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
                // Returns early whenever tryAcquire reports true, so a tap is ignored in that
                // case.
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                // The adapter here can include the header row, whose item is not a
                // HouseDetailEntity. The instanceof check skips it, along with any other non-house
                // entry.
                if (parent.getAdapter().getItem(position) instanceof HouseDetailEntityWrapper.HouseDetailEntity) {
                    HouseDetailEntityWrapper.HouseDetailEntity house = (HouseDetailEntityWrapper.HouseDetailEntity)parent.getAdapter().getItem(position);
                    HouseDetailActivity.entryActivity(FilterResultActivity.this.getSelfActivity(), house.getId());
                }
            }
        });
    }

    private void share() {
        // Does nothing until share info has loaded. The last argument is "2" for a logged-in user
        // and null otherwise.
        if(shareInfo != null){
            ShareUtilActivity.entryActivity(getSelfActivity(),
                    ShareUtilActivity.SHARE_SOURCE_HOUSE_AREA,
                    areaId,
                    shareInfo.getShare_title(),
                    shareInfo.getShare_content(),
                    shareInfo.getShare_wxtimeline_title(),
                    shareInfo.getShare_sms_content(),
                    shareInfo.getShare_url(),
                    shareInfo.getShare_longurl(),
                    null,
                    SessionManager.getInstance().isLoggedIn()?"2":null);

        }
    }

    private void refresh() {
        this.listView.reload();
        // Share info exists only for area-id searches, so the share button stays hidden for
        // limited-time listings.
        if (!TextUtils.isEmpty(areaId)){
            loadShareInfo();
        }
    }

    private void loadShareInfo(){
        AppEnvironment.getInstance().getEntityHelper().getAreaShareInfo(areaId, area, new ResponseCallback<AreaShareInfoEntityWrapper>() {

            @Override
            public void onResponse(AreaShareInfoEntityWrapper obj) {
                this.bindShareInfo(obj);
            }

            // Stores the share info and reveals the share button. The share-guide shadow is set to
            // GONE on both branches below.
            public void bindShareInfo(AreaShareInfoEntityWrapper data) {
                shareInfo = data.getData();
                shareButton.setVisibility(View.VISIBLE);
                if ((SessionManager.getInstance().getShareGuide() & ShareFlags.flagBit0) == ShareFlags.flagBit0 && SessionManager.getInstance().getCheckIntegralShowEntity() != null && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show()==1){
                    shareShadow.setVisibility(View.GONE);
                } else {
                    shareShadow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorDesc) {
            }
        }, getSelfActivity());
    }

    /**
     * Delegates with a null thumb, so an area-id listing opened this way loads no banner image.
     */
    public static void entryActivity(Context context, String title, String area, String buildingId, String propertyCate, String bedroom, String snapUpTimes, String areaId, boolean isThumb) {
        entryActivity(context, title, area, buildingId, propertyCate, bedroom, snapUpTimes, areaId,null, isThumb);
    }

    /**
     * The "price" extra read in onCreate is not put here, so through this method it is always
     * null.
     */
    public static void entryActivity(Context context, String title, String area, String buildingId, String propertyCate, String bedroom, String snapUpTimes, String areaId, String thumb,boolean isThumb) {
        Intent intent = new Intent(context, FilterResultActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("area", area);
        intent.putExtra("building_id", buildingId);
        intent.putExtra("property_cate", propertyCate);
        intent.putExtra("bedroom", bedroom);
        intent.putExtra("snap_up_times", snapUpTimes);
        intent.putExtra("area_id", areaId);
        intent.putExtra("thumb", thumb);
        intent.putExtra("isThumb",isThumb);
        context.startActivity(intent);
    }
}
