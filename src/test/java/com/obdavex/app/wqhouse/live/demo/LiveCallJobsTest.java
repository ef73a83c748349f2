/*
 * Tests the live video-call channel and the consultant's broadcast, with the app running under
 * Robolectric against the test server and its MQTT broker. Each far side is a Paho client logged
 * in as one user and subscribed to the topic named by that user's id. Its messages land in a queue
 * that next reads while running the app. Messages are JSON objects with an api path and a data
 * object, and publish sends them through the first far side created, so a test must create one
 * before it publishes. Broadcast tests change the store's live_acts record 9001 and count calls to
 * the compere-status endpoint.
 */
package com.obdavex.app.wqhouse.live.demo;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.client.ClientApplication;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveOnActivity;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveRomeListActivity;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live video calls over the MQTT broker, with a Paho client playing the far side, and anchoring a broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class LiveCallJobsTest extends AgreedApp {

    /**
     * Far sides opened by the current test, which leaveTheChannel closes. The first one also
     * carries every publish.
     */
    private final List<MqttClient> farSides = new ArrayList<>();

    /** A party on the broker as the app's MQ account for that user, reading its own topic. */
    private BlockingQueue<JSONObject> farSide(String userId) throws Exception {
        // The broker address is read from the store's seed at call time, so a test that changes
        // the seed changes where later clients connect.
        MqttClient client = new MqttClient("tcp://" + TestServer.store().seed.getString("mq_host"), "far-" + userId,
                new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        // The MQ user name is "u" plus the id, and the password is an access token the store
        // issues for that user; for id 3 the name is "u3".
        options.setUserName("u" + userId);
        options.setPassword(TestServer.store().issueAccessToken(userId).toCharArray());
        client.connect(options);
        BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();
        // This is a QoS 2 subscription to the user's own topic. Empty payloads are skipped,
        // because leaveTheChannel clears retained messages by publishing empty ones and parsing
        // those as JSON would fail.
        client.subscribe(userId, 2, (topic, message) -> {
            if (message.getPayload().length > 0) {
                inbox.add(JSONObject.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)));
            }
        });
        farSides.add(client);
        return inbox;
    }

    private void publish(String topic, String api, JSONObject data) throws Exception {
        // JSONObject(true) keeps insertion order, so api comes before data in the text that is
        // sent.
        JSONObject message = new JSONObject(true);
        message.put("api", api);
        message.put("data", data);
        // Sends with QoS 2 and without retain through the first far side. With no far side this
        // get throws.
        farSides.get(0).publish(topic, message.toJSONString().getBytes(StandardCharsets.UTF_8), 2, false);
    }

    /** The next message the far side gets, running the app meanwhile. */
    private JSONObject next(BlockingQueue<JSONObject> inbox) throws Exception {
        // waitFor runs the main looper in 20 ms steps and fails after ten seconds, so a message
        // that never comes ends the test with an assertion error instead of blocking it.
        TestServer.waitFor(() -> !inbox.isEmpty());
        return inbox.poll();
    }

    /**
     * Builds a /live/call payload for building 101 from the given caller to the given room.
     * isBuild is sent as the string "1".
     */
    private static JSONObject call(String callId, String from, String name, int roomId) {
        JSONObject data = new JSONObject(true);
        data.put("callId", callId);
        data.put("fromUserId", from);
        data.put("fromUserName", name);
        data.put("fromUserIcon", "");
        data.put("buildingName", "珠江云著");
        data.put("isBuild", "1");
        data.put("buildId", "101");
        data.put("roomId", roomId);
        return data;
    }

    /** Runs the app until its live-call client is connected to the broker (a real connection: allow a loaded machine time). */
    private void onTheChannel() throws Exception {
        screens.until(() -> LiveCallManager.getInstance().isConnected());
    }

    /** The consultant's app at its home, logged in and on the live-call channel. */
    private Activity consultantOnline() throws Exception {
        // Logging in before the launch means the home starts with a session, so its live-call
        // client can join the channel.
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        onTheChannel();
        screens.run(500); // its subscription
        return home;
    }

    /** A customer calls: the consultant's app confirms, the customer answers the confirmation, the call rings. */
    private Activity ring(BlockingQueue<JSONObject> customer, String callId, int roomId) throws Exception {
        // The call goes to topic 2, the consultant's, as from user 1. The app must first answer on
        // the caller's topic with /live/confirmCall for the same call id.
        publish("2", "/live/call", call(callId, "1", "张先生", roomId));
        JSONObject confirm = next(customer);
        assertEquals("/live/confirmCall", confirm.getString("api"));
        assertEquals(callId, confirm.getJSONObject("data").getString("callId"));
        JSONObject response = new JSONObject(true);
        response.put("status", "1");
        response.put("callId", callId);
        response.put("fromUserId", "1");
        response.put("roomId", roomId);
        // A status "1" answer to the confirmation is what makes the call ring.
        publish("2", "/live/responseConfirmCall", response);
        // Runs the app for up to 100 steps of 100 ms until IncomingCallActivity is in front.
        for (int i = 0; i < 100 && !(screens.current() instanceof IncomingCallActivity); i++) {
            screens.run(100);
        }
        assertEquals(IncomingCallActivity.class, screens.current().getClass());
        return screens.current();
    }

    @Test
    @Config(application = ClientApplication.class, qualifiers = "h9000dp") // tall enough to show the whole feed
    public void aCustomerCallsTheBuildingsConsultantFromItsDetail() throws Exception {
        // Camera and microphone are granted up front, so opening the video room needs no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestServer.login("13800000001", "pass1234");
        Activity home = screens.launch(HomeActivity.class);
        onTheChannel();
        View feed = home.findViewById(R.id.realtabcontent);
        TestServer.waitFor(() -> Screens.texts(feed).contains("珠江云著"));
        // findViewsWithText also matches part of a text, so the loop keeps the last view whose
        // text equals the building name exactly. The code then climbs its parents to the first one
        // with a click listener, which is the card.
        ArrayList<View> named = new ArrayList<>();
        feed.findViewsWithText(named, "珠江云著", View.FIND_VIEWS_WITH_TEXT);
        View card = null;
        for (View v : named) {
            card = "珠江云著".equals(((TextView) v).getText().toString()) ? v : card;
        }
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity detail = screens.run(2000);
        assertEquals(BuildDetailActivityV2.class, detail.getClass());
        // the consultant the replacement arranged for this customer, on the channel as that user
        String consultant = TestServer.store().find("consultants", "id",
                TestServer.store().find("consultant_arrangements", "user_id", "1").getString("consultant_id")).getString("user_id");
        // The consultant's user id is found in two steps: the arrangement row for user 1 gives a
        // consultant id, and that consultant's row gives the user id whose topic the far side
        // reads.
        BlockingQueue<JSONObject> inbox = farSide(consultant);

        detail.findViewById(R.id.viewRFVideo).performClick();
        Activity room = screens.run(2000);
        assertEquals(VideoRoomActivity.class, room.getClass());
        // The room shows the waiting text until the far side answers.
        assertTrue(Screens.texts(room.getWindow().getDecorView()).contains("正在等待对方接听..."));
        JSONObject call = next(inbox);
        assertEquals("/live/call", call.getString("api"));
        JSONObject data = call.getJSONObject("data");
        assertEquals("1", data.getString("fromUserId"));
        assertEquals("珠江云著", data.getString("buildingName"));
        // the call stands in the store: its room holds the customer, the call is recorded for the consultant
        JSONObject talk = TestServer.store().find("video_talks", "call_id", data.getString("callId"));
        // The call id and room id from the message look up the server's records. The talk row must
        // address the consultant, and the room's online list must hold user 1.
        assertEquals(consultant, talk.getString("to_user_id"));
        assertTrue(TestServer.store().find("video_rooms", "room_id", data.getString("roomId"))
                .getJSONArray("online_user_list_array").contains("1"));

        // the consultant's app confirms; the customer's answers; then the consultant refuses
        JSONObject confirm = new JSONObject(true);
        confirm.put("callId", data.getString("callId"));
        confirm.put("fromUserId", consultant);
        confirm.put("roomId", data.getIntValue("roomId"));
        // This is sent on topic 1, the customer's, as from the consultant. The customer's app must
        // answer with status 1, and a refusal with the same data must then finish the room.
        publish("1", "/live/confirmCall", confirm);
        JSONObject response = next(inbox);
        assertEquals("/live/responseConfirmCall", response.getString("api"));
        assertEquals(1, response.getJSONObject("data").getIntValue("status"));
        publish("1", "/live/refuse", confirm);
        TestServer.waitFor(() -> room.isFinishing());
    }

    @Test
    public void theConsultantAnswersACallAndACallerWhileBusyIsRefused() throws Exception {
        consultantOnline();
        BlockingQueue<JSONObject> customer = farSide("1");
        Activity incoming = ring(customer, "CALL-1", 100000001);
        assertTrue(Screens.texts(incoming.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("张先生", "珠江云著")));

        incoming.findViewById(R.id.txtAccept).performClick();
        Activity room = screens.run(500);
        assertEquals(VideoRoomActivity.class, room.getClass());
        assertTrue(Screens.texts(room.getWindow().getDecorView()).contains("通话中"));

        // a second customer's call while in this one is refused as busy (type 1)
        BlockingQueue<JSONObject> other = farSide("3");
        // A call from user 3 during CALL-1 must get a /live/refuse of type 1 on user 3's topic. In
        // theConsultantRefusesACall, a refusal by the consultant's tap has type 0.
        publish("2", "/live/call", call("CALL-2", "3", "王女士", 100000002));
        JSONObject refusal = next(other);
        assertEquals("/live/refuse", refusal.getString("api"));
        assertEquals(1, refusal.getJSONObject("data").getIntValue("type"));

        // the customer hangs up: the room closes
        JSONObject hangUp = new JSONObject(true);
        hangUp.put("callId", "CALL-1");
        hangUp.put("fromUserId", "1");
        hangUp.put("roomId", 100000001);
        // A hang-up from user 1 with the same call id and room finishes the video room.
        publish("2", "/live/hangUp", hangUp);
        TestServer.waitFor(() -> room.isFinishing());
    }

    @Test
    public void aChannelThatFailsToConnectIsJoinedOnTheRetryWithOneBindingToTheService() throws Exception {
        // The request count for the MQ-info path is taken before login, so the wait below knows
        // when this login has asked for the broker.
        String mq = "/rfhouse-api/instantmsg/gethaofangmqinfo";
        int asked = TestServer.store().callCount(mq);
        String broker = TestServer.store().seed.getString("mq_host");
        // Port 1 on the loopback address refuses connections, so the first connect fails. The
        // finally block puts the broker address back so the retry can reach it.
        TestServer.store().seed.put("mq_host", "127.0.0.1:1"); // the broker can't be reached at first
        try {
            TestServer.login("13800000002", "agent5678");
            screens.launch(AgentHomeActivity.class);
            // Waits until the app has asked for the MQ info since the count was taken.
            screens.until(() -> TestServer.store().callCount(mq) > asked);
            screens.run(2000); // the connect fails; the retry waits 5 s
        } finally {
            TestServer.store().seed.put("mq_host", broker);
        }
        onTheChannel();
        // After the retry connects, the application must hold exactly one bound service
        // connection, so the retry does not add a second binding.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void theConsultantRefusesACall() throws Exception {
        consultantOnline();
        BlockingQueue<JSONObject> customer = farSide("1");
        Activity incoming = ring(customer, "CALL-3", 100000003);
        incoming.findViewById(R.id.txtRefuse).performClick();
        JSONObject refusal = next(customer);
        assertEquals("/live/refuse", refusal.getString("api"));
        assertEquals(0, refusal.getJSONObject("data").getIntValue("type"));
        assertTrue(incoming.isFinishing());
    }

    @Test
    public void theConsultantStartsABroadcastFromTheMineTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        screens.run(500);
        // The tab at index 3, clicked above, is the mine tab, where txtLiveOn opens the list of
        // broadcasts.
        home.findViewById(R.id.txtLiveOn).performClick();
        Activity list = screens.run(1000);
        assertEquals(LiveRomeListActivity.class, list.getClass());
        GridView grid = list.findViewById(R.id.gridView);
        assertTrue(Screens.texts(grid).containsAll(java.util.Arrays.asList("珠江云著样板间直播", "白云山语开盘直播")));

        // Tapping the first grid item opens that broadcast's screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity liveOn = screens.run(1000);
        assertTrue(liveOn instanceof LiveOnActivity);
        // the host's part: Android applies the manifest's portrait orientation, Robolectric doesn't
        liveOn.setRequestedOrientation(liveOn.getPackageManager()
                .getActivityInfo(liveOn.getComponentName(), 0).screenOrientation);
        // The viewer count is shown with a thousands separator, as 1,280. The failure message
        // prints all the screen's texts.
        assertTrue(Screens.texts(liveOn.getWindow().getDecorView()).toString(),
                Screens.texts(liveOn.getWindow().getDecorView()).contains("1,280人观看"));
        liveOn.findViewById(R.id.txtStartRoom).performClick();
        screens.run(1000);
        // After the start tap, record 9001 must show status 1 and compere_status 1, with
        // screen_status the string "0".
        JSONObject act = TestServer.store().find("live_acts", "id", "9001");
        assertEquals(1, act.getIntValue("status"));
        assertEquals(1, act.getIntValue("compere_status"));
        assertEquals("0", act.getString("screen_status"));
    }

    /**
     * The path whose calls the store counts. Each status report the app sends counts as one call.
     */
    private static final String REPORT = "/rfhouse-api/api/live/updateCompereStatus";

    /** The consultant's broadcast screen, opened from the mine tab, before the start is tapped. */
    private Activity broadcastScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // agentHomeOnTab(3) gives the same start as the broadcast test above: agent home with the
        // mine tab chosen.
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.txtLiveOn).performClick();
        GridView grid = screens.run(1000).findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return screens.run(1000);
    }

    /** Makes the server refuse the broadcast's status reports (it finds no broadcast of this consultant), or lets them in again. */
    private static void reportsRefused(JSONObject act, boolean refused) {
        // The change is made under the store's lock, which the server holds while answering, so no
        // request sees the record midway. An anchor id of "0" matches no consultant, and "2"
        // matches this one.
        synchronized (TestServer.store()) {
            act.put("anchor_id", refused ? "0" : "2");
        }
    }

    /** The anchor leaves the broadcast screen: it finishes and is destroyed. */
    private static void leave(Activity liveOn) {
        // finish only marks the activity as finishing. The destroy callback is called by hand so
        // that the screen's teardown runs.
        liveOn.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(liveOn);
    }

    @Test
    public void aStatusReportThatFailsOnceIsSentOnceMoreAndLeavingEndsAtZero() throws Exception {
        Activity liveOn = broadcastScreen();
        JSONObject act = TestServer.store().find("live_acts", "id", "9001");
        int reports = TestServer.store().callCount(REPORT);
        reportsRefused(act, true);
        liveOn.findViewById(R.id.txtStartRoom).performClick();
        // Spins for up to 500 steps of 10 ms of real time, without running the looper, until the
        // store counts the refused report. The app has therefore not yet handled the refusal when
        // reports are allowed again.
        for (int i = 0; i < 500 && TestServer.store().callCount(REPORT) == reports; i++) {
            Thread.sleep(10); // the first report refused; the app has not yet run its answer
        }
        reportsRefused(act, false);
        // Two seconds of running let the app handle the refusal and retry, and the retried report
        // sets compere_status to 1.
        screens.run(2000);
        assertEquals(1, act.getIntValue("compere_status"));
        leave(liveOn);
        // Thirty seconds of app time after leaving give the closing report time to arrive.
        screens.run(30000);
        assertEquals(0, act.getIntValue("compere_status"));
        assertEquals(reports + 3, TestServer.store().callCount(REPORT)); // the refused 1, its retry, the 0
    }

    @Test
    public void aBroadcastLeftWhileItsStatusReportsFailEndsAtZero() throws Exception {
        Activity liveOn = broadcastScreen();
        JSONObject act = TestServer.store().find("live_acts", "id", "9001");
        // Every report of the start is refused for two seconds. The test then checks only that,
        // after leaving with reports allowed again, the status ends at 0.
        reportsRefused(act, true);
        liveOn.findViewById(R.id.txtStartRoom).performClick();
        screens.run(2000);
        reportsRefused(act, false);
        leave(liveOn);
        screens.run(30000);
        assertEquals(0, act.getIntValue("compere_status"));
    }

    @After
    public void leaveTheChannel() throws Exception {
        for (MqttClient client : farSides) {
            // clear what this test left retained on the topics it used, then leave
            for (String topic : new String[]{"1", "2", "3"}) {
                // A zero-length retained publish clears the retained message on each topic, so the
                // next test's far side does not receive this test's leftovers when it subscribes.
                client.publish(topic, new byte[0], 2, true);
            }
            client.disconnect();
            client.close();
        }
        // The scheduled disconnect and the wait below make the shared LiveCallManager leave the
        // broker before the next test begins.
        LiveCallManager.getInstance().scheduleDisconnect(); // as the process ends
        screens.run(1000);
        TestServer.waitFor(() -> !LiveCallManager.getInstance().isConnected());
    }
}
