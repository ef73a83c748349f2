package com.obdavex.app.wqhouse.ui.building;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.building.buildtype.BuildTypeDetailActivity;
import com.obdavex.app.wqhouse.ui.building.buildtype.BuildTypeSaleHouseActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.video.VideoPlayerActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h9000dp") // a screen tall enough to show the whole feed and each detail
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

    /** Runs the app, its clock included, until the condition holds: a list fades in only after its reply. */
    private void runUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            screens.run(100);
        }
        assertTrue("timed out waiting for the app: " + Screens.texts(screens.current().getWindow().getDecorView()), condition.getAsBoolean());
    }

    /**
     * Runs the main looper's clock well ahead of real time after a list reloads: the switcher fades
     * the old list out over 300 ms and holds the reply's list back 300 ms of real time, so on a
     * loaded machine a slower clock would let the old fade-out hide the new list.
     */
    private static void afterReload() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(2);
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(100));
        }
    }

    /** Home, as a person opens it after the start. */
    private Activity home() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        screens.run(1500);
        return home;
    }

    /** Opens the building from its card in the home feed. */
    private Activity detailFromHome(String title) throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        TestServer.waitFor(() -> find(feed, title) != null);
        tap(feed, title);
        Activity detail = screens.run(1500);
        TestServer.waitFor(() -> find(detail.findViewById(R.id.txtBuildTitle), title) != null);
        screens.run(500);
        return detail;
    }

    /** The titles of a list of the store whose field holds the value. */
    private static List<String> titles(String list, String field, String value, String title) {
        List<String> out = new ArrayList<>();
        for (Object o : TestServer.store().list(list)) {
            if (field.isEmpty() || value.equals(((JSONObject) o).getString(field))) {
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
        assertEquals(titles("project_visits", "pk_project", "P101", "user_id").size() + "", // seed.json: the visitors of P101
                ((TextView) detail.findViewById(R.id.txtWantBuyNum)).getText().toString());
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
        List<String> visitors = titles("project_visits", "pk_project", "P101", "user_id");
        assertEquals(1, Collections.frequency(visitors, "1"));
        assertEquals(visitors.size() + "", ((TextView) detail.findViewById(R.id.txtWantBuyNum)).getText().toString());
        List<String> arranged = titles("consultant_arrangements", "user_id", "1", "consultant_id");
        assertEquals(1, arranged.size());
        JSONObject consultant = TestServer.store().find("consultants", "id", arranged.get(0));
        assertEquals("101", consultant.getString("building_id"));
        assertEquals("1", consultant.getString("on_duty"));
        detail.finish();
        detailFromHome("珠江云著");
        assertEquals(arranged, titles("consultant_arrangements", "user_id", "1", "consultant_id")); // the same consultant again
        assertEquals(1, Collections.frequency(titles("project_visits", "pk_project", "P101", "user_id"), "1"));
    }

    @Test
    public void sharingAPosterFetchesThePosterMadeForTheBuildingsPage() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity detail = detailFromHome("珠江云著");
        detail.findViewById(R.id.txtShareBtn).performClick();
        screens.run(300);
        tap(screens.newDialog().getWindow().getDecorView(), "分享海报");
        screens.run(1500);
        assertTrue(screens.newDialog().findViewById(R.id.viewPoster).isShown());
        JSONArray playbills = TestServer.store().list("playbills");
        JSONObject poster = (JSONObject) playbills.get(playbills.size() - 1);
        assertTrue(poster.getString("playbill_share_pic_url").startsWith("/uploads/playbill/101_8_"));
        TestServer.waitFor(() -> TestServer.store().callCount(poster.getString("playbill_share_pic_url")) > 0
                && TestServer.store().callCount(poster.getString("wx_code_url")) > 0);
    }

    @Test
    public void aHouseTypeOpensItsDetailAndAllItsHousesForSale() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        tap(detail.findViewById(R.id.horizontalListView), "C户型 两室两厅");
        Activity type = screens.run(2000);
        assertEquals(BuildTypeDetailActivity.class, type.getClass());
        List<String> houses = titles("houses", "type_id", "1013", "title"); // seed.json: ten houses on sale
        List<String> shown = Screens.texts(type.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("C户型 两室两厅", "2室2厅1卫", "优惠价：517万", "朝东", "珠江云著", "更多房源")));
        assertTrue(shown.containsAll(houses.subList(0, 9)));
        assertFalse(shown.contains(houses.get(9)));

        tap(type.getWindow().getDecorView(), "更多房源");
        Activity all = screens.run(1500);
        assertEquals(BuildTypeSaleHouseActivity.class, all.getClass());
        assertTrue(Screens.texts(all.getWindow().getDecorView()).containsAll(houses));
    }

    @Test
    public void moreConsultantsListsAllOfTheBuildingsOrTheHouseTypesConsultants() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        tap(detail.getWindow().getDecorView(), "更多顾问");
        Activity agents = screens.run(1500);
        assertEquals(AgentListActivity.class, agents.getClass());
        List<String> all = titles("consultants", "building_id", "101", "name");
        assertTrue(Screens.texts(agents.getWindow().getDecorView()).containsAll(all));
        agents.finish();

        tap(detail.findViewById(R.id.horizontalListView), "A户型 三室两厅");
        Activity type = screens.run(2000);
        int calls = TestServer.store().callCount("/api/buildings/getConsultantByHouseTypeId");
        tap(type.getWindow().getDecorView(), "更多顾问");
        agents = screens.run(1500);
        assertEquals(AgentListActivity.class, agents.getClass());
        assertTrue(Screens.texts(agents.getWindow().getDecorView()).containsAll(all));

    }

    @Test
    public void moreVideosListsTheBuildingsVideosAndPlaysOne() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        detail.findViewById(R.id.txtVideoMore).performClick();
        Activity videos = screens.run(1500);
        assertEquals(VideoListActivity.class, videos.getClass());
        List<String> all = titles("building_videos", "building_id", "101", "title");
        assertTrue(Screens.texts(videos.getWindow().getDecorView()).containsAll(all));
        tap(videos.getWindow().getDecorView(), all.get(3));
        Activity player = screens.run(500);
        assertEquals(VideoPlayerActivity.class, player.getClass());
        assertEquals("/uploads/videos/v1014.mp4", player.getIntent().getStringExtra("videoUrl"));
    }

    @Test
    public void searchingBuildingsListsThoseTheChosenFiltersAndKeywordSelect() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        tap(feed, "搜索楼盘");
        Activity search = screens.run(1500);
        assertEquals(HomeFilterBuildActivity.class, search.getClass());
        View results = search.findViewById(R.id.pagingListView);
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> cityBuildings = city.isEmpty() ? titles("buildings", "", "", "title") : titles("buildings", "city_id", city, "title");
        assertTrue(Screens.texts(results).toString(), Screens.texts(results).containsAll(cityBuildings));

        tap(search.getWindow().getDecorView(), "区域");
        screens.run(300);
        tap(search.findViewById(R.id.listviewContent), "天河区");
        tap(search.findViewById(R.id.listviewContent), "黄埔区");
        tap(search.getWindow().getDecorView(), "确定");
        afterReload();
        runUntil(() -> Screens.texts(results).containsAll(Arrays.asList("珠江云著", "黄埔知识城·悦府"))
                && !Screens.texts(results).contains("白云山语"));

        tap(search.getWindow().getDecorView(), "户型");
        screens.run(300);
        tap(search.findViewById(R.id.listviewContent), "四室"); // seed.json: 珠江云著's B户型; 悦府's J户型
        tap(search.getWindow().getDecorView(), "价格");
        screens.run(300);
        tap(search.findViewById(R.id.listviewContent), "300-600万"); // only 悦府's four rooms cost less than 600万
        tap(search.getWindow().getDecorView(), "确定");
        afterReload();
        runUntil(() -> Screens.texts(results).contains("黄埔知识城·悦府") && !Screens.texts(results).contains("珠江云著"));
    }



    /** The store's buildings of the selected city (every city when none is), on sale ("1") or not yet ("0"). */
    private static List<String> cityBuildings(String sale) {
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> out = new ArrayList<>();
        for (Object o : TestServer.store().list("buildings")) {
            JSONObject b = (JSONObject) o;
            if ((city.isEmpty() || city.equals(b.getString("city_id"))) && sale.equals(b.getString("sale"))) {
                out.add(b.getString("title"));
            }
        }
        return out;
    }

    @Test
    public void moreRowsGrowTheHomeSectionsInPlace() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        runUntil(() -> Screens.texts(feed).contains("更多推荐"));
        List<String> preSale = cityBuildings("0");
        List<String> onSale = cityBuildings("1");
        List<String> shown = Screens.texts(feed);
        assertTrue(shown.containsAll(preSale.subList(0, 8)) && shown.containsAll(onSale.subList(0, 8)));
        assertFalse(shown.contains(preSale.get(8)) || shown.contains(onSale.get(8)));

        tap(feed, "查看更多"); // the pre-sale section's
        runUntil(() -> Screens.texts(feed).containsAll(preSale));
        shown = Screens.texts(feed);
        assertTrue(shown.indexOf(preSale.get(preSale.size() - 1)) < shown.indexOf("火热在售")); // spliced into its own section
        tap(feed, "查看更多"); // the on-sale section's, now the only one
        runUntil(() -> Screens.texts(feed).containsAll(onSale));
        shown = Screens.texts(feed);
        assertTrue(shown.indexOf(onSale.get(onSale.size() - 1)) < shown.indexOf("更多推荐"));
        assertFalse(shown.contains("查看更多")); // both sections are whole
    }
}
