/*
 * Controls the status bar area of a window: its color, a dimming overlay, DrawerLayout handling
 * and whether the icons are dark. The color and translucency setters first make the system bar
 * transparent (Lollipop and later) or translucent (KitKat). They then insert plain views into the
 * decor view: a colored view and a black overlay, each the status bar's height. These views are
 * found again by id, so repeat calls update them instead of stacking new ones. Below KitKat every
 * setter returns without changes. Dark icons are set through MIUI or Flyme reflection when
 * detected, otherwise through the Marshmallow light flag.
 */
package com.obdavex.app.wqhouse.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdavex.app.wqhouse.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import static android.os.Build.VERSION_CODES.KITKAT;
import static android.os.Build.VERSION_CODES.LOLLIPOP;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class StatusBarUtils {
    /**
     * API level from which the light status bar flag is honoured.
     */
    private static final int MARSHMALLOW_SDK = 23;
    /**
     * Same bit as View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; set on the decor view's system UI
     * visibility, it requests dark status bar icons.
     */
    public static final int LIGHT_STATUS_BAR_FLAG = 0x2000;

    /**
     * Overlay alpha used when no alpha is passed: 0.2 on Lollipop and later, 0.3 on KitKat. In
     * addTranslucentView, 0.2 becomes (int)(255 * 0.2) = 51.
     */
    private static float defaultAlpha = Build.VERSION.SDK_INT >= LOLLIPOP ? 0.2f : 0.3f;

    public static void setColor(android.app.Activity activity, @ColorInt int color) {
        setColorWithAlpha(activity, color, defaultAlpha);
    }

    public static void setColorWithAlpha(android.app.Activity activity, @ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        setWindowColorWithAlpha(window, color, alpha);
    }

    public static void setWindowColor(Window window, @ColorInt int color) {
        setWindowColorWithAlpha(window, color, defaultAlpha);
    }

    public static void setWindowColorWithAlpha(Window window, @ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT < KITKAT) {
            return;
        }

        // On Lollipop and later, the window draws its own bar background, made transparent so the
        // views added below show through. KitKat only offers FLAG_TRANSLUCENT_STATUS, which also
        // lets content draw under the bar.
        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= KITKAT) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // Looks inside the decor view for the content frame; its first child is the activity's own
        // layout.
        ViewGroup contentView = ViewHelper.findView(window.getDecorView(), android.R.id.content);
        View mContentChild = contentView.getChildAt(0);
        if (mContentChild != null) {
            // fitsSystemWindows pads the layout by the status bar inset, so its content starts
            // below the colored view instead of under it.
            ViewCompat.setFitsSystemWindows(mContentChild, true);
        }

        // The color view is appended to the decor view, then the overlay is appended after it, so
        // the overlay draws over the color. On repeat calls both views already exist and only
        // their color and alpha change.
        addStatusBarView(decorViewGroup, color, true);
        addTranslucentView(decorViewGroup, alpha);
    }

    public static void setDrawerColor(android.app.Activity activity, DrawerLayout drawerLayout, @ColorInt int color) {
        setDrawerColorWithAlpha(activity, drawerLayout, color, defaultAlpha);
    }

    /**
     * Expects the DrawerLayout's child 0 (content) and child 1 (drawer panel) to be ViewGroups;
     * the casts fail otherwise.
     */
    public static void setDrawerColorWithAlpha(android.app.Activity activity, DrawerLayout drawerLayout, @ColorInt int color, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT < KITKAT) {
            return;
        }

        Window window = activity.getWindow();

        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        ViewGroup mDrawerContentView = (ViewGroup) drawerLayout.getChildAt(0);

        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // On Lollipop and later, the DrawerLayout also paints the status bar area with the
            // color. LAYOUT_FULLSCREEN and LAYOUT_STABLE let the whole layout extend under the
            // bar.
            drawerLayout.setStatusBarBackgroundColor(color);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else if (Build.VERSION.SDK_INT >= KITKAT) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Unlike setWindowColorWithAlpha, this inserts the color view at index 0 of the decor
        // view, behind its other children.
        addStatusBarView(decorViewGroup, color, true, true);
        addTranslucentView(decorViewGroup, alpha);

        // Only the content child fits system windows, so only it is padded below the bar. The
        // DrawerLayout and the drawer panel are not padded and reach the top edge.
        drawerLayout.setFitsSystemWindows(false);
        mDrawerContentView.setFitsSystemWindows(true);
        ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
        drawer.setFitsSystemWindows(false);
    }


    public static void setTranslucent(Activity activity) {
        setTranslucentWithAlpha(activity, defaultAlpha);
    }

    public static void setTranslucentWithAlpha(Activity activity, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        Window window = activity.getWindow();
        setWindowTranslucentWithAlpha(window, alpha);
    }

    public static void setWindowTranslucent(Window window) {
        setWindowTranslucentWithAlpha(window, defaultAlpha);
    }

    public static void setWindowTranslucentWithAlpha(Window window, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT < KITKAT) {
            return;
        }

        // The same flag handling as the drawer variant lets the layout extend under a transparent
        // bar.
        if (Build.VERSION.SDK_INT >= LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        } else if (Build.VERSION.SDK_INT >= KITKAT) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        ViewGroup contentView = ViewHelper.findView(window.getDecorView(), android.R.id.content);
        View mContentChild = contentView.getChildAt(0);
        // Example: with a 72px status bar, the first content child gets topMargin = -72. This
        // offsets the inset padding that fitsSystemWindows adds, so the content starts at the top
        // edge under the overlay.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(window.getContext());
        if (mContentChild != null) {
            // The cast assumes the child sits directly in the content frame, which is a
            // FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentChild.getLayoutParams();
            ViewCompat.setFitsSystemWindows(mContentChild, true);
            lp.topMargin = -statusBarHeight;
            mContentChild.setLayoutParams(lp);
        }
        // Only the dark overlay is added here; no colored view is created.
        addTranslucentView(decorViewGroup, alpha);
    }

    public static void setLightStatusBar(final Activity activity, boolean dark) {
        // dark = true asks for dark icons (a light status bar); false restores light icons.
        if (dark) {
            enableLightStatusBar(activity.getWindow());
        } else {
            disableLightStatusBar(activity.getWindow());
        }
    }

    public static void enableLightStatusBar(final Window window) {
        // MIUI and Flyme are checked before the API level, so on those systems their vendor flags
        // are used even on Marshmallow and later. Elsewhere, below API 23, nothing happens.
        if (isMiui()) {
            setMiuiDarkIcon(window, true);
        } else if (isFlymeOs()) {
            setMeizuDarkIcon(window, true);
        } else if (Build.VERSION.SDK_INT >= MARSHMALLOW_SDK) {
            setLightStatusBarMarshmallow(window);
        }
    }

    public static void disableLightStatusBar(Window window) {
        if (isMiui()) {
            setMiuiDarkIcon(window, false);
        } else if (isFlymeOs()) {
            setMeizuDarkIcon(window, false);
        } else if (Build.VERSION.SDK_INT >= MARSHMALLOW_SDK) {
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            // Clears only the light bit and keeps every other visibility flag.
            window.getDecorView().setSystemUiVisibility(systemUiVisibility & ~LIGHT_STATUS_BAR_FLAG);
        }
    }

    public static void setLightStatusBarMarshmallow(Window window) {
        if (Build.VERSION.SDK_INT >= MARSHMALLOW_SDK) {
            // The light flag only takes effect on a window that draws system bar backgrounds and
            // is not translucent, so those window flags are set before the bit is added.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            systemUiVisibility |= LIGHT_STATUS_BAR_FLAG;
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

    /**
     * Returns true only when both hidden fields were found and the attributes were reapplied. A
     * null window or any reflection failure returns false.
     */
    public static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark flag is a static field, so getInt(null) reads it. meizuFlags is read
                // from this window's attributes, and only that bit is set or cleared.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The modified params take effect only once pushed back to the window here.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
                Log.e("StatusBar", "setStatusBarDarkIcon: failed");
            }
        }
        return result;
    }

    public static void setMiuiDarkIcon(final Window window, boolean dark) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. Passing darkModeFlag as the mask changes
            // only that bit: it is set when dark and cleared (value 0) otherwise.
            extraFlagField.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            if (dark) {
                // When dark, the visibility becomes the light flag alone, replacing any other
                // bits. The else branch clears just the light bit.
                window.getDecorView().setSystemUiVisibility(LIGHT_STATUS_BAR_FLAG);
            } else {
                int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
                systemUiVisibility &= ~LIGHT_STATUS_BAR_FLAG;
                window.getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing class, field or method, is printed and
            // ignored.
            e.printStackTrace();
        }
    }

    private static void addStatusBarView(ViewGroup decorViewGroup, @ColorInt int color, boolean translucent, boolean position) {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            // Looked up by R.id.statusbar_view so that repeat calls reuse one view. Its height is
            // fixed at creation to getStatusBarHeight.
            View statusBarView = ViewHelper.findView(decorViewGroup, R.id.statusbar_view);
            if (statusBarView == null) {
                statusBarView = new View(decorViewGroup.getContext());
                statusBarView.setId(R.id.statusbar_view);
                LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, getStatusBarHeight(decorViewGroup.getContext()));
                // true inserts at index 0, drawing behind the decor's existing children; false
                // appends on top.
                if (position) {
                    decorViewGroup.addView(statusBarView, 0, layoutParams);
                } else {
                    decorViewGroup.addView(statusBarView, layoutParams);
                }
            }
            statusBarView.setBackgroundColor(color);
            // Every caller here passes true, so the view is always visible after these setters.
            statusBarView.setVisibility(translucent ? View.VISIBLE : View.GONE);
        }
    }

    private static void addStatusBarView(ViewGroup decorViewGroup, @ColorInt int color, boolean translucent) {
        addStatusBarView(decorViewGroup, color, translucent, false);
    }

    private static void addTranslucentView(ViewGroup decorViewGroup, @FloatRange(from = 0.0, to = 1.0) float alpha) {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            // Reused through R.id.translucent_view in the same way as the color view, and always
            // appended on top.
            View translucentView = ViewHelper.findView(decorViewGroup, R.id.translucent_view);
            if (translucentView == null) {
                translucentView = new View(decorViewGroup.getContext());
                translucentView.setId(R.id.translucent_view);
                LayoutParams layoutParams = new LayoutParams(MATCH_PARENT, getStatusBarHeight(decorViewGroup.getContext()));
                decorViewGroup.addView(translucentView, layoutParams);
            }
            // Example: alpha 0.3 gives (int)(255 * 0.3) = 76, so the overlay is black at alpha 76
            // of 255.
            translucentView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));
        }
    }

    public static int getStatusBarHeight(android.content.Context context) {
        android.content.res.Resources resources = context.getResources();
        // Looks up the framework dimen by name at runtime; returns 0 when the resource is absent.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isFlymeOs() {
        // The fingerprint and incremental checks only match "Flyme_OS_4". For example, a
        // Build.DISPLAY of "Flyme OS 5.1.2A" matches the pattern through find().
        return Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains(

                "Flyme_OS_4")
                || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();

    }

    public static boolean isMiui() {
        try {
            // reads the MIUI version name from the hidden SystemProperties class
            String versionName = (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            // Example: "V8" becomes "8", and 8 >= 6 is true; "V5" gives false. A null or
            // non-numeric name throws and returns false.
            return Integer.parseInt(versionName.replaceAll("[vV]", "")) >= 6;
        } catch (Exception e) {
            return false;
        }
    }

    public static void applyStatusBarHeight(Context context, View view) {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            // Grows both the height and the top padding by the bar height, so the original content
            // area stays below the bar. Example: a 144px view with a 72px bar becomes 216px with
            // 72px more top padding. This needs layout params with a fixed pixel height, and each
            // call adds again.
            view.getLayoutParams().height += StatusBarUtils.getStatusBarHeight(context);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() +
                            StatusBarUtils.getStatusBarHeight(context), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    public static void applyStatusBarPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            // Padding only; the view's height is unchanged, and repeat calls add the bar height
            // again.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() +
                            StatusBarUtils.getStatusBarHeight(context), view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * clear fitsSystemWindows on the views of the activity content panel
     */
    public static void fitActivityContent(Activity activity) {
        StatusBarUtils.fitWindowContent(activity.getWindow());
    }

    /**
     * clear fitsSystemWindows on the views of the window content panel
     */
    public static void fitWindowContent(Window window) {
        ViewGroup contentFrameLayout = (ViewGroup) window.getDecorView().findViewById(android.R.id
                .content);
        // The content frame is passed as the root of the recursive reset.
        resetFitsSystemWindows(contentFrameLayout);
    }

    public static void resetFitsSystemWindows(ViewGroup viewGroup) {
        if (Build.VERSION.SDK_INT >= KITKAT) {
            // Walks depth-first. Only non-ViewGroup descendants have the flag cleared; ViewGroups,
            // including viewGroup itself, keep theirs. Below KitKat nothing is reset.
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ViewGroup) {
                    resetFitsSystemWindows((ViewGroup) childView);
                } else {
                    if (ViewCompat.getFitsSystemWindows(childView)) {
                        ViewCompat.setFitsSystemWindows(childView, false);
                    }
                }
            }
        }
    }
}
