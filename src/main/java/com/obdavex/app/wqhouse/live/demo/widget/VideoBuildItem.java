/*
 * A FrameLayout that shows one building's details as swipeable pages in a ViewPager, with a close
 * button. loadBuild records the building id and whether it is a pre-build entry. loadData then
 * either renders the cached detail of that kind or shows a LoadingDialog and requests it through
 * the AppEnvironment entity helper. On success the detail is cached and turned into a list of
 * BuildPagerAdapter items, and the first picture's absolute URL is kept as sharePic. Page clicks
 * go to the OnItemClickListener, and the close button hides the view unless that listener's
 * onCloseClick returns true.
 */
package com.obdavex.app.wqhouse.live.demo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoBuildItem extends FrameLayout {
    private ViewPager viewPager;
    private TextView closeView;
    private LinearLayout rootLayout;
    /**
     * Two separate caches, one per kind; both may be filled for the same buildId, and loadBuild
     * clears both only when the id changes.
     */
    private PreBuildDetailEntityWrapper.PreBuildDetailEntity preBuildDetail;
    private BuildDetailEntityWrapper.BuildDetailEntity buildDetail;
    private String buildId;
    /**
     * Selects the request, the cache and the item tags, and showItems reads it to pick which
     * detail supplies area_type.
     */
    private boolean isPreBuild = false;
    /**
     * Assigned only when a request starts; both response callbacks dismiss it, so they depend on
     * loadData having set it first.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    private OnItemClickListener itemClickListener;
    /**
     * Empty until a detail is shown, then replaced on every show; loadBuild does not reset it.
     */
    private String sharePic = "";

    public VideoBuildItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both constructors inflate the same layout through initView, so XML inflation and code
     * construction give identical children.
     */
    public VideoBuildItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * 点击关闭按钮，返回true代表不执行默认的关闭事件
         */
        boolean onCloseClick(VideoBuildItem view);

        /**
         * 点击了其中的项目出发了回调
         */
        void onItemClick(BuildPagerAdapter.BuildItem item);
    }

    /**
     * Reflects the most recently shown detail; returns "" before any detail has been shown or when
     * that detail had no pictures.
     */
    public String getSharePic() {
        return sharePic;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout inside this FrameLayout, so the
        // lookups below find its children.
        View view = View.inflate(context, R.layout.item_video_build, this);
        rootLayout = (LinearLayout) view.findViewById(R.id.viewRoot);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        closeView = (TextView) view.findViewById(R.id.txtCloseView);
    }

    /**
     * The cached details are dropped when buildId changes. loadData shows a cached detail of the
     * requested kind with no new request, and fetches it otherwise.
     */
    public void loadBuild(String buildId, boolean isPreBuild) {
        // TextUtils.equals handles nulls: the first call compares null with, say, "12", finds them
        // different and clears the caches; switching from "12" to "15" drops both cached details.
        if (!TextUtils.equals(this.buildId, buildId)) {
            preBuildDetail = null;
            buildDetail = null;
        }
        this.buildId = buildId;
        this.isPreBuild = isPreBuild;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Only the cache that matches isPreBuild is used.
        if (isPreBuild && preBuildDetail != null) {
            showPreBuildDetail();
        } else if (!isPreBuild && buildDetail != null) {
            showBuildDetail();
        } else {
            loadingDialog = LoadingDialog.showLoading(context);
            if (isPreBuild) {
                requestPreBuildDetail();
            } else {
                requestBuildDetail();
            }
        }
    }

    /**
     * 获取真开盘数据
     */
    private void requestBuildDetail() {
        AppEnvironment.getInstance().getEntityHelper().getBuildingDetail(
                buildId,
                new ResponseCallback<BuildDetailEntityWrapper>() {
                    @Override
                    public void onResponse(BuildDetailEntityWrapper buildDetailEntityWrapper) {
                        loadingDialog.dismiss();
                        // Stored before rendering because showBuildDetail and showItems read the
                        // field, not the argument; a later loadData for the same id and kind
                        // reuses it.
                        buildDetail = buildDetailEntityWrapper.getData();
                        showBuildDetail();
                    }

                    @Override
                    public void onErrorResponse(String errCode, String errMessage) {
                        loadingDialog.dismiss();
                        // On error the cache stays null, so the next loadBuild for this id sends
                        // the request again.
                        ToastUtils.showToast(errMessage);
                    }
                }, context);
    }

    /**
     * 获取预开盘数据
     */
    private void requestPreBuildDetail() {
        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingDetail(buildId, new ResponseCallback<PreBuildDetailEntityWrapper>() {
            @Override
            public void onResponse(PreBuildDetailEntityWrapper preBuildDetailEntityWrapper) {
                loadingDialog.dismiss();
                preBuildDetail = preBuildDetailEntityWrapper.getData();
                showPreBuildDetail();
            }

            @Override
            public void onErrorResponse(String errCode, String errMessage) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errMessage);
            }
        }, context);
    }

    /**
     * 展示楼盘数据
     */
    private void showBuildDetail() {
        List<BuildPagerAdapter.BuildItem> items = new ArrayList<>();
        // The first page is the building summary; each house type adds one page carrying the
        // building title, so a building with two house types gives three pages.
        items.add(new BuildPagerAdapter.BuildItem(
                "IS_REAL_BUILD",
                buildDetail));
        // With pictures [a, b], sharePic becomes the absolute URL of a; with a null or empty list
        // it becomes "".
        sharePic = (buildDetail.getPics() != null && buildDetail.getPics().size() > 0) ?
                SystemUtils.toAbsoluteUrl(buildDetail.getPics().get(0).getUrl()) : "";

        // A null house-type list leaves just the summary page.
        if (buildDetail.getHouse_type() != null) {
            for (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean item :
                    buildDetail.getHouse_type()) {
                items.add(new BuildPagerAdapter.BuildItem(
                        "IS_BUILD_TYPE",
                        item,
                        buildDetail.getTitle()));
            }
        }

        showItems(items);
    }

    /**
     * 展示预开盘数据
     */
    private void showPreBuildDetail() {
        List<BuildPagerAdapter.BuildItem> items = new ArrayList<>();
        items.add(new BuildPagerAdapter.BuildItem(
                "IS_PRE_BUILD",
                preBuildDetail));
        sharePic = (preBuildDetail.getPics() != null && preBuildDetail.getPics().size() > 0) ?
                SystemUtils.toAbsoluteUrl(preBuildDetail.getPics().get(0).getUrl()) : "";

        if (preBuildDetail.getPreheat_building_house_type_list() != null) {
            for (PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean item :
                    preBuildDetail.getPreheat_building_house_type_list()) {
                items.add(new BuildPagerAdapter.BuildItem(
                        "IS_PRE_BUILD_TYPE",
                        item,
                        preBuildDetail.getTitle()));
            }
        }

        showItems(items);
    }

    /**
     * 展示Items
     */
    private void showItems(List<BuildPagerAdapter.BuildItem> items) {
        BuildPagerAdapter pagerAdapter = new BuildPagerAdapter(items);
        // Price hiding depends on area_type being 2 on whichever detail matches isPreBuild, so
        // that detail must be non-null here.
        pagerAdapter.setHidePrice(isPreBuild ? preBuildDetail.getArea_type() == 2 : buildDetail.getArea_type() == 2);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, and separates pages by a
        // 30-pixel margin.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(30);

        // A new adapter is built on every show, so its click listener is wired again each time.
        pagerAdapter.setOnBuildClickListener(new BuildPagerAdapter.OnBuildClickListener() {
            @Override
            public void onItemClick(BuildPagerAdapter.BuildItem item) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item);
                }
            }
        });

        // The close listener is installed only here, so until a detail has been shown this class
        // sets no click handling on the close button.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //执行默认关闭
                if (itemClickListener != null) {
                    // A true return from the listener skips the default hide.
                    if(itemClickListener.onCloseClick(VideoBuildItem.this)){
                        return;
                    }
                }
                setVisibility(GONE);
            }
        });
    }
}
