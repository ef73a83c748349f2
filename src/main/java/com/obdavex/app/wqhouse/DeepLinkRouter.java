/*
 * Turns a key plus a target url into the screen that key names. route first closes the calling
 * Activity for every key but OPEN_GIFT_CARD_DETAIL, and wraps a non-Activity context so that any
 * start gets a new task. It then switches on the key. Some cases also look at session state or the
 * current Activity, and unknown keys fall back to the home screen for the session's role.
 */
package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.obdavex.app.wqhouse.live.demo.IncomingCallActivity;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingChannelActivity;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.home.GiftWalletLauncher;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.house.book.HouseBookDetailActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.order.ChannelOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.order.OrderDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.CardDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;

import de.greenrobot.event.EventBus;

public class DeepLinkRouter {

    public static void route(Context context, String key, String url) {
        // The caller is finished before the target starts. finish only marks it as closing, so its
        // context can still start the next screen below. Gift-card links are the one key that
        // keeps the caller open.
        if (context instanceof Activity && !"OPEN_GIFT_CARD_DETAIL".equals(key)) {
            ((Activity) context).finish();
        }
        // A tapped notification hands over a context that is no screen: what it opens starts a task.
        if (!(context instanceof Activity)) {
            context = new ContextWrapper(context) {
                @Override
                public void startActivity(Intent intent) {
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
                    // non-Activity context. Adding it in this override covers every entryActivity
                    // call in the switch without changing them.
                    super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            };
        }
        // A null key throws NullPointerException here, so callers must pass a key; matching is
        // exact and case-sensitive.
        switch (key) {
            case "OPEN_HOUSE_DETAIL":
                HouseDetailActivity.entryActivity(context, url);
                break;
            case "OPEN_BUILDING_DETAIL":
                BuildDetailActivityV2.entryActivity(context, url);
                break;
            case "OPEN_ORDER_DETAIL":
                // Accounts with an agency id get the channel order screen; all others get the
                // plain order screen with the same url.
                if (SessionManager.getInstance().hasAgencyId()) {
                    ChannelOrderDetailActivity.entryActivity(context, url);
                } else {
                    OrderDetailActivity.entryActivity(context, url);
                }
                break;
            case "OPEN_BOOKING_DETAIL":
                HouseBookDetailActivity.entryActivity(context, url);
                break;
            case "OPEN_TRCT_ROOM":
                // While the current screen is an incoming call, this key opens nothing, but the
                // caller has still been finished above.
                if (!(ActivityHolder.currentActivity instanceof IncomingCallActivity)) {
                    AgentHomeActivity.entryActivity(context, url);
                }
                break;
            case "OPEN_ACTION_DETAIL":
            case "OPEN_CARD_ACT_DETAIL":
                // Both keys open the same promotion screen; this entry method takes url before
                // context.
                PromotionDetailActivity.entryActivity(url, context);
                break;
            case "OPEN_CARD_DETAIL":
                CardDetailActivity.entryActivity(context, url);
                break;
            case "OPEN_GROUP_ACT_DETAIL":
                NewEventTeamDetailActivity.entryActivity(context, url);
                break;
            //众筹活动详情
            case "OPEN_ZCACT_DETAIL":
                // The order-change event goes out before the detail screen is started.
                EventBus.getDefault().post(new EventBusObject("EVENT_CROWD_FUNDING_ORDER_CHANGE"));
                Log.e("ddddd", "PushHelper");
                CrowdFundingDetailActivity.entryActivity(context, url);
                break;
            //众筹用户订单详情
            case "OPEN_ZCCOMSUME_DETAIL":
                CrowdFundingOrderDetailActivity.entryActivity(context, url);
                break;
            //众筹渠道订单详情
            case "OPEN_ZCBRCOMSUME_DETAIL":
                AgentCrowdFundingChannelActivity.entryActivity(context, url, false);
                break;

            case "OPEN_URL_DETAIL":
                NormalWebActivity.enterActivity(context, "", url, true);
                break;
            case "OPEN_URL_INTEGRALTASK":
                ShareEntityWrapper shareEntityWrapper = new ShareEntityWrapper();
                // Unlike OPEN_URL_DETAIL, this opens the sharing web screen and hands it a fresh,
                // empty ShareEntityWrapper.
                ShareNormalWebActivity.enterActivity(context, "", url, true, "0", shareEntityWrapper);
                break;
            case "OPEN_INTEGRAL":
                // The url is not used for this key.
                IntegralMallActivity.entryActivity(context);
                break;
            case "OPEN_GIFT_CARD_DETAIL":
                GiftWalletLauncher.openGiftRedirect(context,url,true);
                break;

            default:
                // Any unmatched key ignores the url and opens the home screen for the role: agent
                // home for agents, the user home otherwise.
                if(SessionManager.getInstance().isAgent()){
                    AgentHomeActivity.entryActivity(context);
                }else {
                    HomeActivity.entryActivity(context);
                }
        }
    }
}
