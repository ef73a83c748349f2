package com.obdavex.app.wqhouse.ui.chat;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.push.EMPushConfig;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.PushListener;
import com.hyphenate.util.NetUtils;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.home.msg.NewMessageActivity;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EaseChatHelper {
    private static EaseChatHelper instance;

    private Context application;

    private int notificationId = 0x00000CA;

    public static EaseChatHelper getInstance() {
        if (instance == null) {
            synchronized (EaseChatHelper.class) {
                if (instance == null) {
                    instance = new EaseChatHelper();
                }
            }
        }
        return instance;
    }

    /**
     * init helper
     *
     * @param context application context
     */
    public void init(Context context) {
        application = context;
        EMOptions options = initChatOptions(context);
        if (EaseUI.getInstance().init(context, options)) {
            //set debug mode in development process
            EMClient.getInstance().setDebugMode(AppEnvironment.getInstance().isDebugMode());
        }
        if (EaseUI.getInstance().isMainProcess(context)) {
            initHMSAgent((Application) context);
            EMPushHelper.getInstance().setPushListener(new PushListener() {
                @Override
                public void onError(EMPushType pushType, long errorCode) {
                    Log.e("PushClient", "Push client occur a error: " + pushType + " - " + errorCode);
                }
            });
            // 注册一个监听连接状态的listener
            EMClient.getInstance().addConnectionListener(new MyConnectionListener());

            // 注册消息事件监听
            EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {

                @Override
                public void onMessageReceived(List<EMMessage> messages) {
                    if(!DeviceInfoUtils.isAppOnTop(application)){
                        notifyCall();
                    }
                }

                @Override
                public void onCmdMessageReceived(List<EMMessage> messages) {
                }

                @Override
                public void onMessageRead(List<EMMessage> messages) {
                }

                @Override
                public void onMessageDelivered(List<EMMessage> message) {
                }

                @Override
                public void onMessageRecalled(List<EMMessage> messages) {
                }

                @Override
                public void onMessageChanged(EMMessage message, Object change) {
                }

            });
        }
    }

    private EMOptions initChatOptions(Context context) {
        EMOptions options = new EMOptions();
        // 默认添加好友时，不需要验证
        options.setAcceptInvitationAlways(true);
        options.setRequireAck(true);
        options.setRequireDeliveryAck(false);

        String appID = ServerConfig.PUSH_APP_ID;
        String appKey = ServerConfig.PUSH_APP_KEY;
        EMPushConfig.Builder builder = new EMPushConfig.Builder(context);
        builder.enableMiPush(appID, appKey)
                .enableHWPush();
        options.setPushConfig(builder.build());
        return options;
    }
    /**
     * 初始化华为 HMS SDK
     */

    public void initHMSAgent(Application context) {

        if (EMClient.getInstance().isFCMAvailable())
            return;

        // 华为手机才初始化 huawei HMS sdk
        try {
            Class<?> pushClass = Class.forName("com.huawei.hms.support.api.push.HuaweiPush");
            if (pushClass != null) {

                // 如果有初始化HUAWEI HMS Agent，判断sdk是否可用，可用则注册到华为
                Class<?> SystemClass = Class.forName("android.os.SystemProperties");

                Object invoke = SystemClass.getDeclaredMethod("get",new Class<?>[]{String.class}).invoke(SystemClass, new Object[]{"ro.build.version.emui"});
                if (!TextUtils.isEmpty((String)invoke)) {
                    Log.d("HWHMSPush", "huawei hms push is available!");
                    HMSAgent.init(context);
                } else {
                    Log.d("HWHMSPush", "huawei hms push is unavailable!");
                }
            } else {
                Log.d("HWHMSPush", "no huawei hms push sdk or mobile is not a huawei phone");
            }
        } catch (Exception e) {
            Log.d("HWHMSPush", "no huawei hms push sdk or mobile is not a huawei phone");
        }
    }

    /**
     * 获取华为hms push token
     */
    public void getHMSToken(Activity activity) {
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.d("HWHMSPush", "huawei hms push connect result code:" + rst);
                // 0: connected successfully
                if (rst == 0) {
                    HMSAgent.Push.getToken(new GetTokenHandler() {
                        @Override
                        public void onResult(int rtnCode) {
                            Log.d("HWHMSPush",
                                    "get huawei hms push token result code:" + rtnCode);
                        }
                    });
                }
            }
        });
    }

    //展示消息
    private void notifyCall() {
        Context context = AppEnvironment.getInstance().getContext();

        Intent intent = SessionManager.getInstance().isAgent() ? new Intent(context, AgentHomeActivity.class) : new Intent(context, NewMessageActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String nofityid = notificationId + "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(nofityid, "IM消息通知", importance);
            mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{0, 300, 500, 300});
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(mChannel);
        }
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle("您有一条新消息")
                .setContentText("您有一条新消息")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                .setChannelId(nofityid)
                .setVibrate(new long[]{0, 300, 500, 300})
                .build();
        manager.notify(notificationId, notification);
    }

    public String getUserId() {
        String s = "";
        if (SessionManager.getInstance().isLoggedIn()) {
            String env_name = DeviceInfoUtils.getMetaData(application, "ENV_NAME_VALUE");
            LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
            if ("Dev".equals(env_name) || "Backed".equals(env_name) || "Pre".equals(env_name)) {
                return "test" + loginEntity.getId();
            }
            return loginEntity.getId();
        }
        return s;
    }

    /**
     * 登录
     */
    public void loginIM(LoginEntityWrapper response, ResponseCallback<LoginEntityWrapper> listener, final MyEMCallBack back) {
        ApiRequests.getInstance().registerHuanxinIm(new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper t) {
                //连接live服务器
                String userId = SessionManager.getInstance().getLoginEntity().getId();
                LiveCallManager.getInstance().connectAsync(userId);
                if (listener != null) {
                    listener.onResponse(response);
                }
                loginIMFor(response, back);
            }

            @Override
            public void onErrorResponse(String mError, String mMessage) {
                if (listener != null) {
                    listener.onResponse(response);
                }
                loginIMFor(response, back);
            }
        }, null);
    }

    /** Logs in to IM as the response's user ("test" + id in the test environments); nothing without data. */
    private void loginIMFor(LoginEntityWrapper response, final MyEMCallBack back) {
        if (response != null && response.getData() != null) {
            String env_name = DeviceInfoUtils.getMetaData(application, "ENV_NAME_VALUE");
            String loginId = "";
            if ("Dev".equals(env_name) || "Backed".equals(env_name) || "Pre".equals(env_name)) {
                loginId = "test" + response.getData().getId();
            } else {
                loginId = response.getData().getId();
            }
            loginIM(loginId, back);
        }
    }

    private void loginIM(String s, final MyEMCallBack back) {
        EMClient.getInstance().login(s, "YOUR_IM_PASSWORD", new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                EMClient.getInstance().chatManager().loadAllConversations();
                if (back != null) {
                    back.onSuccess();
                }
                Log.d("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
                if (back != null) {
                    back.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
                if (back != null) {
                    back.onError(code, message);
                }
            }
        });
    }

    public void logoutIM() {
        EMClient.getInstance().logout(true);
    }

    public boolean isLoggedInBefore() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public int getAllUnreadNum() {
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    public int getUserUnreadNum(String s) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(s);
        if (conversation == null) {
            return 0;
        } else {
            return conversation.getUnreadMsgCount();
        }
    }

    public void markMessageAsRead(String s) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(s);
        if (conversation == null) {
            return;
        }
        conversation.markAllMessagesAsRead();
    }

    public List<EMConversation> getConvesationLists() {
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        if (conversations != null) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation != null && conversation.getLastMessage() != null) {
                    conversationList.add(conversation);
                }
            }
            try {
                // newest conversation first
                Collections.sort(conversationList, new Comparator<EMConversation>() {
                    @Override
                    public int compare(EMConversation con1, EMConversation con2) {
                        long time = con1.getLastMessage().getMsgTime();
                        long otime = con2.getLastMessage().getMsgTime();
                        if (time < otime) {
                            return 1;
                        } else if (time == otime) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conversationList;
    }


    class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // 207: user removed
            if (error == 207) {
                ToastUtils.showToast("帐号已经被移除");
                SessionManager.getInstance().logout();
            } else if (error == 206) {
                //在其他地方登录
                SessionManager.getInstance().logout();
                ToastUtils.showToast("帐号在其他设备登录");
            } else {
                if (!NetUtils.hasNetwork(application)) {
                    //当前网络不可用，请检查网络设置
                    ToastUtils.showToast("网络不可用，请检查网络设置");
                }

            }
        }
    }


}
