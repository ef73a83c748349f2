/*
 * Robolectric tests of the home screen's fourth tab (index 3), run against the test server with
 * seed users. Each test logs in through TestServer.login before home is opened. mineTab switches
 * the TabHost to that tab and advances the app's clock so its requests can answer. The tests then
 * read the tab's visible texts in screen order through Screens.texts. One test goes from the tab's
 * grid into settings and logs out; another recreates home to check that tabs detached by the
 * recreation still show their content.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequestManager;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends AgreedApp {

    /** Opens home and its mine tab. */
    private Activity mineTab() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Lets the tab's replies arrive and its views fill before any text is read.
        screens.run(1500);
        return home;
    }

    @Test
    public void showsTheBrokersNameInvitationsAndDeals() throws Exception {
        TestServer.login("13800000002", "agent5678");
        // containsAll ignores order and position, so these values are only checked to be present
        // somewhere in the tab.
        List<String> mine = Screens.texts(mineTab().findViewById(R.id.realtabcontent));
        // name and masked phone; invited 1 / wallet opened 2 (seed.json invitations); visits 3+2, signed and commissions of seed.json deals
        assertTrue(mine.toString(), mine.containsAll(Arrays.asList("李顾问", "138****0002", "5", "3,280,000.00", "39,960.00", "6,660,000.00")));
        // Each count is shown just before its label, so the text at indexOf(label) - 1 is that
        // label's number; if the label is missing, indexOf gives -1 and get(-2) throws instead of
        // passing.
        assertEquals("1", mine.get(mine.indexOf("已邀请") - 1));
        assertEquals("2", mine.get(mine.indexOf("开通钱包") - 1));
    }

    @Test
    public void loggingOutInSettingsClearsTheSessionAndTheTabAsksToLogIn() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity home = mineTab();
        // the tab's own grid: the hidden home tab holds one too once its feed has come
        GridView menu = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.gridview);
        // The settings item is last in the grid, so the index is count - 1; with a grid of 6
        // items, last is 5.
        int last = menu.getAdapter().getCount() - 1; // 设置
        // The item id passed is the position itself.
        menu.performItemClick(menu.getChildAt(last), last, last);
        // run returns the screen on top after the wait, which the click should have made the
        // settings screen.
        Activity settings = screens.run(500);
        assertEquals(SettingActivity.class, settings.getClass());

        // Logout is tapped on the settings screen, not on the tab, so the check below covers how
        // the tab refreshes itself afterwards.
        settings.findViewById(R.id.txtLogout).performClick();
        screens.run(500);
        assertTrue(settings.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(ApiRequestManager.getInstance().getCookie()); // later calls carry no session
        // assertEquals on the whole list means no text of the logged-in user may remain; the last
        // entry is the app's version name, read the same way the screen reads it.
        assertEquals(Arrays.asList("登录后查看更多内容", "登录", "注册新账号", DeviceInfoUtils.getVersionName()), Screens.texts(home.findViewById(R.id.realtabcontent)));
    }

    @Test
    public void eachTabStillOpensOnceHomeIsRecreatedOnAnother() throws Exception {
        TestServer.login("13800000001", "pass1234");
        // Built through a controller rather than screens.launch so the same activity can be
        // recreated below; setup() takes it through create, start, resume and visible.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Visiting tabs 2, 3 and then 1 creates those tabs' fragments and leaves tab 1 current, so
        // 2 and 3 are the hidden ones at recreation.
        for (int tab : new int[]{2, 3, 1}) {
            ((TabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTab(tab);
            screens.run(1500);
        }
        Activity home = controller.recreate().get(); // as a turn of the phone does: the tabs not shown are detached
        screens.run(1500);
        // Indexed by tab number; the null at index 1 is never read because tab 1 is not visited
        // again.
        String[] shows = {"热门活动", null, "邀请记录", "138****0001"};
        for (int tab : new int[]{0, 2, 3}) {
            ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
            screens.run(1500);
            // Only one expected text per tab is checked; any text that matches exactly passes.
            assertTrue(Screens.texts(home.findViewById(R.id.realtabcontent)).contains(shows[tab]));
        }
    }
}
