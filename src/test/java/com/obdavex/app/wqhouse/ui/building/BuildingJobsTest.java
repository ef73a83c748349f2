package com.obdavex.app.wqhouse.ui.building;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class BuildingJobsTest extends AgreedApp {

    /** Taps the view showing the text, as a person does: the nearest view around it that takes taps. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home, as a person opens it after the start. */
    private Activity home() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        screens.run(1500);
        return home;
    }

    /** Opens the building from its card in the home feed. */
    private Activity detailFromHome(String title) throws Exception {
        tap(home().findViewById(R.id.realtabcontent), title);
        return screens.run(2000);
    }

    /** The titles of a list of the store whose field holds the value. */
    private static List<String> titles(String list, String field, String value, String title) {
        List<String> out = new ArrayList<>();
        for (Object o : TestServer.store().list(list)) {
            if (value.equals(((JSONObject) o).getString(field))) {
                out.add(((JSONObject) o).getString(title));
            }
        }
        return out;
    }

    @Test
    public void anOnSaleCardOpensTheBuildingsDetail() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        assertEquals(BuildDetailActivityV2.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        // seed.json: building 101 with its details, house types, first three videos (of four), development, articles and consultants
        assertTrue(shown.toString(), shown.containsAll(titles("house_types", "building_id", "101", "title")));
        assertTrue(shown.containsAll(titles("building_videos", "building_id", "101", "title").subList(0, 3)));
        assertFalse(shown.contains(titles("building_videos", "building_id", "101", "title").get(3)));
        assertTrue(shown.containsAll(titles("articles", "pk_project", "P101", "article_title")));
        assertTrue(shown.containsAll(Arrays.asList("珠江云著位于珠江新城核心区，俯瞰珠江，步行可达地铁3号线。", "穗房预字第20250101号",
                "5栋加推", "王敏", "陈晨", "李四", "更多顾问", "白云山语", "1200户", "35%", "优惠价：666万")));
        assertFalse(shown.contains("何静")); // the fourth consultant is behind "more"
        assertEquals("2", ((TextView) detail.findViewById(R.id.txtWantBuyNum)).getText().toString()); // seed.json: two visitors of P101
    }

    @Test
    public void aPreSaleCardOpensThePreSaleDetail() throws Exception {
        Activity detail = detailFromHome("黄埔知识城·悦府");
        assertEquals(PreBuildDetailActivityV2.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(titles("house_types", "building_id", "104", "title")));
        assertTrue(shown.containsAll(Arrays.asList("知识城悦府，九龙湖畔的学区新盘。", "020-38880104", "悦府区位", "梁伟",
                "取得预售证在即", "知识城悦府开盘前瞻", "珠江云著")));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewShadowIm).getVisibility()); // a guest's consultant: 梁伟 is on duty
    }

    @Test
    public void aLoggedInVisitorIsArrangedOneConsultantAndCountedAmongTheVisitors() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity detail = detailFromHome("珠江云著");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewShadowIm).getVisibility());
        assertEquals("3", ((TextView) detail.findViewById(R.id.txtWantBuyNum)).getText().toString());
        JSONObject arrangement = TestServer.store().find("consultant_arrangements", "user_id", "1");
        assertEquals("101", arrangement.getString("building_id"));
        String consultant = arrangement.getString("consultant_id");
        detail.finish();
        detailFromHome("珠江云著");
        assertEquals(1, TestServer.store().list("consultant_arrangements").size()); // the same consultant again
        assertEquals(consultant, arrangement.getString("consultant_id"));
    }
}
