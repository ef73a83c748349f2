package com.obdavex.mobstat.touch;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdavex.mobstat.StatDispatcher;
import com.obdavex.mobstat.util.Utils;

/**
 * Stores each tap as an event: detail type "click", the view's id name as the code, and the page
 * (activity, plus "-fragment" when one is visible) and the view's text as the extra.
 */
public class TouchSink {
    private final Context appContext;

    public TouchSink(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void onTap(Activity activity, View view) {
        String fragment = Utils.getVisibleFragmentName(activity);
        String page = activity.getClass().getName() + (TextUtils.isEmpty(fragment) ? "" : "-" + fragment);
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
        String extra = Utils.getGson().toJson(new TapInfo(page, text));
        StatDispatcher.getInstance().recordEventDetails("click", Utils.getResourceName2(appContext, view.getId()), extra);
    }

    private static class TapInfo {
        final String page;
        final String text;

        TapInfo(String page, String text) {
            this.page = page;
            this.text = text;
        }
    }
}
