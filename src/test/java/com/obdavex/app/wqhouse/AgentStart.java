package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.LinkedHashSet;

/**
 * The agent app's start: `mvn -B test -Dtest=AgentStart`. Starts the API server replacement on a
 * loopback port, lets Robolectric create AgentApplication, launches AgentHomeActivity, runs the
 * main looper through the screens the app opens, and prints and saves (target/screens/agent-*)
 * each one. Where a screen waits for a person (the privacy agreement, the agent login, a notice
 * over it), it does what a person does: ticks and accepts the agreement, logs in as the seed's
 * consultant and taps the notice away.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", application = AgentApplication.class)
public class AgentStart {

    private final Screens screens = new Screens();
    private final Screens.Printer printer = new Screens.Printer("agent-");

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        File[] old = new File("target/screens").listFiles((dir, name) -> name.startsWith("agent-"));
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        screens.launch(AgentHomeActivity.class);
        for (int round = 0; round < 12; round++) {
            Activity activity = screens.run(2000);
            printer.show(activity);
            Dialog dialog = screens.newDialog();
            if (dialog != null) {
                printer.print(dialog.getClass().getSimpleName() + " over " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                View ok = dialog.findViewById(R.id.txtLeft);
                if (!Screens.acceptAgreement(dialog) && ok != null && ok.hasOnClickListeners()) { // a notice: tap it away
                    ok.performClick();
                }
            }
            if (activity instanceof AgentLoginActivity && !activity.isFinishing()) { // log in as the seed's consultant
                ((EditText) activity.findViewById(R.id.edtUserName)).setText("13800000002");
                ((EditText) activity.findViewById(R.id.edtPassword)).setText("agent5678");
                printer.print("AgentLoginActivity, filled in", activity.getWindow().getDecorView());
                activity.findViewById(R.id.llLogout).performClick();
            }
        }
        System.out.println("server calls: " + TestServer.store().calls);
        System.out.println("not served: " + new LinkedHashSet<>(TestServer.store().missing));
    }


}
