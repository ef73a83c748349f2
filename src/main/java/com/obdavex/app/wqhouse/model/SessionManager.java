/*
 * Keeps session and cached app data as lazily loaded singleton state: most getters return the
 * in-memory field and, while it is null, read it from FileStorage under a fixed string key, and
 * each matching setter updates the field and saves it under the same key. The login entity is
 * stored as JSON in UserPrefs instead, and the two city lists fall back to bundled raw JSON
 * resources when nothing is stored. The house filter and the agent flag live only in memory.
 * logout runs the teardown steps in a fixed order, finishing with clearSession, which drops the
 * login and contract data and resets the request and user profile managers.
 */
package com.obdavex.app.wqhouse.model;

import android.text.TextUtils;

import com.alibaba.fastjson.parser.Feature;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckIntegralShowEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetContractMsgEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ReportEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SchemeListEntityWrapper;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.callback.ApiRequestManager;
import com.obdavex.app.wqhouse.model.service.callback.im.UserProfileManager;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.util.FileStorage;
import com.obdavex.app.wqhouse.util.RawResourceUtils;
import com.obdavex.app.wqhouse.util.scan.UserPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Description：全局缓存管理类
 */
public class SessionManager {

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static SessionManager instance = null;

    private String locationInCityList;
    private LoginEntityWrapper.LoginEntity loginEntity;

    private CityEntityWrapper.CityEntity selectedCityEntity; //当前选择的城市
    private CityEntityWrapper.CityEntity locationCityEntity; //定位城市
    private CityEntityWrapper cityEntityWrapper;
    private CityEntityWrapper overseasCityEntityWrapper;
    private HouseFilterEntityWrapper.HouseFilterEntity houseFilter;
    private GetContractMsgEntityWrapper.GetContractMsgEntity contractMsgEntity;
    private ReportEntityWrapper.ReportEntity reportEntity;
    private int shareGuide;
    private String cachedString;
    private String sameDay;
    private BrokerSchoolEntityWrapper.BrokerSchoolEntity brokerSchoolEntity;
    private SchemeListEntityWrapper schemeList;
    private CheckIntegralShowEntityWrapper.CheckIntegralShowEntity checkIntegralShowEntity;

    /**
     * Kept only in memory, so it is false again after a process restart until setAgent runs;
     * logout uses it to pick its final step.
     */
    private boolean agent = false;//是否是经纪人
    /**
     * Default returned by getPostOpenTime when storage holds no value.
     */
    private int postOpenTime = 1;//新Post页的打开时间
    /**
     * Insertion-ordered map from room id to status, saved whole under "roomIds" after each
     * addRoomId.
     */
    private LinkedHashMap<String, String> roomIds;
    private LiveParamEntity liveParamEntity;
    private HomePageAreaEntityWrapper.HomePageAreaEntity homePageAreaEntity;

    private HashMap<String, Boolean> pushStateMap;//消息推送开关

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 获取定位城市
     */
    public String getLocationInCityList() {
        // Storage is read only while the field is null, so once a value is cached later file
        // changes are not seen; a stored null causes a fresh read on every call.
        if (this.locationInCityList == null) {
            this.locationInCityList = (String) FileStorage.readObject2("locationInCityList");
        }
        return this.locationInCityList;
    }

    /**
     * 设置定位城市
     *
     * @param locationInCityList
     */
    public void setLocationInCityList(String locationInCityList) {
        this.locationInCityList = locationInCityList;
        FileStorage.saveObject("locationInCityList", this.locationInCityList);
    }

    /**
     * 获取全局变量
     */
    public HouseFilterEntityWrapper.HouseFilterEntity getHouseFilter() {

        // Not persisted: after a restart this is null until setHouseFilter is called again.
        return houseFilter;

    }

    /**
     * 设置全局变量
     *
     * @param houseFilter
     */
    public void setHouseFilter(HouseFilterEntityWrapper.HouseFilterEntity houseFilter) {
        this.houseFilter = houseFilter;
    }


    /**
     * 获取当前定位的城市
     */
    public CityEntityWrapper.CityEntity getLocationCityEntity() {
        if (locationCityEntity == null) {
            locationCityEntity = (CityEntityWrapper.CityEntity) FileStorage.readObject2("locationCityEntity");
        }
        return locationCityEntity;
    }

    /**
     * 设置当前定位的城市
     *
     * @param locationCityEntity
     */
    public void setLocationCityEntity(CityEntityWrapper.CityEntity locationCityEntity) {
        this.locationCityEntity = locationCityEntity;
        FileStorage.saveObject("locationCityEntity", this.locationCityEntity);
    }

    /**
     * 获取当前选择的城市
     */
    public CityEntityWrapper.CityEntity getSelectedCityEntity() {
        if (selectedCityEntity == null) {
            selectedCityEntity = (CityEntityWrapper.CityEntity) FileStorage.readObject2("selectedCityEntity");
        }
        // Fallback chain: saved selection, then the located city, then a placeholder with empty id
        // and title and type 1. Whatever is chosen stays in the field, so a located city set later
        // does not replace a placeholder already returned.
        if (selectedCityEntity == null)    //如果还没有选择的城市,取定位得到的
        {

            // The fallback is kept only in memory and is not written under "selectedCityEntity",
            // so a new process walks the chain again.
            selectedCityEntity = getLocationCityEntity();
        }
        //如果连定位得到的也没有，直接取全部
        if (selectedCityEntity == null) {
            CityEntityWrapper.CityEntity cityEntity = new CityEntityWrapper.CityEntity();
            cityEntity.setId("");
            cityEntity.setPic("/uploads/images/20150508/1431076856123c.jpg");
            cityEntity.setTitle("");
            cityEntity.setType(1);
            selectedCityEntity = cityEntity;
        }
        return selectedCityEntity;
    }

    /**
     * 设置当前选择的城市
     *
     * @param selectedCityEntity
     */
    public void setSelectedCityEntity(CityEntityWrapper.CityEntity selectedCityEntity) {
        this.selectedCityEntity = selectedCityEntity;
        FileStorage.saveObject("selectedCityEntity", this.selectedCityEntity);
    }

    /**
     * 获取文件储存中的城市列表
     */
    public CityEntityWrapper getCityEntityWrapper() {
        if (cityEntityWrapper == null) {
            cityEntityWrapper = (CityEntityWrapper) FileStorage.readObject2("cityEntityWrapper");
            if (cityEntityWrapper == null) {
                // With nothing stored, the bundled city_list raw resource is parsed with fastjson;
                // this needs AppEnvironment.init to have set the context, and the parsed list is
                // not saved, so only setCityEntityWrapper persists a list.
                cityEntityWrapper = com.alibaba.fastjson.JSON.parseObject(RawResourceUtils.readRawResource(AppEnvironment.getInstance().getContext(), R.raw.city_list), CityEntityWrapper.class, new Feature[]{});
            }
        }
        return cityEntityWrapper;
    }

    /**
     * 设置文件储存中的城市列表
     *
     * @param cityEntityWrapper
     */
    public void setCityEntityWrapper(CityEntityWrapper cityEntityWrapper) {
        this.cityEntityWrapper = cityEntityWrapper;
        FileStorage.saveObject("cityEntityWrapper", this.cityEntityWrapper);
    }

    /**
     * 获取文件储存中的海外城市列表
     */
    public CityEntityWrapper getOverseasCityEntityWrapper() {
        if (overseasCityEntityWrapper == null) {
            overseasCityEntityWrapper = (CityEntityWrapper) FileStorage.readObject2("overseasCityEntityWrapper");
            if (overseasCityEntityWrapper == null) {
                // Same fallback as the domestic list, using the overseas_city_list raw resource
                // and the same context requirement.
                overseasCityEntityWrapper = com.alibaba.fastjson.JSON.parseObject(RawResourceUtils.readRawResource(AppEnvironment.getInstance().getContext(), R.raw.overseas_city_list), CityEntityWrapper.class, new Feature[]{});
            }
        }
        return overseasCityEntityWrapper;
    }

    /**
     * 设置文件储存中的海外城市列表
     *
     * @param overseasCityEntityWrapper
     */
    public void setOverseasCityEntityWrapper(CityEntityWrapper overseasCityEntityWrapper) {
        this.overseasCityEntityWrapper = overseasCityEntityWrapper;
        FileStorage.saveObject("overseasCityEntityWrapper", this.overseasCityEntityWrapper);
    }

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public String getPasswordLogin() {
        // No field caches this value: each call reads storage and returns the stored string, or
        // null when none is stored.
        return (String) (FileStorage.readObject2("passwordLogin"));

    }

    public void setPasswordLogin(String isPasswordLogin) {
        FileStorage.saveObject("passwordLogin", isPasswordLogin);
    }

    public LoginEntityWrapper.LoginEntity getLoginEntity() {
        if (loginEntity == null) {
            // An empty string, which setLoginEntity(null) writes, is treated the same as no entry
            // and leaves the entity null.
            String loginJson = UserPrefs.getInstance().getString("key_login_entity");
            if (!TextUtils.isEmpty(loginJson)) {
                loginEntity = com.alibaba.fastjson.JSON.parseObject(loginJson, LoginEntityWrapper.LoginEntity.class, new Feature[]{});
            }

        }
        return loginEntity;
    }

    public void setLoginEntity(LoginEntityWrapper.LoginEntity loginEntity) {
        // A failure while serialising or storing is swallowed, leaving the stored copy as it was,
        // while the field is still updated below.
        try {
            if (loginEntity == null) {
                UserPrefs.getInstance().putString("key_login_entity", "");
            } else {
                UserPrefs.getInstance().putString("key_login_entity", com.alibaba.fastjson.JSON.toJSONString(loginEntity));
            }
        } catch (Exception e) {
        }
        // After the stored copy: getLoginEntity on another thread (the analytics worker) reloads a
        // null field from it, which would bring back a session that logout is clearing.
        this.loginEntity = loginEntity;
    }

    public GetContractMsgEntityWrapper.GetContractMsgEntity getContractMsgEntity() {
        if (contractMsgEntity == null) {
            contractMsgEntity = (GetContractMsgEntityWrapper.GetContractMsgEntity) FileStorage.readObject2("getContractMsgEntity");
        }
        return contractMsgEntity;
    }

    public void setContractMsgEntity(GetContractMsgEntityWrapper.GetContractMsgEntity ContractMsgEntity) {
        this.contractMsgEntity = ContractMsgEntity;
        FileStorage.saveObject("getContractMsgEntity", this.contractMsgEntity);
    }


    public void setReportEntity(ReportEntityWrapper.ReportEntity ReportEntity) {
        this.reportEntity = ReportEntity;
        //判断是否有自推荐
        reportEntity.setUrl(appendRecommendFlag(reportEntity.getUrl()));
        FileStorage.saveObject("getReportEntity", this.reportEntity);
    }

    /**
     * 拼接自推荐标记参数
     * @param url
     */
    private String appendRecommendFlag(String url) {
        // Traces: "a/b" becomes "a/b?goRecommend=1", "a?x=1" becomes "a?x=1&goRecommend=1", and
        // "a?" becomes "a?goRecommend=1"; null or empty input comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            if (!url.endsWith("?")) {
                url += "&";
            }
        } else {
            url += "?";
        }

        return url + "goRecommend=1";
    }

    public ReportEntityWrapper.ReportEntity getReportEntity() {
        if (reportEntity == null) {
            reportEntity = (ReportEntityWrapper.ReportEntity) FileStorage.readObject2("getReportEntity");
        }
        return reportEntity;
    }


    public CheckIntegralShowEntityWrapper.CheckIntegralShowEntity getCheckIntegralShowEntity() {
        if (checkIntegralShowEntity == null) {
            checkIntegralShowEntity = (CheckIntegralShowEntityWrapper.CheckIntegralShowEntity) FileStorage.readObject2("mCheckIntegralShowEntity");
        }
        return checkIntegralShowEntity;
    }

    public void setCheckIntegralShowEntity(CheckIntegralShowEntityWrapper.CheckIntegralShowEntity CheckIntegralShowEntity) {
        this.checkIntegralShowEntity = CheckIntegralShowEntity;
        FileStorage.saveObject("mCheckIntegralShowEntity", this.checkIntegralShowEntity);
    }

    public void setShareGuide(int shareGuide) {
        this.shareGuide = shareGuide;
        FileStorage.saveObject("shareGuide", this.shareGuide);
    }

    public int getShareGuide() {
        try {
            // Storage is read on every call; if nothing is stored, unboxing the null throws and 0
            // is returned, leaving the field as it was.
            this.shareGuide = (int) FileStorage.readObject2("shareGuide");
        } catch (Exception e) {
            return 0;
        }
        return shareGuide;
    }

    public String getSameDay() {
        if (this.sameDay == null) {
            this.sameDay = (String) FileStorage.readObject2("isTheSameDay");
        }
        return this.sameDay;
    }

    public void setSameDay(String isTheSameDay) {
        this.sameDay = isTheSameDay;
        FileStorage.saveObject("isTheSameDay", this.sameDay);
    }

    public String getCachedString() {
        if (this.cachedString == null) {
            this.cachedString = (String) FileStorage.readObject2("");
        }
        return this.cachedString;
    }

    public SchemeListEntityWrapper getSchemeList() {
        if (this.schemeList == null) {
            this.schemeList = (SchemeListEntityWrapper) FileStorage.readObject2("mSchemeListEntityWrapper");
        }
        return this.schemeList;
    }

    public void setSchemeList(SchemeListEntityWrapper schemeList) {
        this.schemeList = schemeList;
        FileStorage.saveObject("mSchemeListEntityWrapper", this.schemeList);
    }

    public BrokerSchoolEntityWrapper.BrokerSchoolEntity getBrokerSchoolEntity() {
        if (this.brokerSchoolEntity == null) {
            this.brokerSchoolEntity = (BrokerSchoolEntityWrapper.BrokerSchoolEntity) FileStorage.readObject2("mBrokerSchoolEntity");
        }
        return this.brokerSchoolEntity;
    }

    public void setBrokerSchoolEntity(BrokerSchoolEntityWrapper.BrokerSchoolEntity brokerSchoolEntity) {
        this.brokerSchoolEntity = brokerSchoolEntity;
        FileStorage.saveObject("mBrokerSchoolEntity", this.brokerSchoolEntity);
    }

    public int getPostOpenTime() {
        // Reads storage twice on each call; a stored value overrides the field, otherwise the last
        // value set in memory, starting at 1, is returned.
        if (FileStorage.readObject2("postOpenTime") != null) {
            this.postOpenTime = (int) FileStorage.readObject2("postOpenTime");
        }
        return this.postOpenTime;
    }

    public void setPostOpenTime(int postOpenTime) {
        this.postOpenTime = postOpenTime;
        FileStorage.saveObject("postOpenTime", this.postOpenTime);
    }

    public boolean hasAgencyId() {
        // True only when a login entity exists and its agency id is neither empty nor "0".
        return getLoginEntity() != null && !TextUtils.isEmpty(getLoginEntity().getAgency_id())
                && !"0".equals(getLoginEntity().getAgency_id());
    }

    public LinkedHashMap<String, String> getRoomIds() {
        // An empty map is treated like a missing one and replaced by whatever storage holds, which
        // can be null.
        if (roomIds == null || roomIds.size() == 0) {
            roomIds = (LinkedHashMap<String, String>) FileStorage.readObject2("roomIds");
        }
        return roomIds;
    }

    public void addRoomId(String id, String status) {
        if (roomIds == null) {
            roomIds = new LinkedHashMap<>();
        }
        // Putting an id that is already present replaces its status but keeps its original place
        // in the order.
        roomIds.put(id, status);
        FileStorage.saveObject("roomIds", this.roomIds);
    }

    public LiveParamEntity getLiveParamEntity() {
        if (this.liveParamEntity == null) {
            this.liveParamEntity = (LiveParamEntity) FileStorage.readObject2("mLiveParamEntity");
        }
        return this.liveParamEntity;
    }

    public void setLiveParamEntity(LiveParamEntity liveParamEntity) {
        this.liveParamEntity = liveParamEntity;
        FileStorage.saveObject("mLiveParamEntity", this.liveParamEntity);
    }

    public HomePageAreaEntityWrapper.HomePageAreaEntity getHomePageAreaEntity() {
        if (this.homePageAreaEntity == null) {
            this.homePageAreaEntity = (HomePageAreaEntityWrapper.HomePageAreaEntity) FileStorage.readObject2("homePageAreaEntity");
        }
        return this.homePageAreaEntity;
    }

    public void setHomePageAreaEntity(HomePageAreaEntityWrapper.HomePageAreaEntity homePageAreaEntity) {
        this.homePageAreaEntity = homePageAreaEntity;
        FileStorage.saveObject("homePageAreaEntity", this.homePageAreaEntity);
    }

    public HashMap<String, Boolean> getPushStateMap() {
        // As with room ids, an empty map triggers a reload, and the result may be null when
        // nothing is stored.
        if (this.pushStateMap == null || this.pushStateMap.size() == 0) {
            this.pushStateMap = (HashMap<String, Boolean>) FileStorage.readObject2("pushStateMap");
        }
        return this.pushStateMap;
    }

    public void putPushState(String key, Boolean value) {
        if (this.pushStateMap == null) {
            // The LinkedHashMap satisfies the HashMap field type because it is a subclass, and it
            // keeps keys in the order they are put.
            this.pushStateMap = new LinkedHashMap<>();
        }
        this.pushStateMap.put(key, value);
        FileStorage.saveObject("pushStateMap", this.pushStateMap);
    }


    /**
     * 判断现在是否登录
     */
    public boolean isLoggedIn() {
        // True when a login entity is in memory or its JSON can be loaded from UserPrefs.
        return getLoginEntity() != null;
    }


    /**
     * 登出
     */
    public void logout() {

        // The steps run in order: flush pending report records, log out of IM, remove the push
        // alias, close the live room, then clear the session.
        if (!isLoggedIn()) {//未登录
            return;
        }

        //先上报
        ReportRecordHelper.getInstance().postAtOnce();

        //IM登出
        EaseChatHelper.getInstance().logoutIM();

        //友盟
        try{
        // This runs before clearSession because it needs the login id, and getLoginEntity returns
        // null once the session is cleared; the callback ignores the result, and any exception is
        // only printed.
        PushAgent.getInstance(AppEnvironment.getInstance().getContext()).deleteAlias(getLoginEntity().getId(),
                "RFHouse",
                new UTrack.ICallBack()
                {

                    @Override public void onMessage(boolean isSuccess, String message)
                    {
                    }
                });
        } catch(Exception e) {
            e.printStackTrace();
        }
        //关闭直播间
        de.greenrobot.event.EventBus.getDefault().post("LIVE_VIDEO_ROOM_CLOSS");


        // Must come after the alias removal above; from here on isLoggedIn is false.
        clearSession();

        //清除视频直播
        LiveCallManager.getInstance().scheduleDisconnect();
        // clearSession leaves the agent flag as it is, so it still selects the branch: agents are
        // sent to the agent home screen when an activity is current, and others trigger a
        // LOGIN_STATE_CHANGE event.
        if (agent) //经纪人登出
        {
            //返回经纪人首页
            if (ActivityHolder.currentActivity != null) {
                AgentHomeActivity.logout(ActivityHolder.currentActivity);
            }

        } else {
            de.greenrobot.event.EventBus.getDefault().post(new EventBusObject("LOGIN_STATE_CHANGE"));//发出登出消息
        }

    }

    /**
     * 清除登录信息
     */
    public void clearSession() {
        // A no-op when already logged out, so a second call, or one after logout, changes nothing.
        if (!isLoggedIn()) {
            return;
        }

        // Only login and contract data are cleared here; city, report, room and other cached
        // values stay in memory and in storage.
        setLoginEntity(null);
        setContractMsgEntity(null);
        ApiRequestManager requestManager = ApiRequestManager.getInstance();
        requestManager.reset();

        UserProfileManager userProManager = UserProfileManager.getInstance();
        userProManager.reset();
    }
}
