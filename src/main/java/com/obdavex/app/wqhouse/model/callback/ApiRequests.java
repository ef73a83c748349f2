/*
 * Builds the app's server requests. Each request method puts together a fresh form-parameter map
 * and an endpoint path, usually under ServerConfig.SMART_SHOP_URL. It then hands them, with the
 * caller's ResponseCallback and tag, to ApiRequestManager's get, post, postJson or upload, and
 * returns the HttpClientHolder it gets back. A single lazily created instance is reached through
 * getInstance and holds no request state, so the methods can be called in any order. Many calls
 * read shared session state from SessionManager, such as the stored login's id, the selected city
 * or the cached integral display flag, so a login or city must exist before those calls. The two
 * login methods do more than pass through: they wrap the callback to save the returned login
 * entity with the current cookie and token, set the push alias, post a LOGIN_STATE_CHANGE event
 * and go on to the chat login.
 */
package com.obdavex.app.wqhouse.model.callback;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.mobsec.rjsb.watchman;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.callback.token.TokenManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AbSeeRecordByRoomIdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ActivityBannerInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.ActivityInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AddBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AgencyInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AgentCrowdFundingChannelEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AgentRefundProgressEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AnalyticsEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AreaShareInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AroundBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ArrangeConsultantEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AssociatedProjectEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionEventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionHouseEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionUsersByIDEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BookDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BrokerSchoolShareEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildPosterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildTypeDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildingDevelopmentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildingInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildingVideoListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CardDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ChatQrEntity;
import com.obdavex.app.wqhouse.model.entity.CheckIntegralShowEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckMyBillBtnEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckNameAndOacodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckNewAwardListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckUserEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityActivitiesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CommonConfigByGroupAndCodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CommonConfigByGroupEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ConsultantByHouseTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CouponInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CouponListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreatePayOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreateShareWordCommandEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowActExistEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderCheckoutEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderUserInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingParticipateDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingValuesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingWatchMoreEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventTeamEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventTeamInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.ForceUpgradeInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetBrokerProtocolEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetContractMsgEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetCouponEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetH5UrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetIntegralTodayTaskEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetInvitedDataCountEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetInvitedDataListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetMingYuanTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetMyIntegralEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetOnSaleHousesShare;
import com.obdavex.app.wqhouse.model.entity.GetProtocolByTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetRoomIDEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetUserRealDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetVideoLiveActInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWalletStatusEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWxWalletIdentityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GiftCardAndRedirect2UrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GrantTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GuestbookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeFilerBuildEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeOverseasEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePageAreaEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HomeRigidDemandEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseCouponEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseTypeHouseListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IconShowEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.InviteRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsCongratulationEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsMineAgentRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsOpenWalletEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsRealCertificationEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LeaveWordDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveSignEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveStreamUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginCodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Long2ShortUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MqInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MsgUnReadDataEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyBuildBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyClientsEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyDealDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyEventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyEventScanEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyExamUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyIntegralStatEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderEarnestMoneyEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderLevelDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyRightBillListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyShareNumberEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyVerifyCardEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyVerifyCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyVerifyOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OnSaleHousesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OpenWalletEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OrderLegalEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OtherUserInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OverSeasActUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OverseaActExistEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OverseasCountryNameEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PosterShareEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ProjectArticleEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PromotionListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RecommandArticleEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ReportEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillLegalEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillOrderStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.RightBillUserInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SchemeListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SecondHouseListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SignUserListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.SurroundingBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.TIMUserSigEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.TransferOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UnityPromotionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UploadPicEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UserIntegralListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VerifyClientCListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VerifyEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VideoLiveActListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VideoTalkPushByIdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VideoTalkStatInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VisitProjectLogEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.WithdrawalsBillOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.XiBaoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.YddPercentEntity;
import com.obdavex.app.wqhouse.model.entity.isUserSignProtocolEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * Apart from the static singleton reference, the class keeps no fields. Each request method builds
 * its own HashMap, so calls never share parameter state, and several requests can be in flight at
 * once without their parameters mixing.
 */
public class ApiRequests {

    /**
     * Stays null until the first getInstance call. After that it holds the one object every later
     * call returns.
     */
    private static ApiRequests instance;

    /**
     * The first call constructs the object and stores it, and every later call returns that stored
     * object. The class carries no per-instance state, so keeping the reference or calling
     * getInstance each time behaves the same.
     */
    public static ApiRequests getInstance() {
        if (instance == null) {
            instance = new ApiRequests();
        }
        return instance;
    }

    /**
     * 登录
     * @param mobilePhone
     * @param password
     * @param captcha
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder loginByCaptchaOrPassword(String mobilePhone, String password, String captcha,
                                                     ResponseCallback<LoginEntityWrapper> responseCallback, Object tag) {
        // Delegates with all six optional fields set to null. In the captcha branch of
        // loginWithOptions only phone, captcha and city_code are then sent; in the password branch
        // only username and password. project and platform are added in both cases.
        return loginWithOptions(mobilePhone, password, captcha, null, null, null, null, null, null, responseCallback, tag);
    }
    /**
     * Chooses the endpoint by whether password is empty, builds the matching fields, flushes
     * pending report records, then posts with a wrapping callback that stores the session before
     * the caller hears of success. Example: password null with captcha "123456" takes the
     * capchaLogin path; password "abc" takes /api/login and ignores captcha and every option
     * argument.
     */
    public HttpClientHolder loginWithOptions(String phone, String password, String captcha,String channelSourceId, String registerType, String houseTypeId, String buildingId , String fpPkProject, String sourceName,
                                             final ResponseCallback<LoginEntityWrapper> responseCallback, Object tag) {
        String url;
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so either value selects the SMS-captcha
        // flow. A non-empty password always selects the password flow, even when a captcha is also
        // given.
        if (TextUtils.isEmpty(password)) {// 验证码登录
            url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/V3_2/capchaLogin";
            params.put("phone", phone);
            params.put("captcha", captcha);
            // Each optional field below is added only when non-empty. Absent options are left out
            // of the request entirely rather than sent as blank values, so the server sees exactly
            // the keys the caller supplied.
            if (!TextUtils.isEmpty(channelSourceId)) {
                params.put("channel_source", channelSourceId);
            }
            if (!TextUtils.isEmpty(registerType)) {
                params.put("register_type", registerType);
            }
            if (!TextUtils.isEmpty(houseTypeId)) {
                params.put("type_id", houseTypeId);
            }
            if (!TextUtils.isEmpty(buildingId)) {
                params.put("building_id", buildingId);
            }
            if (!TextUtils.isEmpty(fpPkProject)) {
                params.put("pk_project", fpPkProject);
            }
            if (!TextUtils.isEmpty(sourceName)) {
                params.put("source_name", sourceName);
            }
            // Sends the id of the city currently selected in SessionManager as city_code.
            // getSelectedCityEntity() is dereferenced without a check, so a city must already be
            // selected before a captcha login. The password branch sends no city at all.
            params.put("city_code", SessionManager.getInstance().getSelectedCityEntity().getId());
        } else {
            // In the password flow the phone number is sent under the key username rather than
            // phone, and only the two credential fields are added before the shared project and
            // platform keys.
            url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/login";
            params.put("username", phone);
            params.put("password", password);
        }

        // Added after the branch so both login modes carry project "1". loginAsBroker sends "2" to
        // the same password endpoint; apart from that value, the two password logins send
        // identical parameters.
        params.put("project", "1");
        // The platform value follows AppEnvironment's build mode: "1" when isDebugMode() is true,
        // "2" otherwise. loginAsBroker repeats the same rule.
        if (AppEnvironment.getInstance().isDebugMode()) {
            params.put("platform", "1");
        } else {
            params.put("platform", "2");
        }
        // Asks ReportRecordHelper to post immediately, before the login request is issued.
        // loginAsBroker has no such step.
        ReportRecordHelper.getInstance().postAtOnce();
        // The caller's callback is not given to ApiRequestManager directly. This anonymous wrapper
        // gets the parsed LoginEntityWrapper first, so the session can be saved and the other
        // systems notified before control reaches the caller.
        return ApiRequestManager.getInstance().post(url, params, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper object) {
                // All success work happens in handleLogin. The caller's callback is not invoked
                // here; it is handed to EaseChatHelper.loginIM at the end of handleLogin.
                handleLogin(object);
            }

            // The entity is completed and stored in SessionManager first. The push alias,
            // analytics, the LOGIN_STATE_CHANGE post and the chat login come after, so those later
            // steps, and any subscriber reacting to the event, find the new login already stored.
            public void handleLogin(LoginEntityWrapper loginEntityWrapper) {
                // getData() is used without a null check, so a success response must carry a data
                // object, or this line throws inside the callback.
                LoginEntityWrapper.LoginEntity rfLoginEntity = loginEntityWrapper.getData();
                // The cookie and token are read here, after the login response has arrived, and
                // copied onto the entity. The stored session therefore carries the values current
                // at that moment rather than any read before the request.
                rfLoginEntity.setCookie(ApiRequestManager.getInstance().getCookie());
                rfLoginEntity.setToken(TokenManager.getInstance().getToken());
                SessionManager.getInstance().setLoginEntity(rfLoginEntity);

                //友盟设置alias
                String id = loginEntityWrapper.getData().getId();

                // A per-user push switch keyed by user id. The id is used as the alias unless this
                // map holds an explicit false for it; a null map, an empty map or a missing key
                // all count as enabled. Example: map {"42": false} with id "42" leaves userId as
                // ""; map {"7": false} with id "42" binds "42".
                HashMap<String, Boolean> map = SessionManager.getInstance().getPushStateMap();
                // Starts empty, so when push is off for this user the alias call below receives ""
                // instead of the id.
                String userId = "";
                // The null and size tests come first, so get() is only called on a real map. The
                // map.get(id) == null test comes before == true, so the Boolean is never unboxed
                // while null, which would throw NullPointerException.
                if(map == null || map.size() == 0 || map.get(id) == null || map.get(id) == true) {
                    //如果没关闭推送，则直接绑定别名
                    userId = id;
                }

                // An alias call is made on every login, with either the id or "" as decided above.
                // The ICallBack ignores its result, so a failed alias registration leaves the
                // login outcome unchanged.
                PushAgent mPushAgent = PushAgent.getInstance(AppEnvironment.getInstance().getContext());
                mPushAgent.setAlias(userId, "RFHouse", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });

                // Analytics event code "303" is recorded and an upload is requested at once; both
                // happen after the session has been stored.
                AnalyticsManager.getInstance().onEvent("303");
                AnalyticsManager.getInstance().upload();

                // Posted on the default EventBus after setLoginEntity, so subscribers handling
                // LOGIN_STATE_CHANGE read the new login from SessionManager.
                EventBus.getDefault().post(new EventBusObject("LOGIN_STATE_CHANGE"));//通知登录成功
                // The caller's responseCallback goes into loginIM together with the wrapper.
                // Whether and when the caller is told of success is therefore decided in loginIM,
                // not in this class.
                EaseChatHelper.getInstance().loginIM(loginEntityWrapper, responseCallback, null);
            }

            // A failed request skips all session work. The error is forwarded only when the caller
            // supplied a callback, so a null responseCallback is tolerated on this path.
            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                if (responseCallback != null) {
                    responseCallback.onErrorResponse(errorCode, errorMsg);
                }
            }
        }, tag);
    }

    /**
     * 置业顾问登录
     * @param mobilePhone
     * @param password
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder loginAsBroker(String mobilePhone, String password,
                                          final ResponseCallback<LoginEntityWrapper> responseCallback,
                                          Object tag) {
        // Password-only login on the same endpoint as the password branch of loginWithOptions, but
        // with project "2"; the response handler then refuses accounts whose role is "1". Unlike
        // loginWithOptions, responseCallback is used without null checks on both paths, so callers
        // have to supply one.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/login";
        HashMap<String, String> params = new HashMap<>();
        params.put("username", mobilePhone);
        params.put("password", password);
        params.put("project", "2");
        if (AppEnvironment.getInstance().isDebugMode()) {
            params.put("platform", "1");
        } else {
            params.put("platform", "2");
        }
        // The wrapper checks the returned role before storing anything. A refused account
        // therefore never reaches SessionManager, the event bus or the chat login.
        return ApiRequestManager.getInstance().post(url, params, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper object) {
                handleLogin(object);
            }

            public void handleLogin(LoginEntityWrapper loginEntityWrapper) {
                // Role "1" is refused: the caller gets onErrorResponse, with the same text as both
                // code and message, even though the HTTP request itself succeeded. Any other role
                // value, null included, is accepted, because "1".equals(null) is false.
                if ("1".equals(loginEntityWrapper.getData().getRole())) {
                    //不允许非置业顾问登录
                    responseCallback.onErrorResponse("仅限置业顾问登录", "仅限置业顾问登录");
                    return;
                } else {
                    // The same completion and storage sequence as loginWithOptions, followed by
                    // the event and the chat login. No analytics event is recorded on this path,
                    // and the push alias is handled after this block.
                    LoginEntityWrapper.LoginEntity rfLoginEntity = loginEntityWrapper.getData();
                    rfLoginEntity.setCookie(ApiRequestManager.getInstance().getCookie());
                    rfLoginEntity.setToken(TokenManager.getInstance().getToken());
                    SessionManager.getInstance().setLoginEntity(rfLoginEntity);
                    EventBus.getDefault().post(new EventBusObject("LOGIN_STATE_CHANGE"));//通知登录成功
                    EaseChatHelper.getInstance().loginIM(loginEntityWrapper, responseCallback, null);
                }
                //友盟设置alias
                String id = loginEntityWrapper.getData().getId();

                // The push alias handling below runs only for an accepted role; a refused login
                // returns before reaching it.
                HashMap<String, Boolean> map = SessionManager.getInstance().getPushStateMap();

                // The stored push switch gives two outcomes. Enabled or unknown binds the id as
                // alias; an explicit false removes the alias for this id. Example: map {"42":
                // false}, id "42": the first test fails at == true, and the else-if finds false
                // and deletes the alias. With an empty map, the first test already succeeds at
                // size() == 0.
                if(map == null || map.size() == 0 || map.get(id) == null || map.get(id) == true) {
                    //如果没关闭推送，则直接绑定别名
                    PushAgent mPushAgent = PushAgent.getInstance(AppEnvironment.getInstance().getContext());
                    mPushAgent.setAlias(id, "RFHouse", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }
                    });
                }else if(map != null && map.size() > 0 && map.get(id) == false) {
                    // Reached only when the first test failed, and that failure already means a
                    // non-empty map holding false for this id. deleteAlias is used here, whereas
                    // loginWithOptions sets an empty alias in the same situation. The callback
                    // ignores the result.
                    PushAgent mPushAgent = PushAgent.getInstance(AppEnvironment.getInstance().getContext());
                    mPushAgent.deleteAlias(id, "RFHouse", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // Network or server errors are forwarded unchanged, and no session state is
                // touched.
                responseCallback.onErrorResponse(errorCode, errorMsg);
            }
        }, tag);
    }

    /**
     * GET with the given user id and nickname, plus a fixed sign_type "anchor" and flag "1".
     * Nothing is read from SessionManager, so the caller supplies the identity.
     */
    public HttpClientHolder getUserSig(String id, String nick,
                                       final ResponseCallback<TIMUserSigEntityWrapper> responseCallback,
                                       Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/api/tencent/im/getusersig";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id); //登录用户ID
        params.put("nick", nick); //登录用户昵称
        params.put("sign_type", "anchor"); //用户身份
        params.put("flag", "1");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * GET to the deposit contract path with an empty parameter map; this class adds no fields.
     */
    public HttpClientHolder getContractMsg(final ResponseCallback<GetContractMsgEntityWrapper> responseCallback,
                                           Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/api/deposit/contract";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }


    /**
     * 获取海外国家名
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getOverseasCountryName(String attrType, final ResponseCallback<OverseasCountryNameEntityWrapper> responseCallback,
                                                   Object tag) {
        // The attrType argument is sent under the key name, without an emptiness check.
        String url = ServerConfig.SMART_SHOP_URL + "/api/getOverseaTitle";
        HashMap<String, String> params = new HashMap<>();
        params.put("name", attrType);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘信息（默认推荐）
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getHouseInfos(Paging paging, String buildingId, final ResponseCallback<HouseInfoEntityWrapper> responseCallback,
                                          Object tag) {
        // Shares /api/infos with getFilteredHouseInfos, getKeywordHouseInfos and getBuildingInfos;
        // type is fixed at "1" here and "2" in getBuildingInfos. building_id is sent only when
        // non-empty. The page number is paging.getPage() turned into text, so page 2 becomes "2";
        // paging must not be null.
        String url = ServerConfig.SMART_SHOP_URL + "/api/infos";
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(buildingId)){
            params.put("building_id", buildingId);
        }
        params.put("type", "1");
        params.put("page", paging.getPage() + "");

        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 基于条件搜索推荐二手房（默认推荐）
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getFilteredHouseInfos(Paging paging, String area, String buildingId, String propertyCate, String bedroom, String price, String snapUpTimes, final ResponseCallback<HouseInfoEntityWrapper> responseCallback,
                                                  Object tag) {
        // Each filter is added only when non-empty, so an empty filter sends no constraint rather
        // than a blank one. With every filter empty, the request reduces to type and page, the
        // same as getHouseInfos with no building id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/infos";
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(area)){
            params.put("area", area);
        }
        if(!TextUtils.isEmpty(buildingId)){
            params.put("building_id", buildingId);
        }
        if(!TextUtils.isEmpty(propertyCate)){
            params.put("property_cate", propertyCate);
        }
        if(!TextUtils.isEmpty(bedroom)){
            params.put("bedroom", bedroom);
        }
        if(!TextUtils.isEmpty(price)){
            params.put("price", price);
        }
        // snap_up_times is the one filter that sets this method apart from getKeywordHouseInfos,
        // which sends keyword in its place on the same endpoint.
        if(!TextUtils.isEmpty(snapUpTimes)) {
            params.put("snap_up_times", snapUpTimes);
        }
        params.put("type", "1");
        params.put("page", paging.getPage() + "");

        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 关键字搜索推荐二手房（默认推荐）
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getKeywordHouseInfos(Paging paging, String area, String buildingId, String propertyCate, String bedroom, String price, String keyword, final ResponseCallback<HouseInfoEntityWrapper> responseCallback,
                                                 Object tag) {
        // Same optional-filter handling as getFilteredHouseInfos, with keyword in place of
        // snap_up_times. A blank keyword yields the same request as a filter-only search.
        String url = ServerConfig.SMART_SHOP_URL + "/api/infos";
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(area)){
            params.put("area", area);
        }
        if(!TextUtils.isEmpty(buildingId)){
            params.put("building_id", buildingId);
        }
        if(!TextUtils.isEmpty(propertyCate)){
            params.put("property_cate", propertyCate);
        }
        if(!TextUtils.isEmpty(bedroom)){
            params.put("bedroom", bedroom);
        }
        if(!TextUtils.isEmpty(price)){
            params.put("price", price);
        }
        if(!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("type", "1");
        params.put("page", paging.getPage() + "");

        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }


    /**
     * 根据区域id获取房源列表（默认推荐）
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getHousesByAreaId(Paging paging, String areaId, String cityCode, final ResponseCallback<HouseInfoEntityWrapper> responseCallback,
                                              Object tag) {
        // Both ids are optional and left out when empty. type "1" and the page are always sent, so
        // with no ids this is a plain paged request on the v2_3 path.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/getHousesByAreaId";
        HashMap<String, String> params = new HashMap<>();
        if(!TextUtils.isEmpty(areaId)){
            params.put("area_id", areaId);
        }
        if(!TextUtils.isEmpty(cityCode)){
            params.put("city_code", cityCode);
        }
        params.put("type", "1");
        params.put("page", paging.getPage() + "");

        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘列表(默认推荐)
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getBuildingList(Paging paging, String cityId, String buildingIds, int pageSize,
                                            final ResponseCallback<HomeBuildListEntityWrapper> responseCallback,
                                            Object tag) {
        // city_id is put without an emptiness check, while ids is added only when buildingIds is
        // non-empty. The page size comes from the pageSize argument, not from paging.getSize().
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("page_size",pageSize + "");
        params.put("city_id", cityId);
        if (!TextUtils.isEmpty(buildingIds)) {
            params.put("ids", buildingIds);
        }
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 预热楼盘列表接口
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getPreHeatBuildingList(Paging paging, String cityId, int pageSize, final ResponseCallback<HomePreBuildListEntityWrapper> responseCallback, Object tag) {
        // Takes the page size as a separate int, turned into text with + "" (10 becomes "10"), and
        // reads only the page number from paging. city_id is put without a check.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/preHeatBuildings";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_id", cityId);
        params.put("page",paging.getPage() + "");
        params.put("page_size",pageSize+"");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }
    /**
     * 获取推荐楼盘
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getRecommendBuildings(Paging paging, String cityCode, final ResponseCallback<SurroundingBuildListEntityWrapper> responseCallback,
                                                  Object tag) {
        // Sent as a POST, and both page and page_size come from the Paging object.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/getRecommendBuilding";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        params.put("page", paging.getPage() + "");
        params.put("page_size",paging.getSize()+"");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘推荐信息（默认推荐）
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getBuildingInfos(final ResponseCallback<BuildingInfoEntityWrapper> responseCallback,
                                             Object tag) {
        // Always asks for page "1" with type "2". There is no Paging argument, so later pages
        // cannot be requested through this method.
        String url = ServerConfig.SMART_SHOP_URL + "/api/infos";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", "1");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘刚需推荐列表
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getRigidDemandBuildings(Paging paging, String cityId, String title, final ResponseCallback<HomeRigidDemandEntityWrapper> responseCallback,
                                                    Object tag) {
        // title is put without an emptiness check, so null or empty values go into the map as they
        // are, together with page and city_id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/demand";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("city_id", cityId);
        params.put("title", title);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘办公推荐列表
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getOfficeBuildings(Paging paging, String cityId, final ResponseCallback<HomeRigidDemandEntityWrapper> responseCallback,
                                               Object tag) {
        // The same page and city_id pair as getTravelBuildings and getOverseasBuildings; only the
        // last path segment differs.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/office";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("city_id", cityId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘旅游推荐列表
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getTravelBuildings(Paging paging, String cityId, final ResponseCallback<HomeRigidDemandEntityWrapper> responseCallback,
                                               Object tag) {
        // The response type is shared with getRigidDemandBuildings and getOfficeBuildings, so the
        // same HomeRigidDemandEntityWrapper parsing applies to all three paths.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/travel";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("city_id", cityId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘海外置业列表
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getOverseasBuildings(Paging paging, String cityId, final ResponseCallback<HomeOverseasEntityWrapper> responseCallback,
                                                 Object tag) {
        // Parsed into HomeOverseasEntityWrapper, unlike the sibling list calls that share
        // HomeRigidDemandEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/overSeas";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("city_id", cityId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘二手房列表
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getBuildingHouses(Paging paging, String buildingid, String level, final ResponseCallback<SecondHouseListEntityWrapper> responseCallback,
                                              Object tag) {
        // buildingid is spliced into the path as is, so it has to form one path segment; a null id
        // puts the text null into the path. level is sent as type only when non-empty.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/" + buildingid + "/houses";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        if(!TextUtils.isEmpty(level))
            params.put("type", level);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘详情
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getBuildingDetail(String buildingid, final ResponseCallback<BuildDetailEntityWrapper> responseCallback,
                                              Object tag) {
        // The building id is the only input and travels in the path. The parameter map stays empty
        // but is still passed, because get takes a map.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/" + buildingid + "/info";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取楼盘在售房源
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getOnSaleHouses(String buildingid, Paging paging, String type, String exceptHouseId, final ResponseCallback<OnSaleHousesEntityWrapper> responseCallback,
                                            Object tag) {
        // Uses housesV2 under the same building prefix as getBuildingHouses. type, and except_id
        // taken from exceptHouseId, are each added only when non-empty; page and page_size always
        // come from paging.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/" + buildingid + "/housesV2";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", paging.getPage() + "");
        params.put("page_size", paging.getSize() + "");
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(exceptHouseId)) {
            params.put("except_id", exceptHouseId);
        }
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取分享信息
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getShareProjects(String buildingid, final ResponseCallback<GetOnSaleHousesShare> responseCallback,
                                             Object tag) {
        // Path-only GET under the building prefix; no query parameters are added.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/" + buildingid + "/shareProjects";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取预热楼盘详情
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getPreHeatBuildingDetail(String buildingid, final ResponseCallback<PreBuildDetailEntityWrapper> responseCallback, Object tag) {
        // Unlike getBuildingDetail, the building id is sent as the query parameter bid rather than
        // in the path, and the path carries the /rfhouse-api prefix.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/preHeatBuildingsDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", buildingid);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 预热楼盘统计上报
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder statPreHeatBuildings(String buildingid,String type,final ResponseCallback<EntityWrapper> responseCallback,Object tag){
        // POST of bid and type, using the same bid key as getPreHeatBuildingDetail. The response
        // is parsed as the generic EntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/statPreHeatBuildings";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid",buildingid);
        params.put("type",type);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }
    /**
     * 获取城市
     *
     * @param type             城市类型
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getCitys(String type, final ResponseCallback<CityEntityWrapper> responseCallback,
                                     Object tag) {
        // The type argument is passed through without checks.
        String url = ServerConfig.SMART_SHOP_URL + "/api/citys";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取房源详细信息
     *
     * @param houseType        房源类型
     * @param houseId          房源ID
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getHouseDetail(String houseType, String houseId, ResponseCallback<HouseDetailEntityWrapper> responseCallback,
                                           Object tag) {
        // houseType goes out as type and houseId as id, both without checks.
        String url = ServerConfig.SMART_SHOP_URL + "/api/info";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", houseType);
        params.put("id", houseId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 修改预约状态
     *
     * @param houseId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder editReservationByHouse(String houseId, ResponseCallback<AddBookEntityWrapper> responseCallback,
                                                   Object tag) {
        // Same endpoint as the three reservation status calls below, but keyed by house_id, with
        // no id and no status parameter.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editReservation";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_id", houseId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 取消预约
     *
     * @param id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder cancelReservation(String id, ResponseCallback<AddBookEntityWrapper> responseCallback,
                                              Object tag) {
        // Sends status "3" for the given reservation id. resetReservation sends "0" and
        // finishReservation "2" to the same endpoint, so the status value is all that tells the
        // three calls apart.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editReservation";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", "3");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 重置预约
     *
     * @param id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder resetReservation(String id, ResponseCallback<AddBookEntityWrapper> responseCallback,
                                             Object tag) {
        // Same shape as cancelReservation; only the status text differs.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editReservation";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", "0");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 完成预约
     *
     * @param id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder finishReservation(String id, ResponseCallback<AddBookEntityWrapper> responseCallback,
                                              Object tag) {
        // Third of the status variants. Each of them parses AddBookEntityWrapper from the same
        // endpoint.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editReservation";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("status", "2");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 房源、公寓留言
     *
     * @param objectId
     * @param objectType
     * @param content
     * @param responseCallback
     * @return
     */
    public HttpClientHolder addGuestbook(String objectId, String objectType, String content, final ResponseCallback<EntityWrapper> responseCallback,
                                         Object tag) {
        // objectType tells the server what kind of object objectId refers to. getGuestbooks reads
        // entries back with object_type fixed at "1".
        String url = ServerConfig.SMART_SHOP_URL + "/api/addGuestbook";
        HashMap<String, String> params = new HashMap<>();
        params.put("object_id", objectId);
        params.put("object_type", objectType);
        params.put("content", content);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 预约详情
     *
     * @param objectId
     * @param type             预约类型
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getReservationDetail(String objectId, String type, final ResponseCallback<BookDetailEntityWrapper> responseCallback,
                                                 Object tag) {
        // GET keyed by object_id and type, both sent without checks.
        String url = ServerConfig.SMART_SHOP_URL + "/api/reservation";
        HashMap<String, String> params = new HashMap<>();
        params.put("object_id", objectId);
        params.put("type", type);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 留言详情
     *
     * @param id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getLeaveWordDetail(String id, final ResponseCallback<LeaveWordDetailEntityWrapper> responseCallback,
                                               Object tag) {
        // Reads /api/guestbook (singular) by id; the plural guestbooks path serves the paged list.
        String url = ServerConfig.SMART_SHOP_URL + "/api/guestbook";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 立即预订
     *
     * @param houseId          房源ID
     * @param responseCallback
     * @return
     */
    public HttpClientHolder addOrder(String houseId, ResponseCallback<EntityWrapper> responseCallback,
                                     Object tag) {
        // POST with only house_id. The response is the generic EntityWrapper, with no order fields
        // typed out.
        String url = ServerConfig.SMART_SHOP_URL + "/api/addOrder";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_id", houseId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取我的预约(二手房)
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getMyReservations(Paging paging, final ResponseCallback<MyBookEntityWrapper> responseCallback,
                                              Object tag) {
        // Same reservations endpoint as getReservationsByHouse, but without house_id, so the list
        // is not narrowed to one house.
        String url = ServerConfig.SMART_SHOP_URL + "/api/reservations";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }
    /**
     * 获取二手房预约列表
     *
     * @param paging
     * @param houseId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getReservationsByHouse(String houseId, Paging paging, final ResponseCallback<MyBookEntityWrapper> responseCallback,
                                                   Object tag) {
        // Adds house_id to the page parameter. The page text is built as "" + getPage(), so 1
        // becomes "1".
        String url = ServerConfig.SMART_SHOP_URL + "/api/reservations";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("house_id", houseId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }


    /**
     * 获取验证码
     *
     * @param phone
     * @param responseCallback
     * @return
     */
    public HttpClientHolder sendSms(String phone, int type, final ResponseCallback<EntityWrapper> responseCallback,
                                    Object tag) {
        // type is an int turned into text. Compare sendSmsNew, which uses another path and adds
        // two more fields.
        String url = ServerConfig.SMART_SHOP_URL + "/api/sendSms";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type + "");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取验证码（附带易盾token）
     *
     * @param phone
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder sendSmsNew(String phone, int type, final ResponseCallback<LoginCodeEntityWrapper> responseCallback,
                                       Object tag) {
        // Adds a fixed code value and a yd_token fetched from the watchman library at call time.
        // The "" + prefix turns a null token into the text null rather than leaving the key out.
        String url = ServerConfig.SMART_SHOP_URL + "/api/new/sendSms";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type + "");
        params.put("code", "haofang");
        params.put("yd_token", "" + watchman.getToken("YOUR_YIDUN_BUSINESS_ID"));
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 注册
     *
     * @param phone
     * @param password
     * @param captcha
     * @param responseCallback
     * @return
     */
    public HttpClientHolder register(String phone, String password, String captcha,
                                     String registerType, String userName,
                                     ResponseCallback<EntityWrapper> responseCallback,
                                     Object tag) {
        // Registration always sends role "1". registerType becomes type, and the userName argument
        // is sent as referral_code.
        String url = ServerConfig.SMART_SHOP_URL + "/api/register";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("captcha", captcha);
        params.put("role", "1");
        params.put("type", registerType);
        params.put("referral_code", userName);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 登陆未成功，找回密码
     *
     * @param phone
     * @param password
     * @param captcha
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder forgetPassword(String phone, String password, String captcha,
                                           ResponseCallback<EntityWrapper> responseCallback,
                                           Object tag) {
        // Phone, new password and captcha are posted together. Nothing is read from
        // SessionManager, so this call needs no stored login.
        String url = ServerConfig.SMART_SHOP_URL + "/api/forgetpasswd";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("captcha", captcha);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 修改密码
     *
     * @param id
     * @param oldPassword
     * @param newPassword
     * @param responseCallback
     * @return
     */
    public HttpClientHolder updatePassword(String id, String oldPassword, String newPassword, ResponseCallback<EntityWrapper> responseCallback,
                                           Object tag) {
        // The user id comes from the caller, not from SessionManager, unlike editUser and the
        // other profile calls.
        String url = ServerConfig.SMART_SHOP_URL + "/api/updatePwd";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("old_pwd", oldPassword);
        params.put("new_pwd", newPassword);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 修改头像
     *
     * @param file
     * @param responseCallback
     * @return
     */
    public HttpClientHolder uploadPic(File file, ResponseCallback<UploadPicEntityWrapper> responseCallback,
                                      Object tag) {
        // File upload through ApiRequestManager.upload, with the file under the form field name
        // file; no other parameters are sent.
        String url = ServerConfig.SMART_SHOP_URL + "/api/uploadPic";
        return ApiRequestManager.getInstance().upload(url, "file", file, responseCallback, tag);
    }

    /**
     * 编辑用户
     *
     * @param pic
     * @param responseCallback
     * @return
     */
    public HttpClientHolder editUser(String pic, String name, ResponseCallback<EntityWrapper> responseCallback,
                                     Object tag) {
        // The id comes from the stored login entity, so a login must exist before this call. pic
        // and name are each sent only when non-empty, so either one can be updated alone; with
        // both empty only id is sent.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editUser";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        if (!TextUtils.isEmpty(pic)) {
            params.put("pic", pic);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 实名认证
     *
     * @param name
     * @param responseCallback
     * @return
     */
    public HttpClientHolder updateUserCredential(String name, String credentialType, String credentialId,
                                                 ResponseCallback<EntityWrapper> responseCallback,
                                                 Object tag) {
        // Uses the stored login id as editUser does, but sends name and both credential fields
        // without checks.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_5/api/updateUser";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        params.put("name", name);
        params.put("credential_type", credentialType);
        params.put("credential_id", credentialId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 修改手机号发送验证码
     *
     * @param phone
     * @param type             验证码类型
     * @param responseCallback
     * @return
     */
    public HttpClientHolder sendMsgToMobile(String phone, String type, ResponseCallback<EntityWrapper> responseCallback,
                                            Object tag) {
        // Needs a stored login for the id. type here is a String, unlike the int type of sendSms.
        String url = ServerConfig.SMART_SHOP_URL + "/api/sendMsgToMobile";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        params.put("phone", phone);
        params.put("type", type);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 验证码验证
     *
     * @param captcha
     * @param responseCallback
     * @return
     */
    public HttpClientHolder verifyCaptcha(String captcha, ResponseCallback<EntityWrapper> responseCallback,
                                          Object tag) {
        // Posts the captcha with the stored login id. The caller learns the outcome only through
        // the generic EntityWrapper response.
        String url = ServerConfig.SMART_SHOP_URL + "/api/verifyCapcha";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        params.put("captcha", captcha);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 验证IM是否已注册
     *
     * @param phone
     * @param responseCallback
     * @return
     */
    public HttpClientHolder isImRegistered(String phone, ResponseCallback<EntityWrapper> responseCallback,
                                           Object tag) {
        // GET under /ext rather than /api. It pairs the stored login id with the phone being
        // checked.
        String url = ServerConfig.SMART_SHOP_URL + "/ext/im/is_regist";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        params.put("phone", phone);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 修改手机号
     *
     * @param captcha
     * @param newPhone
     * @param responseCallback
     * @return
     */
    public HttpClientHolder editMobile(String captcha, String newPhone, ResponseCallback<EntityWrapper> responseCallback,
                                       Object tag) {
        // new_phone carries the replacement number; the captcha goes with it, and the id comes
        // from the stored login.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editMobile";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", SessionManager.getInstance().getLoginEntity().getId());
        params.put("captcha", captcha);
        params.put("new_phone", newPhone);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 消息列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getMessages(Paging paging, final ResponseCallback<MessageEntityWrapper> responseCallback,
                                        Object tag) {
        // Unfiltered message list; only the page is sent.
        String url = ServerConfig.SMART_SHOP_URL + "/api/messages";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取消息列表
     *
     * @param paging
     * @param messageType 消息类型
     * @return
     */
    public HttpClientHolder getMessagesByType(Paging paging, final String messageType, final ResponseCallback<MessageEntityWrapper> responseCallback,
                                              Object tag) {
        // Same endpoint as getMessages. A null or empty messageType leaves out type, which makes
        // the request identical to getMessages.
        String url = ServerConfig.SMART_SHOP_URL + "/api/messages";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        if (!TextUtils.isEmpty(messageType)) {
            params.put("type", messageType);
        }
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 更新消息
     *
     * @param messageid
     * @param status
     * @return
     */
    public HttpClientHolder updateMessageStatus(String messageid, int status, final ResponseCallback<EntityWrapper> responseCallback,
                                                Object tag) {
        // status is an int turned into text, so 1 becomes "1".
        String url = ServerConfig.SMART_SHOP_URL + "/api/updateMessage";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", messageid);
        params.put("status", "" + status);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 抢卡包列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getCouponList(Paging paging, final ResponseCallback<CouponListEntityWrapper> responseCallback,
                                          Object tag) {
        // The path sits under /house_front/activity, like the other card and activity calls,
        // rather than under /api.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/couponList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取卡包详情
     *
     * @param actCardId
     * @return
     */
    public HttpClientHolder getCouponInfo(String actCardId, final ResponseCallback<CouponInfoEntityWrapper> responseCallback,
                                          Object tag) {
        // GET with the single key act_card_id.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/couponInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_card_id", actCardId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取卡片详情
     *
     * @param cardBoxId
     * @param cardId
     * @return
     */
    public HttpClientHolder getCardDetail(String cardBoxId, String cardId, final ResponseCallback<CardDetailEntityWrapper> responseCallback,
                                          Object tag) {
        // The cardId argument is sent as card_code, paired with card_box_id.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/cardDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("card_box_id", cardBoxId);
        params.put("card_code", cardId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }
    /**
     * 我挂牌的房源列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getMyHouses(Paging paging, final ResponseCallback<HouseInfoEntityWrapper> responseCallback,
                                        Object tag) {
        // Sent as a POST, although it carries only a page number.
        String url = ServerConfig.SMART_SHOP_URL + "/api/myhouses";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取广告
     *
     * @param group_id         推荐组ID
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getAds(String group_id, String citycode, final ResponseCallback<AdEntityWrapper> responseCallback,
                                   Object tag) {
        // group_id and city_code are both sent as given, without emptiness checks.
        String url = ServerConfig.SMART_SHOP_URL + "/api/ads";
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", group_id);
        params.put("city_code", citycode);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 订单列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getOrderLists(String houseid, Paging paging, final ResponseCallback<OrderEntityWrapper> responseCallback,
                                          Object tag) {
        // Always sends project "2" with the page and house_id.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/lists";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("project", "2");
        params.put("house_id", houseid);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }
    /**
     * 留言列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getGuestbooks(String houseId, Paging paging, final ResponseCallback<GuestbookEntityWrapper> responseCallback,
                                          Object tag) {
        // object_type is fixed at "1" and houseId is used as object_id, so this lists entries for
        // that object type only; addGuestbook lets the caller choose the type.
        String url = ServerConfig.SMART_SHOP_URL + "/api/guestbooks";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("object_id", houseId);
        params.put("object_type", "1");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取未读消息
     *
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getUnReadData(final ResponseCallback<MsgUnReadDataEntityWrapper> responseCallback, Object tag) {
        // GET with no parameters from this class.
        String url = ServerConfig.SMART_SHOP_URL + "/api/notReadData";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 行为信息上报
     *
     * @param analyticsWrapper
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder postAnalytics(AnalyticsEntityWrapper analyticsWrapper, ResponseCallback<EntityWrapper> responseCallback, Object tag) {
        // The only request in this class built on ServerConfig.INTERNET_URL instead of
        // SMART_SHOP_URL. The whole wrapper is serialized by fastjson's JSON.toJSONString into a
        // single form field named data, so the payload's field names follow how that library
        // serializes AnalyticsEntityWrapper.
        String url = ServerConfig.INTERNET_URL + "/analytics";
        HashMap<String, String> params = new HashMap<>();
        params.put("data", JSON.toJSONString(analyticsWrapper));
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 筛选
     *
     * @param cityId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getHousingScreening(String cityId, final ResponseCallback<HouseFilterEntityWrapper> responseCallback, Object tag) {
        // The city id is sent under the key cityid, with no underscore, unlike city_id in the
        // building list calls.
        String url = ServerConfig.SMART_SHOP_URL + "/api/housingScreening";
        HashMap<String, String> params = new HashMap<>();
        params.put("cityid", cityId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }


    /**
     * 获取所有活动
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getPromotionList(Paging paging, String cityCode, int act, final ResponseCallback<PromotionListEntityWrapper> responseCallback,
                                             Object tag) {
        // Sends type "1" with city_code and the int act turned into text. getOnlinePromotionList
        // uses type "2" on the same endpoint, without city or act.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/activities";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("type", "1");
        params.put("city_code", cityCode);
        params.put("act", act + "");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取在线活动列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getOnlinePromotionList(Paging paging, final ResponseCallback<PromotionListEntityWrapper> responseCallback,
                                                   Object tag) {
        // No city filter is sent here, and the selected city in SessionManager is not read either.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/activities";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("type", "2");
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取活动详情
     *
     * @param actId
     * @return
     */
    public HttpClientHolder getActivityInfo(String actId, final ResponseCallback<ActivityInfoEntityWrappter> responseCallback,
                                            Object tag) {
        // GET by act_id under the activity path.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/activityInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取用户获奖状态
     *
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getAwardStatus(final ResponseCallback<IsCongratulationEntityWrapper> responseCallback, Object tag) {
        // No parameters from this class; the response is parsed as IsCongratulationEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/award";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取抢卡活动详情
     *
     * @param actId
     * @return
     */
    public HttpClientHolder getCrowdFundingActivity(String actId, final ResponseCallback<CrowdFundingEntityWrapper> responseCallback,
                                                    Object tag) {
        // Sends only act_id. getCrowdFundingValues sends the same key to crowdfundCheck.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/crowdfundActivity";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取活动参与名单
     *
     * @param paging
     * @param actId
     * @return
     */
    public HttpClientHolder getCrowdFundingWatchList(Paging paging, String actId, final ResponseCallback<CrowdFundingWatchMoreEntityWrapper> responseCallback,
                                                     Object tag) {
        // Paged list under /v2/api/order, keyed by act_id.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/crowdfundLists";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 确认是否是可以的抢卡活动
     *
     * @param actId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getCrowdFundingValues(String actId, final ResponseCallback<CrowdFundingValuesEntityWrapper> responseCallback,
                                                  Object tag) {
        // Same single act_id input as getCrowdFundingActivity, with a different path and response
        // type.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/crowdfundCheck";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 抢卡订单
     *
     * @param name
     * @param mobile
     * @param credential_type
     * @param credential_id
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder createCrowdFundingOrder(String name, String mobile, int credential_type, String credential_id, String actId, String number,
                                                    final ResponseCallback<CrowdFundingOrderCheckoutEntityWrapper> responseCallback, Object tag) {
        // credential_type is an int turned into text, and the number argument is sent as num.
        // Every field is put without checks, so null arguments reach the request manager as null
        // values.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/crowdfundCreate";
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("credential_type", "" + credential_type);
        params.put("credential_id", credential_id);
        params.put("act_id", actId);
        params.put("num", number);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取认证用户信息
     *
     * @param actId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCrowdFundingCredential(String actId, ResponseCallback<CrowdFundingOrderUserInfoEntityWrapper> responseCallback, Object tag) {
        // GET by act_id under /v2/api/order.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/credential";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 领取卡券
     *
     * @param actId
     * @param cardBoxId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCoupon(String actId, String cardBoxId, ResponseCallback<GetCouponEntityWrapper> responseCallback, Object tag) {
        // Issued as a GET with act_id and card_box_id.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/getCoupon";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        params.put("card_box_id", cardBoxId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 兑换卡片
     *
     * @param cardId
     * @param cardBoxId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder verifyCard(String cardId, String cardBoxId, ResponseCallback<EntityWrapper> responseCallback, Object tag) {
        // cardId is sent as card_code. verifyCardForApp posts the same two keys to a different
        // path.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/verifyCard";
        HashMap<String, String> params = new HashMap<>();
        params.put("card_code", cardId);
        params.put("card_box_id", cardBoxId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 立即买房勾选所需的文本
     *
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getOrderLegal(String houseId, ResponseCallback<OrderLegalEntityWrapper> responseCallback, Object tag) {
        // Sends only house_id; getOrderLegalV2 sends the same key to orderLegalV2.
        String url = ServerConfig.SMART_SHOP_URL + "/api/orderLegal";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_id", houseId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 立即买房勾选所需的文本(V2)
     *
     * @param houseId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getOrderLegalV2(String houseId, ResponseCallback<OrderLegalEntityWrapper> responseCallback, Object tag) {
        // Same input and response type as getOrderLegal; only the path differs.
        String url = ServerConfig.SMART_SHOP_URL + "/api/orderLegalV2";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_id", houseId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 查询我的房源优惠券
     *
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getMyDiscounts(ResponseCallback<HouseCouponEntityWrapper> responseCallback, Object tag) {
        // POST with an empty parameter map.
        String url = ServerConfig.SMART_SHOP_URL + "/api/activity418/myDiscounts";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 定金订单
     *
     * @param name
     * @param mobile
     * @param credentialType
     * @param credentialId
     * @param houseId
     * @param discountId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder createOrder(String name, String mobile, int credentialType, String credentialId, String houseId, String discountId,
                                        ResponseCallback<CreateOrderEntityWrapper> responseCallback, Object tag) {
        // discount_type is added only when discountId is non-empty. The other five fields are
        // always put, with credentialType turned into text, so 1 becomes "1".
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/create";
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("credential_type", "" + credentialType);
        params.put("credential_id", credentialId);
        params.put("house_id", houseId);
        if (!TextUtils.isEmpty(discountId)) {
            params.put("discount_type", discountId);
        }
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取定金订单列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getMyEarnestMoneyOrders(Paging paging, final ResponseCallback<MyOrderEarnestMoneyEntityWrapper> responseCallback,
                                                    Object tag) {
        // Shares orderLists with getMyCrowdFundingOrders: type "2" here and "3" there, each parsed
        // into its own wrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/orderLists";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }
    /**
     * 获取抢卡订单列表
     *
     * @param paging
     * @return
     */
    public HttpClientHolder getMyCrowdFundingOrders(Paging paging, final ResponseCallback<MyOrderCrowdFundingEntityWrapper> responseCallback,
                                                    Object tag) {
        // The type "3" variant of the shared orderLists request.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/orderLists";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取订单详情
     *
     * @param id
     * @return
     */
    public HttpClientHolder getOrderDetail(String id, ResponseCallback<OrderDetailEntityWrapper> responseCallback, Object tag) {
        // POST by id under /v2/api/order.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/detail";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * 获取抽奖订单详情
     *
     * @return
     */
    public HttpClientHolder getCrowdFundingOrderDetail(String actId, ResponseCallback<CrowdFundingOrderDetailEntityWrapper> responseCallback, Object tag) {
        // Looks up by act_id, not by an order id.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/crowdFunddetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取抢卡参与详情
     * @param userId
     * @param actId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCrowdFundingParticipateDetail(String userId, String actId, ResponseCallback<CrowdFundingParticipateDetailEntityWrapper> responseCallback, Object tag) {
        // Both user_id and act_id come from the caller; nothing is read from the session.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/order/orderlist_award";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 查询订单是否付款成功
     *
     * @param orderId
     * @return
     */
    public HttpClientHolder verifyOrder(String orderId, ResponseCallback<VerifyEntityWrapper> responseCallback, Object tag) {
        // The orderId argument is sent as pay_no.
        String url = ServerConfig.SMART_SHOP_URL + "/api/verifyOrder";
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", orderId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取消费用户列表
     *
     * @param paging
     * @param actId
     * @return
     */
    public HttpClientHolder getVerifyClientList(Paging paging, String actId, final ResponseCallback<VerifyClientCListEntityWrapper> responseCallback,
                                                Object tag) {
        // GET with act_id and the page.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/getVerifyClientCList";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 退款申请
     *
     * @param id      订单id
     * @param comment 退款理由
     * @param responseCallback
     * @return
     */
    public HttpClientHolder addOrderRefund(String id, String comment, ResponseCallback<EntityWrapper> responseCallback,
                                           Object tag) {
        // Posts the order id and the refund reason to the v2_5 path.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_5/api/addOrderRefund";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id); //订单id
        params.put("comment", comment);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 查询退款进度
     *
     * @param id 订单id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getRefundSchedule(String id, final ResponseCallback<AgentRefundProgressEntityWrapper> responseCallback,
                                              Object tag) {
        // POST by order id; the response is parsed as AgentRefundProgressEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_5/api/refundSchedule";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id); //订单id
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 支付流程
     *
     * @param orderId
     * @param paymentType
     * @return
     */
    public HttpClientHolder createPayOrder(String orderId, String paymentType, ResponseCallback<CreatePayOrderEntityWrapper> responseCallback, Object tag) {
        // tradeType is fixed at "APP" and paymentType passes through. Both use camelCase keys,
        // unlike the snake_case keys most calls here use.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/pay/create_new";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderId);
        params.put("paymentType", paymentType);
        params.put("tradeType", "APP");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 发起订单支付
     * @param orderId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder payMinishopOrder(String orderId, ResponseCallback<CreateOrderEntityWrapper> responseCallback,
                                             Object tag) {
        // Sends only order_id. The result is parsed as CreateOrderEntityWrapper, the same type
        // createOrder returns.
        String url = ServerConfig.SMART_SHOP_URL + "/v2/api/minishop/orderPay";
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * POST with no parameters.
     */
    public HttpClientHolder getAgencyInfo(final ResponseCallback<AgencyInfoEntityWrapper> responseCallback, Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/api/agency_info";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 检查更新
     *
     * @param project
     * @param platform
     * @param tag
     * @param responceCallback 检查更新回调
     * @return
     */
    public HttpClientHolder checkVersion(String project, String platform, final ResponseCallback<ForceUpgradeInfoEntityWrapper> responceCallback, Object tag) {
        // project and platform come from the caller here, unlike the login calls, which work out
        // platform from the debug flag.
        String url = ServerConfig.SMART_SHOP_URL + "/api/checkVersion";
        HashMap<String, String> params = new HashMap<>();
        params.put("project", project);
        params.put("platform", platform);
        return ApiRequestManager.getInstance().post(url, params, responceCallback, tag);
    }

    /**
     * 注册（环信会话）
     *
     * @param responceCallback
     * @param tag
     * @return
     */
    public HttpClientHolder registerHuanxinIm(final ResponseCallback<EntityWrapper> responceCallback, Object tag) {
        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/huanxin/im/register";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responceCallback, tag);
    }

    /**
     * 关注取消关注
     *
     * @param objectId
     * @param objectiType
     * @param status
     * @return
     */
    public HttpClientHolder updateAttention(String objectId, String objectiType, String status,
                                            final ResponseCallback<AttentionEntityWrapper> responseCallback, Object tag) {
        // One endpoint handles both adding and removing; the status string passes through to
        // choose the change, and objectiType is sent as object_type.
        String url = ServerConfig.SMART_SHOP_URL + "/api/updateAttention";
        HashMap<String, String> params = new HashMap<>();
        params.put("object_id", objectId);
        params.put("object_type", objectiType);
        params.put("status", status);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取关注
     *
     * @param status
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getAttentionHouses(String status, Paging paging, final ResponseCallback<AttentionHouseEntityWrapper> responseCallback, Object tag) {

        // Builds the same request as getAttentionEvents, with the status argument sent as type.
        // Only the parsed response type differs, so the caller must pass a type value that fits
        // the wrapper it expects.
        String url = ServerConfig.SMART_SHOP_URL + "/api/attentionList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("type", status);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取关注活动
     *
     * @param status
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getAttentionEvents(String status, Paging paging, final ResponseCallback<AttentionEventEntityWrapper> responseCallback, Object tag) {

        // Twin of getAttentionHouses, parsed into AttentionEventEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/api/attentionList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("type", status);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 现场活动接口
     *
     * @param actId            活动id
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getSignActivityInfo(String actId, final ResponseCallback<EventTeamEntityWrapper> responseCallback, Object tag) {
        // Same endpoint as getSignActivityInfoWithoutTag, but parsed into EventTeamEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/signActivityInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取活动详情
     * @param actId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getSignActivityInfoWithoutTag(String actId, final ResponseCallback<UnityPromotionEntityWrapper> responseCallback) {
        // Passes null as the tag and parses into UnityPromotionEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/signActivityInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, null);
    }
    /**
     * GET by act_id under the activity path.
     */
    public HttpClientHolder getSignStatusInfo(String actId, final ResponseCallback<EventTeamInfoEntityWrappter> responseCallback, Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/signStatusInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 活动报名
     *
     * @param name
     * @param cellPhone
     * @param actId
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder signUp(String name, String cellPhone, String actId, final ResponseCallback<EntityWrapper> responseCallback, Object tag) {
        // channel_way is fixed at "1", and cellPhone is sent as phone.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/signup";
        HashMap<String, String> params = new HashMap<>();

        params.put("name", name);
        params.put("phone", cellPhone);
        params.put("act_id", actId);
        params.put("channel_way", "1");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 取消报名
     *
     * @param actId
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder signOut(String actId, final ResponseCallback<EntityWrapper> responseCallback, Object tag) {
        // POST with act_id only.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/signout";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", actId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);

    }

    /**
     * 扫码签到
     *
     * @param signCode
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder scanSign(String signCode, final ResponseCallback<MyEventScanEntityWrapper> responseCallback, Object tag) {

        // The scanned code is sent as sign_code in a GET.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/scannerSign";
        HashMap<String, String> params = new HashMap<>();
        params.put("sign_code", signCode);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 请求权益活动信息
     *
     * @param rightBillId
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getYanziActInfo(String rightBillId, ResponseCallback<RightBillDetailEntityWrapper> responseCallback, Object tag) {

        // POST with the rightBillId argument sent as id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/yanzi/getYanziActInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", rightBillId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取权益法律条款
     *
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getEquityLegal(ResponseCallback<RightBillLegalEntityWrapper> responseCallback, Object tag) {

        // GET with no parameters on the v3_8 path.
        String url = ServerConfig.SMART_SHOP_URL + "/v3_8/getEquityLegal";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取权益订单详情
     *
     * @param orderNo          订单号
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getEquityOrderState(String orderNo, ResponseCallback<RightBillOrderStateEntityWrapper> responseCallback, Object tag) {

        // Looks up by order_no.
        String url = ServerConfig.SMART_SHOP_URL + "/api/quanyiOrder/getOrderDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("order_no", orderNo);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 提交用户信息
     *
     * @param mobile           手机号
     * @param name             姓名
     * @param credentialId     证件id
     * @param actId            活动id
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder editExtendUserInfo(String mobile, String name, String credentialId, String actId, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // act_id is optional and added only when non-empty. The other three fields are always
        // sent, with name as real_name and credentialId as idCard_no.
        String url = ServerConfig.SMART_SHOP_URL + "/api/yanzi/editExtendUserInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        params.put("real_name", name);
        params.put("idCard_no", credentialId);
        if (!TextUtils.isEmpty(actId)) {
            params.put("act_id", actId);
        }
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取用户信息
     *
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getYanziUserInfo(ResponseCallback<RightBillUserInfoEntityWrapper> responseCallback, Object tag) {

        // POST with an empty map.
        String url = ServerConfig.SMART_SHOP_URL + "/api/yanzi/getUserInfo";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 生成权益订单
     *
     * @param actId            活动Id
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder createEquityOrder(String actId, ResponseCallback<RightBillOrderEntityWrapper> responseCallback, Object tag) {

        // actId is sent as id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/quanyiOrder/createQuanyiOrder";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", actId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 验证录入的信息是否匹配
     *
     * @param scanCode         扫码获取到id
     * @param userMobile       手机号
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder verifyDcUser(String scanCode, String userMobile, ResponseCallback<CheckUserEntityWrapper> responseCallback, Object tag) {

        // scanCode is sent as id and userMobile as phone.
        String url = ServerConfig.SMART_SHOP_URL + "/api/verifyDcUser";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", scanCode);
        params.put("phone", userMobile);

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 判断我的权益是否显示
     *
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getYanziTabShow(ResponseCallback<CheckMyBillBtnEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters; the response is parsed as CheckMyBillBtnEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/api/yanzi/getYanziTabShow";
        HashMap<String, String> params = new HashMap<>();

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取我的权益列表
     *
     * @param paging           页数
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getEquityOrderList(String state, Paging paging, final ResponseCallback<MyRightBillListEntityWrapper> responseCallback, Object tag) {

        // The state argument is sent under the key id, together with the page.
        String url = ServerConfig.SMART_SHOP_URL + "/api/quanyiOrder/getOrderList";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", state);
        params.put("page", "" + paging.getPage());

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 权益转定
     *
     * @param orderNo          订单
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder transferOrder(String orderNo, ResponseCallback<TransferOrderEntityWrapper> responseCallback, Object tag) {

        // orderNo is sent as id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/quanyiOrder/zhuandingOrder";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", orderNo);

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取可提现账单
     *
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getWithdrawalsBillOrder(ResponseCallback<WithdrawalsBillOrderEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/quanyiOrder/orderWithdraw";
        HashMap<String, String> params = new HashMap<>();

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 分享记录上报
     *
     * @param shareLinkId
     * @param shareType
     * @param shareTypeId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder postUserShareLog(String shareLinkId, String shareType, String shareTypeId, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // shareLinkId is sent under share_phone; the type and type id pass through unchanged.
        String url = ServerConfig.SMART_SHOP_URL + "/api/share/userShareLog";
        HashMap<String, String> params = new HashMap<>();

        params.put("share_phone", shareLinkId);
        params.put("share_type", shareType);
        params.put("share_type_id", shareTypeId);

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取我的分享数量
     *
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getMyShareCount(ResponseCallback<MyShareNumberEntityWrapper> responseCallback, Object tag) {

        // POST with an empty map.
        String url = ServerConfig.SMART_SHOP_URL + "/api/share/myShareCount";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取明源库的token
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getMingYuanToken(ResponseCallback<GetMingYuanTokenEntityWrapper> responseCallback, Object tag) {

        // GET with no parameters on the v3_3 path, which registerMingYuanBroker also uses.
        String url = ServerConfig.SMART_SHOP_URL + "/v3_3/mingyuan/accessToken";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 明源经纪人注册接口
     * @param phone
     * @param accessToken
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder registerMingYuanBroker(String phone, String accessToken, ResponseCallback<IsMineAgentRegisterEntityWrapper> responseCallback, Object tag) {

        // phone and access_token are posted; the token comes from the caller and is not fetched
        // here.
        String url = ServerConfig.SMART_SHOP_URL + "/v3_3/mingyuan/broker/register";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("access_token", accessToken);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取我的签到活动
     *
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMySignActivities(Paging paging, final ResponseCallback<MyEventEntityWrapper> responseCallback, Object tag) {
        // Paged GET under /house_front/activity.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/mySignActivities";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取关注用户列表
     *
     * @param paging
     * @param type             关注对象类型
     * @param objectId         楼盘id/活动id/房源id
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getAttentionUsers(String type, String objectId, Paging paging, final ResponseCallback<AttentionUsersByIDEntityWrapper> responseCallback, Object tag) {
        // POST with page, object_type and object_id; the type argument maps to object_type.
        String url = ServerConfig.SMART_SHOP_URL + "/api/attentionUsersByID";
        HashMap<String, String> params = new HashMap<>();

        params.put("page", "" + paging.getPage());
        params.put("object_type", type);
        params.put("object_id", objectId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     * 获取签到名单列表
     *
     * @param act_id
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getSignUserList(String act_id, Paging paging, final ResponseCallback<SignUserListEntityWrapper> responseCallback, Object tag) {

        // Paged GET keyed by act_id.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/getSignUserList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("act_id", act_id);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * GET by act_id. getImUserActInfo adds user_id on a sibling path and shares this response
     * type.
     */
    public HttpClientHolder getImActInfo(String act_id, final ResponseCallback<ActivityBannerInfoEntityWrappter> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/getImActInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", act_id);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }


    /**
     * Per-user variant of getImActInfo, sending act_id and user_id.
     */
    public HttpClientHolder getImUserActInfo(String act_id, String userId, final ResponseCallback<ActivityBannerInfoEntityWrappter> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/getImUserActInfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_id", act_id);
        params.put("user_id", userId);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取抢卡支付之后的状态结果
     *
     * @param orderNO
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCrowdFundingDetail(String orderNO, final ResponseCallback<AgentCrowdFundingChannelEntityWrapper> responseCallback, Object tag) {
        // The orderNO argument is sent as pay_no in a POST.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/crowdfundDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", orderNO);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 判断卡券核销
     *
     * @param cardCode         卡券id
     * @param cardBoxId        卡券箱id
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder verifyCardForApp(String cardCode, String cardBoxId, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // POST of card_code and card_box_id, the same pair verifyCard sends.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/verifyCardForApp";
        HashMap<String, String> params = new HashMap<>();
        params.put("card_code", cardCode);
        params.put("card_box_id", cardBoxId);

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 判断抽奖码核销
     *
     * @param payNo            订单号
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder verifyCrowdFunding(String payNo, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // Adds consume_uid from the stored login, so a login must exist; pay_no comes from the
        // caller.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/verifyCrowdfundForApp";
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_no", payNo);
        params.put("consume_uid", SessionManager.getInstance().getLoginEntity().getId());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 定金订单核销
     *
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyVerifyOrders(Paging paging, final ResponseCallback<MyVerifyOrderEntityWrapper> responseCallback, Object tag) {

        // consume_uid comes from the stored login id, as in the two sibling verification lists.
        String url = ServerConfig.SMART_SHOP_URL + "/api/myVerifyOrder";
        HashMap<String, String> params = new HashMap<>();
        params.put("consume_uid", SessionManager.getInstance().getLoginEntity().getId());
        params.put("page", "" + paging.getPage());

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 卡券核销列表
     *
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyVerifyCards(Paging paging, final ResponseCallback<MyVerifyCardEntityWrapper> responseCallback, Object tag) {

        // POST with the same parameter pair as getMyVerifyOrders.
        String url = ServerConfig.SMART_SHOP_URL + "/api/myVerifyCard";
        HashMap<String, String> params = new HashMap<>();
        params.put("consume_uid", SessionManager.getInstance().getLoginEntity().getId());
        params.put("page", "" + paging.getPage());

        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);

    }

    /**
     * 抽奖码核销列表
     *
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyVerifyCrowdFundings(Paging paging, final ResponseCallback<MyVerifyCrowdFundingEntityWrapper> responseCallback, Object tag) {

        // Uses GET, while the two sibling lists use POST; the parameter pair is the same.
        String url = ServerConfig.SMART_SHOP_URL + "/house_front/activity/crowdfundLists";
        HashMap<String, String> params = new HashMap<>();
        params.put("consume_uid", SessionManager.getInstance().getLoginEntity().getId());
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 销售确定房源已售
     *
     * @param houseId
     * @param orderNo
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder changeHouseStatusSold(String houseId, String orderNo, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // orderNo goes out as pay_no.
        String url = ServerConfig.SMART_SHOP_URL + "/api/changeHouseStatusSold";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_id", houseId);
        params.put("pay_no", orderNo);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 首页置顶区域
     *
     * @param cityCode
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getHomePageArea(String cityCode, final ResponseCallback<HomePageAreaEntityWrapper> responseCallback, Object tag) {

        // Sends city_code only.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/homePageArea";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);

        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 首页限时特价房源
     *
     * @param paging
     * @param cityCode
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getLimitTimeHouses(Paging paging, String cityCode, final ResponseCallback<HouseInfoEntityWrapper> responseCallback, Object tag) {

        // Sends city_code and the page; the result reuses HouseInfoEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/getLimitTimeHouses";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 判断抢卡活动是否存在
     *
     * @param cityCode
     * @param responseCallback
     * @param tag
     *
     */
    public HttpClientHolder isCrowdActivityExist(String cityCode, final ResponseCallback<CrowActExistEntityWrapper> responseCallback, Object tag) {

        // GET by city_code.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/isCrowActExist";
        HashMap<String, String> params = new HashMap<>();
        params.put("city_code", cityCode);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 判断海外活动是否存在
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder isOverseaActivityExist(final ResponseCallback<OverseaActExistEntityWrapper> responseCallback, Object tag) {

        // No parameters; compare isCrowdActivityExist, which is scoped by city.
        String url = ServerConfig.SMART_SHOP_URL + "/api/activity/isOverSeaActExit";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * GET with area_id and city_code, both sent without checks.
     */
    public HttpClientHolder getAreaShareInfo(String areaId, String cityCode, final ResponseCallback<AreaShareInfoEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/v2_4/api/shareArea";
        HashMap<String, String> params = new HashMap<>();
        params.put("area_id", areaId);
        params.put("city_code", cityCode);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取我的邀请注册分享页数据
     *
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getInviteRegisterShare(final ResponseCallback<InviteRegisterEntityWrapper> responseCallback, Object tag) {

        // GET with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/V3_1/inviteRegister/share";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * The long url is sent as a query parameter. The request goes through
     * ApiRequestManager.getInstanceOfType(2) instead of getInstance(), the only call in this class
     * that picks a different manager.
     */
    public HttpClientHolder getShortUrl(String url, ResponseCallback<Long2ShortUrlEntityWrapper> responseCallback, Object tag) {

        String requestUrl = ServerConfig.SMART_SHOP_URL + "/api/app/shortUrl";
        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);
        return ApiRequestManager.getInstanceOfType(2).get(requestUrl, params, responseCallback, tag);
    }

    /**
     * 带客报备入口
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getReportEntrance(ResponseCallback<ReportEntityWrapper> responseCallback, Object tag) {

        // GET with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/customerReport/entrance";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取首页弹窗广告
     *
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getHomePopup(ResponseCallback<AdEntityWrapper> responseCallback, Object tag) {

        // Parsed into AdEntityWrapper, the same type getAds returns.
        String url = ServerConfig.SMART_SHOP_URL + "/V3_1/homePage/popup";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 更新userType
     * @param userType
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder updateUserType(String userType, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // userType is posted as type.
        String url = ServerConfig.SMART_SHOP_URL + "/V3_2/update/userType";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", userType);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * GET with no parameters; the result is parsed as AssociatedProjectEntityWrapper.
     */
    public HttpClientHolder getAssociatedProjects(ResponseCallback<AssociatedProjectEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/V3_2/relevanceBuilding";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 修改关联楼盘
     * @param code
     * @param position
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder updateRelevanceBuilding(String code,String position, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        // Issued as a GET; code is sent as building_id and position as project.
        String url = ServerConfig.SMART_SHOP_URL + "/V3_2/updateRelevanceBuilding";
        HashMap<String, String> params = new HashMap<>();
        params.put("building_id", code);
        params.put("project", position);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取我的积分
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getMyIntegral(ResponseCallback<GetMyIntegralEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/myIntegral";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取积分任务
     * @param integralTaskType
     * @param responseCallback
     */
    public HttpClientHolder getIntegralTodayTask(String integralTaskType, final ResponseCallback<GetIntegralTodayTaskEntityWrapper> responseCallback, Object tag) {

        // integral_task_type passes through.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/todayTask";
        HashMap<String, String> params = new HashMap<>();
        params.put("integral_task_type", integralTaskType);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 增加积分
     * @param integralTaskId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder rechargeUserIntegral(String integralTaskId, ResponseCallback<EntityWrapper> responseCallback, Object tag) {

        //有结果则根据值判断，没有结果则继续请求判断
        if(SessionManager.getInstance().getCheckIntegralShowEntity() != null && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() != 1) {
            // Returning null means no request is made and the callback is never called, so callers
            // must accept a null holder. Example: a cached entity with is_show 0 returns here; no
            // cached entity, or is_show 1, goes on to the POST.
            return null;
        }

        // Reached when no display flag is cached yet, or the cached flag is 1.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/userIntegralRecharge";
        HashMap<String, String> params = new HashMap<>();
        params.put("integral_task_id", integralTaskId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 我的积分任务列表
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getUserIntegralList(Paging paging, final ResponseCallback<UserIntegralListEntityWrapper> responseCallback, Object tag) {

        // Paged POST.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/userIntgralList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取我的任务数量以及积分数
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyIntegralStat(ResponseCallback<MyIntegralStatEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/myIntegralStat";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取积分授权token
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getGrantToken(final ResponseCallback<GrantTokenEntityWrapper> responseCallback, Object tag) {

        // POST with an empty map.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/getGrantToken";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 积分入口是否显示
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getIntegralTabShow(final ResponseCallback<CheckIntegralShowEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters. The is_show value that rechargeUserIntegral checks is read from
        // SessionManager, not from this call.
        String url = ServerConfig.SMART_SHOP_URL + "/api/integral/integralTabShow";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     * GET with type and phone, both passed through.
     */
    public HttpClientHolder getOuterLinkH5Url(String type,String phone, final ResponseCallback<GetH5UrlEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/api/outerlink";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("phone", phone);
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }



    /**
     * POST with no parameters, under the commission service prefix shared by the wallet and invite
     * calls that follow.
     */
    public HttpClientHolder getCommissionAppTabShow(final ResponseCallback<IconShowEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getAppTabShow";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * POST with no parameters; the response is parsed as IsOpenWalletEntityWrapper.
     */
    public HttpClientHolder isCreatePersonWallet(final ResponseCallback<IsOpenWalletEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/isCreatePersonWallet";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 钱包状态
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getWalletStatus(final ResponseCallback<GetWalletStatusEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getWalletStatus";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 钱包地址
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getWalletUrl(final ResponseCallback<GetWalletUrlEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters. getNewWalletUrl targets a separate path with a different
        // response type.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getWalletUrl";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }



    /**
     * 获取已鉴权的用户的身份信息
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getBrokerInfo(final ResponseCallback<IsRealCertificationEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters; the response type is IsRealCertificationEntityWrapper.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getBrokerInfo";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 开通个人钱包
     * @param phone
     * @param realName
     * @param idCardNo
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder createPersonWallet(String phone, String realName, String idCardNo, final ResponseCallback<OpenWalletEntityWrapper> responseCallback, Object tag) {

        // Posts the three identity fields as given, with realName as real_name and idCardNo as
        // id_card_no.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/createPersonWallet";
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("real_name", realName);
        params.put("id_card_no", idCardNo);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * POST with no parameters.
     */
    public HttpClientHolder getInvitedDataCount(final ResponseCallback<GetInvitedDataCountEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getInvitedDataCount";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * Sends page and type, both without checks.
     */
    public HttpClientHolder getInvitedDataList(Paging paging,String type,final ResponseCallback<GetInvitedDataListEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getInvitedDataList";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        params.put("type",type);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * GET with no parameters.
     */
    public HttpClientHolder getBrokerSchoolBanner(final ResponseCallback<BrokerSchoolEntityWrapper> responseCallback, Object tag) {

        String url = ServerConfig.SMART_SHOP_URL + "/api/brokerschool/bannerAndLinks";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);

    }
    /**
     * id is fixed at "1".
     */
    public HttpClientHolder getFriendCircleConfig(final ResponseCallback<BrokerSchoolShareEntityWrapper> responseCallback,Object tag){

        String url = ServerConfig.SMART_SHOP_URL + "/api/getFriendCircleConfig";
        HashMap<String,String> params = new HashMap<>();
        params.put("id","1");
        return ApiRequestManager.getInstance().get(url, params,responseCallback,tag);
    }

    /**
     * 获取分享海报图
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getSharePictures(final ResponseCallback<PosterShareEntityWrapper> responseCallback,Object tag){
        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/getSharePictures";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params,responseCallback,tag);
    }

    /**
     * 我的成交详情
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getMyDealData(final ResponseCallback<MyDealDetailEntityWrapper> responseCallback,Object tag){

        // The domestic and overseas deal data calls share MyDealDetailEntityWrapper and differ
        // only in path.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getMyDealData";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }
    /**
     * 我的成交详情-海外
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getMyDealDataOverseas(final ResponseCallback<MyDealDetailEntityWrapper> responseCallback,Object tag){

        // The overseas counterpart of getMyDealData, with the same empty parameter map.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getMyDealDataHaiwai";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * page_size is fixed at 100, built as "" + 100 = "100". No page number is sent, so only one
     * batch is requested.
     */
    public HttpClientHolder getHappyMsgList(final ResponseCallback<XiBaoEntityWrapper> responseCallback,Object tag){

        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getHappyMsgList";
        HashMap<String,String> params = new HashMap<>();
        params.put("page_size", "" + 100);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 检查实名和经纪人编号
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder checkNameAndOacode(final ResponseCallback<CheckNameAndOacodeEntityWrapper> responseCallback,Object tag){

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/api/checkNameAndOacode";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 设置经纪人编号
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder editOaCode(String oa_code,final ResponseCallback<EntityWrapper> responseCallback,Object tag){

        // oa_code passes through.
        String url = ServerConfig.SMART_SHOP_URL + "/api/editOacode";
        HashMap<String,String> params = new HashMap<>();
        params.put("oa_code",oa_code);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 检查新奖励列表
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder checkNewAwardList(final ResponseCallback<CheckNewAwardListEntityWrapper> responseCallback,Object tag){

        // POST with no parameters, under the gift service prefix.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-gift-h5/gift/h5/checkNewAwardList";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 礼金码跳转
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getGiftCardRedirectUrl(String giftActivityId, ResponseCallback<GiftCardAndRedirect2UrlEntityWrapper> responseCallback, Object tag){
        // gift_activity_id passes through.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-gift-h5/gift/h5/getGiftCardAndRedirect2Url";
        HashMap<String, String> params = new HashMap<>();
        params.put("gift_activity_id", giftActivityId);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取协议目录列表
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getProtocolList(ResponseCallback<SchemeListEntityWrapper> responseCallback, Object tag){
        // POST with no parameters.
        String url =ServerConfig.SMART_SHOP_URL + "/api/protocol4app";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     * 获取我的客户
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getMyClients(String brokerId, ResponseCallback<MyClientsEntityWrapper> responseCallback, Object tag){
        // app is fixed at "haofang" and size at "4"; only broker_id varies.
        String url =ServerConfig.SMART_SHOP_URL + "/v3_5/mingyuan/customer/list";
        HashMap<String, String> params = new HashMap<>();
        params.put("app","haofang");
        params.put("broker_id",brokerId);
        params.put("size","4");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取课程推荐列表
     * @param page
     * @param pageSize
     * @param type
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getRecommendArticles(int page, int pageSize, String type, final ResponseCallback<RecommandArticleEntityWrapper> responseCallback, Object tag) {
        // page and pageSize are ints turned into text. type is already a String, so + "" leaves it
        // unchanged, except that null becomes "null".
        String url = ServerConfig.SMART_SHOP_URL + "/api/brokerschool/getRecommandArticleByPage";
        HashMap<String, String> params = new HashMap<>();
        params.put("page",page + "");
        params.put("page_size",pageSize+"");
        params.put("type", type + "");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 用户操作行为上报
     * @param json
     * @param responseCallback
     * @return
     */
    public HttpClientHolder recordUserOperateAction(String json, ResponseCallback<EntityWrapper> responseCallback, Object tag) {
        // The json string is sent as the request body through postJson rather than as form fields.
        // The caller has to build valid JSON, since nothing here checks it.
        String url = ServerConfig.SMART_SHOP_URL + "/api/record/userOperateAction";
        return ApiRequestManager.getInstance().postJson(url, json, responseCallback, tag);
    }

    /**
     * 获取钱包报备状态
     * @param responseCallback 回调
     * @param tag 请求跟踪
     * @return
     */
    public HttpClientHolder getWalletReportStatus(final ResponseCallback<GetNewWalletStateEntityWrapper> responseCallback, Object tag) {

        // GET with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getWalletReportStatus";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取新的钱包地址
     * @param responseCallback 回调
     * @param tag 请求跟踪
     * @return
     */
    public HttpClientHolder getNewWalletUrl(final ResponseCallback<GetNewWalletUrlEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getNewWalletUrl";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取用户当前钱包身份
     * @param responseCallback 回调
     * @param tag 请求跟踪
     * @return
     */
    public HttpClientHolder getWxWalletIdentity(final ResponseCallback<GetWxWalletIdentityEntityWrapper> responseCallback, Object tag){

        // GET with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getWxWalletIdentity";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 实名认证
     * @param name 名字
     * @param idCardNo 身份证号
     * @param responseCallback 回调
     * @param tag 请求跟踪
     * @return
     */
    public HttpClientHolder checkIdentity(String name,String idCardNo, final ResponseCallback<EntityWrapper> responseCallback, Object tag){

        // name and id_card_no are posted as given.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/checkIdentity";
        HashMap<String, String> params = new HashMap<>();
        params.put("name",name);
        params.put("id_card_no",idCardNo);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * 获取我提交报备的订单详情
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyOrderLevelDetail(Paging paging, final ResponseCallback<MyOrderLevelDetailEntityWrapper> responseCallback, Object tag) {

        // Paged POST.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/orderLevel/myOrderLevelDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + paging.getPage());
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 根据类型获取协议
     * @param type
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getProtocolByType(String type,ResponseCallback<GetProtocolByTypeEntityWrapper> responseCallback, Object tag){
        // type passes through.
        String url =ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/getProtocolByType";
        HashMap<String, String> params = new HashMap<>();
        params.put("type",type);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     *
     * 账户中心查询钱包和实名认证状态接口
     * @param responseCallback 回调
     * @param tag 请求跟踪
     * @return
     */
    public HttpClientHolder getUserRealDetail(final ResponseCallback<GetUserRealDetailEntityWrapper> responseCallback, Object tag) {

        // POST with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getUserRealDetail";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     * Every filter is put without a check, unlike getFilteredHouseInfos, which leaves out empty
     * ones, so null or empty values reach ApiRequestManager as they are. page and page_size come
     * from paging.
     */
    public HttpClientHolder selectHouses(Paging paging, String building_id, String bedroom, String property_cate, String area, String price, final ResponseCallback<HouseInfoEntityWrapper> responseCallback, Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/api/selectHouses";
        HashMap<String, String> params = new HashMap<>();
        params.put("building_id", building_id);
        params.put("bedroom", bedroom);
        params.put("property_cate", property_cate);
        params.put("area", area);
        params.put("price", price);
        params.put("page", ""+paging.getPage());
        params.put("page_size", "" + paging.getSize());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 获取项目访问记录
     * @param pk_project
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getVisitProjectLog(String pk_project, ResponseCallback<VisitProjectLogEntityWrapper> responseCallback, Object tag){
        // pk_project passes through.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/minishop/getVisitProjectLog";
        HashMap<String,String> params = new HashMap<>();
        params.put("pk_project",pk_project);

        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 预约看房
     * @param type 预约类型
     * @param building_id
     * @param reservation_time  预约时间
     * @param name 用户姓名
     * @param phone 手机号
     * @param broker_id 经纪人id
     * @param haofang_type    是否上报来源，上报时置业顾问为2，否则为1
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder createUserReservation(String type, String building_id, String reservation_time, String name, String phone, String broker_id, boolean haofang_type, ResponseCallback<EntityWrapper> responseCallback, Object tag){
        // The six text fields are put without checks; only from_type is derived.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/userReservation";
        HashMap<String,String> params = new HashMap<>();
        params.put("type",type);
        params.put("building_id",building_id);
        params.put("reservation_time",reservation_time);
        params.put("name",name);
        params.put("phone",phone);
        params.put("broker_id",broker_id);
        // Derived from two inputs: haofang_type false sends ""; true sends "2" when
        // SessionManager.isAgent() is true and "1" otherwise. Example: an agent passing true gets
        // "2"; anyone passing false gets "".
        params.put("from_type",haofang_type ? (SessionManager.getInstance().isAgent() ? "2" : "1") : "");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取视听播放列表
     * @param paging
     * @param bid 楼盘id
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getBuildingVideoList(Paging paging, String bid, ResponseCallback<BuildingVideoListEntityWrapper> responseCallback, Object tag){
        // bid plus page and page_size from paging.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/getBuildingVideoList";
        HashMap<String,String> params = new HashMap<>();
        params.put("bid",bid);
        params.put("page","" + paging.getPage());
        params.put("page_size","" + paging.getSize());
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取项目动态
     * @param bid
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getBuildingDevelopmentList(String bid, ResponseCallback<BuildingDevelopmentListEntityWrapper> responseCallback, Object tag){
        // Fixed page 1 and page_size 2; there is no paging argument.
        String url = ServerConfig.SMART_SHOP_URL + "/api/article/getBuildingDevelopmentList";
        HashMap<String,String> params = new HashMap<>();
        params.put("bid",bid);
        params.put("page","1");
        params.put("page_size","2");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }
    /**
     * 获取项目文章列表
     * @param pk_project
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getProjectArticles(String pk_project, ResponseCallback<ProjectArticleEntityWrapper> responseCallback, Object tag) {
        // Fixed page 1, page_size 20 and show_area 7; only pk_project varies.
        String url = ServerConfig.SMART_SHOP_URL + "/api/article/getProjectArticleByPage";
        HashMap<String, String> params = new HashMap<>();
        params.put("pk_project", pk_project);
        params.put("page","1");
        params.put("page_size","20");
        params.put("show_area", "7");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * 推荐置业顾问
     * @param paging
     * @param bid
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getConsultantByBid(Paging paging, String bid, ResponseCallback<AgentListEntityWrapper> responseCallback, Object tag){
        // Paged POST by bid.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/getConsultantByBid";
        HashMap<String,String> params = new HashMap<>();
        params.put("bid",bid);
        params.put("page","" + paging.getPage());
        params.put("page_size","" + paging.getSize());
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 周边楼盘
     * @param bid
     * @param responseCallback
     * @return
     */
    public HttpClientHolder getAroundBuildings(String bid, ResponseCallback<AroundBuildListEntityWrapper> responseCallback, Object tag) {
        // POST by bid.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getAroundBuildingList";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bid);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * 获取楼盘海报
     * @param bid
     * @param path
     * @param img
     * @param page_type
     * @return
     */
    public HttpClientHolder getBuildPoster(String bid, String path, String img, String page_type,ResponseCallback<BuildPosterEntityWrapper> responseCallback, Object tag){
        // Besides the four caller values, is_unlimit "1", width "430" and type "HF" are always
        // sent.
        String url = ServerConfig.SMART_SHOP_URL + "/api/getPlaybillSharePic";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bid);
        params.put("path", path);
        params.put("img", img);
        params.put("page_type", page_type);
        params.put("is_unlimit", "1");
        params.put("width", "430");
        params.put("type", "HF");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }
    /**
     * 户型详情
     * @param id
     * @param responseCallback
     */
    public HttpClientHolder getHouseTypeDetail(String id,ResponseCallback<BuildTypeDetailEntityWrapper> responseCallback, Object tag){
        // Regular and preheat house-type details use the same id key and share
        // BuildTypeDetailEntityWrapper; only the path differs.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getHouseTypeDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 预热户型详情
     * @param id
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getPreheatHouseTypeDetail(String id,ResponseCallback<BuildTypeDetailEntityWrapper> responseCallback, Object tag){
        // The preheat counterpart of getHouseTypeDetail.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getPreheatHouseTypeDetail";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 置业顾问列表
     * @param paging
     * @param houseTypeId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getConsultantByHouseType(Paging paging,String houseTypeId,String type,ResponseCallback<ConsultantByHouseTypeEntityWrapper> responseCallback, Object tag){
        // houseTypeId goes out as house_type_id, sent with type and the page and size from paging.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/getConsultantByHouseTypeId";
        HashMap<String, String> params = new HashMap<>();
        params.put("house_type_id", houseTypeId);
        params.put("type",type);
        params.put("page",paging.getPage() + "");
        params.put("page_size",paging.getSize()+"");
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }


    /**
     * 户型房源
     * @param id
     * @param responseCallback
     */
    public HttpClientHolder getHouseTypeHouseList(String id,ResponseCallback<HouseTypeHouseListEntityWrapper> responseCallback, Object tag){
        // POST by id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/buildings/getHouseTypeHouseList";
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        return ApiRequestManager.getInstance().post(url, params, responseCallback, tag);
    }

    /**
     * 获取自己的看房预约列表
     * @param paging
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getMyBuildBookList(Paging paging, final ResponseCallback<MyBuildBookEntityWrapper> responseCallback, Object tag){

        // Paged POST on the sapp path; createUserReservation posts to the sibling userReservation
        // path.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/userReservationList";
        HashMap<String,String> params = new HashMap<>();
        params.put("page","" + paging.getPage());
        params.put("page_size","" + paging.getSize());
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * POST with no parameters.
     */
    public HttpClientHolder getMqInfo(ResponseCallback<MqInfoEntityWrapper> responseCallback,Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/instantmsg/gethaofangmqinfo";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);

    }

    /**
     * identifier plus a fixed flag "1", the same flag value that getUserSig and getLiveStreamUrl
     * send.
     */
    public HttpClientHolder getLiveSignature(String identifier,ResponseCallback<LiveSignEntityWrapper> responseCallback,Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/instantmsg/getsignature";
        HashMap<String,String> params = new HashMap<>();
        params.put("identifier",identifier);
        params.put("flag","1");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * user_id passes through.
     */
    public HttpClientHolder getOtherUserInfo(String userId,ResponseCallback<OtherUserInfoEntityWrapper> responseCallback,Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/api/sapp/getUserInfo";
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",userId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }


    /**
     * 获取视频详情
     * @param id
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getVideoTalkPushById(String id,ResponseCallback<VideoTalkPushByIdEntityWrapper> responseCallback,Object tag){
        // POST by id.
        String url = ServerConfig.SMART_SHOP_URL + "/api/sapp/getVideoTalkPushById";
        HashMap<String,String> params = new HashMap<>();
        params.put("id",id);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 通过group获取公共config列表
     * @param group
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getCommonConfigByGroup(String group,final ResponseCallback<CommonConfigByGroupEntityWrapper> responseCallback,Object tag){
        // group passes through. getCommonConfigByGroupAndCode adds code, on a path without the
        // /rfhouse-api prefix.
        String url=ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/getCommonConfigByGroup";
        HashMap<String,String> params = new HashMap<>();
        params.put("group",group);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取城市活动列表
     * @param paging
     * @param cityCode
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCityActivities(Paging paging,String actType, String cityCode,final ResponseCallback<CityActivitiesEntityWrapper> responseCallback, Object tag){
        // act_type and city_code, plus page and size from paging.
        String url = ServerConfig.SMART_SHOP_URL + "/v2_3/api/cityActivities";
        HashMap<String, String> params = new HashMap<>();
        params.put("act_type", actType);
        params.put("city_code",cityCode);
        params.put("page",paging.getPage() + "");
        params.put("page_size",paging.getSize()+"");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * Like selectHouses, every filter is put without a check, keyword included; total_price is
     * sent next to price.
     */
    public HttpClientHolder getFilteredBuildings(Paging paging, String keyword, String area, String bedroom, String property_cate, String price,String total_price,final ResponseCallback<HomeFilerBuildEntityWrapper> responseCallback, Object tag) {
        String url = ServerConfig.SMART_SHOP_URL + "/api/selectBuildings";
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("area", area);
        params.put("bedroom", bedroom);
        params.put("property_cate", property_cate);
        params.put("price", price);
        params.put("total_price", total_price);
        params.put("page", ""+paging.getPage());
        params.put("page_size", "" + paging.getSize());
        return ApiRequestManager.getInstance().get(url, params, responseCallback, tag);
    }

    /**
     * 注销
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder logOff(final ResponseCallback<EntityWrapper> responseCallback,Object tag){
        // POST with no parameters. This method clears no SessionManager state.
        String url = ServerConfig.SMART_SHOP_URL + "/api/loginOff";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 根据楼盘id获取置业顾问安排（未登录）
     * @param buildingId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getArrangeConsultantNoLogin(String buildingId, final ResponseCallback<ArrangeConsultantEntityWrapper> responseCallback, Object tag){
        // Same bid key as getArrangeConsultant; only the path suffix NoLogin differs.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getArrangeConsultantByBidNoLogin";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", buildingId);
       return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 根据楼盘id返回客户端所需要的置业顾问列表
     * @param buildingId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getArrangeConsultant(String buildingId, final ResponseCallback<ArrangeConsultantEntityWrapper> responseCallback, Object tag){
        // POST by bid on the variant without the NoLogin suffix.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getArrangeConsultantByBid";
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", buildingId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }


    /**
     * 获取视频roomid
     * @param responseCallback
     * @param tag
     */
    public HttpClientHolder getRoomId(final ResponseCallback<GetRoomIDEntityWrapper> responseCallback, Object tag) {
        // POST with no parameters on the instantmsg path.
        String requestUrl = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/instantmsg/getroomno";
        HashMap<String, String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(requestUrl, params, responseCallback, tag );
    }

    /**
     * 上报访客请求记录
     * @param user_id
     * @param id
     * @param phone
     * @param nick_name
     * @param gender 未使用，固定上报空值
     * @param img_url
     * @param types
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder saveVisitorRequestLog(String user_id, String id, String phone,String nick_name,String gender,String img_url,String types,ResponseCallback<EntityWrapper> responseCallback,Object tag){
        // open_id is always sent empty, and nick_name goes out as name. times, from and is_offline
        // carry the fixed values "2000", "0" and "0".
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/saveMyVisitorsRequestLog";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("id",id);
        params.put("phone",phone);
        params.put("name",nick_name);
        params.put("gender","");
        params.put("img_url",img_url);
        params.put("open_id","");
        params.put("types",types);
        params.put("times","2000");
        params.put("from","0");
        params.put("is_offline","0");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }



    /**
     * 生成分享口令
     * @param fromUserId
     * @param fromUserName
     * @param fromUserIcon
     * @param toUserId
     * @param toUserName
     * @param toUserIcon
     * @param roomId
     * @param buildId
     * @param isBuild
     * @param buildingName
     * @param cityId
     * @param houseTypeId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder createShareWordCommand(String fromUserId,String fromUserName,String fromUserIcon,String toUserId,String toUserName,String toUserIcon,String roomId,String buildId,String isBuild,
                                                   String buildingName,
                                                   String cityId,
                                                   String houseTypeId,String callId,
                                                   final ResponseCallback<CreateShareWordCommandEntityWrapper> responseCallback, final Object tag){

        // Thirteen caller values are posted under camelCase keys that match the argument names.
        // None are checked, so nulls pass through.
        String url = ServerConfig.SMART_SHOP_URL + "/api/video/createShareWordCommand";
        HashMap<String,String> params = new HashMap<>();
        params.put("fromUserId",fromUserId);
        params.put("fromUserName",fromUserName);
        params.put("fromUserIcon",fromUserIcon);
        params.put("toUserId",toUserId);
        params.put("toUserName",toUserName);
        params.put("toUserIcon",toUserIcon);
        params.put("roomId",roomId);
        params.put("buildId",buildId);
        params.put("isBuild",isBuild);
        params.put("buildingName",buildingName);
        params.put("cityId",cityId);
        params.put("houseTypeId",houseTypeId);
        params.put("callId",callId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 通过口令获取视频连接地址
     * @param wordCommand
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getDetailByWordCommand(String wordCommand,
                                                   final ResponseCallback<CreateShareWordCommandEntityWrapper> responseCallback, final Object tag){
        // Keyed by wordCommand; returns the same response type as createShareWordCommand.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/video/getDetailByWordCommand";
        HashMap<String,String> params = new HashMap<>();
        params.put("wordCommand",wordCommand);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * Eleven caller values plus fromType fixed at "Android". The parameter order differs from
     * createShareWordCommand: callId comes first and toUserIcon comes before toUserName, so
     * positional calls must follow this signature.
     */
    public HttpClientHolder saveVideoTalkPushMsg(String callId,
                                                 String roomId,
                                                 String buildingName,
                                                 String isBuild,
                                                 String buildId,
                                                 String fromUserId,
                                                 String fromUserName,
                                                 String fromUserIcon,
                                                 String toUserId,
                                                 String toUserIcon,
                                                 String toUserName,
                                                 final ResponseCallback<EntityWrapper> responseCallback, final Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/saveVideoTalkPushMsg";
        HashMap<String,String> params = new HashMap<>();
        params.put("callId",callId);
        params.put("roomId",roomId);
        params.put("fromUserId",fromUserId);
        params.put("fromUserName",fromUserName);
        params.put("fromUserIcon",fromUserIcon);
        params.put("buildingName",buildingName);
        params.put("toUserId",toUserId);
        params.put("toUserIcon",toUserIcon);
        params.put("toUserName",toUserName);
        params.put("isBuild",isBuild);
        params.put("buildId",buildId);
        params.put("fromType","Android");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取视频通话统计信息
     * @param roomId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getVideoTalkStatInfo(String roomId,final ResponseCallback<VideoTalkStatInfoEntityWrapper> responseCallback, Object tag){
        // Sends room_id only.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/getVideoTalkStatInfo";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 视频连接数据上报
     * @param user_id
     * @param user_name
     * @param user_icon
     * @param invited_by
     * @param room_id
     * @param type
     * @param online_time
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder saveVideoTalkStatDetail(String user_id,String user_name,String user_icon,String invited_by,String room_id,String type,String online_time,final ResponseCallback<EntityWrapper> responseCallback, Object tag){
        // Seven snake_case fields are posted as given; online_time is a String the caller formats.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/saveVideoTalkStatDetail";
        HashMap<String,String> params = new HashMap<>();
        params.put("user_id",user_id);
        params.put("user_name",user_name);
        params.put("user_icon",user_icon);
        params.put("invited_by",invited_by);
        params.put("room_id",room_id);
        params.put("type",type);
        params.put("online_time",online_time);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 更新连接数据
     * @param roomId
     * @param stayTime
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder updateVideoTalkStatInfo(String roomId,String stayTime,final ResponseCallback<EntityWrapper> responseCallback, Object tag){
        // Sends room_id and stay_time; stayTime is already text.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/sapp/updateVideoTalkStatInfo";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        params.put("stay_time",stayTime);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取直播列表
     * @param paging
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getVideoLiveActList(Paging paging, final ResponseCallback<VideoLiveActListEntityWrapper> responseCallback, Object tag){
        // page and page_size from paging.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/live/getVideoLiveActList";
        HashMap<String,String> params = new HashMap<>();
        params.put("page",""+paging.getPage());
        params.put("page_size",""+paging.getSize());
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * POST by room_id.
     */
    public HttpClientHolder getVideoLiveActInfo(String roomId, final ResponseCallback<GetVideoLiveActInfoEntityWrapper> responseCallback, Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/live/getVideoLiveActInfo";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 更新主播状态
     * @param roomId
     * @param compereStatus
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder updateCompereStatus(String roomId, int compereStatus, final ResponseCallback<EntityWrapper> responseCallback, Object tag){
        // compereStatus is an int turned into text, so 1 becomes "1".
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/live/updateCompereStatus";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        params.put("compere_status",""+compereStatus);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }
    /*
     * 留记录
     */
    public HttpClientHolder newAbSeeRecord(String roomId, String callId, String brokerId, String  mainViewNow, final ResponseCallback<EntityWrapper> callbackWrapper, Object tag){
        // mainViewNow is sent as main_view_id. The callback parameter is named callbackWrapper but
        // is passed through like the others.
        String url = ServerConfig.SMART_SHOP_URL + "/api/starSeeAb/newAbSeeRecord";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        params.put("call_id",callId);
        params.put("broker_id",brokerId);
        params.put("main_view_id",mainViewNow);
        return ApiRequestManager.getInstance().post(url,params,callbackWrapper,tag);
    }

    /**
     * POST by room_id under the same starSeeAb prefix as newAbSeeRecord.
     */
    public HttpClientHolder getAbSeeRecordByRoomId(String roomId, final ResponseCallback<AbSeeRecordByRoomIdEntityWrapper> callbackWrapper, Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/api/starSeeAb/getAbSeeRecordByRoomId";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        return ApiRequestManager.getInstance().post(url,params,callbackWrapper,tag);
    }

    /**
     * POST with no parameters.
     */
    public HttpClientHolder getExamUrl(final ResponseCallback<MyExamUrlEntityWrapper> responseCallback, Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/api/scormPlatform/getUrl";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * live_activity_id passes through.
     */
    public HttpClientHolder startVideoLive(String liveActivityId, final ResponseCallback<EntityWrapper> responseCallback, Object tag){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/live/anchorStartVideoLive";
        HashMap<String,String> params = new HashMap<>();
        params.put("live_activity_id",liveActivityId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * Both parameters are fixed, type "1" and act_id "1186"; the call takes no input besides the
     * callback and tag.
     */
    public HttpClientHolder getOverseasActUrl(final ResponseCallback<OverSeasActUrlEntityWrapper> responseCallback, Object tag){
        String url =  ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/minishop/getActUrl";
        HashMap<String,String> params = new HashMap<>();
        params.put("type","1");
        params.put("act_id","1186");
        return ApiRequestManager.getInstance().get(url,params,responseCallback,tag);
    }

    /**
     * 更新直播画面状态
     * @param roomId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder liveActUpdateScreenStatus(String roomId, String screen_status, final ResponseCallback<EntityWrapper> responseCallback, Object tag){
        // room_id and screen_status, as given.
        String url =  ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/live/liveActUpdateScreenStatus";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        params.put("screen_status", screen_status);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 获取直播流地址
     * @param roomId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getLiveStreamUrl(String roomId, final ResponseCallback<LiveStreamUrlEntityWrapper> responseCallback, Object tag){
        // room_id with a fixed flag "1".
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/liveStreamUrl";
        HashMap<String,String> params = new HashMap<>();
        params.put("room_id",roomId);
        params.put("flag","1");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 根据具体配置获取config值
     * @param group
     * @param code
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getCommonConfigByGroupAndCode(String group,String code, final ResponseCallback<CommonConfigByGroupAndCodeEntityWrapper> responseCallback, Object tag){
        // group and code pass through together.
        String url = ServerConfig.SMART_SHOP_URL + "/api/getCommonConfigByGroupAndCode";
        HashMap<String,String> params = new HashMap<>();
        params.put("group",group);
        params.put("code",code);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,tag);
    }

    /**
     * 判断用户是否签约成功
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder isUserSignProtocol(final ResponseCallback<isUserSignProtocolEntityWrapper> responseCallback,Object tag){
        // GET with no parameters.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/isUserSignProtocol";
        HashMap<String,String> params = new HashMap<>();

        return ApiRequestManager.getInstance().get(url,params,responseCallback,tag);
    }

    /**
     * 获取佣金协议
     * @param protocolId
     * @param responseCallback
     * @param tag
     * @return
     */
    public HttpClientHolder getBrokerProtocol(String protocolId, final ResponseCallback<GetBrokerProtocolEntityWrapper> responseCallback, Object tag){
        // GET by protocol_id; saveUserProtocol posts the same key.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/getBrokerProtocol";
        HashMap<String,String> params = new HashMap<>();
        params.put("protocol_id",protocolId);
        return ApiRequestManager.getInstance().get(url,params,responseCallback,tag);
    }

    /**
     * 保存用户协议
     * @param protocolId
     * @param responseCallback
     * @return
     */
    public HttpClientHolder saveUserProtocol(String protocolId,final ResponseCallback<EntityWrapper> responseCallback){
        // The method takes no tag, so the empty string is passed as tag, as in the three calls
        // after it.
        String url = ServerConfig.SMART_SHOP_URL + "/haofang-api-commission-h5/hfcommission/qmyxFront/saveUserProtocol";
        HashMap<String,String> params = new HashMap<>();
        params.put("protocol_id",protocolId);
        return ApiRequestManager.getInstance().post(url,params,responseCallback,"");
    }

    /**
     * 补登置业顾问用户id
     * @param responseCallback
     * @return
     */
    public HttpClientHolder supplementBrokerUserId(final ResponseCallback<EntityWrapper> responseCallback){
        // POST with no parameters and an empty-string tag.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/supplementBrokerUserId";
        HashMap<String,String> params = new HashMap<>();
        return ApiRequestManager.getInstance().post(url,params,responseCallback,"");
    }

    /**
     * 获取佣金和服务费百分比
     * @param pk
     * @param responseCallback
     * @return
     */
    public HttpClientHolder queryRewardPercent(String pk, final ResponseCallback<YddPercentEntity> responseCallback){
        // GET with pk and a fixed empty-string tag.
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/RewardPercent/queryRewardPercent";
        HashMap<String,String> params = new HashMap<>();
        params.put("pk",pk);
        return ApiRequestManager.getInstance().get(url,params,responseCallback,"");
    }

    /**
     * gen_type is fixed at "2". The tag is the empty string because the method takes none.
     */
    public HttpClientHolder getQiyeWechatQrcode(String buildingId, String brokerId, final ResponseCallback<ChatQrEntity> responseCallback){
        String url = ServerConfig.SMART_SHOP_URL + "/rfhouse-api/api/buildings/getQiyeWechatQrcodeByBid";
        HashMap<String,String> params = new HashMap<>();
        params.put("building_id",buildingId);
        params.put("broker_id",brokerId);
        params.put("gen_type","2");
        return ApiRequestManager.getInstance().post(url,params,responseCallback,"");
    }

}
