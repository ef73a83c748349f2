/*
 * Robolectric tests of the app's web pages, code scanning and clipboard share words, driven
 * through the screens a person would use. A first run accepts the agreement and leaves the guide,
 * and the mine tab's banner opens a report page whose JavaScript bridge is called by reflection,
 * as its script would call it. Bridge calls that answer the page are checked through the last URL
 * the page view loaded, which is the javascript: call the app made. Scans go through the real
 * scanner screens: handFrame draws the content's QR code into a camera frame and posts it to the
 * scanner's decode handler, decoded waits for the scanner to finish, and its result is handed back
 * to the screen that asked. TestServer answers and counts the network calls throughout.
 */
package com.obdavex.app.wqhouse.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.obdavex.internet.pay.PaymentActivity;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.client.GuideActivity;
import com.obdavex.app.wqhouse.client.MainActivity;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.order.AgentOrderCheckActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionCheckActivity;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.tallalix.zxing.activity.CaptureActivity;
import com.tallalix.zxing.activity.QrCodeEncoder;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends AgreedApp {

    /** Starts the app to home (its start-up data loaded), logs in as the plain user and opens the mine tab. */
    private Activity mineTab() throws Exception {
        // The first run has to reach home before login so the tabs exist.
        Activity home = firstRunToHome();
        TestServer.login("13800000001", "pass1234");
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        return home;
    }

    /** The privacy agreement of a first run, once the start-up calls have answered. */
    private Dialog agreement() throws Exception {
        // Polls up to 150 times at 100 ms (about 15 s) for the dialog, and returns null if none
        // appeared.
        screens.launch(MainActivity.class);
        Dialog agreement = null;
        for (int i = 0; agreement == null && i < 150; i++) {
            screens.run(100);
            agreement = screens.newDialog();
        }
        return agreement;
    }

    /** Runs the app until the screen of the given class is the newest one. */
    private Activity until(Class<? extends Activity> screen) throws Exception {
        // Polls for about 15 s; if the screen never comes, the assertion reports the screen that
        // was current instead.
        for (int i = 0; i < 150 && !screen.isInstance(screens.current()); i++) {
            screens.run(100);
        }
        assertEquals(screen, screens.current().getClass());
        return screens.current();
    }

    /** A first run as a person makes it (accepts the agreement, leaves the guide), however slowly the start-up calls answer. */
    private Activity firstRunToHome() throws Exception {
        Dialog agreement = agreement();
        // The tick comes before the accept tap, in the order a person does them.
        agreement.findViewById(R.id.viewCheck).performClick();
        agreement.findViewById(R.id.txtAgreement).performClick();
        screens.lastGuidePage(until(GuideActivity.class)).performClick();
        return until(HomeActivity.class);
    }

    /** The report page a user opens from the mine tab's banner. */
    private Activity reportPage() throws Exception {
        mineTab().findViewById(R.id.realtabcontent).findViewById(R.id.ivAgentAd).performClick();
        return screens.run(500);
    }

    /** The system view that shows the page (inside the X5 view, or the page view itself). */
    private static WebView page(Activity web) {
        View view = web.findViewById(R.id.webView);
        return view instanceof WebView ? (WebView) view : (WebView) ((ViewGroup) view).getChildAt(0);
    }

    /** Calls RF_NativeAPI.method(args) as the page's script does. */
    private static Object callBridge(Activity web, String method, String... args) throws Exception {
        // The object registered under RF_NativeAPI is found on the page view, and its method is
        // matched by name and argument count; every argument is passed as a String.
        Object bridge = shadowOf(page(web)).getJavascriptInterface("RF_NativeAPI");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, (Object[]) args);
            }
        }
        // Reached only when no public method has that name and number of arguments.
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void aPageOnTheMineTabOpensTheBuildingItsScriptAsksFor() throws Exception {
        Activity web = reportPage();
        assertEquals(NormalWebActivity.class, web.getClass());
        // The banner opens the report page on the app's server.
        assertTrue(shadowOf(page(web)).getLastLoadedUrl(), shadowOf(page(web)).getLastLoadedUrl().contains("/house-H5/static/report.html"));
        // The page's script does not run here, so its title callback is called by hand to see that
        // the title bar follows it.
        shadowOf(page(web)).getWebChromeClient().onReceivedTitle(page(web), "客户报备"); // the page's title
        assertTrue(Screens.texts(web.findViewById(R.id.titleBar)).contains("客户报备"));
        // The bridge passes the id on as the building screen's build_id extra.
        callBridge(web, "RFN_GotoBuildDetail", "101");
        Activity building = screens.run(500);
        assertEquals(BuildDetailActivityV2.class, building.getClass());
        assertEquals("101", building.getIntent().getStringExtra("build_id"));
    }

    /** The page's last script call from the app, e.g. javascript:fn('1','...'). */
    private static String lastScript(Activity web) {
        return shadowOf(page(web)).getLastLoadedUrl();
    }

    @Test
    public void thePagesScriptReadsTheUserSharesAndCloses() throws Exception {
        Activity web = reportPage();
        // RFN_GetUserInfo returns JSON at once, and its phone is the logged-in user's.
        assertEquals("13800000001", JSON.parseObject((String) callBridge(web, "RFN_GetUserInfo")).getString("phone"));
        // The login request answers later by calling the named function with '1' and the user
        // data, read back from the last loaded URL.
        callBridge(web, "RFN_LoginReqAndCallBackFunName", "onLogin");
        screens.run(100);
        assertTrue(lastScript(web), lastScript(web).startsWith("javascript:onLogin('1','") && lastScript(web).contains("13800000001"));

        // A share from the page opens the share screen with the page's title as the share_title
        // extra.
        callBridge(web, "RFN_WebShareWithData", "{\"share_title\":\"珠江云著开盘\",\"share_content\":\"首付两成\","
                + "\"share_url\":\"http://s.example/1\",\"share_longurl\":\"http://s.example/long/1\",\"share_img\":\"/uploads/buildings/101.jpg\"}");
        Activity share = screens.run(300);
        assertEquals(ShareUtilActivity.class, share.getClass());
        assertEquals("珠江云著开盘", share.getIntent().getStringExtra("share_title"));
        share.finish();

        callBridge(web, "RFN_Close");
        // RFN_Close finishes the page's screen.
        assertTrue(web.isFinishing());
    }

    /** Pays the order the page asks for with Alipay and hands the pay screen's result back to the page; returns the page's callback. */
    private String payFromPage(Activity web, String orderId) throws Exception {
        // The amount 1000 shows as 1,000 on the confirm button, and onPaid is the page function
        // that receives the outcome.
        callBridge(web, "RFN_PayOrderWithDataAndCallBackFunName", "{\"id\":\"" + orderId + "\",\"amount\":\"1000\"}", "onPaid");
        screens.run(100);
        Dialog choose = screens.newDialog();
        assertEquals("确认支付1,000元", ((TextView) choose.findViewById(R.id.txtOK)).getText().toString());
        choose.findViewById(R.id.txtALiPay).performClick();
        // The count of opened screens before confirming, so the first screen opened after it is
        // the pay screen even if it has already finished.
        int before = screens.opened.size();
        choose.findViewById(R.id.txtOK).performClick();
        Activity pay = null;
        // Polls for about 10 s.
        for (int i = 0; i < 100 && !(pay instanceof PaymentActivity); i++) {
            screens.run(100);
            pay = screens.opened.size() > before ? screens.opened.get(before) : null; // it may be done already
        }
        assertEquals(PaymentActivity.class, pay.getClass());
        TestServer.waitFor(pay::isFinishing);
        // The pay screen's result is handed by hand to the web screen's onActivityResult, which
        // turns it into the page's callback.
        shadowOf(web).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        screens.run(100);
        return lastScript(web);
    }

    @Test
    public void aPageAsksToPayItsOrderAndLearnsTheOutcome() throws Exception {
        Activity web = reportPage();
        JSONObject order = new JSONObject(); // the order the page created for user 1, awaiting payment
        order.put("id", "7001");
        order.put("user_id", "1");
        order.put("pay_no", "H5202601017001");
        order.put("amount", "1000.00");
        order.put("status", "2");
        // Put straight into the server's orders so the pay call finds it.
        TestServer.store().list("orders").add(order);
        // With Alipay answering unpaid, the callback gets both failure texts, and the order now
        // records AliPay as its channel.
        assertEquals("javascript:onPaid(\"取消支付\",\"支付失败\")", payFromPage(web, "7001")); // Alipay answers unpaid
        assertEquals("AliPay", order.getString("pay_channel"));
        // PayTask's test switch is set to paid only inside try, and finally resets it so later
        // tests see payments unpaid again.
        PayTask.setPaidForTest(true);
        try {
            assertEquals("javascript:onPaid(null,\"支付成功\")", payFromPage(web, "7001"));
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void aPicturePageSendsToWeChatMomentsAndLearnsItWasSent() throws Exception {
        Activity web = reportPage();
        // The poster URL is on the app's server; the picture has to load before the share dialog
        // shows.
        callBridge(web, "RFN_ShareToWeiXin", ServerConfig.SMART_SHOP_URL + "/uploads/posters/7001.png");
        Dialog picture = null;
        for (int i = 0; i < 100 && picture == null; i++) { // the picture loads from the server first
            screens.run(100);
            picture = screens.newDialog();
        }
        picture.findViewById(R.id.txtWXCircle).performClick();
        // The callback is made twice: once at the tap, and again after the app runs the send, the
        // two differing only in the middle argument.
        assertEquals("javascript:RFH_GetShareResultCallback(\"wxtimeline\",\"0\",\"1\")", lastScript(web));
        screens.run(100);
        assertEquals("javascript:RFH_GetShareResultCallback(\"wxtimeline\",\"1\",\"1\")", lastScript(web)); // sent
        // The dialog closes once the picture is sent.
        assertTrue(!picture.isShowing());
    }

    @Test
    public void aFileInputOnThePageGetsThePhotoPickedFromTheGallery() throws Exception {
        Activity web = reportPage();
        // Both permissions are granted up front so the chooser goes straight to its dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A one-slot array lets the lambda keep the Uris the page's file input receives.
        final Uri[][] picked = {null};
        // Called by hand as the page's file input would call it, with null params.
        shadowOf(page(web)).getWebChromeClient().onShowFileChooser(page(web), value -> picked[0] = value, null);
        screens.run(100);
        screens.newDialog().findViewById(R.id.txtSelectedPic).performClick();
        // The gallery is started for a result, and its intent is answered below with a file from
        // the cache.
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File photo = new File(web.getCacheDir(), "house.jpg");
        // An empty file is enough, since only its Uri is checked.
        new FileOutputStream(photo).close();
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The input gets exactly one Uri, the picked file's.
        assertEquals(1, picked[0].length);
        assertTrue(picked[0][0].toString(), picked[0][0].toString().endsWith("/house.jpg"));
    }

    @Test
    public void aPickCancelledInTheGalleryAnswersTheFileInputWithNothing() throws Exception {
        Activity web = reportPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Uri[][] picked = {null};
        shadowOf(page(web)).getWebChromeClient().onShowFileChooser(page(web), value -> picked[0] = value, null);
        screens.run(100);
        screens.newDialog().findViewById(R.id.txtSelectedPic).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
        // A cancelled pick still answers the input, with a single empty Uri.
        shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null); // back out of the gallery
        assertEquals(1, picked[0].length);
        assertEquals(Uri.EMPTY, picked[0][0]);
        assertTrue(!web.isFinishing());
    }

    @Test
    public void aCodeScannedForThePageIsHandedToItsScript() throws Exception {
        Activity web = reportPage();
        // This bridge call opens the app's ScanActivity, not the library's CaptureActivity that
        // the scan button uses.
        callBridge(web, "RFN_GetQRCode");
        Activity scanner = screens.run(300);
        assertEquals(ScanActivity.class, scanner.getClass());
        handFrame(scanner, "HF-7001");
        decoded(scanner);
        screens.run(100);
        // The decoded text comes back as the argument of the page's callback.
        assertEquals("javascript:RFH_GetQRCodeCallback('HF-7001')", lastScript(web));
    }

    @Test
    public void theAgreementsPageRunsItsOwnBridgeAndAsksToLogIn() throws Exception {
        TextView text = null;
        // The agreement's text with clickable spans holds its document links; if several views
        // have spans, the last one found is used.
        for (TextView v : textViews(agreement().getWindow().getDecorView())) {
            if (v.getText() instanceof Spanned && ((Spanned) v.getText()).getSpans(0, v.getText().length(), ClickableSpan.class).length > 0) {
                text = v;
            }
        }
        ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class)[0].onClick(text);
        Activity web = screens.run(500);
        assertEquals(NormalWebActivity2.class, web.getClass());
        // A link to another site leaves for the browser.
        opensInTheBrowser(page(web), "https://elsewhere.example/terms.html");
        callBridge(web, "RFN_WebShareWithData", "{\"share_title\":\"用户服务协议\",\"share_content\":\"请阅读\","
                + "\"share_url\":\"http://s.example/a\",\"share_longurl\":\"http://s.example/long/a\",\"share_img\":\"\"}");
        assertEquals(ShareUtilActivity.class, screens.run(300).getClass());
        screens.current().finish();

        // Asked for user info while logged out, the page sends the user to code login, and once
        // logged in it gets its callback with '1' and the user's data.
        callBridge(web, "RFN_GetUserInfoReq");
        assertEquals(CodeLoginActivity.class, screens.run(300).getClass());
        TestServer.login("13800000001", "pass1234");
        screens.run(300);
        assertTrue(lastScript(web), lastScript(web).startsWith("javascript:RFH_GetUserInfoReqCallback('1','") && lastScript(web).contains("13800000001"));
    }

    /** Waits (up to half a minute on a loaded machine) for the scanner's own thread to decode the frame and the scanner to return. */
    private static void decoded(Activity scanner) throws InterruptedException {
        // Up to 300 waits of 100 ms; the main looper is idled each time so the result the decode
        // thread posts to it gets handled.
        for (int i = 0; i < 300 && !scanner.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.shadowMainLooper().idle();
        }
        assertTrue("the scanner decoded no code", scanner.isFinishing());
    }

    /** Scans the content from the screen's scan button, as the camera would see its QR code, and returns the screen after. */
    private Activity scan(Activity screen, String content) throws Exception {
        // Camera permission lets the capture screen start scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.ivScan).performClick();
        Activity scanner = screens.run(300);
        assertEquals(CaptureActivity.class, scanner.getClass());
        handFrame(scanner, content);
        decoded(scanner);
        // The scanner's result is handed by hand to the scanning screen, which acts on the
        // content; whatever screen is current after is returned.
        shadowOf(screen).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return screens.run(500);
    }

    @Test
    public void aUserScanningAPagesCodeOpensThePage() throws Exception {
        Activity home = mineTab();
        String url = "https://m.rfhouse.example/house-H5/static/act.html?id=5001"; // a page's link, printed as a code
        Activity web = scan(home, url);
        assertEquals(NormalWebActivity.class, web.getClass());
        // The page opens with exactly the scanned URL.
        assertEquals(url, shadowOf(page(web)).getLastLoadedUrl());
    }

    @Test
    public void aUserScanningACouponOrACodeTheAppDoesNotKnowOpensNothingAndIsToldWhy() throws Exception {
        Activity home = mineTab();
        // For a plain user a coupon code opens nothing, so the same home stays current and a toast
        // gives the reason.
        assertEquals(home, scan(home, QrCodeHandler.buildQrJson("C7001", "7001", "1")));
        assertEquals("卡券需由置业顾问扫码核销", ShadowToast.getTextOfLatestToast());
        assertEquals(home, scan(home, "HF-NO-SUCH-CODE")); // taken for an activity's sign-in code
        assertEquals("无效的签到码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(application = AgentApplication.class)
    public void aConsultantScanningAnOrderOrACouponOpensItsVerification() throws Exception {
        // The consultant's login, with the consultant build set by the application config.
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(0).performClick(); // 房源
        screens.run(1000);
        // An order code opens order verification with its order_id, and a coupon's JSON opens
        // coupon verification with its box id and card code.
        Activity check = scan(home, QrCodeHandler.buildQrContent("3001", "")); // as an order's detail shows it
        assertEquals(AgentOrderCheckActivity.class, check.getClass());
        assertEquals("3001", check.getIntent().getStringExtra("order_id"));
        check.finish();
        check = scan(home, QrCodeHandler.buildQrJson("C7001", "7001", "1")); // as a coupon's detail shows it
        assertEquals(AgentPromotionCheckActivity.class, check.getClass());
        assertEquals("7001", check.getIntent().getStringExtra("card_box_id"));
        assertEquals("C7001", check.getIntent().getStringExtra("card_code"));
    }

    /** The title bar's icon button: the one image in it that takes taps. */
    private static View shareIcon(View bar) {
        // Depth-first search that returns the first ImageView taking clicks, or null if there is
        // none.
        if (bar instanceof ImageView && bar.hasOnClickListeners()) {
            return bar;
        }
        for (int i = 0; bar instanceof ViewGroup && i < ((ViewGroup) bar).getChildCount(); i++) {
            View icon = shareIcon(((ViewGroup) bar).getChildAt(i));
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /** Taps the view that shows the text, as a person taps a row, once the screen shows it. */
    private void tapText(View root, String text) throws Exception {
        // Polls about 10 s for the text, then taps the first text view with exactly that text.
        for (int i = 0; i < 100 && !Screens.texts(root).contains(text); i++) {
            screens.run(100);
        }
        for (TextView v : textViews(root)) {
            if (text.equals(v.getText().toString())) {
                View row = v;
                // Climbs to the nearest ancestor that takes clicks; if there is none, the topmost
                // view is clicked.
                while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                    row = (View) row.getParent();
                }
                row.performClick();
                return;
            }
        }
        // No text view showed exactly that text.
        throw new AssertionError("no " + text);
    }

    @Test
    public void aPromotionsPageOpensItsLinksAndTheSharePagesItLoads() throws Exception {
        Activity home = firstRunToHome();
        tapText(home.findViewById(R.id.realtabcontent), "珠江云著周末品鉴会");
        Activity promotion = screens.run(1000);
        // The promotion page is a plain WebView under its own id, not the page helper's webView.
        WebView page = promotion.findViewById(R.id.promotionWebView);
        String link = ServerConfig.SMART_SHOP_URL + "/house-H5/static/route.html";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link); // a link tapped on the page
        Activity web = screens.run(300);
        assertEquals(NormalWebActivity.class, web.getClass());
        // A link on the app's own server opens NormalWebActivity with the link as its url extra.
        assertEquals(link, web.getIntent().getStringExtra("url"));
        opensInTheBrowser(page(web), "https://elsewhere.example/sale.html"); // a link to another site, on either page
        // The outside link leaves the page on the link it had loaded.
        assertEquals(link, shadowOf(page(web)).getLastLoadedUrl());
        opensInTheBrowser(page, "https://elsewhere.example/sale.html");
        web.finish();

        String task = ServerConfig.SMART_SHOP_URL + "/house-H5/static/task.html";
        // The promotion page registers its bridge as rf_webview, and RFN_loadUrl opens the address
        // in ShareNormalWebActivity.
        Object bridge = shadowOf(page).getJavascriptInterface("rf_webview");
        bridge.getClass().getMethod("RFN_loadUrl", String.class).invoke(bridge, task);
        Activity share = screens.run(300);
        assertEquals(ShareNormalWebActivity.class, share.getClass());
        assertEquals(task, shadowOf(page(share)).getLastLoadedUrl());
        // RFN_WebShareWithData opens a share at once, while RFN_WebShareDataToAPPWidthData only
        // keeps data that the title bar's icon shares later.
        callBridge(share, "RFN_WebShareWithData", "{\"share_title\":\"签到领积分\",\"share_content\":\"每日签到\","
                + "\"share_url\":\"http://s.example/s\",\"share_longurl\":\"http://s.example/long/s\",\"share_img\":\"\"}");
        Activity pageShare = screens.run(300);
        assertEquals("签到领积分", pageShare.getIntent().getStringExtra("share_title")); // the page's own share
        pageShare.finish();
        callBridge(share, "RFN_WebShareDataToAPPWidthData", "{\"share_title\":\"做任务领积分\",\"share_content\":\"每日签到\","
                + "\"share_url\":\"http://s.example/t\",\"share_longurl\":\"http://s.example/long/t\",\"share_img\":\"\","
                + "\"share_wxtimeline_title\":\"做任务\",\"share_sms_content\":\"签到\"}");
        shareIcon(share.findViewById(R.id.titleBar)).performClick();
        Activity sheet = screens.run(300);
        assertEquals(ShareUtilActivity.class, sheet.getClass());
        assertEquals("做任务领积分", sheet.getIntent().getStringExtra("share_title"));
    }

    /** Taps a link on the page and sees it go to the browser, outside the app's pages and their bridge. */
    private static void opensInTheBrowser(WebView page, String url) {
        // The started intent is taken from the application's queue, so each call uses up one
        // started intent.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** Copies the text and brings the screen back to the front, as a person does after copying in another app. */
    private Dialog copyAndComeBack(Activity screen, String text) throws Exception {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        // Pausing and then resuming the screen is when the app reads the clipboard; the 1 s run
        // lets the word's lookup answer, and the newest dialog, if any, is returned.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        screens.run(1000);
        return screens.newDialog();
    }

    private static String clipboardText(Activity screen) {
        ClipData clip = ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Empty for no clip, or for a clip whose first item has no text.
        return clip == null || clip.getItemAt(0).getText() == null ? "" : clip.getItemAt(0).getText().toString();
    }

    @Test
    public void aCopiedShareWordShowsItsBuildingsInvitationWhenTheAppComesBackAndClosingClearsIt() throws Exception {
        Activity home = firstRunToHome();
        // The word sits between the ₤ markers, and looking it up on the server finds its
        // building's invitation.
        Dialog invitation = copyAndComeBack(home, "复制这段话₤HF7001₤打开好房App，和顾问一起看房");
        assertTrue(Screens.texts(invitation.getWindow().getDecorView()).contains("欢迎加入珠江云著好房星带看")); // seed.json: word 7001, building 101
        invitation.findViewById(R.id.ivCloseDialog).performClick();
        assertTrue(!invitation.isShowing());
        // Closing the invitation also clears the clipboard.
        assertEquals("", clipboardText(home));
    }

    @Test
    public void aShareWordOfOnesOwnOrOneNotStoredShowsNothing() throws Exception {
        Activity home = firstRunToHome();
        TestServer.login("13800000001", "pass1234"); // user 1 shared word 7001
        screens.run(1000);
        // Takes away any pending home dialog so the newDialog calls below see only what a word
        // raises.
        screens.newDialog(); // home's pop-up for the logged-in user, if any
        // The user's own word shows nothing.
        assertEquals(null, copyAndComeBack(home, "₤HF7001₤"));
        // Baseline for the lookup call: the unknown word is still looked up exactly once, and it
        // shows nothing either.
        int asked = TestServer.store().callCount("/rfhouse-api/api/video/getDetailByWordCommand");
        assertEquals(null, copyAndComeBack(home, "₤HF0000₤"));
        assertEquals(asked + 1, TestServer.store().callCount("/rfhouse-api/api/video/getDetailByWordCommand"));
    }

    /**
     * Depth-first list of every TextView under v, v included, in child order.
     */
    private static List<TextView> textViews(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(textViews(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Hands the scanner one camera frame (NV21: the luminance plane, then neutral chroma) that
     * shows the app's own QR code of the content on a white screen around it, as the camera would.
     */
    static void handFrame(Activity scanner, String content) throws Exception {
        Bitmap qr = QrCodeEncoder.createQrBitmap(content);
        int size = qr.getWidth();
        int[] pixels = new int[size * size];
        qr.getPixels(pixels, 0, size, 0, 0, size, size);
        // A 100-pixel white margin on each side: a 300-pixel code gives a 500×500 frame.
        int w = size + 200;
        int h = size + 200;
        // NV21 holds w*h luminance bytes followed by w*h/2 chroma bytes, so 500×500 gives 375000
        // bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Luminance 255 is white, and chroma 128 is neutral, so the frame has no colour.
        Arrays.fill(frame, 0, w * h, (byte) 255);
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i of the code goes to row 100 + i/size and column 100 + i%size, with its green
            // channel as the luminance, which is enough for a black-and-white code.
            frame[(100 + i / size) * w + 100 + i % size] = (byte) Color.green(pixels[i]);
        }
        // The scanner's private decode handler is reached by reflection, and it is sent a decode
        // message carrying the width, height and frame.
        Field decoder = CaptureActivity.class.getDeclaredField("decodeHandler");
        decoder.setAccessible(true);
        Message.obtain((Handler) decoder.get(scanner), com.tallalix.zxing.R.id.decode, w, h, frame).sendToTarget();
    }
}
