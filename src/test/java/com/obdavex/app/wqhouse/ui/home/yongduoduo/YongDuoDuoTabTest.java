/*
 * Robolectric test of home's third tab (index 2) for the broker seed account: after logging in it
 * opens home, switches the TabHost to that tab, advances the clock and checks the tab's texts
 * against the seed data.
 */
package com.obdavex.app.wqhouse.ui.home.yongduoduo;

import android.app.Activity;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YongDuoDuoTabTest extends AgreedApp {

    @Test
    public void brokerSeesDealDataInvitationsAndReportedCustomers() throws Exception {
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        screens.run(1500);

        List<String> ydd = Screens.texts(home.findViewById(R.id.realtabcontent));
        // seed.json: broker B2's two deals in one area, summed; three invitations; three reported customers
        assertTrue(ydd.toString(), ydd.containsAll(Arrays.asList("中国", "1/1", "39,960.00", "6,660,000.00", "3,280,000.00",
                "陈女士  137****0021", "报备项目:珠江云著", "黄女士  137****0023", "报备项目:南沙滨海苑")));
        // Each count sits just before its label, so indexOf(label) - 1 picks that label's number.
        assertEquals("1", ydd.get(ydd.indexOf("已注册") - 1));
        assertEquals("2", ydd.get(ydd.indexOf("已开通钱包") - 1));
    }
}
