/*
 * Converts dp to pixels and reports screen, display and status bar sizes, reading the
 * application's display metrics and falling back to the system resources while the application
 * context is null.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obdavex.app.wqhouse.MyApplication;

/**
 * 屏幕尺寸与单位换算，按应用的显示参数计算，不需要传入 Context
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        Context context = MyApplication.getContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
        // 28px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * The full display, system bars included.
     */
    public static int getDisplayWidth() {
        return realMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return realMetrics().heightPixels;
    }

    private static DisplayMetrics realMetrics() {
        Context context = MyApplication.getContext();
        if (context == null) {
            return metrics();
        }
        DisplayMetrics real = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
        return real;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks the dimension up in the framework's own resources; 0 is returned when it is
        // missing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
