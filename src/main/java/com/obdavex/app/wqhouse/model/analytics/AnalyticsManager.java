/*
 * Collects page-view and event records into one AnalyticsEntityWrapper, saves it to local storage
 * after every change and posts it to the server on demand. Screens call onPageStart and onPageEnd
 * in pairs, and the end call turns the timed visit into a page record. The onEvent,
 * onEventWithValue and onEventWithParams methods add event records. All writes and uploads run on
 * one single-thread executor, so records are added in call order and an upload holds back later
 * writes until its callback answers. A successful upload empties both lists. When the user is an
 * agent as the class loads, only a fixed set of event ids is kept and no pages are recorded.
 */
package com.obdavex.app.wqhouse.model.analytics;

import android.os.Build;
import android.text.TextUtils;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AnalyticsEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.house.HomeFragmentV3;
import com.obdavex.app.wqhouse.ui.home.mine.AboutActivity;
import com.obdavex.app.wqhouse.ui.home.mine.MineLoginFragment;
import com.obdavex.app.wqhouse.ui.home.mine.SettingActivity;
import com.obdavex.app.wqhouse.ui.home.promotion.PromotionFragment;
import com.obdavex.app.wqhouse.ui.home.search.FilterActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.house.book.HouseBookDetailActivity;
import com.obdavex.app.wqhouse.ui.house.book.MyBookActivity;
import com.obdavex.app.wqhouse.ui.order.CheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.MyOrderActivity;
import com.obdavex.app.wqhouse.ui.order.OrderDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.CardDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.EventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.MyCardActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.usercenter.MyDetailEditActivity;
import com.obdavex.app.wqhouse.ui.usercenter.MyUserNameEditActivity;
import com.obdavex.app.wqhouse.ui.usercenter.RegActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.EditPasswordActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;
import com.obdavex.app.wqhouse.util.ChannelUtils;
import com.obdavex.app.wqhouse.util.DeviceIdUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.FileStorage;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsManager {

    /**
     * Event ids handed to the onEvent methods; each is stored as given in its event record, and
     * the agent filter built in the constructor decides which of them are kept.
     */
    public static final String EVENT_ID_327 = "327";
    public static final String EVENT_ID_328 = "328";
    public static final String EVENT_ID_329 = "329";
    public static final String EVENT_ID_330 = "330";
    public static final String EVENT_ID_331 = "331";
    public static final String EVENT_ID_332 = "332";
    public static final String EVENT_ID_333 = "333";
    public static final String EVENT_ID_334 = "334";
    public static final String EVENT_ID_335 = "335";
    public static final String EVENT_ID_336 = "336";
    public static final String EVENT_ID_337 = "337";
    public static final String EVENT_ID_338 = "338";
    public static final String EVENT_ID_339 = "339";
    public static final String EVENT_ID_340 = "340";
    public static final String EVENT_ID_341 = "341";
    public static final String EVENT_ID_342 = "342";
    public static final String EVENT_ID_343 = "343";
    public static final String EVENT_ID_344 = "344";
    public static final String EVENT_ID_345 = "345";
    public static final String EVENT_ID_346 = "346";
    public static final String EVENT_ID_347 = "347";
    public static final String EVENT_ID_348 = "348";
    public static final String EVENT_ID_349 = "349";
    public static final String EVENT_ID_350 = "350";
    public static final String EVENT_ID_351 = "351";
    public static final String EVENT_ID_352 = "352";

    public static final String EVENT_ID_301 = "301";

    /**
     * Page ids that the constructor maps to screen class names and buildPageBean stamps on page
     * records; ids with no mapping, such as PAGE_LEAVE_MESSAGE_DETAIL and
     * PAGE_CHAT_LOGIN_FRAGMENT, are never recorded by this class.
     */
    public static final String PAGE_LEAVE_MESSAGE_DETAIL = "106";
    public static final String PAGE_MY_DETAIL_EDIT = "107";
    public static final String PAGE_SETTING = "108";
    public static final String PAGE_MY_BOOK = "109";
    public static final String PAGE_MY_USER_NAME_EDIT = "110";
    public static final String PAGE_CODE_LOGIN = "111";
    public static final String PAGE_REG = "112";
    public static final String PAGE_FORGET_PASSWORD = "113";
    public static final String PAGE_ABOUT = "114";
    public static final String PAGE_CHECK_ORDER = "115";
    public static final String PAGE_ORDER_DETAIL = "116";
    public static final String PAGE_PROMOTION = "117";
    public static final String PAGE_PROMOTION_DETAIL = "118";
    public static final String PAGE_CARD_DETAIL = "119";
    public static final String PAGE_MY_ORDER = "120";
    public static final String PAGE_MY_CARD = "121";
    public static final String PAGE_EDIT_PASSWORD = "122";

    public static final String PAGE_CITY = "123";
    public static final String PAGE_FILTER = "124";
    public static final String PAGE_CHAT = "125";

    public static final String PAGE_CROWD_FUNDING_DETAIL = "126";
    public static final String PAGE_EVENT_TEAM_DETAIL = "127";

    private static final String LOG_TAG = "rf_analytics";

    public static final String EVENT_ID_353 = "353";
    public static final String EVENT_ID_354 = "354";
    public static final String EVENT_ID_355 = "355";
    public static final String EVENT_ID_356 = "356";
    public static final String EVENT_ID_357 = "357";
    public static final String EVENT_ID_358 = "358";
    public static final String EVENT_ID_359 = "359";
    public static final String EVENT_ID_360 = "360";
    public static final String EVENT_ID_361 = "361";

    /**
     * These eight ids make up the whole whitelist that the constructor builds for agents.
     */
    public static final String EVENT_ID_2317 = "2317";
    public static final String EVENT_ID_2318 = "2318";
    public static final String EVENT_ID_2319 = "2319";
    public static final String EVENT_ID_2320 = "2320";
    public static final String EVENT_ID_2321 = "2321";
    public static final String EVENT_ID_2322 = "2322";
    public static final String EVENT_ID_2323 = "2323";
    public static final String EVENT_ID_2324 = "2324";

    public static final String PAGE_HOME_FRAGMENT = "101";
    public static final String PAGE_CHAT_LOGIN_FRAGMENT = "102";
    public static final String PAGE_MINE_LOGIN_FRAGMENT = "103";
    public static final String PAGE_HOUSE_DETAIL = "104";
    public static final String PAGE_HOUSE_BOOK_DETAIL = "105";

    public static final String EVENT_ID_2354 = "2354";
    public static final String EVENT_ID_2355 = "2355";
    public static final String EVENT_ID_2356 = "2356";
    public static final String EVENT_ID_2357 = "2357";

    /**
     * Used as the id of the event that onPageStart records after a pause, and as the only map key
     * in wrapParam and onEventWithValue.
     */
    public static final String EMPTY_EVENT_ID = "";

    public static final String EVENT_ID_303 = "303";
    public static final String EVENT_ID_304 = "304";
    public static final String EVENT_ID_305 = "305";
    public static final String EVENT_ID_306 = "306";
    public static final String EVENT_ID_307 = "307";
    public static final String EVENT_ID_308 = "308";
    public static final String EVENT_ID_309 = "309";
    public static final String EVENT_ID_310 = "310";
    public static final String EVENT_ID_311 = "311";
    public static final String EVENT_ID_312 = "312";
    public static final String EVENT_ID_313 = "313";
    public static final String EVENT_ID_314 = "314";

    public static final String EVENT_ID_315 = "315";
    public static final String EVENT_ID_316 = "316";
    public static final String EVENT_ID_317 = "317";
    public static final String EVENT_ID_318 = "318";
    public static final String BLANK_EVENT_ID = "";

    public static final String EVENT_ID_320 = "320";
    public static final String EVENT_ID_321 = "321";
    public static final String EVENT_ID_322 = "322";
    public static final String EVENT_ID_323 = "323";
    public static final String EVENT_ID_324 = "324";
    public static final String EVENT_ID_325 = "325";
    public static final String EVENT_ID_326 = "326";

    /**
     * 储存的文件名
     */
    private static final String FILE_NAME = "AnalyticsProviderCache";
    /**
     * Built eagerly when the class loads, so the constructor's agent check and the disk read in
     * loadOrCreateData happen once, at that moment; a later change of role does not reshape the
     * filters.
     */
    private static AnalyticsManager INSTANCE = new AnalyticsManager();

    /**
     * Holds 0 before any page has started, -1 while a page is showing, and otherwise the time of
     * the last onPageEnd; onPageStart reads it to decide whether to log an app start.
     */
    private long lastActiveTime = 0;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * A non-empty value becomes a one-entry map under the EMPTY_EVENT_ID key; null or empty input
     * returns null, so the event carries no param. For example, wrapParam("x") gives a map whose
     * single value is "x".
     */
    public static HashMap<String, Object> wrapParam(String param) {
        HashMap<String, Object> hashMap = null;
        if (!TextUtils.isEmpty(param)) {
            hashMap = new HashMap<>();
            hashMap.put(EMPTY_EVENT_ID, param);
        }
        return hashMap;
    }

    /**
     * Pages that implement this supply extra values, which buildPageBean copies into the page
     * record at onPageEnd.
     */
    public interface ParamProvider {
        HashMap<String, Object> getParam();
    }

    /**
     * Holds the start time of one open page visit, kept in pageRecords between onPageStart and
     * onPageEnd.
     */
    public static class PageRecord {
        private Object page;
        private long startTime;

        public Object getPage() {
            return page;
        }

        public void setPage(Object page) {
            this.page = page;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

    }

    /**
     * Null means every event id is recorded; it is set only for agents, and then onEventWithParams
     * drops any id outside it.
     */
    private HashSet<String> allowedEventIds = null;

    /**
     * Open visits are keyed by the page object itself, so a second onPageStart for the same object
     * keeps the first start time.
     */
    private HashMap<Object, PageRecord> pageRecords = new HashMap<>();
    /**
     * One worker thread runs every addRecord and postData in submission order; because postData
     * blocks until its callback answers, records submitted in the meantime wait in the queue.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * 统计对象
     */
    private AnalyticsEntityWrapper analyticsData = loadOrCreateData();

    /**
     * Maps screen class names to page ids; it stays empty for agents, so buildPageBean returns
     * null and no page record is stored for them.
     */
    private HashMap<String, String> pageIds = new HashMap<>();

    /**
     * Field initializers, including the load of analyticsData, have already run by this point; for
     * agents the constructor returns after building the whitelist and skips the page map.
     */
    private AnalyticsManager() {
        if (SessionManager.getInstance().isAgent()) {
            allowedEventIds = new HashSet<>();
            allowedEventIds.add(EVENT_ID_2317);
            allowedEventIds.add(EVENT_ID_2318);
            allowedEventIds.add(EVENT_ID_2319);
            allowedEventIds.add(EVENT_ID_2320);
            allowedEventIds.add(EVENT_ID_2321);
            allowedEventIds.add(EVENT_ID_2322);
            allowedEventIds.add(EVENT_ID_2323);
            allowedEventIds.add(EVENT_ID_2324);
            return;
        }

        pageIds.put(HomeFragmentV3.class.getName(), PAGE_HOME_FRAGMENT);
        pageIds.put(MineLoginFragment.class.getName(), PAGE_MINE_LOGIN_FRAGMENT);
        pageIds.put(HouseDetailActivity.class.getName(), PAGE_HOUSE_DETAIL);
        pageIds.put(HouseBookDetailActivity.class.getName(), PAGE_HOUSE_BOOK_DETAIL);
        pageIds.put(MyDetailEditActivity.class.getName(), PAGE_MY_DETAIL_EDIT);
        pageIds.put(SettingActivity.class.getName(), PAGE_SETTING);
        pageIds.put(MyBookActivity.class.getName(), PAGE_MY_BOOK);
        pageIds.put(MyUserNameEditActivity.class.getName(), PAGE_MY_USER_NAME_EDIT);
        pageIds.put(CodeLoginActivity.class.getName(), PAGE_CODE_LOGIN);
        pageIds.put(RegActivity.class.getName(), PAGE_REG);
        pageIds.put(ForgetPasswordActivity.class.getName(), PAGE_FORGET_PASSWORD);
        pageIds.put(AboutActivity.class.getName(), PAGE_ABOUT);
        pageIds.put(CheckOrderActivity.class.getName(), PAGE_CHECK_ORDER);
        pageIds.put(OrderDetailActivity.class.getName(), PAGE_ORDER_DETAIL);
        pageIds.put(PromotionFragment.class.getName(), PAGE_PROMOTION);
        pageIds.put(PromotionDetailActivity.class.getName(), PAGE_PROMOTION_DETAIL);
        pageIds.put(CardDetailActivity.class.getName(), PAGE_CARD_DETAIL);
        pageIds.put(MyOrderActivity.class.getName(), PAGE_MY_ORDER);
        pageIds.put(MyCardActivity.class.getName(), PAGE_MY_CARD);
        pageIds.put(EditPasswordActivity.class.getName(), PAGE_EDIT_PASSWORD);
        pageIds.put(CityActivity.class.getName(), PAGE_CITY);
        pageIds.put(FilterActivity.class.getName(), PAGE_FILTER);
        pageIds.put(ChatActivity.class.getName(), PAGE_CHAT);
        pageIds.put(CrowdFundingDetailActivity.class.getName(), PAGE_CROWD_FUNDING_DETAIL);
        pageIds.put(EventTeamDetailActivity.class.getName(), PAGE_EVENT_TEAM_DETAIL);
    }

    /**
     * 统计点对象序列化处理
     */
    private AnalyticsEntityWrapper loadOrCreateData() {
        // This runs from the field initializer while analyticsData is still null, so the cached
        // wrapper is read from FILE_NAME first; it keeps its queued records while its device
        // fields are rewritten for this run.
        if (analyticsData == null) {
            analyticsData = (AnalyticsEntityWrapper) FileStorage.readObject2(FILE_NAME);
            if (analyticsData != null) {
                fillDeviceInfo();
            }
        }

        // When there is no readable cache, start with empty event and page lists, because
        // addRecord and postData call methods on both lists without null checks.
        if (analyticsData == null) {
            analyticsData = new AnalyticsEntityWrapper();
            ArrayList<AnalyticsEntityWrapper.EventsBean> events = new ArrayList<>();
            analyticsData.setEvents(events);
            ArrayList<AnalyticsEntityWrapper.PagesBean> pages = new ArrayList<>();
            analyticsData.setPages(pages);
            fillDeviceInfo();
        }
        return analyticsData;
    }

    /**
     * Overwrites the device description that is sent with every upload; it is called on each load,
     * so the values come from the current run.
     */
    private void fillDeviceInfo() {
        analyticsData.setApp_id("");
        analyticsData.setApp_channel(ChannelUtils.getChannel(AppEnvironment.getInstance().getContext()));
        analyticsData.setApp_version(DeviceInfoUtils.getVersionName());
        analyticsData.setDevice_id(DeviceIdUtil.getDeviceId(MyApplication.getContext()));
        analyticsData.setBrand(Build.BRAND);
        analyticsData.setModel(Build.MODEL);
        analyticsData.setResolution(ScreenUtil.getScreenWidth() + "" + ScreenUtil.getScreenHeight());
        analyticsData.setOs("android");
        analyticsData.setOs_version(Build.VERSION.RELEASE);
        analyticsData.setCarrier(DeviceInfoUtils.getNetworkOperator2());
        analyticsData.setAccess(DeviceInfoUtils.getNetworkType());
    }

    /**
     * Appends at most one event and one page, each only while its list holds fewer than 1000
     * items, then saves the whole wrapper; items past the cap are dropped quietly, and any
     * exception is swallowed so the worker keeps running.
     */
    private void addRecord(AnalyticsEntityWrapper.EventsBean eventsBean, AnalyticsEntityWrapper.PagesBean pagesBean) {
        try {
            HouseLog.info(LOG_TAG, "saveData");
            if (eventsBean != null && analyticsData.getEvents().size() < 1000) {
                analyticsData.getEvents().add(eventsBean);
            }

            if(pagesBean != null && analyticsData.getPages().size() < 1000) {
                analyticsData.getPages().add(pagesBean);
            }

            // Saving after each append keeps the file in step with memory, so records survive a
            // restart until an upload clears them.
            persistCache();
        } catch (Exception e) {

        }

    }

    private void persistCache() {
        FileStorage.saveObject(FILE_NAME, analyticsData);
    }

    /**
     * 上传统计数据
     */
    public void upload() {
        HouseLog.info(LOG_TAG, "postAtOnce");

        // Queued behind any pending writes, so records submitted before this call are included in
        // the post; exceptions from postData are swallowed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    postData();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * A per-upload monitor shared by the wait loop in postData and both callbacks.
     */
    private static class SyncLock {
        // Set with each notify: an answer that comes before the wait would otherwise be lost, and the
        // executor would wait for good.
        private boolean answered;
    }

    private void postData() {
        // When both lists are empty, no request is sent and the worker is freed at once.
        if (analyticsData == null || (analyticsData.getPages().size() == 0 && analyticsData.getEvents().size() == 0)) {
            return;
        }

        // A new lock is made for each run, so an answer arriving late from an earlier upload
        // cannot wake this one.
        final SyncLock lock = new SyncLock();

        // Posts the live wrapper; either callback sets answered and notifies, and that is the only
        // thing that ends the wait below.
        AppEnvironment.getInstance().getEntityHelper().postAnalytics(
                analyticsData,
                new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper result) {
                        onUploadSuccess(result);
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        HouseLog.info(LOG_TAG, "" + errorMsg);
                        synchronized (lock) {
                            lock.answered = true;
                            lock.notifyAll();
                        }
                    }

                    // Clears both lists and saves the empty state before releasing the lock; the
                    // worker is parked in the wait, so no queued addRecord can run between the
                    // post and the clear.
                    public void onUploadSuccess(EntityWrapper result) {
                        HouseLog.info(LOG_TAG, "数据提交成功");
                        analyticsData.getEvents().clear();
                        analyticsData.getPages().clear();
                        persistCache();
                        synchronized (lock) {
                            lock.answered = true;
                            lock.notifyAll();
                        }
                    }
                },
                null
        );

        // 等待上传回调完成
        synchronized (lock) {
            try {
                // Looping on the flag rather than on wake-ups alone handles spurious wake-ups and
                // a notify sent before the wait began; an interrupt ends the wait, and postData
                // returns without the answer.
                while (!lock.answered) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void onPageStart(final Object page) {
        // Logs the EMPTY_EVENT_ID event for the first page ever, or when more than 30 seconds have
        // passed since the last onPageEnd. For example, an end at 100000 ms and a start at 125000
        // ms give 25000, so no event; a start at 140000 ms gives 40000, so the event is logged.
        // While another page is open the value is -1 and nothing is logged.
        if (this.lastActiveTime > -1 && (lastActiveTime == 0 || System.currentTimeMillis() - lastActiveTime > 30 * 1000)) {
            HouseLog.info(LOG_TAG, "EVENT_APP_START");
            onEvent(EMPTY_EVENT_ID);
        }
        // Marks a page as showing, so a start that follows another start without an end in between
        // never counts as a new session.
        this.lastActiveTime = -1;

        try {
            // A repeated start for the same page keeps its first record; a null page throws at
            // getClass and is dropped by the catch.
            if (pageRecords.containsKey(page)) {
                return;
            }
            HouseLog.info(LOG_TAG, "onPageStart: " + page.getClass().getSimpleName());
            PageRecord pageRecord = new PageRecord();
            pageRecord.setPage(page);
            pageRecord.setStartTime(System.currentTimeMillis());
            pageRecords.put(page, pageRecord);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPageEnd(final Object page) {
        // Stamped before the lookup, so even a page that was never started resets the 30-second
        // window.
        this.lastActiveTime = System.currentTimeMillis();

        try {
            PageRecord pageRecord = pageRecords.get(page);
            if (pageRecord != null) {
                HouseLog.info(LOG_TAG, "onPageEnd: " + page.getClass().getSimpleName());
                final long startTime = pageRecord.getStartTime();
                // Removed before the bean is built, so a second onPageEnd for the same page finds
                // no record and adds nothing.
                pageRecords.remove(page);
                // Built on the calling thread so the duration ends now rather than when the worker
                // reaches it; only the append is queued.
                final AnalyticsEntityWrapper.PagesBean pageBean = buildPageBean(page, startTime);
                if (pageBean != null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            addRecord(null, pageBean);
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    private AnalyticsEntityWrapper.PagesBean buildPageBean(Object page, long startTime) {
        // Looked up by class name, so every instance of a screen shares one page id; unmapped
        // classes return null and produce no record.
        String pageId = pageIds.get(page.getClass().getName());
        if(TextUtils.isEmpty(pageId)) {
            return null;
        }
        AnalyticsEntityWrapper.PagesBean pagesBean = new AnalyticsEntityWrapper.PagesBean();
        // Each record gets its own upper-case random UUID, and the coordinates are always 0.0.
        pagesBean.setUuid(UUID.randomUUID().toString().toUpperCase());
        pagesBean.setPage_id(pageId);
        if (SessionManager.getInstance().getLoginEntity() != null) {
            pagesBean.setUser_id(SessionManager.getInstance().getLoginEntity().getId());
        }
        pagesBean.setLng(0.0 + "");
        pagesBean.setLat(0.0 + "");

        // time is the visit start and duration is the elapsed milliseconds, both as strings. For
        // example, a start at 1000 and an end at 4500 give time 1000 and duration 3500.
        pagesBean.setTime(startTime + "");
        long duration = System.currentTimeMillis() - startTime;
        pagesBean.setDuration(duration + "");
        HouseLog.info(LOG_TAG, page.getClass().getSimpleName() + ",duration: " + duration);

        if (page instanceof ParamProvider) {
            pagesBean.setParam(((ParamProvider) page).getParam());
        }

        return pagesBean;
    }

    /**
     * Runs on the worker, so the event time is taken when the worker reaches the task, which can
     * trail the onEvent call while an upload is waiting.
     */
    private AnalyticsEntityWrapper.EventsBean buildEventBean(String eventId, HashMap<String, Object> param) {
        AnalyticsEntityWrapper.EventsBean eventsBean = new AnalyticsEntityWrapper.EventsBean();

        eventsBean.setUuid(UUID.randomUUID().toString().toUpperCase());
        eventsBean.setEvent_id(eventId);
        if (SessionManager.getInstance().getLoginEntity() != null) {
            eventsBean.setUser_id(SessionManager.getInstance().getLoginEntity().getId());
        }
        eventsBean.setLng(0.0 + "");
        eventsBean.setLat(0.0 + "");

        eventsBean.setTime(System.currentTimeMillis() + "");

        HouseLog.info(LOG_TAG, "event: " + eventId + ",param: " + (param != null ? param.toString() : null));

        eventsBean.setParam(param);
        return  eventsBean;
    }

    /**
     * 事件发生时调用
     */
    public void onEvent(final String eventId) {
        // Takes the same path as onEventWithParams, with no param map.
        onEventWithParams(eventId, (HashMap)null);
    }

    /**
     * Wraps the value the same way as wrapParam: a non-empty value becomes a one-entry map under
     * EMPTY_EVENT_ID, otherwise the event carries no param.
     */
    public void onEventWithValue(String eventId, String param) {
        HashMap<String, Object> hashMap = null;
        if (!TextUtils.isEmpty(param)) {
            hashMap = new HashMap<>();
            hashMap.put(EMPTY_EVENT_ID, param);
        }
        onEventWithParams(eventId, hashMap);
    }

    /**
     * The whitelist check runs on the worker after this call returns; when allowedEventIds is null
     * every id passes, otherwise ids outside the agent set are dropped without a record.
     */
    public void onEventWithParams(final String eventId, final HashMap<String, Object> param) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(allowedEventIds == null || allowedEventIds.contains(eventId)) {
                    addRecord(buildEventBean(eventId, param), null);
                }
            }
        });
    }



}
