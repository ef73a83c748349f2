package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.client.MainActivity;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequestManager;
import com.obdavex.app.wqhouse.prefs.UserPrefs;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.scan.AppPrefs;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.android.service.MqttService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: creates each activity the app starts, runs the main looper (and lets the
 * network answer), and reads what a screen shows.
 */
public class Screens {

    public final List<Activity> opened = new ArrayList<>();
    private Dialog lastDialog;

    public Screens() {
        boolean agent = SessionManager.getInstance().isAgent(); // set by this process's application
        newProcess();
        SessionManager.getInstance().setAgent(agent);
        bindServices();
    }

    /**
     * The host's part for bound services: Robolectric hands a bound service no binder of its own,
     * so the MQTT client's service (the live-call channel) gets the binder MqttService returns.
     */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        MqttService service = Robolectric.buildService(MqttService.class).get();
        service.onCreate(); // not through the looper, where a bind may already wait for this binder
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                service.onBind(new Intent(app, MqttService.class)));
    }

    /**
     * The host's part for a new process: Robolectric creates a new application and restarts the
     * clock for each test but keeps static fields, so the singletons that hold the last test's
     * prefs, session, cookies, reports (and their worker threads), the last click time and the event bus start again, as
     * in a fresh install: one with a no-argument constructor is created anew, the others at first use.
     */
    private static void newProcess() {
        for (Class<?> type : new Class<?>[]{SessionManager.class, UserPrefs.class, AppPrefs.class,
                com.obdavex.app.wqhouse.util.scan.UserPrefs.class, SystemUtils.class,
                ReportRecordHelper.class, AnalyticsManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        field.set(null, field.getType() == long.class ? (Object) 0L : null);
                        if (field.getType() == type && type.getDeclaredConstructors()[0].getParameterCount() == 0) {
                            Constructor<?> constructor = type.getDeclaredConstructor();
                            constructor.setAccessible(true);
                            field.set(null, constructor.newInstance());
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        ApiRequestManager.getInstance().reset(); // and no session cookie: the network layer's managers outlive the test
        ApiRequestManager.getInstanceOfType(2).reset();
        try { // and a new event bus: the last test's screens don't answer this one's events
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A first run as a person makes it: launches the app, ticks and accepts the privacy agreement,
     * swipes the guide to its last page and taps it. Returns the home screen.
     */
    public Activity firstRunToHome() throws InterruptedException {
        launch(MainActivity.class);
        run(1000);
        acceptAgreement(newDialog());
        lastGuidePage(run(2500)).performClick();
        return run(3000);
    }

    /** Ticks and accepts the privacy agreement, as a person does; false if the dialog is not the agreement. */
    public static boolean acceptAgreement(Dialog dialog) {
        View check = dialog.findViewById(R.id.viewCheck);
        View agree = dialog.findViewById(R.id.txtAgreement);
        if (check == null || agree == null) {
            return false;
        }
        check.performClick();
        agree.performClick();
        return true;
    }

    /** Swipes the guide to its last page, as a person does, and returns that page (tapping it leaves the guide). */
    public View lastGuidePage(Activity guide) throws InterruptedException {
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        run(100);
        View lastPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                lastPage = pager.getChildAt(i);
            }
        }
        return lastPage;
    }

    /** Launches the activity as the launcher does. */
    public Activity launch(Class<? extends Activity> launcher) {
        return open(new Intent(RuntimeEnvironment.getApplication(), launcher));
    }

    private Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the app for about the given time: the main looper and its delayed messages, the
     * replies from the server, and each activity the app starts. Returns the newest screen.
     */
    public Activity run(long millis) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    open(next);
                }
            }
        }
        return current();
    }

    /**
     * Runs the app until the condition holds, as a person waits for its timers, the server's replies and the
     * screens it opens; returns the newest screen.
     */
    public Activity until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app on " + current()
                        + (current() == null ? "" : ": " + texts(current().getWindow().getDecorView())));
            }
            run(100);
        }
        return current();
    }

    public Activity current() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i);
            }
        }
        return opened.isEmpty() ? null : opened.get(opened.size() - 1);
    }

    /** The dialog shown since the last call, if it is still showing. */
    public Dialog newDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || dialog == lastDialog || !dialog.isShowing()) {
            return null;
        }
        lastDialog = dialog;
        return dialog;
    }

    /**
     * Taps the home feed's banner for the ad, as a person does: a finger on the banner holds its autoplay, the
     * banner is swiped to the ad (the city's own banners first, then those for every city, as the feed lists
     * them) and the page in view is tapped. Returns the screen it opens.
     */
    public Activity tapBanner(Activity home, String adId) throws Exception {
        List<String> order = new ArrayList<>();
        for (String city : new LinkedHashSet<>(Arrays.asList(SessionManager.getInstance().getSelectedCityEntity().getId(), ""))) {
            for (Object o : TestServer.store().list("ads")) {
                JSONObject ad = (JSONObject) o;
                if ("home_banner".equals(ad.getString("group")) && city.equals(ad.getString("city_code"))) {
                    order.add(ad.getString("id"));
                }
            }
        }
        ViewPager[] pager = new ViewPager[1];
        for (int i = 0; i < 100 && (pager[0] == null || pager[0].getAdapter() == null || pager[0].getAdapter().getCount() < order.size()); i++) {
            run(100);
            ViewGroup banner = home.findViewById(R.id.realtabcontent).findViewById(R.id.xbanner);
            for (int j = 0; banner != null && j < banner.getChildCount(); j++) {
                pager[0] = banner.getChildAt(j) instanceof ViewPager ? (ViewPager) banner.getChildAt(j) : pager[0];
            }
        }
        ((View) pager[0].getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int current = pager[0].getCurrentItem();
        int pages = pager[0].getAdapter().getCount();
        int ads = pages >= 1000 ? pages / 1000 : pages; // a looping banner holds its ads a thousand times
        pager[0].setCurrentItem(current - current % ads + order.indexOf(adId), false);
        Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        infoForChild.setAccessible(true);
        for (int i = 0; i < pager[0].getChildCount(); i++) { // the page the pager shows
            Object info = infoForChild.invoke(pager[0], pager[0].getChildAt(i));
            Field position = info.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(info) == pager[0].getCurrentItem()) {
                pager[0].getChildAt(i).performClick();
            }
        }
        return run(1000);
    }

    /** The shown view in the tree whose text is the text. */
    public static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view showing the text, as a person does: the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!v.hasOnClickListeners()) {
            if (v.getParent() instanceof AdapterView) { // a row or cell: the list takes the tap
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The texts a person sees in the view tree. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The start's part: prints each screen's title and visible texts, and saves it as a PNG under target/screens. */
    public static class Printer {
        private final String prefix;
        private final Set<Object> shown = new LinkedHashSet<>();
        private int count;

        public Printer(String prefix) {
            this.prefix = prefix;
        }

        /** Prints the activity, once. */
        public void show(Activity activity) throws Exception {
            if (activity != null && shown.add(activity)) {
                print(activity.getClass().getName(), activity.getWindow().getDecorView());
            }
        }

        public void print(String title, View root) throws Exception {
            count++;
            System.out.println("== screen " + count + ": " + title);
            for (String text : texts(root)) {
                System.out.println("   " + text);
            }
            String name = String.format("%s%02d-%s.png", prefix, count, title.replaceAll("[^A-Za-z0-9]+", "_"));
            save(root, new File("target/screens", name));
        }
    }

    /** Draws the view tree to a PNG. */
    public static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
