/*
 * Measures how long each activity stays on screen and hands each visit to StatDispatcher as a page
 * record. The first activity created in the process starts a location fetch and an upload. Every
 * created activity also gets its window callback wrapped, so touch events reach
 * StatDispatcher.recordTouch before normal dispatch. A resume opens a PageRecord whose referrer is
 * the last paused activity. A pause closes that record, but only if it belongs to the same
 * activity class, then adds the location and the visible fragment and queues the record for
 * saving. Resume must therefore come before pause for a record to be kept.
 */
package com.obdavex.mobstat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.obdavex.mobstat.data.database.bean.PageBean;
import com.obdavex.mobstat.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityTracker extends BaseLifecycleCallbacks {
    private final Context appContext;
    /**
     * Static, so the once-only location fetch and upload are shared by every tracker instance in
     * the process, not counted per instance.
     */
    private static AtomicBoolean uploadedOnce = new AtomicBoolean(false);
    private WeakReference<Activity> activityRef;
    private PageRecord currentPage;
    private PageRecord prevPage;

    /**
     * Keeps only the application context, so the tracker itself never holds an activity.
     */
    public ActivityTracker(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getAndSet checks and marks in one atomic step, so only the caller that flips false to
        // true runs the block.
        if(!uploadedOnce.getAndSet(true)) {
            Utils.fetchLocationAsync(this.appContext);
            StatService.upload();
        }

        // Wrap the window callback once so touches can be tracked.
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // Only the outermost callback is checked; a wrapper already in place stops a second one
        // being added if this runs again for the same window.
        if(!(callback instanceof ActivityTracker.WindowCallbackWrapper)) {
            window.setCallback(new ActivityTracker.WindowCallbackWrapper(activity, callback));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.setActivityRef(activity);
        String name = activity.getClass().getName();
        // Any unfinished record is replaced. If A pauses and B then resumes, B's referrer is A's
        // class name.
        this.currentPage = new PageRecord(name);
        this.currentPage.setStartTime(System.currentTimeMillis());
        if(this.prevPage != null) {
            this.currentPage.referrer = this.prevPage.pageName;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        String activeFragmentName = Utils.getVisibleFragmentName(activity);
        // Matching is by class name, so a pause is paired with the last resume of any instance of
        // the same class. If nothing was resumed, no page is saved.
        if(this.currentPage != null && TextUtils.equals(name, this.currentPage.pageName)) {
            this.currentPage.setEndTime(System.currentTimeMillis());
            // Each coordinate is formatted with up to eight decimals, trailing zeros dropped and a
            // dot as separator, e.g. 121.123456789 becomes "121.12345679" and 31.2 stays "31.2".
            Double[] loc = Utils.getLocation(this.appContext);
            // A visible fragment is appended as "-Name", e.g. "MainActivity-HomeFragment". The
            // duration and the current time are turned into strings, and the id is left null.
            PageBean page = new PageBean((Long)null, Utils.generateUuid(), StatConfig.instance().userId, this.currentPage.referrer, this.currentPage.pageName + (TextUtils.isEmpty(activeFragmentName)?"":"-" + activeFragmentName), (new DecimalFormat("#.########", DecimalFormatSymbols.getInstance(Locale.US))).format(loc[0].doubleValue()), (new DecimalFormat("#.########", DecimalFormatSymbols.getInstance(Locale.US))).format(loc[1].doubleValue()), "" + this.currentPage.getDuration(), "" + System.currentTimeMillis(), null);
            // Only queues the save, because the database insert runs later on the dispatcher's
            // service thread.
            StatDispatcher.getInstance().savePage(page);
        }

        // Set on every pause, even when no page was saved, so the next resume always takes this
        // activity as its referrer.
        this.prevPage = new PageRecord(name);
    }

    /**
     * The previous reference is cleared before the new one is stored, and holding the activity
     * weakly lets it be collected after it is destroyed.
     */
    private void setActivityRef(Activity activity) {
        if(this.activityRef != null) {
            this.activityRef.clear();
        }

        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Passes every Window.Callback call unchanged to the original callback. Only touch dispatch
     * adds work, and the delegate's return value is always passed back as is.
     */
    private static class WindowCallbackWrapper implements Window.Callback {
        private Window.Callback delegate;
        private Activity activity;

        WindowCallbackWrapper(Activity activity, Window.Callback delegate) {
            this.delegate = delegate;
            this.activity = activity;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return this.delegate.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return this.delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Recorded before the delegate sees the event, so the touch is logged even if a view
            // consumes it or the delegate returns false.
            StatDispatcher.getInstance().recordTouch(this.activity, event);
            return this.delegate.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return this.delegate.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return this.delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return this.delegate.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        @Nullable
        public View onCreatePanelView(int featureId) {
            return this.delegate.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return this.delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return this.delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return this.delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return this.delegate.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            this.delegate.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            this.delegate.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            this.delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            this.delegate.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            this.delegate.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            this.delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return this.delegate.onSearchRequested();
        }

        /**
         * The TargetApi methods are only called by the framework on the API levels they mark, so
         * the delegate calls inside them need no version check.
         */
        @Override
        @TargetApi(23)
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return this.delegate.onSearchRequested(searchEvent);
        }

        @Override
        @Nullable
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return this.delegate.onWindowStartingActionMode(callback);
        }

        @Override
        @TargetApi(23)
        @Nullable
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return this.delegate.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            this.delegate.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            this.delegate.onActionModeFinished(mode);
        }

        @Override
        @TargetApi(24)
        public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
            this.delegate.onProvideKeyboardShortcuts(data, menu, deviceId);
        }

        @Override
        @TargetApi(26)
        public void onPointerCaptureChanged(boolean hasCapture) {
            this.delegate.onPointerCaptureChanged(hasCapture);
        }
    }
}
