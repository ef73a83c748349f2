// Stand-in for Umeng push's UmengNotificationClickHandler: acts on a tapped push notification.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    /** A message with a custom action; the default does nothing. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /** Opens the app at its launcher activity. */
    public void launchApp(Context context, UMessage msg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
