/*
 * Builds the rows of a home-page ListView from a flat list of HomeItem entries, each tagging its
 * payload with one of the TYPE_ constants. getView reads the row's type and passes the recycled
 * view to a matching bind method. That method inflates the layout and a holder on first use, or
 * reuses the holder stored in the view's tag, then fills the views and routes clicks to the
 * OnHomeItemClickListener the caller set. The ad row does the most: it drives a banner, an icon
 * grid, a measured and paired marquee, a strip of column images and one limited-time house. That
 * house has a countdown task on the main handler, kept in a field so that a later bind cancels the
 * earlier one. The static create helpers wrap raw data into HomeItem lists, and the adapter holds
 * the caller's list itself rather than a copy.
 */
package com.obdavex.app.wqhouse.ui.home.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.ui.home.brokercollege.AdBannerInfo;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.XiBaoEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildListContentItem;
import com.obdavex.app.wqhouse.ui.building.PreBuildListContentItem;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.widget.MarqueeViewSwitcher;
import com.obdavex.app.wqhouse.ui.widget.xbanner.XBanner;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.MyGridView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class HomeListAdapter extends BaseAdapter {
    /**
     * Row type values read by getItemViewType; each must be distinct and lower than TYPE_MAX,
     * because ListView requires every view type to fall in 0 to getViewTypeCount() - 1.
     */
    public static final int TYPE_AD = 0;//广告
    public static final int TYPE_TITLE = 1;//标题
    public static final int TYPE_BUILD_LIST_TITLE = 2;//标题
    public static final int TYPE_MORE = 3;//更多
    public static final int TYPE_TOPIC_HORIZONTAL = 4;//话题列表（横向排列）
    public static final int TYPE_HOUSE = 5;//房源
    public static final int TYPE_TOPIC_IMAGE = 6;//话题(图片)
    public static final int TYPE_BUILD = 7;//项目
    public static final int TYPE_PRE_BUILD = 8;//预开盘项目
    public static final int TYPE_FIRST_MORE = 9;//更多
    public static final int TYPE_THUMBNAIL = 10;//大图加房源
    public static final int TYPE_TITLE_CLICKABLE = 12;//可点击的标题
    public static final int TYPE_SECOND_MORE = 11;//更多
    /**
     * Returned as the view type count, so 13 covers the values 0 to 12; TYPE_SECOND_MORE (11) and
     * TYPE_TITLE_CLICKABLE (12) fill the last two slots out of declaration order.
     */
    public static final int TYPE_MAX = 13;

    /**
     * Holds the holder of whichever view was bound last as TYPE_FIRST_MORE, replaced on every such
     * bind and null until the first one; the same rule applies to secondMoreHolder.
     */
    private MoreHolder firstMoreHolder;
    private MoreHolder secondMoreHolder; // 第二个查看更多
    /**
     * The single countdown this adapter has posted to the main handler; bindLimitTimeArea removes
     * it before posting a replacement, so only the newest task keeps ticking.
     */
    private CountDownTask countDownTask;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Payload for TYPE_TITLE, TYPE_BUILD_LIST_TITLE and TYPE_TITLE_CLICKABLE rows; target only
     * produces a click callback when it is a CustomAreaBean.
     */
    public static class TitleItem {
        private boolean showMore = true;
        private String title;
        private String subtitle;
        private Object target;
        private boolean highlight = false;

        public TitleItem(String title, String subtitle, Object target, boolean showMore, boolean highlight) {
            this.title = title;
            this.subtitle = subtitle;
            this.target = target;
            this.showMore = showMore;
            this.highlight = highlight;
        }

        /**
         * Chains to the full constructor with highlight false; the three-argument form below also
         * sets showMore to true.
         */
        public TitleItem(String title, String subtitle, Object target, boolean showMore) {
            this(title, subtitle, target, showMore, false);
        }

        public TitleItem(String title, String subtitle, Object target) {
            this(title, subtitle, target, true);
        }
    }

    /**
     * One list row: viewType picks the bind method in getView, and data is cast by that method to
     * the type it expects, so a mismatched pair fails with a ClassCastException at bind time.
     */
    public static class HomeItem {
        int viewType;
        Object data;
        View view;

        public HomeItem(int viewType, Object data) {
            this.viewType = viewType;
            this.data = data;
        }

        public HomeItem(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Wraps one payload in a new single-element list so it can be appended to the adapter's item
     * list.
     */
    public static ArrayList<HomeItem> createSingleItems(int type, Object data) {
        ArrayList<HomeItem> list = new ArrayList<>();
        list.add(new HomeItem(type, data));
        return list;
    }

    /**
     * Gives every element of datas the same row type, in the same order; a null list yields an
     * empty list instead of throwing.
     */
    public static ArrayList<HomeItem> createItems(int type, List datas) {
        ArrayList<HomeItem> list = new ArrayList<>();
        if (datas != null) {
            for (Object data : datas) {
                list.add(new HomeItem(type, data));
            }
        }
        return list;
    }

    public interface OnHomeItemClickListener {
        void onAdClick(AdEntityWrapper.AdEntity ad, int pos);

        void onIconClick(HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean icon);

        void onCustomAreaClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean areaBean);

        void onLimitTimeClick(HomePageAreaEntityWrapper.HomePageAreaEntity.LimitTimeAreaBean areaBean);

        void onHouseClick(HouseDetailEntityWrapper.HouseDetailEntity entity);

        void onBuildClick(HomeBuildListEntityWrapper.HomeBuildListEntity buildListEntity);

        void onPreBuildClick(HomePreBuildListEntityWrapper.HomePreBuildListEntity item);

        void onMoreClick(int pos);

        void onCardClick(int pos);

        void onTitleClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean areaBean);

        void onImageClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean areaBean);

        void onThumbnailClick(HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean areaBean);
    }

    private List<HomeItem> items;

    private OnHomeItemClickListener listener;

    public List<HomeItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it change what getCount and
     * getView see; a null list makes getCount throw.
     */
    public HomeListAdapter(List<HomeItem> items) {
        this.items = items;
    }

    public void setListener(OnHomeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Shared lookup for getItem and getItemViewType; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public HomeItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX;
    }

    /**
     * The row id is just the position, so ids shift whenever rows are inserted or removed ahead of
     * a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on the stored row type, passing the parent's context so each bind method can
     * inflate with it. A type not matched by any case returns convertView unchanged. ListView only
     * hands back a convertView that was made for the same type, which is why each bind method can
     * cast the tag to its own holder class.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final HomeItem item = getItemAt(position);

        switch (type) {
            case TYPE_AD:
                convertView = bindAd(parent.getContext(), convertView, item);
                break;
            case TYPE_TITLE:
                convertView = bindTitle(parent.getContext(), convertView, item);
                break;
            case TYPE_BUILD_LIST_TITLE:
                convertView = bindBuildListTitle(parent.getContext(), convertView, item);
                break;
            case TYPE_MORE:
                convertView = bindMore(parent.getContext(), convertView, item);
                break;
            case TYPE_TOPIC_HORIZONTAL:
                convertView = bindTopicHorizontal(parent.getContext(), convertView, item);
                break;
            case TYPE_HOUSE:
                convertView = bindHouse(parent.getContext(), convertView, item);
                break;
            case TYPE_TOPIC_IMAGE:
                convertView = bindTopicImage(parent.getContext(), convertView, item);
                break;
            case TYPE_BUILD:
                convertView = bindBuild(parent.getContext(), convertView, item);
                break;
            case TYPE_PRE_BUILD:
                convertView = bindPreBuild(parent.getContext(), convertView, item);
                break;
            case TYPE_FIRST_MORE:
                convertView = bindFirstMore(parent.getContext(), convertView, item, position);
                break;
            case TYPE_THUMBNAIL:
                convertView = bindThumbnail(parent.getContext(), convertView, item, position);
                break;
            case TYPE_SECOND_MORE:
                convertView = bindSecondMore(parent.getContext(), convertView, item, position);
                break;
            case TYPE_TITLE_CLICKABLE:
                convertView = bindTitleWithClick(parent.getContext(), convertView, item);
                break;
        }

        return convertView;
    }

    /**
     * The area payload of the ad row bound most recently, overwritten by every bindAd call.
     */
    private HomePageAreaEntityWrapper.HomePageAreaEntity currentArea;

    /**
     * Fills the single header row from a HomePageAreaEntity: banner, icon grid, good-news marquee,
     * special columns and the limited-time house, in that order, all on one reused AdHolder.
     */
    private View bindAd(Context context, View convertView, HomeItem item) {
        AdHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_ad_v2, null);
            holder = new AdHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AdHolder) convertView.getTag();
        }

        currentArea = (HomePageAreaEntityWrapper.HomePageAreaEntity) item.data;

        // 轮播图
        bindBanner(holder.banner, currentArea.getAds());

        // GridView 功能按钮
        List<HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean> icon_list = currentArea.getIcon_list();
        // A new grid adapter is built on every bind, so the icon list is never carried over from
        // an earlier area.
        HomeBuildTypeAdapter adapter = new HomeBuildTypeAdapter(icon_list);
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped bean back through the grid's adapter, so the callback gets the
                // exact element at that grid position.
                listener.onIconClick((HomePageAreaEntityWrapper.HomePageAreaEntity.BuildTypeIconBean) parent.getAdapter().getItem(position));
            }
        });

        // 喜报
        bindXiBao(holder, currentArea.getXiBaoEntity());

        // 精彩内容
        bindSpecialColumns(context, holder, currentArea.getSpecial_column());

        // 优惠房源
        bindLimitTimeArea(context, holder, currentArea.getLimit_time_area());

        return convertView;
    }

    /**
     * Sizes the banner from the screen width, sets click and image callbacks, wraps each ad in an
     * AdBannerInfo and hands the list to XBanner.
     */
    private void bindBanner(final XBanner xBanner, List<AdEntityWrapper.AdEntity> ad_list) {
        int screenWidth = ScreenUtil.getScreenWidth();
        screenWidth -= ScreenUtil.dpToPx(30);
        // Integer division runs before the 0.5f is added, so the result is truncated: with a 1080
        // px screen and 30 dp = 90 px, 990 * 250 / 690 = 358, then 358.5 is cast back to 358.
        int screenHeight = (int) (screenWidth * 250 / 690 + 0.5f);
        xBanner.getLayoutParams().height = screenHeight;
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                AdBannerInfo adBannerInfo = (AdBannerInfo) model;
                // A missing model or ad still fires onAdClick, but with a freshly built empty
                // AdEntity, so listeners never get a null ad.
                if (adBannerInfo == null || adBannerInfo.getAd() == null) {
                    listener.onAdClick(new AdEntityWrapper.AdEntity(), position);
                } else {
                    listener.onAdClick(adBannerInfo.getAd(), position);
                }
            }
        });
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                AdBannerInfo adBannerInfo = (AdBannerInfo) model;
                final CardView cardView = (CardView) view.findViewById(R.id.cardView);
                final ImageView ivAD = (ImageView) view.findViewById(R.id.ivAD);

                // When the banner entry carries no ad, the image loader is given an empty string
                // instead of a URL.
                ImageLoader.getInstance().displayImage(adBannerInfo.getAd() == null ? "" : SystemUtils.toAbsoluteUrl(adBannerInfo.getAd().getPic()),
                        ivAD, ImageOptions.getLoadingOptions());
            }
        });
        List<AdBannerInfo> infos = new ArrayList<>();
        if (ad_list != null) {
            for (AdEntityWrapper.AdEntity info : ad_list) {
                AdBannerInfo adBannerInfo = new AdBannerInfo();
                adBannerInfo.setAd(info);
                infos.add(adBannerInfo);
            }
        }
        // With zero or one ad the banner neither auto-plays nor shows indicator points; both
        // switch on only when there are two or more entries.
        xBanner.setAutoPlayAble(infos.size() > 1);
        xBanner.setIsClipChildrenMode(true);
        xBanner.setHandLoop(false);
        xBanner.setBannerData(R.layout.item_ad_banner, infos);
        if (infos.size() > 1) {
            xBanner.setPointsIsVisible(true);
        } else {
            xBanner.setPointsIsVisible(false);
        }
    }

    /**
     * Shows the good-news strip only when the entity has a non-empty list; otherwise the strip is
     * hidden and the marquee is left untouched.
     */
    private void bindXiBao(AdHolder holder, XiBaoEntityWrapper.XiBaoEntity entity) {
        if (entity != null && entity.getList() != null && entity.getList().size() > 0) {
            holder.xiBaoView.setVisibility(View.VISIBLE);
            List<XiBaoEntityWrapper.XiBaoEntity.ListBean> itemBean = entity.getList();
            ArrayList<CharSequence> datas = new ArrayList<>();
            for (XiBaoEntityWrapper.XiBaoEntity.ListBean bean : itemBean) {
                // Each line is the broker name followed directly by the content, with a null part
                // turned into an empty string.
                String str = new StringBuilder()
                        .append(bean.getBroker_name() == null ? "" : bean.getBroker_name())
                        .append(bean.getContent() == null ? "" : bean.getContent())
                        .toString();
                SpannableString spannableString = new SpannableString(str);
                // The color span runs from 0 to the name's length, so only the name part is
                // tinted; with a null name the span is empty and the whole line keeps its default
                // color.
                int nameLength = bean.getBroker_name() == null ? 0 : bean.getBroker_name().length();
                spannableString.setSpan(new
                        ForegroundColorSpan(Color.parseColor("#C9A063")), 0, nameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                datas.add(spannableString);
            }
            bindMarquee(holder.marqueeView, datas);
        } else {
            holder.xiBaoView.setVisibility(View.GONE);
        }
    }

    /**
     * Measures each text's natural width right away, then waits for the switcher to be laid out
     * before pairing the lines and starting the marquee.
     */
    private void bindMarquee(final MarqueeViewSwitcher marqueeViewSwitcher, final ArrayList<CharSequence> texts) {
        // Single-element and sized arrays so the anonymous layout listener can read and write
        // them; the widths array lines up index by index with texts.
        final int itemWidthCaches[] = new int[texts.size()];
        final int width[] = {0};

        //动态测量字符串的长度
        for (int i = 0; i < texts.size(); i++) {
            final CharSequence text = texts.get(i);
            TextView textView = marqueeViewSwitcher.createTextView();
            textView.setText(text);
            // UNSPECIFIED on both axes makes the text view report its full one-line width with no
            // wrapping.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int itemWidth = textView.getMeasuredWidth();
            // Each cached width includes an extra 20 dp on top of the measured text width, so
            // wrapTextLines compares padded widths against the area.
            itemWidthCaches[i] = itemWidth + ScreenUtil.dpToPx(20);
        }

        // 当宽度测量完之后回调，不然width的宽是0.
        marqueeViewSwitcher.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width[0] = marqueeViewSwitcher.getWidth();
                // Layout passes may report a width of 0 before the view is sized; the listener
                // stays attached until a positive width arrives.
                if (width[0] > 0) {
                    // Removing the listener first makes the pairing and scheduling run once per
                    // bindMarquee call, even though global layout fires again later.
                    marqueeViewSwitcher.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    marqueeViewSwitcher.removeAllViews();
                    ArrayList<CharSequence> marqueeDatas = wrapTextLines(texts, itemWidthCaches, width[0]);
                    marqueeViewSwitcher.setDatas(marqueeDatas);
                    marqueeViewSwitcher.scheduleNext();
                }
            }
        });
    }

    /**
     * "换行&合并" 一屏幕可显示多行的文字.
     * 返回可显示多行的文字集合. 该集合可用于 MarqueeViewSwitcher
     *
     * @param slibeTexts 字符串集合.
     * @param widths     字符串转换view后的宽度集合. 跟 slibeTexts 一一对应.
     * @param areaWidth  总的宽度.  即父类或controller显示该view的宽度.
     */
    ArrayList<CharSequence> wrapTextLines(ArrayList<CharSequence> slibeTexts, int[] widths, int areaWidth) {
        SpannableStringBuilder spannableStringBuilder = null;

        ArrayList<CharSequence> remixLists = new ArrayList<>();
        for (int i = 0; i < widths.length; i++) {
            int item_width = widths[i]; // 当前字符换view后的宽度.
            if (item_width > areaWidth) { // 一行无法显示多条数据. 比如有的文字长.
                remixLists.add(slibeTexts.get(i)); // 该条数据单独显示.
            } else {
                // Each builder holds at most two fitting texts joined by a newline; the second
                // append closes it and adds it to the result.
                if (spannableStringBuilder == null) {
                    spannableStringBuilder = new SpannableStringBuilder("");
                    spannableStringBuilder.append(slibeTexts.get(i));
                } else {
                    spannableStringBuilder.append("\n");
                    spannableStringBuilder.append(slibeTexts.get(i));
                    remixLists.add(spannableStringBuilder);
                    spannableStringBuilder = null;
                }
            }
        }

        // Flushes a last unpaired fitting text, which would otherwise be lost when the count of
        // fitting items is odd.
        if (spannableStringBuilder != null) {
            remixLists.add(spannableStringBuilder);
        }

        return remixLists;
    }

    /**
     * Rebuilds the row of column images from scratch on each bind; an empty or null list hides the
     * container.
     */
    private void bindSpecialColumns(final Context context, AdHolder holder,  List<HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean> column_list) {
        if (column_list == null || column_list.size() == 0) {
            holder.specialColumnView.setVisibility(View.GONE);
        } else {
            holder.specialColumnView.setVisibility(View.VISIBLE); // 设置显示
            // The holder may come from a recycled view, so earlier image views are removed before
            // new ones are added.
            holder.specialColumnView.removeAllViews();

            for (final HomePageAreaEntityWrapper.HomePageAreaEntity.SpecialColumnBean column : column_list) {
                // 实例化图片 设置图片宽高
                int imageWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(50)) / 2;
                // Again integer division before rounding: with 1080 px and 50 dp = 150 px, the
                // width is 930 / 2 = 465 and the height is 465 * 170 / 326 = 242.
                int imageHeight = (int) (imageWidth * 170 / 326 + 0.5f);

                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                params.setMargins(0, 0, ScreenUtil.dpToPx(10), 0);
                imageView.setLayoutParams(params);

                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(column.getPic()), imageView, ImageOptions.getLoadingOptions()); // 加载精彩内容图片

                final String url = column.getUrl();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the column's URL in the shared web screen with an empty title; the
                        // is_share value is passed as its string form.
                        ShareNormalWebActivity.enterActivity(context, "", url, true, column.getIs_share() + "", null);
                    }
                });
                holder.specialColumnView.addView(imageView);
            }
        }
    }

    /**
     * Shows the first house of the limited-time area with its prices, and either a countdown or
     * the rush-buy button depending on the house status.
     */
    private void bindLimitTimeArea(final Context context,
                                   AdHolder holder,
                                   final HomePageAreaEntityWrapper.HomePageAreaEntity.LimitTimeAreaBean areaBean) {
        // No area, no house list or an empty list hides the whole on-sale block, so none of the
        // price or countdown work below runs.
        if (areaBean == null || areaBean.getHouses() == null || areaBean.getHouses().size() <= 0) {
            holder.onSaleView.setVisibility(View.GONE);
        } else {
            holder.onSaleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLimitTimeClick(areaBean);
                    }
                }
            });

            holder.onSaleView.setVisibility(View.VISIBLE); // 设置视图显示

            // Both the countdown and the button start hidden, so a recycled view never shows stale
            // state before the status check picks one.
            holder.countDownView.setVisibility(View.GONE);  //默认设置倒计时视图不显示
            holder.rushButton.setVisibility(View.GONE);

            // Worked with 1080 px and 84 dp = 252 px: 828 * 4 = 3312, / 9 = 368, * 207 = 76176, /
            // 274 = 278, and 278.5 truncates to 278.
            int imageHeight = (int) ((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(84)) * 4 / 9 * 207 / 274 + 0.5f);
            holder.houseView.getLayoutParams().height = imageHeight;

            // Only element 0 is displayed, even when the area holds several houses.
            HouseDetailEntityWrapper.HouseDetailEntity houseDetailEntity = areaBean.getHouses().get(0);

            ImageLoader.getInstance().displayImage(houseDetailEntity.getMainPicUrl(), holder.pic, ImageOptions.getLoadingOptions()); // 加载图片
            ViewHelper.setTextSafe(holder.title, houseDetailEntity.getTitle()); // 设置标题

            String totalPrice = "";
            // A total price that does not parse as a number leaves the string empty, so the text
            // view shows only the money type.
            try {
                totalPrice = NumberUtils.formatThousands(Double.parseDouble(houseDetailEntity.getTotal_price())); //最新总价
            } catch (Exception e) {
            }
            ViewHelper.setTextSafe(holder.totalPrice, totalPrice + houseDetailEntity.getMoney_type());

            double lastPrice = 0;
            try {
                // Any exception here leaves lastPrice at 0, which hides the market-price view
                // below.
                lastPrice = houseDetailEntity.getMarket_price(); // 市场总价
            } catch (Exception e) {
            }

            // 市场总价大于0 时才显示
            if (lastPrice > 0) {
                holder.oldPrice.setVisibility(View.VISIBLE);
            } else {
                holder.oldPrice.setVisibility(View.GONE);
            }

            // Formats with grouping in the device's default locale, so for example 1234567.0
            // becomes "1,234,567" in an English locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(true);
            String lastPriceStr = numberFormat.format(lastPrice);
            // ORs the strike-through flag into the existing paint flags, leaving the others in
            // place.
            holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
            ViewHelper.setTextSafe(holder.oldPrice, lastPriceStr + houseDetailEntity.getMoney_type()); // 设置市场总价

            //根据状态 判断是否显示倒计时和抢购按钮, 状态为 "0" 时显示倒计时
            if ("0".equals(houseDetailEntity.getStatus())) {
                // Status "0" takes the countdown path; every other status, null included, shows
                // the rush-buy button straight away.
                Date vendibleTime = DateUtil.parseDateTime(houseDetailEntity.getVendible_time());    //可售时间
                Date serviceTime = new Date(); //当前时间

                // The gap in whole seconds between the sale time and the device clock; a sale time
                // 1 h 2 min 5 s ahead gives 3725, and one already past gives a negative count.
                long count = (vendibleTime.getTime() - serviceTime.getTime()) / 1000;         //获取总共的时间差 秒

                // Cancels the earlier task before replacing it, so two countdowns never update the
                // same text views together.
                if (countDownTask != null) {
                    AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownTask);
                }

                // The context is cast to Activity so the task can check isFinishing; the parent's
                // context must therefore be an Activity.
                countDownTask = new CountDownTask((Activity) context, count, holder);       //初始化倒计时的任务时间
                AppEnvironment.getInstance().getMainHandler().post(countDownTask);      // 立即加载

            } else {
                //其他状态 显示抢购按钮
                holder.countDownView.setVisibility(View.GONE);
                holder.rushButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Self-reposting one-second ticker that writes hours, minutes and seconds into the AdHolder it
     * was given and switches to the rush-buy button once time runs out.
     */
    private class CountDownTask implements Runnable {
        long remainingSeconds;
        AdHolder holder;
        Activity activity;

        public CountDownTask(Activity activity, long remainingSeconds, AdHolder holder) {
            this.remainingSeconds = remainingSeconds;
            this.activity = activity;
            this.holder = holder;
        }

        @Override
        public void run() {
            // Stops the chain once the activity is finishing: the task returns without reposting
            // itself, so no further ticks are scheduled.
            if (activity.isFinishing()) {
                return;
            }

            // Hidden on every tick so that only the branch below decides whether the button shows.
            holder.rushButton.setVisibility(View.GONE);

            // Zero or a negative start, such as a sale time already past, shows the button on the
            // first run with no countdown.
            if (remainingSeconds <= 0) {
                holder.rushButton.setVisibility(View.VISIBLE);
                holder.countDownView.setVisibility(View.GONE);
            } else {
                //显示倒计时
                holder.countDownView.setVisibility(View.VISIBLE);

                // Worked with 3725: h = 1, m = 62 % 60 = 2, s = 5. Hours are not capped, so 90000
                // seconds gives h = 25.
                long h = remainingSeconds / 3600;
                long m = remainingSeconds / 60 % 60;
                long s = remainingSeconds % 60;

                String hour = NumberUtils.formatTwoDigits(h);
                String minute = NumberUtils.formatTwoDigits(m);
                String second = NumberUtils.formatTwoDigits(s);

                ViewHelper.setTextSafe(holder.hourText, hour);
                ViewHelper.setTextSafe(holder.minuteText, minute);
                ViewHelper.setTextSafe(holder.secondText, second);

                // Reposts itself before decrementing, so each tick shows the current value and the
                // next run, one second later, shows one less.
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds = remainingSeconds - 1;
            }
        }
    }

    /**
     * Binds a plain title row; clicks go to onCustomAreaClick, whereas bindTitleWithClick uses the
     * same layout but calls onTitleClick.
     */
    private View bindTitle(Context context, View convertView, HomeItem item) {
        final TitleItem titleItem = (TitleItem) item.data;

        TitleHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_title, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        ViewHelper.setTextSafe(holder.firstTitle, titleItem.title);
        if (titleItem.showMore) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
        // subtitle keep the same layout.
        if (TextUtils.isEmpty(titleItem.subtitle)) {
            holder.secondTitle.setVisibility(View.INVISIBLE);
        } else {
            holder.secondTitle.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(holder.secondTitle, titleItem.subtitle);
        }

        // A recycled view may still carry an earlier row's listener, so it is cleared explicitly
        // when this title has no target.
        if (titleItem.target == null) {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleItem.target instanceof HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) {
                        if (listener != null) {
                            listener.onCustomAreaClick((HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) titleItem.target);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * The build-list title sets both texts with no visibility or click handling, whatever the
     * TitleItem flags say.
     */
    private View bindBuildListTitle(Context context, View convertView, HomeItem item) {
        final TitleItem titleItem = (TitleItem) item.data;

        TitleHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_build_list_title, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        ViewHelper.setTextSafe(holder.firstTitle, titleItem.title);
        ViewHelper.setTextSafe(holder.secondTitle, titleItem.subtitle);

        return convertView;
    }

    /**
     * The click reaches the listener only when the row's data is a CustomAreaBean; null or any
     * other payload makes the tap do nothing.
     */
    private View bindMore(Context context, View convertView, final HomeItem item) {
        MoreHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_more, null);
            holder = new MoreHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MoreHolder) convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.data == null) {
                    return;
                }

                if (item.data instanceof HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) {
                    if (listener != null) {
                        listener.onCustomAreaClick((HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) item.data);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Each bind creates a new horizontal layout manager and adapter for the area's houses and
     * swaps them onto the reused RecyclerView.
     */
    private View bindTopicHorizontal(Context context, View convertView, HomeItem item) {
        HorizontalListHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_topic_horizontal, null);
            holder = new HorizontalListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HorizontalListHolder) convertView.getTag();
        }

        HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean customAreaBean = (HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) item.data;
        List<HouseDetailEntityWrapper.HouseDetailEntity> houses = customAreaBean.getHouses();

        HouseDetailHorizontalAdapter adapter = new HouseDetailHorizontalAdapter(houses);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.list.setLayoutManager(manager);
        holder.list.setAdapter(adapter);
        // Forwards the tapped element as a HouseDetailEntity, so the horizontal adapter's data
        // must be of that type.
        adapter.setOnItemClickListener(new HouseDetailHorizontalAdapter.HouseItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, Object data) {
                if (listener != null) {
                    listener.onHouseClick((HouseDetailEntityWrapper.HouseDetailEntity) data);
                }
            }
        });

        return convertView;
    }

    /**
     * Hands the house entity to the custom list-item view and makes the whole row report that same
     * entity on click.
     */
    private View bindHouse(Context context, View convertView, HomeItem item) {
        HouseHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_house, null);
            holder = new HouseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HouseHolder) convertView.getTag();
        }

        final HouseDetailEntityWrapper.HouseDetailEntity houseDetailEntity = (HouseDetailEntityWrapper.HouseDetailEntity) item.data;
        holder.item.setData(houseDetailEntity);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHouseClick(houseDetailEntity);
                }
            }
        });

        return convertView;
    }

    /**
     * Loads the area's image through the absolute-URL helper; a tap passes the whole area bean to
     * onImageClick.
     */
    private View bindTopicImage(Context context, View convertView, HomeItem item) {
        TopicImageHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_topic_image, null);
            holder = new TopicImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TopicImageHolder) convertView.getTag();
        }

        final HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean area = (HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) item.data;
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(area.getImg()), holder.pic, ImageOptions.getLoadingOptions());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(area);
                }
            }
        });

        return convertView;
    }

    /**
     * Delegates drawing to BuildListContentItem, passing the home page's report page and event
     * constants along with the value 2.
     */
    private View bindBuild(Context context, View convertView, HomeItem item) {
        BuildHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_build, null);
            holder = new BuildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BuildHolder) convertView.getTag();
        }

        final HomeBuildListEntityWrapper.HomeBuildListEntity buildListEntity = (HomeBuildListEntityWrapper.HomeBuildListEntity) item.data;
        holder.item.bindData(buildListEntity, ReportConfigs.PageAHMHome.PAGE_AHM_HOME, ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_0, 2);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBuildClick(buildListEntity);
            }
        });
        return convertView;
    }

    /**
     * Delegates drawing to PreBuildListContentItem with the value 2 and reports the same entity on
     * click.
     */
    private View bindPreBuild(Context context, View convertView, HomeItem item) {
        PreBuildHolder holder = null;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_pre_build, null);
            holder = new PreBuildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PreBuildHolder) convertView.getTag();
        }

        final HomePreBuildListEntityWrapper.HomePreBuildListEntity preBuildItem = (HomePreBuildListEntityWrapper.HomePreBuildListEntity) item.data;

        holder.item.bind(preBuildItem, 2);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreBuildClick(preBuildItem);
            }
        });
        return convertView;
    }

    /**
     * Reuses the more layout and records its holder in firstMoreHolder on every bind, so
     * getFirstMoreHolder returns the last-bound instance.
     */
    private View bindFirstMore(Context context, View convertView, HomeItem item, final int position) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_more, null);
            firstMoreHolder = new MoreHolder(convertView);
            convertView.setTag(firstMoreHolder);
        } else {
            firstMoreHolder = (MoreHolder) convertView.getTag();
        }

        // The position is captured at bind time, so onCardClick receives the row's index as it
        // stood when the view was last bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCardClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns null until a TYPE_FIRST_MORE row has been bound at least once.
     */
    public MoreHolder getFirstMoreHolder() {
        return firstMoreHolder;
    }

    /**
     * Same pattern as bindFirstMore, but the click calls onMoreClick and the holder goes to
     * secondMoreHolder.
     */
    private View bindSecondMore(Context context, View convertView, HomeItem item, final int position) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_more, null);
            secondMoreHolder = new MoreHolder(convertView);
            convertView.setTag(secondMoreHolder);
        } else {
            secondMoreHolder = (MoreHolder) convertView.getTag();
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        });

        return convertView;
    }

    public MoreHolder getSecondMoreHolder() {
        return secondMoreHolder;
    }

    /**
     * Lays out a large area picture beside one inflated card per house, all sized from the same
     * width.
     */
    private View bindThumbnail(Context context, View convertView, HomeItem item, int position) {
        ThumbnailHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_thumbnail, null);
            holder = new ThumbnailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ThumbnailHolder) convertView.getTag();
        }

        // With 1080 px and 40 dp = 120 px: 960 * 2 / 5 = 384 wide, and 384 * 302 / 264 = 439 tall.
        int imageWidth = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(40)) * 2 / 5;
        int imageHeight = (int) (imageWidth * 302 / 264 + 0.5f);
        holder.picture.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));

        final HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean area = (HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) item.data;
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(area.getImg()), holder.picture, ImageOptions.getLoadingOptions());

        List<HouseDetailEntityWrapper.HouseDetailEntity> houses = area.getHouses();
        // Clears the cards left from an earlier bind of this recycled view before inflating one
        // card per house.
        holder.houseContainer.removeAllViews();
        for (int i = 0; i < houses.size(); i++) {
            View houseView = View.inflate(context, R.layout.item_home_thumb_house, null);

            ImageView houseImage = (ImageView) houseView.findViewById(R.id.ivPic);
            TextView houseTitle = (TextView) houseView.findViewById(R.id.txtTitle);
            TextView houseLocation = (TextView) houseView.findViewById(R.id.txtArea);
            TextView housePrice = (TextView) houseView.findViewById(R.id.txtPrice);
            TextView houseTag1 = (TextView) houseView.findViewById(R.id.txtCharacter1);
            TextView houseTag2 = (TextView) houseView.findViewById(R.id.txtCharacter2);

            // Each card gets the same width and height as the main picture, so the cards and the
            // picture line up.
            houseView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));

            // The card image is scaled by the same width: 384 * 151 / 264 = 219 px tall in the
            // example above.
            int houseImageHeight = (int) (imageWidth * 151 / 264 + 0.5f);
            houseImage.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, houseImageHeight));

            ImageLoader.getInstance().displayImage(houses.get(i).getMainPicUrl(), houseImage, ImageOptions.getLoadingOptions());
            ViewHelper.setTextSafe(houseTitle, houses.get(i).getTitle());
            ViewHelper.setTextSafe(houseLocation, houses.get(i).getArea_title());
            ViewHelper.setTextSafe(houseLocation, houses.get(i).getArea_title());
            // Joins the average price and the money type by plain string concatenation, so a null
            // part shows up as the text "null".
            ViewHelper.setTextSafe(housePrice, houses.get(i).getAverage_price() + houses.get(i).getMoney_type() + "");

            // Only the first two characteristics are shown; a null list counts as zero tags, and a
            // missing tag is hidden with INVISIBLE so the card keeps its size.
            int tagCount = houses.get(i).getCharacteristic() == null ? 0 : houses.get(i).getCharacteristic().size();

            if (tagCount == 0) {
                houseTag1.setVisibility(View.INVISIBLE);
                houseTag2.setVisibility(View.INVISIBLE);
            } else {
                houseTag1.setVisibility(View.VISIBLE);
                ViewHelper.setTextSafe(houseTag1, houses.get(i).getCharacteristic().get(0).getTitle());
                // A red mark status of 1 puts the tag into the selected state, which the tag's
                // selector drawable can style differently.
                houseTag1.setSelected(houses.get(i).getCharacteristic().get(0).getRed_mark_status() == 1);

                if (tagCount == 1) {
                    houseTag2.setVisibility(View.INVISIBLE);
                } else {
                    houseTag2.setVisibility(View.VISIBLE);
                    ViewHelper.setTextSafe(houseTag2, houses.get(i).getCharacteristic().get(1).getTitle());
                    houseTag2.setSelected(houses.get(i).getCharacteristic().get(1).getRed_mark_status() == 1);
                }
            }

            holder.houseContainer.addView(houseView);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThumbnailClick(area);
            }
        });

        return convertView;
    }

    /**
     * Same binding as bindTitle, with the same INVISIBLE subtitle and cleared listener rules; only
     * the callback differs, going to onTitleClick.
     */
    private View bindTitleWithClick(Context context, View convertView, HomeItem item) {
        final TitleItem titleItem = (TitleItem) item.data;

        TitleHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_home_title, null);
            holder = new TitleHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TitleHolder) convertView.getTag();
        }

        ViewHelper.setTextSafe(holder.firstTitle, titleItem.title);
        if (titleItem.showMore) {
            holder.moreIcon.setVisibility(View.VISIBLE);
        } else {
            holder.moreIcon.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(titleItem.subtitle)) {
            holder.secondTitle.setVisibility(View.INVISIBLE);
        } else {
            holder.secondTitle.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(holder.secondTitle, titleItem.subtitle);
        }

        if (titleItem.target == null) {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleItem.target instanceof HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) {
                        if (listener != null) {
                            listener.onTitleClick((HomePageAreaEntityWrapper.HomePageAreaEntity.CustomAreaBean) titleItem.target);
                        }
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Holders cache findViewById results per inflated view and are stored in the view's tag, which
     * is what lets each bind method cast getTag() back to them.
     */
    private class HorizontalListHolder {
        RecyclerView list;

        public HorizontalListHolder(View view) {
            list = (RecyclerView) view.findViewById(R.id.horizontalListView);
        }
    }

    class TitleHolder {
        TextView firstTitle;
        TextView secondTitle;
        ImageView moreIcon;

        TitleHolder(View view) {
            firstTitle = (TextView) view.findViewById(R.id.txtFirstTitle);
            secondTitle = (TextView) view.findViewById(R.id.txtSecondTitle);
            moreIcon = (ImageView) view.findViewById(R.id.ivFirstTitleMore);
        }
    }

    class MoreHolder {
        TextView label;
        public FrameLayout container;

        MoreHolder(View view) {
            container = (FrameLayout) view.findViewById(R.id.viewMore);
            label = (TextView) view.findViewById(R.id.txtItemMore);
        }
    }

    class HouseHolder {
        HouseHomeListItem item;

        public HouseHolder(View view) {
            item = (HouseHomeListItem) view.findViewById(R.id.houseHomeListItem);
        }
    }

    class TopicImageHolder {
        AdaptiveProportionWidthRelativeLayout picContainer;
        ImageView pic;

        public TopicImageHolder(View view) {
            picContainer = (AdaptiveProportionWidthRelativeLayout) view.findViewById(R.id.viewPicContainer);
            pic = (ImageView) view.findViewById(R.id.ivPic);
            // The fixed proportion is set once, when the holder is created, so every reuse of this
            // view keeps it.
            picContainer.setProportion(0.5625);
        }
    }


    class BuildHolder {

        BuildListContentItem item;

        public BuildHolder(View view) {
            item = (BuildListContentItem) view.findViewById(R.id.buildListContentItem);
        }
    }

    class PreBuildHolder {

        PreBuildListContentItem item;

        public PreBuildHolder(View view) {
            item = (PreBuildListContentItem) view.findViewById(R.id.preBuildListContentItem);
        }
    }

    class ThumbnailHolder {
        private LinearLayout houseContainer;
        private ImageView picture;

        public ThumbnailHolder(View view) {
            picture = (ImageView) view.findViewById(R.id.ivThumb);
            houseContainer = (LinearLayout) view.findViewById(R.id.viewHouse);
        }
    }

    /**
     * Holds every view of the header row; CountDownTask keeps a reference to one instance and
     * writes into its countdown and button views.
     */
    private class AdHolder {
        XBanner banner;
        MyGridView gridView;
        MarqueeViewSwitcher marqueeView; // 走马灯

        RecyclerView hotContent; // 精彩内容

        RelativeLayout houseView;

        private ImageView pic;
        private TextView totalPrice; //最新总价
        private TextView oldPrice; //市场总价
        private TextView title; // 标题

        LinearLayout xiBaoView; // 喜报
        private LinearLayout specialColumnView; // 精彩内容
        private LinearLayout rushButton;
        private LinearLayout countDownView;
        private TextView hourText;
        private TextView minuteText;
        private TextView secondText;

        View onSaleView;   // 优惠

        public AdHolder(View view) {
            banner = (XBanner) view.findViewById(R.id.xbanner);
            gridView = (MyGridView) view.findViewById(R.id.gridview);
            xiBaoView = (LinearLayout) view.findViewById(R.id.viewXiBao);
            marqueeView = (MarqueeViewSwitcher) view.findViewById(R.id.marqueeViewSwitcher);
            specialColumnView = (LinearLayout) view.findViewById(R.id.viewHotAbout);
            hotContent = (RecyclerView) view.findViewById(R.id.viewHotContent);
            // The on-sale view is kept as a plain View because only its visibility and click
            // listener are used.
            onSaleView = (View) view.findViewById(R.id.viewOnSale);
            houseView = (RelativeLayout) view.findViewById(R.id.viewHouse);
            pic = (ImageView) view.findViewById(R.id.ivPic);
            totalPrice = (TextView) view.findViewById(R.id.txtToatlPrice);
            oldPrice = (TextView) view.findViewById(R.id.txtOldPrice);
            title = (TextView) view.findViewById(R.id.txtTitle);

            countDownView = (LinearLayout) view.findViewById(R.id.viewCountDown);
            hourText = (TextView) view.findViewById(R.id.txtHour);
            minuteText = (TextView) view.findViewById(R.id.txtMinute);
            secondText = (TextView) view.findViewById(R.id.txtSecond);
            rushButton = (LinearLayout) view.findViewById(R.id.viewRushBtn);
        }
    }
}
