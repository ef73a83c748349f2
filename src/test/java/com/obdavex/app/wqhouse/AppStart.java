package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.obdavex.app.wqhouse.client.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * The start: `mvn -B test -Dtest=AppStart`. Starts the API server replacement on a loopback port,
 * lets Robolectric create ClientApplication, launches MainActivity, runs the main looper through
 * the screens the app opens, and prints and saves (target/screens/) each one. Where a screen waits
 * for a person (the privacy agreement, the guide's last page), it does what a person does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    private final Screens screens = new Screens();
    private final Screens.Printer printer = new Screens.Printer("");

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        screens.launch(MainActivity.class);
        for (int round = 0; round < 12; round++) {
            Activity activity = screens.run(2000);
            printer.show(activity);
            Dialog dialog = screens.newDialog();
            if (dialog != null) {
                printer.print(dialog.getClass().getSimpleName() + " over " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                Screens.acceptAgreement(dialog); // the privacy agreement, if it is that
            }
            if (activity.getClass().getSimpleName().equals("GuideActivity")) {
                View page = screens.lastGuidePage(activity);
                printer.print("GuideActivity, last page", activity.getWindow().getDecorView());
                page.performClick();
            }
        }
        System.out.println("server calls: " + TestServer.store().calls);
        System.out.println("not served: " + new LinkedHashSet<>(TestServer.store().missing));
    }


}
