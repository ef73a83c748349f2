/*
 * Robolectric tests of the buyer-side building screens reached from home: on-sale and pre-sale
 * details, consultant arrangement and visitor counting, poster sharing, house types and their
 * houses, consultant and video lists, the building search and its filters, the home feed's growing
 * sections, the recommend page, the home icons and banners, the photo gallery and the route
 * finder. Most tests open a screen through home, detailFromHome or houseFromHome, then compare
 * what is shown with lists built from the test server's store by titles or cityBuildings, so the
 * expectations follow the seeded rows. The tall screen keeps whole pages laid out, so text lookups
 * find every row.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.building.buildtype.BuildTypeDetailActivity;
import com.obdavex.app.wqhouse.ui.building.buildtype.BuildTypeSaleHouseActivity;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.GeoFindRouteLineActivity;
import com.obdavex.app.wqhouse.ui.common.GeoNavigationActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.recommendbuild.RecommendBuildActivity;
import com.obdavex.app.wqhouse.ui.video.VideoPlayerActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h9000dp") // a screen tall enough to show the whole feed and each detail
public class BuildingJobsTest extends AgreedApp {

    /**
     * Whether the result list's footer reads 没有更多了. On this tall screen the footer is always in
     * view, so while it reads 加载中… every layout asks for the next page; a search begun then has
     * its first page appended by that request's callback, twice.
     */
    private static boolean lastPageShown(Activity search) {
        // Compares with the app's own list_load_end string, so the check follows the resource
        // text.
        return Screens.texts(search.findViewById(R.id.pagingListView)).contains(search.getString(R.string.list_load_end));
    }

    /**
     * The buildings the result list holds. Read from its adapter: the list's switcher shows a new
     * page after 300 ms of real time but hides the old one after 300 ms of the looper's clock, and
     * on a loaded machine the clock can fall behind and leave both hidden, which no device does.
     */
    private static List<String> listed(Activity search) {
        // getListView gives the inner list, whose adapter also returns header and footer items;
        // the instanceof test below skips them.
        ListView list = ((PagingNewListView) search.findViewById(R.id.pagingListView)).getListView();
        List<String> out = new ArrayList<>();
        // Reading the adapter, not the views, gives every loaded row in order, including rows that
        // are laid out but hidden.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof BuildDetailEntityWrapper.BuildDetailEntity) {
                out.add(((BuildDetailEntityWrapper.BuildDetailEntity) list.getAdapter().getItem(i)).getTitle());
            }
        }
        return out;
    }

    /** Home, as a person opens it after the start. */
    private Activity home() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        // Runs 1.5 s of looper time so home's first requests are answered before any test looks
        // for cards.
        screens.run(1500);
        return home;
    }

    /** Opens the building from its card in the home feed. */
    private Activity detailFromHome(String title) throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        // The feed fills only after home's requests return, so the card is waited for before it is
        // tapped.
        TestServer.waitFor(() -> Screens.find(feed, title) != null);
        Screens.tap(feed, title);
        Activity detail = screens.run(1500);
        // The title must appear inside txtBuildTitle itself, which shows the detail's own data has
        // loaded.
        TestServer.waitFor(() -> Screens.find(detail.findViewById(R.id.txtBuildTitle), title) != null);
        // Another 500 ms lets the detail's later sections fill in after its title.
        screens.run(500);
        return detail;
    }

    /** The titles of a list of the store whose field holds the value. */
    private static List<String> titles(String list, String field, String value, String title) {
        List<String> out = new ArrayList<>();
        for (Object o : TestServer.store().list(list)) {
            // An empty field name matches every row, and a row without the field never matches;
            // rows keep the store's order, so the subList and get calls in the tests follow it.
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
        // The detail shows only the first three videos, so their order in the store decides which
        // three.
        assertTrue(shown.containsAll(titles("building_videos", "building_id", "101", "title").subList(0, 3)));
        assertFalse(shown.contains(titles("building_videos", "building_id", "101", "title").get(3)));
        // Articles are matched by the project key P101, not by the building id.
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
        // With a user logged in, opening the detail records a visit and arranges a consultant; the
        // rest of the test checks both in the store.
        TestServer.login("13800000001", "pass1234");
        Activity detail = detailFromHome("珠江云著");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewShadowIm).getVisibility());
        List<String> visitors = titles("project_visits", "pk_project", "P101", "user_id");
        // Exactly one visit row for user 1, so the visit was counted once.
        assertEquals(1, Collections.frequency(visitors, "1"));
        assertEquals(visitors.size() + "", ((TextView) detail.findViewById(R.id.txtWantBuyNum)).getText().toString());
        // The user must have exactly one arrangement, and its consultant must belong to building
        // 101 and be on duty.
        List<String> arranged = titles("consultant_arrangements", "user_id", "1", "consultant_id");
        assertEquals(1, arranged.size());
        JSONObject consultant = TestServer.store().find("consultants", "id", arranged.get(0));
        assertEquals("101", consultant.getString("building_id"));
        assertEquals("1", consultant.getString("on_duty"));
        // Opening the detail a second time must neither arrange another consultant nor add a
        // second visit row.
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
        // The share button opens a dialog, and the poster option is tapped inside it.
        Screens.tap(screens.newDialog().getWindow().getDecorView(), "分享海报");
        screens.run(1500);
        assertTrue(screens.newDialog().findViewById(R.id.viewPoster).isShown());
        JSONArray playbills = TestServer.store().list("playbills");
        // The last playbill row is taken as the one this share produced.
        JSONObject poster = (JSONObject) playbills.get(playbills.size() - 1);
        // The picture path's prefix ties the poster to building 101.
        assertTrue(poster.getString("playbill_share_pic_url").startsWith("/uploads/playbill/101_8_"));
        // callCount counts requests for a path, so this waits until both the poster image and its
        // code image have been fetched.
        TestServer.waitFor(() -> TestServer.store().callCount(poster.getString("playbill_share_pic_url")) > 0
                && TestServer.store().callCount(poster.getString("wx_code_url")) > 0);
    }

    @Test
    public void aHouseTypeOpensItsDetailAndAllItsHousesForSale() throws Exception {
        Activity detail = detailFromHome("天河汇景台");
        // House types sit in the detail's horizontal list, so the tap is limited to it.
        Screens.tap(detail.findViewById(R.id.horizontalListView), "K户型 三室两厅");
        Activity type = screens.run(2000);
        assertEquals(BuildTypeDetailActivity.class, type.getClass());
        // The type page shows nine of the ten houses; the tenth appears only in the full list
        // under 更多房源.
        List<String> houses = titles("houses", "type_id", "1061", "title"); // seed.json: ten houses on sale
        List<String> shown = Screens.texts(type.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("K户型 三室两厅", "3室2厅1卫", "优惠价：525万", "朝南", "天河汇景台", "更多房源")));
        assertTrue(shown.containsAll(houses.subList(0, 9)));
        assertFalse(shown.contains(houses.get(9)));

        Screens.tap(type.getWindow().getDecorView(), "更多房源");
        Activity all = screens.run(1500);
        assertEquals(BuildTypeSaleHouseActivity.class, all.getClass());
        // The full list must hold all ten houses of the type.
        assertTrue(Screens.texts(all.getWindow().getDecorView()).containsAll(houses));
    }

    @Test
    public void moreConsultantsListsAllOfTheBuildingsOrTheHouseTypesConsultants() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        Screens.tap(detail.getWindow().getDecorView(), "更多顾问");
        Activity agents = screens.run(1500);
        assertEquals(AgentListActivity.class, agents.getClass());
        // Every consultant of building 101 must be listed, including those behind 更多顾问.
        List<String> all = titles("consultants", "building_id", "101", "name");
        assertTrue(Screens.texts(agents.getWindow().getDecorView()).containsAll(all));
        agents.finish();

        Screens.tap(detail.findViewById(R.id.horizontalListView), "A户型 三室两厅");
        Activity type = screens.run(2000);
        // Requests are counted before the type's consultant list is opened, so the later check
        // shows it made exactly one request of its own.
        int calls = TestServer.store().callCount("/api/buildings/getConsultantByHouseTypeId");
        Screens.tap(type.getWindow().getDecorView(), "更多顾问");
        agents = screens.run(1500);
        assertEquals(AgentListActivity.class, agents.getClass());
        assertTrue(Screens.texts(agents.getWindow().getDecorView()).containsAll(all));
        assertEquals(calls + 1, TestServer.store().callCount("/api/buildings/getConsultantByHouseTypeId")); // the type's consultants
    }

    @Test
    public void moreVideosListsTheBuildingsVideosAndPlaysOne() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        detail.findViewById(R.id.txtVideoMore).performClick();
        Activity videos = screens.run(1500);
        assertEquals(VideoListActivity.class, videos.getClass());
        List<String> all = titles("building_videos", "building_id", "101", "title");
        assertTrue(Screens.texts(videos.getWindow().getDecorView()).containsAll(all));
        // all.get(3) is the video the detail leaves out, so it is reachable only from this list.
        Screens.tap(videos.getWindow().getDecorView(), all.get(3));
        Activity player = screens.run(500);
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // The player gets the server's base address joined with the stored video path.
        assertEquals(ServerConfig.SMART_SHOP_URL + "/uploads/videos/v1014.mp4", player.getIntent().getStringExtra("videoUrl"));
    }

    @Test
    public void searchingBuildingsListsThoseTheChosenFiltersAndKeywordSelect() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        Screens.tap(feed, "搜索楼盘");
        Activity search = screens.run(1500);
        assertEquals(HomeFilterBuildActivity.class, search.getClass());
        View results = search.findViewById(R.id.pagingListView);
        // An empty city id means no city is selected, and then every building counts.
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> cityBuildings = city.isEmpty() ? titles("buildings", "", "", "title") : titles("buildings", "city_id", city, "title");
        // Only the first four rows are checked, since the whole first page may still be loading
        // here.
        assertTrue(Screens.texts(results).toString(), Screens.texts(results).containsAll(cityBuildings.subList(0, 4))); // the first page's first rows
        screens.until(() -> lastPageShown(search)); // a person waits for the list before filtering it

        // Both areas are ticked in the area list before confirming, so the result must hold the
        // buildings of either area.
        Screens.tap(search.getWindow().getDecorView(), "区域");
        screens.run(300);
        Screens.tap(search.findViewById(R.id.listviewContent), "天河区");
        Screens.tap(search.findViewById(R.id.listviewContent), "黄埔区");
        Screens.tap(search.getWindow().getDecorView(), "确定");
        List<String> tianheAndHuangpu = new ArrayList<>(); // seed.json: the buildings in those areas
        for (Object o : TestServer.store().list("buildings")) {
            JSONObject b = (JSONObject) o;
            if (Arrays.asList("天河区", "黄埔区").contains(b.getString("area_title"))) {
                tianheAndHuangpu.add(b.getString("title"));
            }
        }
        // Compares the adapter's titles in order, so duplicates or a changed order also fail.
        screens.until(() -> listed(search).equals(tianheAndHuangpu));

        Screens.tap(search.getWindow().getDecorView(), "户型");
        screens.run(300);
        Screens.tap(search.findViewById(R.id.listviewContent), "四室"); // seed.json: 珠江云著's B户型; 悦府's J户型
        Screens.tap(search.getWindow().getDecorView(), "价格");
        screens.run(300);
        Screens.tap(search.findViewById(R.id.listviewContent), "300-600万"); // only 悦府's four rooms cost less than 600万
        Screens.tap(search.getWindow().getDecorView(), "确定");
        // The room filter and the price filter together leave exactly one building.
        screens.until(() -> listed(search).equals(Collections.singletonList("黄埔知识城·悦府")));

        Screens.tap(search.getWindow().getDecorView(), "清除"); // no filters: the keyword alone
        screens.until(() -> listed(search).size() > 1 && lastPageShown(search)); // as a person sees the cleared list before typing
        TextView keyword = search.findViewById(R.id.txtFilter);
        keyword.setText("南沙");
        // Fires the IME search action as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<String> nansha = new ArrayList<>(); // seed.json: the buildings named or placed in 南沙
        for (Object o : TestServer.store().list("buildings")) {
            JSONObject b = (JSONObject) o;
            // The keyword matches a building by its title or its address.
            if (b.getString("title").contains("南沙") || b.getString("address").contains("南沙")) {
                nansha.add(b.getString("title"));
            }
        }
        screens.until(() -> listed(search).equals(nansha));
    }

    @Test
    public void anAreaTabTappedBeforeItsOptionsHaveComeOpensThemOnceTheyHave() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        Activity search;
        synchronized (TestServer.store()) { // a slow network: the server answers nothing while its store is held
            Screens.tap(feed, "搜索楼盘");
            // 50 ms opens the search screen while the blocked server cannot yet answer its filter
            // request.
            search = screens.run(50);
            assertEquals(HomeFilterBuildActivity.class, search.getClass());
            Screens.tap(search.getWindow().getDecorView(), "区域"); // at once, before the filter options have come
        }
        View options = search.findViewById(R.id.listviewContent);
        // Each round taps 区域 again, and the wait ends once 天河区 is among the options.
        screens.until(() -> { // the person taps again until the tab opens
            Screens.tap(search.getWindow().getDecorView(), "区域");
            return Screens.find(options, "天河区") != null;
        });
    }

    /** The store's buildings of the selected city (every city when none is), on sale ("1") or not yet ("0"). */
    private static List<String> cityBuildings(String sale) {
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> out = new ArrayList<>();
        for (Object o : TestServer.store().list("buildings")) {
            JSONObject b = (JSONObject) o;
            // A building counts when its sale flag equals sale and, if a city is selected, its
            // city_id matches it.
            if ((city.isEmpty() || city.equals(b.getString("city_id"))) && sale.equals(b.getString("sale"))) {
                out.add(b.getString("title"));
            }
        }
        return out;
    }

    @Test
    public void moreRowsGrowTheHomeSectionsInPlace() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        // 更多推荐 sits below both sections, so once it shows, both sections are built.
        screens.until(() -> Screens.texts(feed).contains("更多推荐"));
        List<String> preSale = cityBuildings("0");
        List<String> onSale = cityBuildings("1");
        List<String> shown = Screens.texts(feed);
        // Each section first shows eight buildings and holds back the ninth, so both lists need at
        // least nine rows.
        assertTrue(shown.containsAll(preSale.subList(0, 8)) && shown.containsAll(onSale.subList(0, 8)));
        assertFalse(shown.contains(preSale.get(8)) || shown.contains(onSale.get(8)));

        Screens.tap(feed, "查看更多"); // the pre-sale section's
        screens.until(() -> Screens.texts(feed).containsAll(preSale));
        shown = Screens.texts(feed);
        // The last pre-sale building lies above the on-sale heading, so expanding inserts rows
        // into its own section, not at the end of the feed.
        assertTrue(shown.indexOf(preSale.get(preSale.size() - 1)) < shown.indexOf("火热在售")); // spliced into its own section
        Screens.tap(feed, "查看更多"); // the on-sale section's, now the only one
        screens.until(() -> Screens.texts(feed).containsAll(onSale));
        shown = Screens.texts(feed);
        assertTrue(shown.indexOf(onSale.get(onSale.size() - 1)) < shown.indexOf("更多推荐"));
        // After both expansions no section offers more.
        assertFalse(shown.contains("查看更多")); // both sections are whole
    }

    @Test
    public void helpMeFindAHomeListsTheCitysBuildingsAndTheRecommendedOnes() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        Screens.tap(feed, "推荐楼盘");
        Activity recommend = screens.run(1000);
        assertEquals(RecommendBuildActivity.class, recommend.getClass());
        List<String> preSale = cityBuildings("0");
        List<String> onSale = cityBuildings("1");
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> recommended = new ArrayList<>(); // seed.json: recommended buildings on sale in the other cities
        for (Object o : TestServer.store().list("buildings")) {
            JSONObject b = (JSONObject) o;
            // A recommended building must be on sale and outside the selected city.
            if ("1".equals(b.getString("recommend")) && "1".equals(b.getString("sale")) && !city.equals(b.getString("city_id"))) {
                recommended.add(b.getString("title"));
            }
        }
        View list = recommend.findViewById(R.id.pagingListView);
        screens.until(() -> Screens.texts(list).contains("更多推荐"));
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.containsAll(preSale.subList(0, 8)) && shown.containsAll(onSale.subList(0, 8)));
        // The recommended buildings are expected after the 更多推荐 heading, not mixed into the city's
        // sections.
        assertTrue(shown.subList(shown.indexOf("更多推荐"), shown.size()).containsAll(recommended));

        Screens.tap(list, "查看更多");
        screens.until(() -> Screens.texts(list).containsAll(preSale));
        // The index comes from the snapshot taken before 查看更多 added rows, but the tap is by text,
        // so the added rows do not change which card is tapped.
        Screens.tap(list, shown.get(shown.indexOf("更多推荐") + 2)); // the first recommended building's card
        assertEquals(BuildDetailActivityV2.class, screens.run(500).getClass());
    }

    @Test
    public void theHomeIconsOpenTheLoanCalculatorAndTheOverseasActivity() throws Exception {
        View feed = home().findViewById(R.id.realtabcontent);
        Screens.tap(feed, "房贷计算");
        Activity calc = screens.run(500);
        assertEquals(NormalWebActivity.class, calc.getClass());
        // The loan calculator is a web page opened at CALC_URL.
        assertEquals(ServerConfig.CALC_URL, calc.getIntent().getStringExtra("url"));
        calc.finish();

        Screens.tap(feed, "海外房产");
        Activity overseas = screens.run(1000);
        assertEquals(ShareNormalWebActivity.class, overseas.getClass());
        // seed.json: the activity page the backend names for type 1, activity 1186
        assertEquals(ServerConfig.SMART_SHOP_URL + TestServer.store().find("act_urls", "act_id", "1186").getString("url"), overseas.getIntent().getStringExtra("url"));
    }

    /** Taps the page the pager inside the view shows. */
    private static void tapPage(View view) {
        // Descends through first children until a ViewPager; a leaf view reached before one throws
        // ClassCastException.
        while (!(view instanceof ViewPager)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        ViewPager pager = (ViewPager) view;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge, less the left padding, equals the
            // pager's scroll offset; with no padding and scrollX 0 it is the child at left 0.
            if (page.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                page.performClick();
                return;
            }
        }
        // No child lines up with the scroll offset, so no page is shown.
        throw new AssertionError("no page shown");
    }

    @Test
    public void aBuildingPhotoOpensTheGalleryOfItsPhotos() throws Exception {
        Activity detail = detailFromHome("珠江云著");
        tapPage(detail.findViewById(R.id.viewPagerHousePics));
        Activity gallery = screens.run(1000);
        assertEquals(GalleryActivity.class, gallery.getClass());
        JSONArray pics = TestServer.store().find("building_details", "building_id", "101").getJSONArray("pics_build");
        // The index tip reads 1/n with n the stored photo count, so the gallery opens on the first
        // of all the building's photos.
        assertEquals("1/" + pics.size(), ((TextView) gallery.findViewById(R.id.imageIndexTip)).getText().toString());
        // The first photo's url must actually be requested.
        TestServer.waitFor(() -> TestServer.store().callCount(pics.getJSONObject(0).getString("url")) > 0);
    }

    /** Opens a house of the Guangzhou special-offer area (a banner of home), as the houses' tests do. */
    private Activity houseFromHome(String houseId) throws Exception {
        // Opens the special-offer area from home's banner with id 2001.
        Activity area = screens.tapBanner(home(), "2001");
        ListView list = ((PagingNewListView) area.findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HouseDetailEntity && houseId.equals(((HouseDetailEntity) item).getId())) {
                // Clicks every row whose house id matches, passing the position as the item id.
                list.performItemClick(null, i, i);
            }
        }
        // Gives the screen in front after 1.5 s, which should be the house page.
        return screens.run(1500);
    }

    @Test
    public void aWebPageBannerOpensItsPageWithTheUsersPhoneAndSignFilledIn() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity page = screens.tapBanner(home(), "110");
        assertEquals(ShareNormalWebActivity.class, page.getClass());
        // seed.json: ad 110's url, for user 1
        assertEquals(ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/loan?phone=13800000001&sign=" + SystemUtils.md5Upper("13800000001" + "1"),
                page.getIntent().getStringExtra("url"));
    }

    @Test
    public void theMapOfAHousesBuildingFindsRoutesFromWhereIAm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fine-location permission and a GPS fix at the given coordinates, timestamped now so it
        // is not stale, let the map find where the user is.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.1291);
        here.setLongitude(113.2644);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Activity house = houseFromHome("2001");
        house.findViewById(R.id.viewLocation).performClick();
        Activity map = screens.run(1000); // the first visit locates me
        assertEquals(GeoCoderActivity.class, map.getClass());
        assertTrue(Screens.texts(map.getWindow().getDecorView()).containsAll(Arrays.asList("珠江云著 6栋0801", "天河区珠江新城花城大道18号")));
        map.finish();
        // The map is opened again after the first visit has located the user, and only then are
        // bus routes asked for.
        house.findViewById(R.id.viewLocation).performClick();
        map = screens.run(1000);
        Screens.tap(map.getWindow().getDecorView(), "公交");
        Activity routes = screens.run(1500);
        assertEquals(GeoFindRouteLineActivity.class, routes.getClass());
        List<String> shown = Screens.texts(routes.getWindow().getDecorView());
        // The first text ending in 公里 is taken as a route's distance; get() fails if no route is
        // listed.
        String distance = shown.stream().filter(t -> t.endsWith("公里")).findFirst().get(); // a route from here to the building
        Screens.tap(routes.getWindow().getDecorView(), distance);
        Activity route = screens.run(1000);
        assertEquals(GeoNavigationActivity.class, route.getClass());
        assertTrue(Screens.texts(route.getWindow().getDecorView()).contains(distance)); // the route on the map, with its steps
    }
}
