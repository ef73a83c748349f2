/*
 * Opens an app screen when the user taps a notification delivered through the push SDK's receiver.
 * Agents go to the agent home screen and everyone else goes to the message screen; the choice
 * comes from the current session. Apart from that, the constructor and the click handler only
 * write log lines.
 */
package com.obdavex.app.wqhouse.ui.huanxinpush;

import android.content.Context;
import android.content.Intent;

import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.home.msg.NewMessageActivity;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMessageReceiver extends PushMessageReceiver {

    public MiPushMessageReceiver() {
        HouseLog.error("MiPushMessageReceiver", "MiPushMessageReceiver");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        HouseLog.error("MiPushMessageReceiver", "onReceivePassThroughMessage2");
        HouseLog.error("MiPushMessageReceiver", message.toString());
        HouseLog.error("MiPushMessageReceiver", message +"");
        Intent intent;
        boolean isAgent = SessionManager.getInstance().isAgent();

        if (isAgent) {
            intent = new Intent(context, AgentHomeActivity.class);
        } else {
            intent = new Intent(context, NewMessageActivity.class);
        }
        // A receiver's context is not an Activity, and Android refuses to start an activity from a
        // non-activity context unless FLAG_ACTIVITY_NEW_TASK is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
