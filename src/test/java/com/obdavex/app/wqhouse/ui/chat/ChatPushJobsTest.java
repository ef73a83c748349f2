/*
 * Robolectric tests that drive the app's chat and push handling against the test server and the
 * chat SDK. A user's login registers and signs in a chat account. A message to a consultant
 * arrives unread on their side. A message while the app is away raises a notification whose tap
 * reaches the conversation. A chat video is fetched once, then played from disk. Tapped Umeng or
 * Xiaomi pushes open the screen their payload names. Messages from the other party are staged by
 * sendFromAnotherDevice, which logs in as the sender, sends and logs out, so each test then logs
 * in through TestServer as the recipient.
 */
package com.obdavex.app.wqhouse.ui.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.util.PathUtil;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.AppEnvironment;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.client.StartActivity;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingChannelActivity;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.house.book.HouseBookDetailActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.order.OrderDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.CardDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.UnityPromotionActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.obdavex.app.wqhouse.ui.home.msg.NewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatPushJobsTest extends AgreedApp {

    /** The chat service outlives a test in this process: each test starts with nobody logged in to it. */
    @Before
    public void chatLoggedOut() {
        EMClient.getInstance().logout(true);
    }

    /**
     * The other party's device sends a text (or a video on the file host) to the chat account while the account is away, with
     * the extension fields its chat screen sends (avatar*: the peer, user*: the sender).
     */
    private static void sendFromAnotherDevice(String from, String fromName, String to, String toName, Object content) {
        // The sender has to be the chat user when the message is created and sent, which is why
        // this logs in as the sender first.
        loginElsewhere(from);
        // A video body goes out as a video message, and anything else is cast to String and sent
        // as text, so content of another type fails with ClassCastException.
        EMMessage message = content instanceof EMVideoMessageBody
                ? EMMessage.createVideoSendMessage((EMVideoMessageBody) content, to) : EMMessage.createTxtSendMessage((String) content, to);
        // The test of the consultant's message list expects its row to show fromName, which
        // travels only in these attributes.
        message.setAttribute("avatarName", toName);
        message.setAttribute("avatarId", to);
        message.setAttribute("userName", fromName);
        message.setAttribute("userId", from);
        EMClient.getInstance().chatManager().sendMessage(message);
        // Logging out again leaves the message waiting on the server and leaves no chat user
        // behind for the recipient's login that follows.
        EMClient.getInstance().logout(true);
    }

    /** The chat account logs in on its other device. */
    private static void loginElsewhere(String account) {
        // Any current session is dropped first so the account that ends up current is the one
        // given here.
        EMClient.getInstance().logout(true);
        EMClient.getInstance().login(account, "YOUR_IM_PASSWORD", new com.hyphenate.EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // A failed login throws instead of being ignored.
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Taps the row that shows the text (or the button with the given id in that row) once the screen shows it. */
    private void tap(View root, String text, Integer button) throws Exception {
        // Polls up to 100 times, running the app 100 ms each (about 10 s), until the text is under
        // root; after that Screens.find is tried anyway.
        for (int i = 0; i < 100 && !Screens.texts(root).contains(text); i++) {
            screens.run(100);
        }
        View row = Screens.find(root, text);
        // Climbs from the view showing the text to the nearest ancestor that takes clicks (button
        // null) or that contains the button id, so the tap lands on the row or on that button in
        // the row.
        while (!(button == null ? row.hasOnClickListeners() : row.findViewById(button) != null)) {
            row = (View) row.getParent();
        }
        (button == null ? row : row.findViewById(button)).performClick();
        // Runs the app for a second after the tap so the screen it opens is the current one for
        // the caller.
        screens.run(1000);
    }

    /**
     * Texts under the chat's message list in view order; the tests look up a message's text or the
     * last row's text in it.
     */
    private static List<String> messagesShown(Activity chat) {
        return Screens.texts(chat.findViewById(R.id.lvMessage));
    }

    @Test
    @Config(qualifiers = "h6000dp") // a screen tall enough to show the feed's buildings
    public void aUserLoggingInJoinsTheChatAndWritesToAConsultant() throws Exception {
        // Logged in as the consultant first to read how many of test1's messages are already
        // unread there, because chat history carries over from earlier tests.
        loginElsewhere("test101");
        EMConversation before = EMClient.getInstance().chatManager().getConversation("test1");
        int unreadBefore = before == null ? 0 : before.getUnreadMsgCount(); // the process's chat outlives a test
        EMClient.getInstance().logout(true);
        // Baseline count of the chat registration call, so the assertion below sees exactly one
        // new registration from this login.
        int registered = TestServer.store().callCount("/api/huanxin/im/register");
        TestServer.login("13800000001", "pass1234");
        TestServer.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("test1", EMClient.getInstance().getCurrentUser()); // ENV_NAME_VALUE Dev: the test account
        assertEquals(registered + 1, TestServer.store().callCount("/api/huanxin/im/register"));

        Activity home = screens.launch(HomeActivity.class);
        tap(home.findViewById(R.id.realtabcontent), "珠江云著", null); // the building on the home feed
        Activity building = screens.current();
        tap(building.getWindow().getDecorView(), "王敏", R.id.ivAgentIM); // seed.json: its consultant C101 (user 101), the chat button
        Activity chat = screens.run(500);
        assertEquals(ChatActivity.class, chat.getClass());
        ((TextView) chat.findViewById(R.id.etContent)).setText("请问还有三居吗");
        // Sending must also empty the input, as asserted after the message shows in the list.
        chat.findViewById(R.id.txtSend).performClick();
        screens.run(300);
        assertTrue(messagesShown(chat).toString(), messagesShown(chat).contains("请问还有三居吗"));
        assertEquals("", ((TextView) chat.findViewById(R.id.etContent)).getText().toString());

        EMClient.getInstance().logout(true); // the consultant logs in with their own account: the user's conversation, unread
        TestServer.login("13900000101", "agent101");
        TestServer.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals("test101", EMClient.getInstance().getCurrentUser());
        EMConversation fromUser = EMClient.getInstance().chatManager().getConversation("test1");
        assertEquals("请问还有三居吗", ((EMTextMessageBody) fromUser.getLastMessage().getBody()).getMessage());
        // Compared with the baseline: for example 3 unread before and 4 now gives 1, the message
        // just sent.
        assertEquals(1, fromUser.getUnreadMsgCount() - unreadBefore);
    }

    @Test
    @Config(application = AgentApplication.class)
    public void aUsersMessageShowsUnreadOnTheConsultantsHomeAndMessages() throws Exception {
        // test1 writes to consultant account test2 before test2 logs in, so the message is waiting
        // offline; the AgentApplication config runs the consultant build.
        sendFromAnotherDevice("test1", "张先生", "test2", "李顾问", "请问还有三居吗");
        TestServer.login("13800000002", "agent5678");
        TestServer.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        Activity home = screens.launch(AgentHomeActivity.class);
        screens.run(1000);
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        // Tab index 2 is the messages tab, and its unread dot must show once the home has loaded.
        assertTrue(tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.viewUnread).isShown());

        tabs.getTabWidget().getChildTabViewAt(2).performClick(); // 消息
        screens.run(1000);
        ListView conversations = home.findViewById(R.id.realtabcontent).findViewById(R.id.list);
        // The first two texts of the list are the first row's sender name, from the userName
        // attribute, and its last message.
        assertEquals(Arrays.asList("张先生", "请问还有三居吗"), Screens.texts(conversations).subList(0, 2));
        assertTrue(conversations.getChildAt(0).findViewById(R.id.ivState).isShown()); // its unread marker
    }

    @Test
    public void aMessageWhileTheAppIsAwayNotifiesAndItsTapOpensTheConversation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's only process is reported as cached, so the test runs with the app in the
        // background and expects a notification rather than an open screen.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        sendFromAnotherDevice("test2", "李顾问", "test1", "张先生", "三居还有两套");
        TestServer.login("13800000001", "pass1234");
        TestServer.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        screens.run(100);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification, for the single message sent above.
        assertEquals(1, shown.size());
        assertEquals("您有一条新消息", shadowOf(shown.get(0)).getContentTitle());
        shown.get(0).contentIntent.send(); // the tap
        Activity messages = screens.run(500);
        assertEquals(NewMessageActivity.class, messages.getClass());
        ListView chats = messages.findViewById(R.id.lvChat);
        assertTrue(Screens.texts(chats).contains("李顾问"));
        // The first row is taken as the conversation with test2, whose name the list was just
        // checked to contain.
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        Activity chat = screens.run(500);
        assertTrue(messagesShown(chat).contains("三居还有两套"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough to show the whole conversation, which earlier tests' messages may lengthen
    public void aVideoInTheChatIsFetchedOnceAndPlayed() throws Exception {
        // The remote URL is on the test server, whose base address comes from a system property.
        String video = System.getProperty(AppEnvironment.SERVER_PROPERTY) + "/uploads/videos/101.mp4"; // seed.json: building 101's video
        // The body has no local file, only the remote URL and the secret string, so the client has
        // to download the video before it can play it.
        sendFromAnotherDevice("test2", "李顾问", "test1", "张先生", new EMVideoMessageBody(null, video, "secret"));
        TestServer.login("13800000001", "pass1234");
        TestServer.waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        Activity messages = screens.launch(NewMessageActivity.class);
        screens.run(500);
        ListView chats = messages.findViewById(R.id.lvChat);
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        Activity chat = screens.run(500);
        // The newest row, the last in the list, shows the video placeholder text.
        assertEquals("[视频]", messagesShown(chat).get(messagesShown(chat).size() - 1));
        Application app = RuntimeEnvironment.getApplication();
        File local = new File(PathUtil.getInstance().getVideoPath(), "101.mp4.mp4"); // EaseChatShowVideoLoading's name for it
        // Deletes any copy left by earlier runs so the first tap has to download.
        local.delete();
        // Baseline download count for the file, compared after each tap.
        int fetched = TestServer.store().callCount("/uploads/videos/101.mp4");
        for (int tap = 0; tap < 2; tap++) { // the second tap plays the copy it fetched
            ListView rows = chat.findViewById(R.id.lvMessage);
            // Taps the last row, the received video, passing its view and adapter position as a
            // real tap would.
            rows.performItemClick(rows.getChildAt(rows.getChildCount() - 1), rows.getCount() - 1, 0);
            // The download runs off the main thread, so this waits until a play intent has been
            // started.
            TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("video/mp4", play.getType());
            assertEquals(Uri.fromFile(local), play.getData());
            assertTrue(local.length() > 0);
            // The same fetched + 1 on both passes shows the second tap played the local copy
            // without downloading again.
            assertEquals(fetched + 1, TestServer.store().callCount("/uploads/videos/101.mp4"));
        }
    }

    /** Taps an Umeng notification with the payload, as the push SDK hands it to the handler PushSetup registered. */
    private static void tapUmengPush(String custom) {
        // Only custom is set; the click handler takes the route from it.
        UMessage message = new UMessage();
        message.custom = custom;
        Application app = RuntimeEnvironment.getApplication();
        // dealWithCustomAction is the click handler's path for a notification whose tap runs a
        // custom action.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
    }

    /**
     * True when any extra's string form equals id, whatever key the screen keeps it under; an
     * intent without extras makes getExtras() null and throws.
     */
    private static boolean carries(Intent intent, String id) {
        for (String key : intent.getExtras().keySet()) {
            if (id.equals(String.valueOf(intent.getExtras().get(key)))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTappedPushOpensTheScreenItsTypeNamesWithTheIdItCarries() throws Exception {
        TestServer.login("13800000001", "pass1234");
        // Each row pairs a push type with the screen its tap must end on.
        Object[][] routes = {
                {"OPEN_HOUSE_DETAIL", HouseDetailActivity.class}, {"OPEN_BUILDING_DETAIL", BuildDetailActivityV2.class},
                {"OPEN_ORDER_DETAIL", OrderDetailActivity.class}, {"OPEN_BOOKING_DETAIL", HouseBookDetailActivity.class},
                {"OPEN_TRCT_ROOM", AgentHomeActivity.class}, {"OPEN_ACTION_DETAIL", PromotionDetailActivity.class},
                {"OPEN_CARD_ACT_DETAIL", PromotionDetailActivity.class}, {"OPEN_CARD_DETAIL", CardDetailActivity.class},
                {"OPEN_GROUP_ACT_DETAIL", UnityPromotionActivity.class} /* the group detail hands over to it */, {"OPEN_ZCACT_DETAIL", CrowdFundingDetailActivity.class},
                {"OPEN_ZCCOMSUME_DETAIL", CrowdFundingOrderDetailActivity.class},
                {"OPEN_ZCBRCOMSUME_DETAIL", AgentCrowdFundingChannelActivity.class},
                {"OPEN_URL_DETAIL", NormalWebActivity.class}, {"OPEN_URL_INTEGRALTASK", ShareNormalWebActivity.class}};
        for (Object[] route : routes) {
            // URL types carry a page address as their id, and the rest carry a record id:
            // OPEN_URL_DETAIL gets the http address, while OPEN_ORDER_DETAIL gets 7001.
            String id = route[0].toString().startsWith("OPEN_URL") ? "http://h5.example/task/7001" : "7001";
            JSONObject payload = new JSONObject();
            payload.put("type", route[0]);
            payload.put("id", id);
            tapUmengPush(payload.toJSONString());
            Activity screen = screens.run(300);
            assertEquals(route[0].toString(), route[1], screen.getClass());
            // The id must reach the screen under some extra, and on failure the message prints the
            // extras.
            assertTrue(route[0] + " " + screen.getIntent().getExtras(), carries(screen.getIntent(), id));
            // Finishing the screen keeps the next route's screen the current one.
            screen.finish();
        }
        // The mall route carries no id to check, so only its screen is asserted.
        tapUmengPush("{\"type\":\"OPEN_INTEGRAL\",\"id\":\"\"}");
        assertEquals(IntegralMallActivity.class, screens.run(300).getClass());
    }

    @Test
    public void aPushOfAnUnknownTypeOpensHomeAndOneThatIsNotJsonStartsTheApp() throws Exception {
        // A JSON payload whose type is not among the routes falls back to home.
        tapUmengPush("{\"type\":\"OPEN_SOMETHING_NEW\",\"id\":\"7001\"}");
        assertEquals(HomeActivity.class, screens.run(300).getClass());
        // A payload that is not a JSON object starts the app from its launcher path instead.
        tapUmengPush("7001");
        assertEquals(StartActivity.class, screens.run(300).getClass()); // the launcher's MainActivity hands over to it
    }

    @Test
    public void aTappedXiaomiPushOpensTheUsersMessages() throws Exception {
        TestServer.login("13800000001", "pass1234");
        MiPushMessage message = new MiPushMessage();
        message.setTitle("预约提醒");
        // The broadcast goes to the app's own package with the receive action and the message
        // under the SDK's key, as the Xiaomi SDK delivers it; only the title is set.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        assertEquals(NewMessageActivity.class, screens.run(300).getClass());
    }
}
