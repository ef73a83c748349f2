/*
 * Carries call signalling for live video calls over an MQTT connection, exchanging JSON messages
 * shaped as {"api": path, "data": {...}} with peers by publishing to the peer's user-id topic and
 * listening on a topic equal to the own user id. A single shared instance connects to a broker
 * whose host and credentials come from a server request, then routes each incoming message first
 * to pending reply callbacks and otherwise to handleMessage. An outgoing call fetches a room id
 * (reused for four hours) and a signature, checks room occupancy, publishes "/live/call" and opens
 * the video room. An incoming "/live/call" goes through a confirm handshake ("/live/confirmCall"
 * answered by "/live/responseConfirmCall") before a notification and the incoming-call screen
 * appear. Connection setup and most publishes run on one single-thread executor, timers and
 * retries are posted to the main handler, and the busy, hungUp and liveParam fields carry the
 * current call's state between these steps.
 */
package com.obdavex.app.wqhouse.live.demo;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ActivityHolder;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.live.demo.widget.AvatarUser;
import com.obdavex.app.wqhouse.util.DeviceIdUtil;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetRoomIDEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LiveParamEntity;
import com.obdavex.app.wqhouse.model.entity.LiveSignEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MqInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VideoTalkStatInfoEntityWrapper;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.android.service.MqttAndroidClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; the connection, the current call and the pending reply callbacks
 * are held as instance fields, so every caller shares the same call state.
 */
public class LiveCallManager {

    /**
     * Set to true when an incoming call is taken up for confirmation; while it is true, a
     * "/live/call" for another room is refused with type 1. It is cleared when the confirm reply
     * times out, when the reply status is not 1, or when the incoming-call screen is started.
     */
    private boolean busy;
    private LiveParamEntity liveParam;
    /**
     * Set by handleHangUp only when the hang-up's room matches the current call; reset for each
     * newly accepted incoming call and by resetState, and read by other code through isHungUp.
     */
    private boolean hungUp = false;

    /**
     * Called before each fresh connection attempt. Clearing pendingResponses drops waiting reply
     * callbacks without calling their connectionLost; their timeout runnables still fire later but
     * find nothing to remove.
     */
    private void resetState() {
        liveParam = null;
        busy = false;
        hungUp = false;
        pendingResponses.clear();
        clientId = "";
    }

    public LiveParamEntity getLiveParam() {
        return liveParam;
    }

    public void setLiveParam(LiveParamEntity liveParam) {
        this.liveParam = liveParam;
    }

    public boolean isHungUp() {
        return hungUp;
    }

    public void setHungUp(boolean hungUp) {
        this.hungUp = hungUp;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Created lazily by getInstance on first use; handleIncomingCall also reaches the instance
     * through getInstance rather than this.
     */
    private static LiveCallManager instance;

    /**
     * These three are filled from the server's MQ info response on every connection attempt, just
     * before doConnect reads them.
     */
    private String mqttHost;
    private String mqttUserName;
    private String mqttPassword;

    /**
     * The own user id: it is the subscribed topic, the prefix of the room id cache key, and the
     * fromUserId of confirm, hang-up and refuse messages.
     */
    private String userId;
    /**
     * Replaced by each doConnect after the previous client is closed and its resources
     * unregistered.
     */
    private MqttAndroidClient mqttClient;

    public static LiveCallManager getInstance() {
        if (instance == null) {
            instance = new LiveCallManager();
        }

        return instance;
    }

    /**
     * Reply callbacks in registration order; messageArrived offers each incoming message to them
     * before general dispatch, and the first callback that returns true is removed and consumes
     * the message.
     */
    private ArrayList<MessageCallback> pendingResponses = new ArrayList<>();

    /**
     * Waits 800 ms on the main thread and then hands the disconnect to the executor, so it runs
     * only after any connect or publish already queued there.
     */
    public void scheduleDisconnect() {
        HouseLog.debug("", ActivityHolder.currentActivity + "");
        AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
            }
        }, 800);
    }

    /**
     * Disconnects only a connected client; any Throwable from the client is printed and swallowed,
     * and the client object is kept until the next doConnect replaces it.
     */
    private void disconnect() {
        try {
            if (mqttClient != null && mqttClient.isConnected()) {
                mqttClient.disconnect();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false when no client has been created yet.
     */
    public boolean isConnected() {
        if (mqttClient != null) {
            return mqttClient.isConnected();
        }

        return false;
    }

    /**
     * Runs on the executor thread and blocks it until an answer arrives: the MQ info request
     * either fails (onErrorResponse sets answered) or leads to doConnect, whose connect listener
     * sets answered on success or failure. Only a failed MQ info request is retried here, by
     * sleeping 5 s and calling itself again; connect failures are retried from onFailure instead.
     */
    private void connectWithRetry(final String userId) {
        if (isConnected()) {
            logMessage("");
            return;
        }

        resetState();

        this.userId = userId;
        // One-element array so the anonymous callbacks can change it; it starts true, so only
        // onErrorResponse turns on the sleep-and-retry below.
        final boolean[] flag = {true};
        // Reset before the request so the wait below ends only on this attempt's answer and not on
        // a flag left from an earlier one.
        answered = false;

        ApiRequests.getInstance().getMqInfo(new ResponseCallback<MqInfoEntityWrapper>() {
            @Override
            public void onResponse(MqInfoEntityWrapper response) {
                mqttHost = response.getData().getMqip();
                mqttUserName = response.getData().getAccount();
                mqttPassword = response.getData().getPassword();

                // flag stays true here, so if the broker connection fails the retry comes from
                // onFailure's delayed connectAsync, not from the recursion below.
                doConnect(userId);
                flag[0] = true;
            }

            @Override
            public void onErrorResponse(String code, String error) {
                flag[0] = false;
                ToastUtils.showToast(error);

                synchronized (lock) {
                    try {
                        answered = true;
                        lock.notify();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, null);

        // 等待连接结果
        synchronized (lock) {
            try {
                // The loop re-checks answered, so a spurious wakeup does not end the wait and an
                // answer set before wait() starts is not missed.
                while (!answered) {
                    lock.wait();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: the MQ info request fails, onErrorResponse sets flag[0] to false and wakes the
        // wait; the executor thread then sleeps 5000 ms, holding back every task queued behind it,
        // and starts over with resetState.
        if (!flag[0]) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            connectWithRetry(userId);
        }
    }

    /**
     * A single thread runs queued tasks one at a time in submission order, so a connectWithRetry
     * blocked in its wait delays every later sendCallAsync, sendConfirmCallAsync,
     * sendResponseConfirmCallAsync and refuseAsync.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Monitor shared by the waiting connectWithRetry and the three callbacks that set answered and
     * notify.
     */
    private Object lock = new Object();
    // Set with each notify: an answer that comes before the wait would otherwise be lost, and the
    // executor would wait for good.
    private boolean answered;

    /**
     * Entry point for connecting, and also the target of the 5 s delayed retries after connect or
     * subscribe failures; when the client is already connected the queued task returns at once.
     */
    public void connectAsync(String userId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectWithRetry(userId);
            }
        });
    }

    /**
     * Sent as the business id of every reported event; empty until doConnect builds it and set
     * back to empty by resetState.
     */
    private String clientId = "";

    /**
     * Builds a new client for each attempt and connects asynchronously; the connect listener, not
     * this method, wakes connectWithRetry.
     */
    private void doConnect(final String userId) {
        Application context = MyApplication.getContext();
        // The random int is appended straight after the device id with no separator and may be
        // negative; e.g. package "a.b", device id "X" and random -7 give "a.b:X-7", so each
        // attempt uses a different client id.
        clientId = context.getPackageName() + ":" +
                DeviceIdUtil.getDeviceId(MyApplication.getContext()) + new Random().nextInt();
        //开始连接
        reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_0, "");

        // The client of a failed or ended connection lets its service and receiver go before the
        // next one is made.
        if (mqttClient != null) {
            mqttClient.close();
            mqttClient.unregisterResources();
        }
        // The broker address is the server-supplied host under the plain tcp scheme.
        mqttClient = new MqttAndroidClient(context, "tcp://" + mqttHost, clientId);

        // Callbacks for the lifetime of this client: connection events are reported, and incoming
        // messages are dispatched.
        mqttClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean b, String s) {
                // b is true for an automatic reconnect; because the session is not clean, the
                // broker keeps the subscription, so only the first connection subscribes.
                if (b) {
                    logMessage("Reconnected to : " + s);

                    reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_12, "");
                } else {
                    //连接成功
                    reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_2, "");

                    logMessage("Connected to: " + s);
                    // Peers publish to this user's id as the topic, so subscribing to it receives
                    // all calls and replies meant for this user.
                    String topic = userId + "";
                    subscribe(topic);
                }
            }

            @Override
            public void connectionLost(Throwable throwable) {
                logMessage("The Connection was lost.");
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_3, "");
            }

            @Override
            public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {

                logMessage("Incoming message: " + new String(mqttMessage.getPayload()));

                // Pending reply callbacks see each message first; a consumed message never reaches
                // handleMessage and no C_6 event is reported for it.
                for (int i = 0; i < pendingResponses.size(); i++) {
                    MessageCallback messageCallback = pendingResponses.get(i);
                    if (messageCallback.messageArrived(s, mqttMessage)) {
                        // Removing inside the index loop is harmless because the method returns
                        // right after.
                        pendingResponses.remove(messageCallback);
                        return;
                    }
                }

                // A payload that is not JSON, or lacks "api" or "data", ends here: the exception
                // is caught and its message shown as a toast.
                try {
                    JSONObject json = new JSONObject(new String(mqttMessage.getPayload()));
                    handleMessage(json);

                    reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_6, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_10, "");
            }
        });

        // Automatic reconnect with a persistent session lets the client recover from drops on its
        // own; mqttPassword must be non-null because toCharArray is called on it.
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setUserName(mqttUserName);
        mqttConnectOptions.setPassword(mqttPassword.toCharArray());
        mqttConnectOptions.setAutomaticReconnect(true);
        mqttConnectOptions.setCleanSession(false);

        try {
            mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    logMessage("connect success");

                    // While disconnected, up to 100 published messages are held in memory only;
                    // with deleting the oldest turned off, a publish made when the buffer is full
                    // is rejected by the client instead of pushing out an older message.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttClient.setBufferOpts(disconnectedBufferOptions);

                    // Wakes connectWithRetry so the executor thread is released now that the
                    // connection is up.
                    synchronized (lock) {
                        try {
                            answered = true;
                            lock.notify();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    logMessage("Failed to connect to: " + exception.getMessage());

                    // Schedules a fresh attempt in 5 s through the executor, then still wakes the
                    // current waiter so this attempt ends and the queued retry can run.
                    AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectAsync(userId);
                        }
                    }, 5000);

                    synchronized (lock) {
                        try {
                            answered = true;
                            lock.notify();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes with QoS 2 (exactly-once delivery); on failure the whole connect path is queued
     * again after 5 s through connectAsync.
     */
    private void subscribe(final String topic) {
        int qos = 2;
        try {
            if (mqttClient != null) {
                mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        logMessage("Subscribed!");
                        reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_13, "");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        logMessage("Failed to subscribe");
                        reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_14, "");
                        AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectAsync(userId);
                            }
                        }, 5000);
                    }
                });
            }
        } catch (Exception e) {
            logMessage("Exception whilst subscribing");
            e.printStackTrace();
        }
    }

    /**
     * Returns the text of the first clip item, or "" when there is no clipboard service, no clip,
     * no items, or an item without text.
     */
    public String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) AppEnvironment.getInstance().getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);

        final String[] text = {""};
        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                if (clipData.getItemCount() > 0) {
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {
                        text[0] = item.getText() == null ? "" : item.getText().toString();
                    }
                }

            }
        }

        return text[0];
    }

    /**
     * Any exception from the clipboard service is swallowed, so callers get no sign of failure.
     */
    public void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) AppEnvironment.getInstance().getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboard != null) {
            try {
                ClipData clipData = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(clipData);
                clipboard.setText(null);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a fixed parameter set and opens IncomingCallActivity from the current activity;
     * ActivityHolder.currentActivity must be non-null.
     */
    private void launchTestCall() {
        LiveParamEntity liveParamEntity = new LiveParamEntity();
        liveParamEntity.appId = 1400326247;

        liveParamEntity.sign = "";
        liveParamEntity.userId = "";

        liveParamEntity.callId = "";
        liveParamEntity.fromUserId = ""; //发起人库ID
        liveParamEntity.fromUserName = ""; //发起人名称
        liveParamEntity.fromUserIcon = "";//发起人头像
        liveParamEntity.buildingName = ""; //买房请求楼盘名称
        liveParamEntity.buildingIsPre = false;
        liveParamEntity.buildingId = "";//楼盘库ID
        liveParamEntity.roomId = 129802819;

        Intent intent = new Intent(ActivityHolder.currentActivity, IncomingCallActivity.class);
        intent.putExtra("KEY_LIVE_PARAM", liveParamEntity);
        ActivityHolder.currentActivity.startActivity(intent);
    }

    /**
     * Dispatches on the "api" path; an unknown path is ignored, and a missing "api" or "data" key
     * throws JSONException to the caller, which in messageArrived is caught and shown as a toast.
     */
    public void handleMessage(JSONObject json) throws Exception{
        String api = json.getString("api");
        JSONObject data = json.getJSONObject("data");

        switch (api) {
            case "/live/call":
                // Incoming calls are handled only when the logged-in user is an agent; for other
                // users the message is dropped silently.
                if (SessionManager.getInstance().isAgent()) {
                    handleIncomingCall(data);
                }
                break;

            case "/live/confirmCall":
                // The calling side answers an agent's confirm with a status-1 reply, queued on the
                // executor.
                sendResponseConfirmCallAsync();
                break;

            case "/live/hangUp":
                handleHangUp(data);
                break;

            case "/live/refuse":
                // Posted as a plain string event; the refuse type in the payload is not read.
                EventBus.getDefault().post("refuseCall");
                break;

            case "/live/changeMainView": {
                // mainViewId must be present; without it getString throws and the view-change
                // event is not posted.
                String mainViewId = data.getString("mainViewId");

                EventBusObject object = new EventBusObject("changeMainView", mainViewId);
                EventBus.getDefault().post(object);

                break;
            }
        }
    }

    /**
     * Receives either a room id or an error message from requestRoomId, exactly once per request.
     */
    public interface RoomIdListener {
        void onRoomId(String roomId);
        void onError(String error);
    }

    /**
     * Looks up a cached "roomId,timestamp" value under the key userId_fromUserId_buildingId, e.g.
     * "u1_b7_42" → "1234,1700000000000"; a null listener fails at once with NullPointerException.
     */
    private void requestRoomId(String fromUserId, String buildingId, RoomIdListener roomIdListener) {
        if (roomIdListener == null) {
            throw new NullPointerException("监听器不能为空");
        }

        String key = userId +"_" + fromUserId + "_" + buildingId;
        LinkedHashMap<String, String> roomIds = SessionManager.getInstance().getRoomIds();
        String sRoomIdAndTime = "";
        if (roomIds != null && roomIds.size() != 0) {
            sRoomIdAndTime = roomIds.get(key);
        }

        long currentTime = System.currentTimeMillis();
        // A missing or empty value becomes ",", and Java's split drops trailing empty strings, so
        // array has length 0: roomId becomes "" and time 0, which forces a server request below.
        String[] array = (TextUtils.isEmpty(sRoomIdAndTime) ? "," : sRoomIdAndTime).split(",");
        String roomId = array.length == 0 ? "" : array[0];
        long time = 0;
        try {
            // A value with only a room id, e.g. "1234", gives a length-1 array, so array[1] throws
            // and is caught; time stays 0 and the id is fetched again. A non-numeric timestamp is
            // treated the same way.
            time = Long.valueOf(array.length == 0 ? "0" : array[1]);
        } catch (Exception e) {

        }

        //房间号有效时间
        long allowTime = 4 * 60 * 60 * 1000;//4个小时后，房间id过期，再去请求一下服务器
        //房间号有效
        if (currentTime - time <= allowTime) {
            // Reached when now minus the stored time is at most 4 × 60 × 60 × 1000 = 14,400,000
            // ms; e.g. stored at 10:00 and used at 13:59, the cached id is reused and its
            // timestamp rewritten to now, so the four hours restart on each use.
            roomIdListener.onRoomId(roomId);
            SessionManager.getInstance().addRoomId(key, roomId + "," + currentTime);
            return;
        }

        // On a cache miss or expiry the server supplies a room id, which is cached with a fresh
        // timestamp; a server error reaches the listener and nothing is cached.
        AppEnvironment.getInstance().getEntityHelper().getRoomId(new ResponseCallback<GetRoomIDEntityWrapper>() {
            @Override
            public void onResponse(GetRoomIDEntityWrapper wrapper) {
                roomIdListener.onRoomId(wrapper.getData().getRoomno());

                SessionManager.getInstance().addRoomId(key,
                        wrapper.getData().getRoomno() + "," + System.currentTimeMillis());
            }

            @Override
            public void onErrorResponse(String code, String error) {
                roomIdListener.onError(error);
            }
        }, null);
    }

    /**
     * Receives the signature response together with the room id it was fetched for, or one error
     * message from either step.
     */
    public interface CallSignListener {
        void onSignReady(LiveSignEntityWrapper signWrapper, String roomId);
        void onFailure(String error);
    }

    /**
     * Chains the room id lookup and the signature request for this.userId; a failure in either
     * step goes to onFailure, and the signature is only requested after a room id is known.
     */
    private void requestCallSign(String fromUserId, String buildingId,
                                 CallSignListener callSignListener) {
        if (callSignListener == null) {
            throw new NullPointerException("监听器不能为空");
        }

        requestRoomId(fromUserId, buildingId, new RoomIdListener() {
            @Override
            public void onRoomId(String roomId) {
                ApiRequests.getInstance().getLiveSignature(LiveCallManager.this.userId,
                        new ResponseCallback<LiveSignEntityWrapper>() {
                            @Override
                            public void onResponse(LiveSignEntityWrapper signWrapper) {
                                callSignListener.onSignReady(signWrapper, roomId);
                            }

                            @Override
                            public void onErrorResponse(String code, String error) {
                                callSignListener.onFailure(error);
                            }
                        }, null);
            }

            @Override
            public void onError(String error) {
                callSignListener.onFailure(error);
            }
        });
    }

    /**
     * Outgoing call path: once room id and signature are ready, builds the call parameters, stores
     * them as the current call, checks the room and publishes the call, then sends two log
     * requests whose results are ignored.
     */
    public void startCall(final Context context, final String fromUserId, final String buildingId,
                          final String buildingName, final String fromUserIcon,
                          final String fromUserName,
                          final boolean buildingIsPre, final boolean isBuildType) {
        requestCallSign(fromUserId, buildingId, new CallSignListener() {
            @Override
            public void onSignReady(LiveSignEntityWrapper signWrapper, String roomId) {
                LoginEntityWrapper.LoginEntity loginModel = SessionManager.getInstance().getLoginEntity();
                LiveParamEntity liveParamEntity = new LiveParamEntity();
                liveParamEntity.buildingId = buildingId;
                liveParamEntity.buildingName = buildingName;

                liveParamEntity.fromUserId = fromUserId; //broker_user_id
                liveParamEntity.fromUserIcon = fromUserIcon;
                liveParamEntity.fromUserName = fromUserName;
                liveParamEntity.buildingIsPre = buildingIsPre;
                liveParamEntity.userId = userId; //user_id

                liveParamEntity.appId = signWrapper.getData().getSdkappid();
                liveParamEntity.sign = signWrapper.getData().getSign();
                // roomId must parse as an int; a non-numeric value throws NumberFormatException
                // out of this callback and the call is not started.
                liveParamEntity.roomId = Integer.parseInt(roomId);

                //房豆发起的呼叫，楼盘id为0
                liveParamEntity.isBuildType = isBuildType;

                // A fresh upper-case UUID per call; handleHangUp compares incoming hang-ups
                // against it to ignore those of other calls.
                liveParamEntity.callId = UUID.randomUUID().toString().toUpperCase();
                setLiveParam(liveParamEntity);
                sendCallRequests(context, liveParamEntity);

                ToastUtils.showToast("正在呼叫对方...");

                // When isBuildType is true the building id is logged as "0" in place of the real
                // id.
                AppEnvironment.getInstance().getEntityHelper().saveVisitorRequestLog(fromUserId, isBuildType ? "0" : buildingId, loginModel.getPhone(),
                        loginModel.getName(), "0", loginModel.getPic(), "10", new ResponseCallback<EntityWrapper>() {
                            @Override
                            public void onResponse(EntityWrapper wrapper) {

                            }

                            @Override
                            public void onErrorResponse(String code, String error) {

                            }
                        }, null);

                // buildingIsPre is sent as "0" for true and "1" for false, the same encoding
                // sendCall uses for isBuild.
                AppEnvironment.getInstance().getEntityHelper().saveVideoTalkPushMsg(
                        liveParamEntity.callId,
                        liveParamEntity.roomId + "",
                        liveParamEntity.buildingName,
                        liveParamEntity.buildingIsPre ? "0" : "1",
                        liveParamEntity.buildingId,
                        loginModel.getId(),
                        loginModel.getName(),
                        loginModel.getPic(),
                        liveParamEntity.fromUserId,
                        liveParamEntity.fromUserIcon,
                        liveParamEntity.fromUserName, new ResponseCallback<EntityWrapper>() {
                            @Override
                            public void onResponse(EntityWrapper wrapper) {

                            }

                            @Override
                            public void onErrorResponse(String code, String error) {

                            }
                        }, null);
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Passes isCall true, so the room check is followed by publishing "/live/call" before the room
     * opens.
     */
    private void sendCallRequests(final Context context, final LiveParamEntity liveParamEntity) {
        checkRoomAndCall(context, liveParamEntity, true);
    }

    /**
     * Joins an already described call: refreshes the signature and checks the room with isCall
     * false, so the room opens without publishing "/live/call". The reservation and visitor log
     * requests below are sent at once, without waiting for the signature.
     */
    public void placeCall(final Context context, final LiveParamEntity liveParamEntity) {
        ApiRequests.getInstance().getLiveSignature(userId, new ResponseCallback<LiveSignEntityWrapper>() {
            @Override
            public void onResponse(LiveSignEntityWrapper wrapper) {
                liveParamEntity.appId = wrapper.getData().getSdkappid();
                liveParamEntity.sign = wrapper.getData().getSign();

                checkRoomAndCall(context, liveParamEntity, false);
            }

            @Override
            public void onErrorResponse(String code, String error) {
                ToastUtils.showToast(error);
            }
        }, null);

        LoginEntityWrapper.LoginEntity loginModel = SessionManager.getInstance().getLoginEntity();
        //防止loginModel没有保存到本地时，出现空指针异常
        if (loginModel == null) {
            loginModel = new LoginEntityWrapper.LoginEntity();
        }

        AppEnvironment.getInstance().getEntityHelper().createUserReservation("6", liveParamEntity.buildingId, "", loginModel.getName(),
                loginModel.getPhone(), liveParamEntity.fromUserId, true, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper wrapper) {

                    }

                    @Override
                    public void onErrorResponse(String code, String error) {
                        ToastUtils.showToast(error);
                    }
                }, null);

        AppEnvironment.getInstance().getEntityHelper().saveVisitorRequestLog(liveParamEntity.fromUserId, liveParamEntity.buildingId, loginModel.getPhone(),
                loginModel.getName(), "0", loginModel.getPic(), "11", new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper wrapper) {

                    }

                    @Override
                    public void onErrorResponse(String code, String error) {

                    }
                }, null);
    }

    /**
     * Starts VideoRoomActivity with the call parameters both as separate extras and as the whole
     * entity; isFromCall tells it whether this side placed the call.
     */
    private void openVideoRoom(final Context context, final LiveParamEntity liveParamEntity,
                               final boolean isFromCall) {
        Intent intent = new Intent(context, VideoRoomActivity.class);
        //放入必要参数
        intent.putExtra("sdk_app_id", liveParamEntity.appId);
        intent.putExtra("", liveParamEntity.sign);
        intent.putExtra("room_id", liveParamEntity.roomId);
        intent.putExtra("user_id", liveParamEntity.userId);
        intent.putExtra("app_scene", 0);
        intent.putExtra("custom_capture", false);
        intent.putExtra("KEY_LIVE_PARAM_ENTITY", liveParamEntity);
        intent.putExtra("KEY_IS_FROM_CALL", isFromCall);

        context.startActivity(intent);
    }

    /**
     * Asks the server for the room's occupancy; null data is treated as a full room. When the room
     * has space, the call publish is queued on the executor while the room activity is started
     * right away, so the room may open before the message is sent.
     */
    private void checkRoomAndCall(final Context context, final LiveParamEntity liveParamEntity,
                                  final boolean isCall) {
        AppEnvironment.getInstance().getEntityHelper().getVideoTalkStatInfo(liveParamEntity.roomId + "",
                new ResponseCallback<VideoTalkStatInfoEntityWrapper>() {
                    @Override
                    public void onResponse(VideoTalkStatInfoEntityWrapper wrapper) {
                        if (wrapper.getData() == null ||
                                isRoomFull(liveParamEntity, wrapper.getData())) {
                            ToastUtils.showToast("房间人数已满");
                            return;
                        }

                        if (isCall) {
                            sendCallAsync(liveParamEntity);
                        }

                        openVideoRoom(context, liveParamEntity, isCall);
                    }

                    @Override
                    public void onErrorResponse(String code, String error) {
                        ToastUtils.showToast(error);
                    }
                }, null);
    }

    /**
     * Capacity rule: fewer than 6 online is never full, more than 6 is always full, and exactly 6
     * is full unless fromUserId is already in the online list. Example: 6 online including the
     * broker → not full, since joining adds no one new; 6 online without the broker → full. The
     * list must be non-null when the count is 6.
     */
    private boolean isRoomFull(LiveParamEntity liveParamEntity,
                               VideoTalkStatInfoEntityWrapper.VideoTalkStatInfoEntity videoTalkStatInfo) {
        boolean isJoinRoom = false;
        List<String> list = videoTalkStatInfo.getOnline_user_list_array();
        if (videoTalkStatInfo.getOnline_num() < 6) {
            return false;
        } else if (videoTalkStatInfo.getOnline_num() == 6) {
            for (String s : list) {
                if (liveParamEntity.fromUserId.equals(s)) {
                    isJoinRoom = true;
                    break;
                }
            }

            if (!isJoinRoom) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Registers a reply callback and posts a timeout on the main handler; if the callback is still
     * waiting after waitTime ms it is removed and told via connectionLost. A callback already
     * consumed by a matching message is gone, so its timeout does nothing.
     */
    private void addPendingResponse(int waitTime, MessageCallback messageCallback) {
        if (messageCallback == null) {
            return;
        }

        pendingResponses.add(messageCallback);

        // 超时后移除并通知
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (pendingResponses.contains(messageCallback)) {
                    pendingResponses.remove(messageCallback);

                    messageCallback.connectionLost();
                }
            }
        };

        AppEnvironment.getInstance().getMainHandler().postDelayed(runnable, waitTime);
    }


    /**
     * Status 1 fetches a new signature and shows the incoming call with the current liveParam; a
     * signature error shows a toast and retries this step after 5 s, again on each further error.
     * Any other status clears busy; a missing status is caught and nothing else happens.
     */
    private void onConfirmResponse(final JSONObject data) {
        try {
            int status = data.getInt("status");
            if (status == 1) {//通话
                ApiRequests.getInstance().getLiveSignature(userId, new ResponseCallback<LiveSignEntityWrapper>() {
                    @Override
                    public void onResponse(LiveSignEntityWrapper wrapper) {
                        int appId = wrapper.getData().getSdkappid();
                        String sign = wrapper.getData().getSign();

                        try {
                            liveParam.appId = appId;
                            liveParam.sign = sign;
                            showIncomingCall(liveParam);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(String code, String error) {
                        ToastUtils.showToast(error);

                        AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onConfirmResponse(data);
                            }
                        }, 5000);
                    }
                }, null);
            } else { //忙等
                setBusy(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A hang-up whose callId differs from the current call is ignored; otherwise
     * "LIVE_HANGUP,<roomId>" (e.g. "LIVE_HANGUP,1234") is posted even when there is no current
     * call, and hungUp is set only when the room also matches.
     */
    private void handleHangUp(JSONObject data) {
        try {
            int roomId = data.getInt("roomId");
            String callId = data.getString("callId");
            if (liveParam != null && !liveParam.callId.equals(callId)) {
                return;
            }

            EventBus.getDefault().post("LIVE_HANGUP," + roomId);
            logMessage(roomId + "");

            if (!hungUp && liveParam != null && roomId == liveParam.roomId) {
                logMessage("hangUped,roomId匹配");
                hungUp = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the call parameters from the message; isBuild 0 means buildingIsPre true. A missing
     * key throws, is caught, and the whole message is dropped without reply.
     */
    private void handleIncomingCall(JSONObject data) {
        try {
            int roomId = data.getInt("roomId");
            String callId = data.getString("callId");

            LiveParamEntity liveParamEntity = new LiveParamEntity();
            liveParamEntity.userId = userId;

            liveParamEntity.fromUserId = data.getString("fromUserId");
            liveParamEntity.fromUserName = data.getString("fromUserName");
            liveParamEntity.fromUserIcon = data.getString("fromUserIcon");
            liveParamEntity.buildingId = data.getString("buildId");
            liveParamEntity.buildingName = data.getString("buildingName");
            int isBuild = data.getInt("isBuild");
            liveParamEntity.buildingIsPre = isBuild == 0;
            liveParamEntity.roomId = roomId;
            liveParamEntity.callId = callId;

            if (isBusy()) {
                //忙线判断
                if (liveParam != null && roomId == liveParam.roomId) {
                    //通话中收到相同的roomId
                    logMessage("通话中收到相同的roomId");
                } else {
                    //忙线
                    getInstance().refuseAsync(liveParamEntity, 1);
                }
            } else {
                // busy is set before the confirm is sent, so another call arriving during the
                // handshake is refused with type 1 instead of replacing this one.
                setBusy(true);
                setLiveParam(liveParamEntity);
                logMessage(roomId + "");
                hungUp = false;
                sendConfirmCallAsync(liveParamEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor: publishes "/live/confirmCall" to the caller's topic and waits up to
     * 10,000 ms for a "/live/responseConfirmCall" with a matching room; a match continues in
     * onConfirmResponse, a timeout clears busy. The reply callback is registered only when the
     * publish did not throw.
     */
    private void sendConfirmCall(final LiveParamEntity liveParamEntity) {
        int qos = 2;
        String topic = liveParamEntity.fromUserId + "";

        JSONObject json0 = new JSONObject();
        try {
            json0.put("api", "/live/confirmCall");

            JSONObject data = new JSONObject();
            data.put("callId", liveParamEntity.callId);
            data.put("fromUserId", userId);
            data.put("roomId", liveParamEntity.roomId);
            json0.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json0.toString();

        try {
            if (mqttClient != null) {
                // QoS 2 with the retained flag: the broker keeps this message as the topic's last
                // value and delivers it to clients that subscribe later.
                mqttClient.publish(topic, body.getBytes(), qos, true);

                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);

                logMessage("publish:" + topic + "," + "body:" + body);

                addPendingResponse(10 * 1000, new MessageCallback() {
                    @Override
                    public boolean messageArrived(String s, MqttMessage mqttMessage) throws Exception {
                        JSONObject json = new JSONObject(new String(mqttMessage.getPayload()));

                        String api = json.getString("api");
                        if ("/live/responseConfirmCall".equals(api)) {
                            JSONObject data = json.getJSONObject("data");
                            // Compares with the current liveParam at arrival time, not with the
                            // entity passed to sendConfirmCall.
                            if (data.getInt("roomId") == liveParam.roomId) {
                                onConfirmResponse(data);
                                return true;
                            }
                        }

                        return false;
                    }

                    @Override
                    public void connectionLost() {
                        ToastUtils.showToast("");
                        logMessage("");
                        setBusy(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendConfirmCallAsync(final LiveParamEntity liveParamEntity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendConfirmCall(liveParamEntity);
            }
        });
    }

    /**
     * Needs a current activity to start the screen; without one, neither the notification nor the
     * screen is shown.
     */
    private void showIncomingCall(LiveParamEntity liveParamEntity) {
        Activity activeActivity = ActivityHolder.currentActivity;
        if (activeActivity == null) {
            logMessage("startConfirmCall activity为空");
            return;
        }

        showCallNotification(liveParamEntity);

        String startLiveCallTag = "startActivity IncomingCallActivity";
        logMessage(startLiveCallTag);
        Intent intent = new Intent(activeActivity, IncomingCallActivity.class);
        intent.putExtra("KEY_LIVE_PARAM", liveParamEntity);
        setBusy(false);
        activeActivity.startActivity(intent);
    }

    /**
     * Android reads a pattern as alternating off and on durations, so 60 entries of 500 ms give 30
     * off/on pairs, 60 × 500 = 30,000 ms in all.
     */
    private long[] buildVibrationPattern() {
        long[] vibratePattern = new long[60];
        for (int i = 0; i < vibratePattern.length; i++) {
            vibratePattern[i] = 500;
        }

        return vibratePattern;
    }

    /**
     * The same number serves as notification id, PendingIntent request code and, as a string,
     * channel id, so a new call notification replaces the previous one.
     */
    private int notificationId = 2055;
    /**
     * Shows a ringing, vibrating notification with a full-screen intent to IncomingCallActivity,
     * then cancels it after 60,000 ms. On Android 8.0 and later the channel carries the sound and
     * vibration; below that the builder's own settings are used.
     */
    private void showCallNotification(LiveParamEntity liveParamEntity) {
        Context context = AppEnvironment.getInstance().getContext();

        Intent intent = new Intent(context, IncomingCallActivity.class);
        intent.putExtra("KEY_LIVE_PARAM", liveParamEntity);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so tapping opens the latest call's parameters.
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String channelName = "";

            NotificationChannel notificationChannel = new NotificationChannel(notificationId + "", channelName, importance);

            AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), attributes);

            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(buildVibrationPattern());
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // 注册通道
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle("您有新的客户发起好房星带看请求")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(fullScreenPendingIntent)
                .setAutoCancel(false)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setChannelId(notificationId + "")
                .setVibrate(buildVibrationPattern())
                .build();

        notificationManager.notify(notificationId, notification);
        AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                notificationManager.cancel(notificationId);
            }
        }, 60 * 1000);//一分钟自动取消
    }

    /**
     * The current activity is used only to reach NotificationManager; without one, nothing is
     * cancelled.
     */
    public void cancelCallNotification() {
        Activity activeActivity = ActivityHolder.currentActivity;
        if (activeActivity == null) {
            logMessage("CancelNotifyCall activity为空");
            return;
        }

        final NotificationManager notificationManager = (NotificationManager) activeActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Publishes "/live/call" to the callee's topic, identifying the caller by the login entity
     * rather than userId; the field names match what handleIncomingCall reads, and isBuild is sent
     * as the string "0" or "1", which the receiver's getInt still converts to a number.
     */
    private void sendCall(LiveParamEntity liveParamEntity) {
        LoginEntityWrapper.LoginEntity loginModel = SessionManager.getInstance().getLoginEntity();
        int qos = 2;
        String topic = liveParamEntity.fromUserId + "";

        JSONObject json0 = new JSONObject();
        try {
            json0.put("api", "/live/call");

            JSONObject data = new JSONObject();
            data.put("callId", liveParamEntity.callId);
            data.put("fromUserId", loginModel.getId());
            data.put("fromUserName", loginModel.getName());
            data.put("fromUserIcon", loginModel.getPic());
            data.put("buildingName", liveParamEntity.buildingName);
            data.put("isBuild", liveParamEntity.buildingIsPre ? "0" : "1");
            data.put("buildId", liveParamEntity.buildingId);
            data.put("roomId", liveParamEntity.roomId);
            json0.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json0.toString();

        try {
            if (mqttClient != null) {
                mqttClient.publish(topic, body.getBytes(), qos, true);
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);

                logMessage("publish:" + topic + "," + "body:" + body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendCallAsync(final LiveParamEntity liveParamEntity) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendCall(liveParamEntity);
            }
        });
    }

    /**
     * Replies to the current call's fromUserId; with no current call nothing is sent. status is
     * the string "1", which onConfirmResponse's getInt reads as 1.
     */
    private void sendResponseConfirmCall() {
        if (liveParam == null) {
            return;
        }

        int qos = 2;
        String topic = liveParam.fromUserId + "";

        JSONObject json0 = new JSONObject();
        try {
            json0.put("api", "/live/responseConfirmCall");

            JSONObject data = new JSONObject();
            data.put("status", "1");
            data.put("callId", liveParam.callId);
            data.put("fromUserId", SessionManager.getInstance().getLoginEntity().getId());
            data.put("roomId", liveParam.roomId);

            json0.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json0.toString();

        try {
            if (mqttClient != null) {
                mqttClient.publish(topic, body.getBytes(), qos, true);
                logMessage("publish:" + topic + "," + "body:" + body);

                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendResponseConfirmCallAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendResponseConfirmCall();
            }
        });
    }

    /**
     * Publishes "/live/hangUp" to the peer's topic with the call id, which the peer's handleHangUp
     * matches against its own current call.
     */
    private void sendHangUp(LiveParamEntity liveParamEntity) {
        int qos = 2;
        String topic = liveParamEntity.fromUserId + "";

        JSONObject json0 = new JSONObject();
        try {
            json0.put("api", "/live/hangUp");

            JSONObject data = new JSONObject();
            data.put("callId", liveParamEntity.callId);
            data.put("fromUserId", userId);
            data.put("roomId", liveParamEntity.roomId);
            json0.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json0.toString();

        try {
            if (mqttClient != null) {
                mqttClient.publish(topic, body.getBytes(), qos, true);

                logMessage("publish:" + topic + "," + "body:" + body);
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes on the caller's thread, unlike refuseAsync, which queues on the executor.
     */
    public void hangUp(LiveParamEntity liveParamEntity) {
        sendHangUp(liveParamEntity);
    }

    /**
     * type is carried in the payload; handleIncomingCall uses 1 for a refusal because this side is
     * busy.
     */
    private void sendRefuse(LiveParamEntity liveParamEntity, int type) {
        int qos = 2;
        String topic = liveParamEntity.fromUserId + "";

        JSONObject json0 = new JSONObject();
        try {
            json0.put("api", "/live/refuse");

            JSONObject data = new JSONObject();
            data.put("callId", liveParamEntity.callId);
            data.put("fromUserId", userId);
            data.put("roomId", liveParamEntity.roomId);
            data.put("type", type);
            json0.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String body = json0.toString();

        try {
            if (mqttClient != null) {
                mqttClient.publish(topic, body.getBytes(), qos, true);

                logMessage("publish:" + topic + "," + "body:" + body);
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refuseAsync(final LiveParamEntity liveParamEntity, final int type) { //正在通话拒绝为1
        executor.execute(new Runnable() {
            @Override
            public void run() {
                sendRefuse(liveParamEntity, type);
            }
        });
    }

    /**
     * Publishes one "/live/changeMainView" message per user in the map, in insertion order, to
     * that user's topic, on the caller's thread. A failed publish for one user is printed and the
     * loop goes on to the next.
     */
    public void changeMainView(LiveParamEntity liveParamEntity,
                               final LinkedHashMap<String, AvatarUser> memoryMap, String changeId) {
        Iterator iterator = memoryMap.keySet().iterator();
        int qos = 2;
        while (iterator.hasNext()) {
            String topic = memoryMap.get(iterator.next()).userId + "";

            JSONObject json0 = new JSONObject();
            try {
                json0.put("api", "/live/changeMainView");

                JSONObject data = new JSONObject();
                data.put("callId", liveParamEntity.callId);
                data.put("brokerId", liveParamEntity.fromUserId);
                data.put("roomId", liveParamEntity.roomId);
                data.put("mainViewId", changeId);

                json0.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String body = json0.toString();

            try {
                mqttClient.publish(topic, body.getBytes(), qos, true);

                logMessage("publish:" + topic + "," + "body:" + body);
                reportPageAction(ReportConfigs.PageMQTT.EVENT_MQTT_STATE_C_7, body);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    private void logMessage(String msg) {
        Log.d("", msg);
    }

    /**
     * Every event is filed under the MQTT page with the current clientId as business id, so events
     * from different connection attempts can be told apart.
     */
    private void reportPageAction(String eventCode, String remark) {
        UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
        bean.setPage(ReportConfigs.PageMQTT.PAGE_MQTT_STATE);
        bean.setPage_action_code(eventCode);
        bean.setBusiness_id(clientId);
        bean.setRemark(remark);

        ReportRecordHelper.getInstance().addEvent(bean);
    }

}
