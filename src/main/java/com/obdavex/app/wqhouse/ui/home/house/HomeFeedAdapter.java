/*
 * Feeds the home screen's mixed list. Each HomeItem carries a type code that picks one of six row
 * kinds, and getView sends it to the matching bind method. Each bind method reuses the recycled
 * view through a holder stored in its tag and then fills it from the item's data. The header row
 * (TYPE_AD) also fills a city label, an ad banner, an icon grid, an optional promo image, a
 * hot-activities block and a horizontal special-column strip. Taps on building rows, pre-building
 * rows, more rows, banner ads and grid icons go to a HomeActionListener. Other taps start
 * activities directly.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildListContentItem;
import com.obdavex.app.wqhouse.ui.building.HomeFilterBuildActivity;
import com.obdavex.app.wqhouse.ui.building.PreBuildListContentItem;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.brokercollege.AdBannerInfo;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.promotion.HomeActListActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.widget.xbanner.XBanner;
import com.obdavex.app.wqhouse.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Des: 首页
 */

public class HomeFeedAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference and getItems returns the same object, so changes the
     * caller makes take effect after notifyDataSetChanged.
     */
    private List<HomeItem> items;
    private HomeActionListener listener;
    /**
     * These codes double as ListView view types, so each must stay in the range 0 to TYPE_COUNT -
     * 1. A new type needs both a new constant and a larger TYPE_COUNT.
     */
    public static final int TYPE_AD = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_BUILD = 2;
    public static final int TYPE_PRE_BUILD = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_SECOND_MORE = 5;
    public static final int TYPE_COUNT = 6;
    /**
     * Flags are stored in HomeItem.position and passed to the building and pre-building content
     * items as their last argument.
     */
    public static final int FLAG_SINGLE = 1;
    public static final int FLAG_NONE = 0;
    /**
     * Holds the header data from the latest bindAd call. The promo-image click listener reads it
     * when tapped, so it uses the most recently bound header.
     */
    private HomePageAreaEntityWrapper.HomePageAreaEntity areaEntity;
    @Override
    public Object getItem(int position) {
        return getHomeItem(position);
    }

    public List<HomeItem> getItems() {
        return items;
    }

    public HomeFeedAdapter(List<HomeItem> items) {
        this.items = items;
    }

    /**
     * Wraps one object as a one-element list of its own, with FLAG_NONE, ready to be merged into
     * the feed.
     */
    public static ArrayList<HomeItem> createSingleItem(int type, Object data) {
        ArrayList<HomeItem> items = new ArrayList<>();
        items.add(new HomeItem(type, data, FLAG_NONE));
        return items;
    }

    /**
     * A null data list gives an empty result rather than throwing. Every element gets the same
     * type and flag, so mixed content needs one call per type.
     */
    public static ArrayList<HomeItem> createItems(int type, List data, int flag) {
        ArrayList<HomeItem> items = new ArrayList<>();
        if(data!=null){
            for (Object object : data) {
                items.add(new HomeItem(type, object, flag));
            }
        }
        return items;
    }

    public void setListener(HomeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public HomeItem getHomeItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct codes returned by getItemViewType, or ListView may
        // hand a recycled view of the wrong kind to a bind method.
        return TYPE_COUNT; // @see #getItemViewType
    }

    @Override
    public int getItemViewType(int position) {
        HomeItem item = getHomeItem(position);
        return item.type;
    }

    /**
     * A type with no case returns the recycled view unchanged, which may be null.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        HomeItem item = getHomeItem(position);
        switch (type) {
            case TYPE_AD:
                return bindAd(parent.getContext(), view, item);
            case TYPE_TITLE:
                return bindTitle(parent.getContext(), view, item);
            case TYPE_BUILD:
                return bindBuild(parent.getContext(), view, item);
            case TYPE_PRE_BUILD:
                return bindPreBuild(parent.getContext(), view, item);
            case TYPE_MORE:
                return bindMore(parent.getContext(), view, item, position);
            case TYPE_SECOND_MORE:
                return bindSecondMore(parent.getContext(), view, item, position);
        }
        return view;
    }

    /**
     * The recycled view is only ever one inflated from item_home_ad_v3, because ListView recycles
     * by view type. That is why the holder cast is sound.
     */
    private View bindAd(final Context context, View view, HomeItem item) {
        AdViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_ad_v3, null);
            holder = new AdViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (AdViewHolder) view.getTag();
        }
        // item.data must be a HomePageAreaEntity for TYPE_AD items, or this cast throws.
        areaEntity=(HomePageAreaEntityWrapper.HomePageAreaEntity) item.data;
        holder.filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFilterBuildActivity.entryActivity(context, true);
            }
        });
        holder.cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityActivity.entryActivity(context);
            }
        });
        // Assumes the session already has a selected city. The label is refreshed on every bind so
        // a city change shows after notifyDataSetChanged.
        ViewHelper.setTextSafe(holder.cityNameView, SessionManager.getInstance().getSelectedCityEntity().getTitle());
        bindBanner(holder.bannerView, areaEntity.getAds());

        final List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> buildTypeIconBeanList = areaEntity.getIcon_list();
        HomeBuildTypeAdapter homeBuildTypeAdapter = new HomeBuildTypeAdapter(buildTypeIconBeanList);
        // With fewer than five icons the column count is set to the icon count so they fill the
        // row. For example, 3 icons give 3 columns. Five or more leave the column count from the
        // layout unchanged.
        if (homeBuildTypeAdapter.getCount()<5){
            holder.gridView.setNumColumns(homeBuildTypeAdapter.getCount());
        }
        holder.gridView.setAdapter(homeBuildTypeAdapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean model
                        = (HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean) parent.getAdapter().getItem(position);
                // Unlike the more-row handlers, this calls the listener without a null check, so
                // setListener must run before the grid can be tapped.
                listener.onBuildTypeClicked(model);
            }
        });

        // The promo image is shown only when the config list exists, is non-empty and has a
        // non-null first entry. Otherwise it is set to GONE so a recycled header does not keep an
        // old image.
        if (areaEntity.getCommonConfigByGroupEntity() != null
                && areaEntity.getCommonConfigByGroupEntity().size() > 0 && areaEntity.getCommonConfigByGroupEntity().get(0) != null) {
            ImageLoader.getInstance().displayImage(areaEntity.getCommonConfigByGroupEntity().get(0)
                    .getCode_content(), holder.pinXunImage, ImageOptions.getLoadingOptions());
            holder.pinXunImage.setVisibility(View.VISIBLE);
            holder.pinXunImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads areaEntity when tapped rather than capturing it, and opens the first
                    // config entry's URL made absolute.
                    NormalWebActivity.enterActivity(context, "", SystemUtils.toAbsoluteUrl(areaEntity.getCommonConfigByGroupEntity().get(0).getUrl()), true);
                }
            });
        } else {
            holder.pinXunImage.setVisibility(View.GONE);
        }
        bindHotActivities(context, holder,areaEntity);
        bindSpecialColumns(context, holder,areaEntity.getSpecial_column());
        return view;
    }

    /**
     * Hides the whole block when there is no activities object, no list or an empty list.
     * Otherwise it rebuilds the children from scratch.
     */
    private void bindHotActivities(Context context, AdViewHolder holder, HomePageAreaEntityWrapper.HomePageAreaEntity entity) {
        if (entity.getActivitiesEntity() == null
                || entity.getActivitiesEntity().getList() == null || entity.getActivitiesEntity().getList().size() == 0) {
            holder.hotActivityLayout.setVisibility(View.GONE);
            return;
        }
        // Reset first because the holder is reused. The "more" link then appears only when the
        // server-side total exceeds 2, so a total of 5 shows it and a total of 2 hides it.
        holder.actMoreView.setVisibility(View.GONE);
        holder.hotActivityLayout.setVisibility(View.VISIBLE);
        if (entity.getActivitiesEntity().getTotal_size() > 2) {
            holder.actMoreView.setVisibility(View.VISIBLE);
        }
        // Cleared so a recycled header does not stack new activity views on top of old ones.
        holder.actContentLayout.removeAllViews();
        for (CityActivitiesEntityWrapper.CityActivitiesEntity.ListBean listBean
                : entity.getActivitiesEntity().getList()) {
            HomeActivityItem activityItem = new HomeActivityItem(context);
            activityItem.setData(listBean);
            holder.actContentLayout.addView(activityItem);
        }

        holder.actMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActListActivity.entryActivity(context);
            }
        });
    }

    /**
     * Sizes the banner and wires its handlers on every header bind. The height is the screen width
     * minus 30dp, scaled by 346/690 and rounded. For example, a 1080 px screen with dpToPx(30) =
     * 90 gives 990 * 346 / 690 ≈ 496 px.
     */
    private void bindBanner(XBanner bannerView, List<AdEntityWrapper.AdEntity> adEntities) {
        int height = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(
                30.0F)) * 346 / 690 + 0.5f);
        bannerView.getLayoutParams().height = height;

        bannerView.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // A missing model or ad still reaches the listener, as an empty AdEntity, so
                // onAdClicked always receives a non-null ad.
                AdBannerInfo adBannerInfo = (AdBannerInfo) model;
                if (null != adBannerInfo && null != adBannerInfo.getAd()) {
                    listener.onAdClicked(adBannerInfo.getAd(), position);
                } else {
                    listener.onAdClicked(new AdEntityWrapper.AdEntity(), position);
                }
            }
        });

        bannerView.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AdBannerInfo adBannerInfo = (AdBannerInfo) model;
                CardView cardView = (CardView) view.findViewById(R.id.cardView);
                ImageView imageView = (ImageView) view.findViewById(R.id.ivAD);
                // An item without an ad is passed an empty string as its image address.
                ImageLoader.getInstance().displayImage(adBannerInfo.getAd() == null ? "" : SystemUtils.toAbsoluteUrl(adBannerInfo.getAd().getPic()),
                        imageView, ImageOptions.getLoadingOptions());
            }
        });

        // A null ad list becomes an empty banner list rather than throwing.
        List<AdBannerInfo> adBannerInfoList = new ArrayList<>();
        if(adEntities!=null){
            for (AdEntityWrapper.AdEntity ad : adEntities) {
                AdBannerInfo adBannerInfo = new AdBannerInfo();
                adBannerInfo.setAd(ad);
                adBannerInfoList.add(adBannerInfo);
            }
        }
        // Auto-play and page dots are turned on only when there are at least two ads, so a single
        // ad stays still with no indicator.
        bannerView.setAutoPlayAble(adBannerInfoList.size() > 1);
        bannerView.setIsClipChildrenMode(true);
        bannerView.setHandLoop(false);
        bannerView.setBannerData(R.layout.item_ad_banner, adBannerInfoList);
        if (adBannerInfoList.size() > 1) {
            bannerView.setPointsIsVisible(true);
        } else {
            bannerView.setPointsIsVisible(false);
        }
    }

    /**
     * Hides the strip when the list is null or empty. Otherwise it attaches a new horizontal
     * layout manager and adapter on every bind.
     */
    private void bindSpecialColumns(Context context, AdViewHolder holder,
                                    List<HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean> specialColumns) {
        if (specialColumns == null || specialColumns.size() == 0) {
            holder.hotAboutLayout.setVisibility(View.GONE);
            return;
        }

        holder.hotAboutLayout.setVisibility(View.VISIBLE);
        final HomeSpecialColumnAdapter adapter = new HomeSpecialColumnAdapter(specialColumns);
        LinearLayoutManager manager = new LinearLayoutManager(context);

        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.hotContentView.setLayoutManager(manager);
        holder.hotContentView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeSpecialColumnAdapter.SpecialColumnClickListener() {

            @Override
            public void onItemClick(View view, int position, HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean bean) {
                // Logs a home-page click event whose name combines the event constant with the
                // column's id, before opening the page.
                ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageAHMHome.PAGE_AHM_HOME,
                        ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_13+bean.getId());
                // The share flag is passed on as text, produced by appending an empty string to
                // the bean's value.
                ShareNormalWebActivity.enterActivity(context, "", bean.getUrl(),
                        true, bean.getIs_share()+"", null);

            }
        });
    }

    /**
     * item.data must be a TitleItem. Only its title and subtitle are written to the row.
     */
    private View bindTitle(Context context, View view, HomeItem item) {
        TitleItem titleItem = (TitleItem) item.data;
        TitleViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_build_list_title, null);
            holder = new TitleViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (TitleViewHolder) view.getTag();
        }
        ViewHelper.setTextSafe(holder.firstTitle, titleItem.title);
        ViewHelper.setTextSafe(holder.secondTitle, titleItem.subtitle);

        return view;
    }

    /**
     * item.data must be a HomeBuildListEntity. item.position, which holds the item's flag, is
     * passed on as the content item's last argument together with the home page's report page and
     * event names.
     */
    private View bindBuild(Context context, View view, HomeItem item) {
        BuildViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_build, null);
            holder = new BuildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (BuildViewHolder) view.getTag();
        }
        final HomeBuildListEntityWrapper.HomeBuildListEntity buildEntity = (HomeBuildListEntityWrapper.HomeBuildListEntity) item.data;
        holder.contentItem.bindData(buildEntity, ReportConfigs.PageAHMHome.PAGE_AHM_HOME,
                ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_0, item.position);

        // Re-set on each bind so the tap reports the entity currently shown, not one from an
        // earlier use of the recycled view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuildClicked(buildEntity);
            }
        });
        return view;
    }

    /**
     * Same pattern as bindBuild, with a HomePreBuildListEntity and the item's flag passed to the
     * pre-building content item.
     */
    private View bindPreBuild(Context context, View view, HomeItem item) {
        PreBuildViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_pre_build, null);
            holder = new PreBuildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PreBuildViewHolder) view.getTag();
        }
        final HomePreBuildListEntityWrapper.HomePreBuildListEntity preBuildEntity = (HomePreBuildListEntityWrapper.HomePreBuildListEntity) item.data;
        holder.contentItem.bind(preBuildEntity, item.position);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreBuildClicked(preBuildEntity);
            }
        });
        return view;
    }

    /**
     * Overwritten on each bind of a TYPE_MORE row. It holds the holder of the last such row bound,
     * and stays null until one has been bound.
     */
    private MoreViewHolder moreHolder;

    private View bindMore(Context context, View view, HomeItem item, final int position) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_more, null);
            moreHolder = new MoreViewHolder(view);
            view.setTag(moreHolder);
        } else {
            moreHolder = (MoreViewHolder) view.getTag();
        }
        // Captures the adapter position, not the item's flag. The tap is dropped when no listener
        // is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClicked(position);
                }
            }
        });

        return view;
    }

    public MoreViewHolder getMoreHolder() {
        return moreHolder;
    }

    /**
     * Tracks the last TYPE_SECOND_MORE holder the same way moreHolder does. It shares the more-row
     * layout but reports taps through onSecondMoreClicked.
     */
    private MoreViewHolder secondMoreHolder;

    private View bindSecondMore(Context context, View view, HomeItem item, final int position) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_home_more, null);
            secondMoreHolder = new MoreViewHolder(view);
            view.setTag(secondMoreHolder);
        } else {
            secondMoreHolder = (MoreViewHolder) view.getTag();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSecondMoreClicked(position);
                }
            }
        });

        return view;
    }

    public MoreViewHolder getSecondMoreHolder() {
        return secondMoreHolder;
    }


    class BuildViewHolder {
        BuildListContentItem contentItem;

        public BuildViewHolder(View view) {
            contentItem = (BuildListContentItem) view.findViewById(R.id.buildListContentItem);
        }
    }

    class PreBuildViewHolder {
        PreBuildListContentItem contentItem;

        public PreBuildViewHolder(View view) {
            contentItem = (PreBuildListContentItem) view.findViewById(R.id.preBuildListContentItem);
        }
    }

    /**
     * Holds a title row's text and options. The shorter constructors default visible to true and
     * clickable to false.
     */
    public static class TitleItem {
        private String title;
        private String subtitle;
        private boolean visible = true;
        private boolean clickable = false;
        private Object extra;

        public TitleItem(String title, String subtitle, Object extra, boolean visible, boolean clickable) {
            this.title = title;
            this.subtitle = subtitle;
            this.visible = visible;
            this.extra = extra;
            this.clickable = clickable;
        }

        public TitleItem(String title, String subtitle, Object extra) {
            this(title, subtitle, extra, true, false);
        }

        public TitleItem(String title, String subtitle, Object extra, boolean visible) {
            this(title, subtitle, extra, visible, false);
        }
    }

    class TitleViewHolder {
        TextView firstTitle;
        TextView secondTitle;
        ImageView moreIcon;

        TitleViewHolder(View view) {
            firstTitle = (TextView) view.findViewById(R.id.txtFirstTitle);
            secondTitle = (TextView) view.findViewById(R.id.txtSecondTitle);
            moreIcon = (ImageView) view.findViewById(R.id.ivFirstTitleMore);
        }
    }

    /**
     * One feed entry. Despite its name, position stores the flag given to the constructor, not the
     * list index. The two-argument constructor leaves data null, which only suits types whose bind
     * methods do not read it.
     */
    public static class HomeItem {
        View view;
        int type;
        Object data;
        int position;

        public HomeItem(int type, Object data, int flag) {
            this.type = type;
            this.data = data;
            this.position = flag;
        }

        public HomeItem(int type, int flag) {
            this.type = type;
            this.position = flag;
        }
    }

    /**
     * Public so callers holding the result of getMoreHolder or getSecondMoreHolder can reach
     * moreView.
     */
    public class MoreViewHolder {
        public FrameLayout moreView;
        TextView moreText;

        MoreViewHolder(View view) {
            moreView = (FrameLayout) view.findViewById(R.id.viewMore);
            moreText = (TextView) view.findViewById(R.id.txtItemMore);
        }
    }

    /**
     * Receives the taps the adapter does not handle itself. The more-row callbacks get the adapter
     * position, and the others get the tapped model.
     */
    public interface HomeActionListener {
        void onMoreClicked(int position);

        void onSecondMoreClicked(int position);

        void onAdClicked(AdEntityWrapper.AdEntity url, int position);

        void onBuildTypeClicked(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean buildType);

        void onBuildClicked(HomeBuildListEntityWrapper.HomeBuildListEntity model);

        void onPreBuildClicked(HomePreBuildListEntityWrapper.HomePreBuildListEntity model);

    }

    /**
     * Caches the header's subviews once per inflated header so repeated binds skip the
     * findViewById lookups.
     */
    private class AdViewHolder {
        private TextView cityNameView;
        private TextView filterView;
        private LinearLayout hotAboutLayout;
        private RecyclerView hotContentView;
        private TextView actMoreView;
        private ImageView pinXunImage;
        private LinearLayout hotActivityLayout;
        private LinearLayout actContentLayout;
        private MyGridView gridView;
        private XBanner bannerView;

        public AdViewHolder(View view) {
            filterView = (TextView) view.findViewById(R.id.txtFilter);
            cityNameView = (TextView) view.findViewById(R.id.txtCityName);
            bannerView = (XBanner) view.findViewById(R.id.xbanner);
            gridView = (MyGridView) view.findViewById(R.id.gridview);
            hotAboutLayout = (LinearLayout) view.findViewById(R.id.viewHotAbout);
            hotContentView = (RecyclerView) view.findViewById(R.id.viewHotContent);
            pinXunImage = (ImageView) view.findViewById(R.id.ivPinXun);
            hotActivityLayout = (LinearLayout) view.findViewById(R.id.viewHotActivity);
            actMoreView = (TextView) view.findViewById(R.id.txtActMore);
            actContentLayout = (LinearLayout) view.findViewById(R.id.viewActContent);

            // Sizes the promo image once, when the holder is created. The width is the screen
            // width minus 40dp, and the height is that width times a fixed factor, rounded. For
            // example, a width of 1000 px gives (int)(159.42 + 0.5) = 159 px.
            int width = ScreenUtil.getScreenWidth()
                    - ScreenUtil.dpToPx(40.0F);
            pinXunImage.getLayoutParams().width = width;
            pinXunImage.getLayoutParams().height = (int) (0.15942028985507245 * width + 0.5);

        }
    }

}
