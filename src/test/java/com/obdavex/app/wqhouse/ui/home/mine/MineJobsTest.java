/*
 * Robolectric tests of the mine tab and of flows that start at login. Each test signs a user in,
 * either with `TestServer.login` or by filling in the password-login screen. It then walks to a
 * screen and waits with `screens.run`, `screens.until` or `TestServer.waitFor`. Checks are made on
 * shown texts, on records in the server's store, or on the page behind a URL extra, fetched over
 * HTTP. Private helpers search view trees depth-first (`mineMenu`, `lastClickable`, `rowShowing`),
 * gather texts from one window or all of them, and poll for a dialog showing given text. Expected
 * numbers rely on the seeded users, points, wallets and buildings.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.client.MainActivity;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.UnopenWalletActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare.InvatePosterShareActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invateRecord.MyInvateRecordActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AgreedApp {

    /** Starts the app (its start-up data included), logs in and opens home on the mine tab. */
    private Activity mineTab(String phone, String password) throws Exception {
        screens.launch(MainActivity.class);
        Dialog agreement = null;
        // This polls at most 50 times, about five seconds of scheduler time, before giving up.
        for (int i = 0; i < 50 && agreement == null; i++) { // the splash shows it after its delay
            screens.run(100);
            agreement = screens.newDialog();
        }
        // The box must be ticked before accepting; the broker-agreement test below shows that
        // tapping accept while unticked does nothing.
        agreement.findViewById(R.id.viewCheck).performClick();
        agreement.findViewById(R.id.txtAgreement).performClick();
        Activity guide = screens.run(500);
        // The guide may not have built its pager within 500 ms, so the loop waits up to 40 more
        // steps of 100 ms.
        for (int i = 0; i < 40 && guide.findViewById(R.id.viewPager) == null; i++) {
            guide = screens.run(100);
        }
        screens.lastGuidePage(guide).performClick();
        Activity home = screens.run(2000);
        // The login comes only after home shows; the tab switch and the 1500 ms run that follow
        // give the mine tab time to load.
        TestServer.login(phone, password);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        return home;
    }

    /** Taps the mine tab's menu item with the title and returns the screen it opens. */
    private Activity menu(Activity home, String title) throws Exception {
        // The menu is matched by its entry's title through `MineGridAdapter.getEntry`, not by the
        // shown text. `getChildAt(i)` is a visible-child index, so it lines up with position `i`
        // only while the grid shows from its first item. A missing title fails with the grid's
        // texts in the message.
        GridView menu = mineMenu(home.findViewById(R.id.realtabcontent));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MineGridAdapter) menu.getAdapter()).getEntry(i).getTitle().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return screens.run(1000);
            }
        }
        throw new AssertionError(title + " not in " + Screens.texts(menu));
    }

    /**
     * Pre-order depth-first search that returns the first grid backed by `MineGridAdapter`, or
     * null when the tree has none.
     */
    private static GridView mineMenu(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof MineGridAdapter) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            GridView found = mineMenu(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only the activity's own window is covered; dialogs and popups in their own windows are left
     * out.
     */
    private static List<String> shown(Activity screen) {
        return Screens.texts(screen.getWindow().getDecorView());
    }

    /** The page at the URL, as the web view would load it. */
    private static String page(String url) throws Exception {
        // `InputStream.transferTo` copies until end of stream, and the bytes are decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void thePointsMallShowsTheBalanceTasksHistoryAndOpensTheShop() throws Exception {
        Activity mall = menu(mineTab("13800000001", "pass1234"), "赚积力宝");
        assertEquals(IntegralMallActivity.class, mall.getClass());
        screens.until(() -> shown(mall).contains("分享楼盘"));
        // seed.json points of user 1: +200 +50 -80; the one new-user task done, no daily task today
        assertEquals("170", ((TextView) mall.findViewById(R.id.txtMallNum)).getText().toString());
        // `dailyPoints` adds `integral_num` × `task_limit` over the type-1 daily tasks. For
        // example, one 10-point task with a limit of 3 gives 30, so the header reads 0/30 and the
        // daily count reads 0/1.
        int daily = 0, dailyPoints = 0; // the mall's daily tasks in the store, none done today
        for (Object o : TestServer.store().list("integral_tasks")) {
            com.alibaba.fastjson.JSONObject task = (com.alibaba.fastjson.JSONObject) o;
            if (task.getIntValue("integral_task_type") == 1 && task.getIntValue("daily") == 1) {
                daily++;
                dailyPoints += task.getIntValue("integral_num") * task.getIntValue("task_limit");
            }
        }
        List<String> shown = shown(mall);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已领积分宝0/" + dailyPoints, "新手任务(1/1)", "邀请好友", "每日任务(0/" + daily + ")", "分享楼盘")));
        ((ViewPager) mall.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        screens.until(() -> shown(mall).contains("兑换购物卡"));
        shown = shown(mall);
        // 250 matches the seeded gains 200 + 50, and 80 the deduction.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("250", "80", "兑换购物卡", "注册奖励")));

        mall.findViewById(R.id.viewMallShop).performClick();
        // The shop opens as a new activity; the wait ends as soon as another activity is in front.
        screens.until(() -> screens.current() != mall);
        Activity shop = screens.current();
        String url = shop.getIntent().getStringExtra("url");
        assertTrue(url, page(url).contains("可用积分 170")); // the shop knows the user by the grant token
    }

    @Test
    public void theInviteRecordsListThoseInvitedByTheirWalletState() throws Exception {
        Activity home = mineTab("13800000002", "agent5678");
        home.findViewById(R.id.realtabcontent).findViewById(R.id.viewInvatationAbout).performClick();
        Activity records = screens.run(1000);
        assertEquals(MyInvateRecordActivity.class, records.getClass());
        List<String> shown = shown(records);
        TestServer.waitFor(() -> shown(records).contains("13700000022"));
        assertTrue(shown.toString(), shown.contains("已注册(1)") && shown.contains("13700000022") && !shown.contains("13700000021"));
        // The second tab lists the other two invitees and drops the first tab's one.
        records.findViewById(R.id.txtTab1).performClick();
        TestServer.waitFor(() -> shown(records).contains("13700000021"));
        shown = shown(records);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13700000021", "13700000023")) && !shown.contains("13700000022"));
    }

    @Test
    public void theInvitePosterShowsThePostersAndSharesTheUsersInvitation() throws Exception {
        Activity poster = menu(mineTab("13800000002", "agent5678"), "邀请注册");
        assertEquals(InvatePosterShareActivity.class, poster.getClass());
        screens.until(() -> shown(poster).contains("邀请好友赚奖励"));
        List<String> shown = shown(poster);
        assertTrue(shown.toString(), shown.contains("邀请好友注册开通钱包，双方各得奖励"));
        // The pager is expected to hold exactly two posters.
        assertEquals(2, ((ViewPager) poster.findViewById(R.id.viewPager)).getAdapter().getCount());

        screens.until(() -> shown(poster).contains("邀请好友赚奖励"));
        poster.findViewById(R.id.txtInvateALL).performClick();
        screens.until(() -> screens.current() != poster);
        // The screen that opens receives the link in its `share_url` extra.
        String url = screens.current().getIntent().getStringExtra("share_url");
        assertTrue(url, page(url).contains("李顾问邀请您注册")); // the shared link carries user 2's invitation code
    }

    @Test
    public void theBillListShowsTheUsersEquityOrders() throws Exception {
        Activity bills = menu(mineTab("13800000001", "pass1234"), "我的权益单");
        assertEquals(MyBillDetailActivity.class, bills.getClass());
        screens.until(() -> shown(bills).contains("¥88.00"));
        List<String> shown = shown(bills);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("珠江云著 购房权益单", "单号：QY20250601006001", "¥88.00")));
    }

    @Test
    public void aUserWithoutAWalletOpensOneAndThenSeesItsPage() throws Exception {
        Activity home = mineTab("13800006003", "pass6003");
        Activity open = menu(home, "我的钱包");
        assertEquals(UnopenWalletActivity.class, open.getClass());
        type(open, R.id.edtName, "冯大明");
        type(open, R.id.edtIdCard, "440106199001011234"); // a wrong check digit
        open.findViewById(R.id.txtOpen).performClick();
        // A bad ID number keeps the screen open and is reported only through a toast.
        TestServer.waitFor(() -> "身份信息有误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        type(open, R.id.edtIdCard, "440106199001011235");
        open.findViewById(R.id.txtOpen).performClick();
        // A successful opening finishes the screen.
        TestServer.waitFor(open::isFinishing);
        // The store now holds a wallet for user 6003 with `wallet_code` 3.
        assertEquals(3, TestServer.store().find("wallets", "user_id", "6003").getIntValue("wallet_code"));
        // The screen opened next carries the payment-password page in its `url` extra.
        String password = screens.run(500).getIntent().getStringExtra("url");
        assertTrue(password, page(password).contains("13800006003 设置钱包支付密码"));

        // The same menu item, tapped again now that a wallet exists, opens a web page instead of
        // the opening form.
        Activity wallet = menu(home, "我的钱包");
        assertEquals(NormalWebActivity.class, wallet.getClass());
        String walletPage = page(wallet.getIntent().getStringExtra("url"));
        assertTrue(walletPage, walletPage.contains("实名：冯大明") && walletPage.contains("余额 0.00 元"));
    }

    @Test
    public void aLoginThatNeedsRealNameCertifiesItAndOpensTheNewWallet() throws Exception {
        Activity codeLogin = screens.launch(CodeLoginActivity.class);
        // This switches from the code login to the password login.
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        type(login, R.id.edtUserName, "13800006007");
        type(login, R.id.edtPassword, "pass6007");
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        Dialog update = shownDialog("因系统升级，请更新个人资料"); // seed.json: the wallet needs a real name
        update.findViewById(R.id.txtClose).performClick();
        Activity certify = screens.run(800);
        assertEquals(RealCerticationActivity.class, certify.getClass());
        assertTrue(shown(certify).contains("实名信息仅用于开通钱包"));

        type(certify, R.id.edtName, "蒋小明");
        type(certify, R.id.edtIdCard, "11010519491231002X");
        certify.findViewById(R.id.txtSubmit).performClick();
        screens.until(() -> screens.current() instanceof NormalWebActivity);
        // Submitting the certification sets `realname_status` to 1 in the user's wallet record.
        assertEquals(1, TestServer.store().find("wallets", "user_id", "6007").getIntValue("realname_status"));
        String url = screens.current().getIntent().getStringExtra("url");
        assertTrue(url, page(url).contains("实名：蒋小明"));
    }

    @Test
    public void aNewGiftCardOnHomeOpensTheGiftPageForTheUser() throws Exception {
        // The login happens before home launches, so home starts with this user already signed in.
        TestServer.login("13800006008", "pass6008");
        screens.launch(HomeActivity.class);
        Dialog award = shownDialog("白云山语"); // seed.json: user 6008's award at building 102
        award.findViewById(R.id.txtRight).performClick();
        screens.until(() -> screens.current() instanceof NormalWebActivity);
        Activity gift = screens.current();
        String page = page(gift.getIntent().getStringExtra("url"));
        assertTrue(page, page.contains("到访礼品卡") && page.contains("白云山语"));
    }

    @Test
    public void aBrokerOnlyUserSignsTheBrokerAgreementAtLogin() throws Exception {
        Activity codeLogin = screens.launch(CodeLoginActivity.class);
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        type(login, R.id.edtUserName, "13800006009");
        type(login, R.id.edtPassword, "pass6009");
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        Dialog agreement = shownDialog("经纪人服务协议");
        // The broker record already exists at login, before the agreement is signed.
        assertEquals("6009", TestServer.store().find("users", "id", "6009").getJSONObject("broker_user").getString("user_id"));
        assertTrue(Screens.texts(agreement.getWindow().getDecorView()).containsAll(
                Arrays.asList("经纪人服务协议", "经纪人推荐客户成交后按项目规则获得佣金。")));

        agreement.findViewById(R.id.txtAgreement).performClick(); // not yet ticked: nothing happens
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.viewCheck).performClick();
        agreement.findViewById(R.id.txtAgreement).performClick();
        TestServer.waitFor(login::isFinishing);
        // Signing stores a `protocol_signs` record with `protocol_id` 1 for the user.
        assertEquals(1, TestServer.store().find("protocol_signs", "user_id", "6009").getIntValue("protocol_id"));
    }

    @Test
    @Config(qualifiers = "h3000dp") // a screen tall enough to show the feed down to the building
    public void theYddMarkOfABuildingShowsItsCommissionRule() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        // Home is launched without a login, and this waits up to 50 steps for the feed header.
        for (int i = 0; i < 50 && home.findViewById(R.id.realtabcontent).findViewById(R.id.txtCityName) == null; i++) {
            screens.run(100); // until the feed's header shows
        }
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtCityName).performClick();
        ListView cities = screens.run(500).findViewById(R.id.listView);
        // The loop does not break, so every row titled Shanghai is clicked.
        for (int i = 0; i < cities.getAdapter().getCount(); i++) {
            if ("上海".equals(((CityEntityWrapper.CityEntity) cities.getAdapter().getItem(i)).getTitle())) {
                cities.performItemClick(null, i, i);
            }
        }
        View row = null;
        for (int i = 0; i < 50 && row == null; i++) { // until the city's feed shows seed.json's building 6001
            row = rowShowing(screens.run(100).findViewById(R.id.realtabcontent), "徐汇滨江悦府");
        }
        row.findViewById(R.id.viewRecommand).performClick();
        // Texts are gathered from every window, because the rule can show outside the activity's
        // decor view.
        screens.until(() -> windowTexts().contains("020-66006101"));
        String shown = windowTexts().toString();
        assertTrue(shown, shown.contains("税前1.5%")
                && shown.contains("参加业态：商铺  ，佣金比例：1.5%"));
    }

    @Test
    public void sharingTheBrokerCollegeSharesTheFriendCirclePage() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        screens.run(1000);
        View titleBar = home.findViewById(R.id.realtabcontent).findViewById(R.id.titleBar);
        lastClickable(titleBar).performClick(); // the share icon at the bar's right
        screens.until(() -> screens.current() != home);
        Intent share = screens.current().getIntent();
        assertEquals("经纪人学院 每日好文", share.getStringExtra("share_title"));
        String page = page(share.getStringExtra("share_url"));
        assertTrue(page, page.contains("2025年广州新房市场半年回顾")); // seed.json's recommended reads
    }

    @Test
    public void anAgencyUserWhoseContractExpiredIsSentToTheContractAtLogin() throws Exception {
        Activity codeLogin = screens.launch(CodeLoginActivity.class);
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        type(login, R.id.edtUserName, "13800006006");
        type(login, R.id.edtPassword, "pass6006");
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        Dialog remind = shownDialog("续签合同提醒");
        assertTrue(Screens.texts(remind.getWindow().getDecorView()).toString().contains("您的合同已到期")); // seed.json: ended 2025-01-31
        // Confirming the reminder opens the contract screen.
        remind.findViewById(R.id.txtOK).performClick();
        Activity contract = screens.run(800);
        assertEquals(ContractValidActivity.class, contract.getClass());
        screens.until(() -> shown(contract).contains("广州安居代理"));
        assertTrue(shown(contract).toString(), shown(contract).containsAll(Arrays.asList("广州安居代理", "珠江云著",
                "2024-02-01 至 2025-01-31", "50,000.00", "合同即将到期或已失效，请尽快续签")));
    }

    @Test
    public void settingsOpenAboutWithTheAppsVersion() throws Exception {
        Activity settings = menu(mineTab("13800006003", "pass6003"), "设置");
        settings.findViewById(R.id.txtAbout).performClick();
        Activity about = screens.run(500);
        assertEquals(AboutActivity.class, about.getClass());
        // The expected label is "V" followed by the version name that `DeviceInfoUtils` reports.
        assertTrue(shown(about).toString(), shown(about).contains("版本号:V" + com.obdavex.app.wqhouse.util.DeviceInfoUtils.getVersionName()));
    }

    /**
     * A later match replaces an earlier one, so this returns the last view with a click listener
     * in pre-order. The root itself is returned only when no descendant has a listener, and null
     * when none do.
     */
    private static View lastClickable(View v) {
        View found = v.hasOnClickListeners() ? v : null;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View inner = lastClickable(((ViewGroup) v).getChildAt(i));
            found = inner == null ? found : inner;
        }
        return found;
    }

    /** The building row (BuildListContentItem) under the root that shows the text. */
    private static View rowShowing(View v, String text) {
        if (v instanceof com.obdavex.app.wqhouse.ui.building.BuildListContentItem && Screens.texts(v).contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = rowShowing(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of every window: the screens, their dialogs and popups. */
    private static List<String> windowTexts() {
        List<String> shown = new java.util.ArrayList<>();
        // `WindowManagerGlobal` lists the root view of every window added, which takes in dialogs
        // and popups as well as activities.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            shown.addAll(Screens.texts(root));
        }
        return shown;
    }

    /** The shown dialog with the text, once the app shows it. */
    private Dialog shownDialog(String text) throws Exception {
        // This polls up to 50 steps of 100 ms. Each step checks every dialog ever shown, but only
        // those still showing count.
        for (int i = 0; i < 50; i++) {
            screens.run(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) {
                    return d;
                }
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * The text is set directly, without key events; the cast fails if the id is not an `EditText`.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
