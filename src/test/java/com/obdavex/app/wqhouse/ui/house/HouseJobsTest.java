/*
 * Robolectric tests of house ordering and its neighbouring screens, run against the test server
 * and its in-memory store: house detail, grabbing while logged out or as an agency user, deposit
 * orders and their payment, contract download, a building's house list and its filters, sharing,
 * and the search reached from the points mall. Helpers reach screens as a user does:
 * openHouseFromArea goes through the home banner to a house, grab accepts the order notice, and
 * tap finds a text and clicks whatever takes the tap. screens.run advances the app's clock and
 * returns the screen on top, and screens.newDialog returns the newest dialog. Results are checked
 * both on screen and in the store, through order and TestServer.store().
 */
package com.obdavex.app.wqhouse.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.model.entity.GetIntegralTodayTaskEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.model.entity.HouseFilterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean;
import com.obdavex.app.wqhouse.ui.building.BuildFilterHouseActivity;
import com.obdavex.app.wqhouse.ui.building.SecondHouseListActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.MineGridAdapter;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.order.ChannelCheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.ChannelOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.order.CheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.CreateOrderNewActivity;
import com.obdavex.app.wqhouse.ui.order.MyOrderActivity;
import com.obdavex.app.wqhouse.ui.order.OrderDetailActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.internet.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest extends AgreedApp {

    /** Opens the Guangzhou special-offer area from the home banner and taps the house there. */
    private Activity openHouseFromArea(String houseId) throws Exception {
        // The banner id is always "2001" here; houseId only chooses the row in the list it opens.
        Activity area = screens.tapBanner(screens.launch(HomeActivity.class), "2001");
        assertEquals(FilterResultActivity.class, area.getClass());
        ListView list = ((PagingNewListView) area.findViewById(R.id.pagingListView)).getListView();
        // The loop does not stop at a match, and a missing house clicks nothing; the caller's
        // class assertion on the returned screen is then what fails.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Rows that are not houses are skipped by the instanceof check.
            if (item instanceof HouseDetailEntity && houseId.equals(((HouseDetailEntity) item).getId())) {
                // A null view is enough for the list's item listener, which gets the position; the
                // id passed is the position too.
                list.performItemClick(null, i, i);
            }
        }
        return screens.run(1000);
    }

    /** The mine tab's menu grid (the home tab holds a grid of the same id). */
    private static GridView mineMenu(View v) {
        // Matched by adapter type rather than by id, because the home tab's grid has the same id;
        // the search is depth-first and returns the first match.
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof MineGridAdapter) {
            return (GridView) v;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the search at once
        // and yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = mineMenu(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The id must name an EditText, or the cast throws.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in from the code-login screen through its password form, as a person does. */
    private void passwordLogin(Activity codeLogin, String phone, String password) throws InterruptedException {
        // The caller passes the screen that the logged-out tap opened; it must be the code-login
        // screen.
        assertEquals(CodeLoginActivity.class, codeLogin.getClass());
        // Switches from code login to the password form, which opens as its own screen.
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        type(login, R.id.edtUserName, phone);
        type(login, R.id.edtPassword, password);
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        // Blocks until the login screen finishes after the server's reply.
        TestServer.waitFor(login::isFinishing);
        // The code-login screen underneath is closed by hand so the screen that asked for login is
        // on top again.
        codeLogin.finish();
    }

    /** Taps the grab button and ticks and confirms the order notice; returns the notice's texts. */
    private List<String> grab(Activity detail) throws InterruptedException {
        detail.findViewById(R.id.txtRushHouse).performClick();
        screens.run(1000);
        // The notice's texts are read before it is ticked and confirmed, so the caller sees it as
        // first shown.
        Dialog notice = screens.newDialog();
        List<String> shown = Screens.texts(notice.getWindow().getDecorView());
        // The box is ticked before the confirm button is tapped.
        notice.findViewById(R.id.viewCheck).performClick();
        notice.findViewById(R.id.txtAgreement).performClick();
        screens.run(1000);
        return shown;
    }

    /** The store's order of the user for the house. */
    private static JSONObject order(String userId, String houseId) {
        // Linear scan of the store's orders; the first match wins, and null comes back if there is
        // none, which makes the callers' getString throw.
        for (Object o : TestServer.store().list("orders")) {
            JSONObject order = (JSONObject) o;
            // getString reads both fields as text, so the ids are compared as strings.
            if (userId.equals(order.getString("user_id")) && houseId.equals(order.getString("house_id"))) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void grabbingAHouseWhileLoggedOutGoesThroughLoginThenOrdersItWithACoupon() throws Exception {
        Activity detail = openHouseFromArea("2001");
        // No login has happened in this test, so this tap leads to the login screen and not to the
        // notice.
        detail.findViewById(R.id.txtRushHouse).performClick(); // logged out: the login opens
        passwordLogin(screens.run(500), "13800000001", "pass1234");
        // After login the same detail screen, not a new one, must be on top.
        assertEquals(detail, screens.run(500));
        assertTrue(grab(detail).toString().contains("诚意金用于锁定房源")); // seed.json: order_legal
        // After the notice a second dialog offers the user's coupons.
        Dialog coupons = screens.newDialog(); // seed.json: user 1 holds the 95 and 97 discounts
        assertTrue(Screens.texts(coupons.getWindow().getDecorView()).contains("· 95折购房优惠 ·"));
        coupons.findViewById(R.id.viewDiscount95).performClick();
        screens.run(300);
        // Picking the 95 coupon opens a notes dialog over the coupon dialog; it has to be closed
        // before the coupon dialog can be confirmed.
        screens.newDialog().findViewById(R.id.txtAgreement).performClick(); // closes the coupon's notes
        coupons.findViewById(R.id.txtAgreement).performClick();
        Activity check = screens.run(1000);
        assertEquals(CheckOrderActivity.class, check.getClass());
        type(check, R.id.etPayName, "张三");
        check.findViewById(R.id.txtPayType).performClick();
        screens.run(300);
        Dialog types = screens.newDialog();
        ListView typeList = types.findViewById(R.id.listViewIdentity);
        // getView builds a fresh row and clicks it, so the row's own click listener picks the
        // type.
        typeList.getAdapter().getView(0, null, typeList).performClick(); // the first type, 身份证
        types.findViewById(R.id.txtOk).performClick();
        // The ID number is typed after the type is chosen.
        type(check, R.id.etPayIcNum, "440101199001011234");
        check.findViewById(R.id.txtOrder).performClick();
        Activity orderDetail = screens.run(1500);
        assertEquals(OrderDetailActivity.class, orderDetail.getClass());
        // Read back from the store, so the checks below cover what the server saved and not only
        // what the screen shows.
        JSONObject order = order("1", "2001");
        assertEquals("2", order.getString("status")); // awaiting payment
        assertEquals("95", order.getString("discount_type"));
        List<String> shown = Screens.texts(orderDetail.getWindow().getDecorView());
        // The order's pay number from the store must appear on the detail screen, which ties the
        // screen to that saved order.
        assertTrue(shown.toString(), shown.contains(order.getString("pay_no")) && shown.contains("95折购房优惠"));
    }

    /** Taps the text as a person does: the view that takes the tap, or the list row it sits in. */
    private void tap(View root, String text) throws InterruptedException {
        // Polls up to 100 times with 100 ms of app clock each, so at most 10 s, and stops as soon
        // as the text is found.
        for (int i = 0; i < 100 && Screens.find(root, text) == null; i++) {
            screens.run(100); // the app's clock too: a list fades in after its reply
        }
        View v = Screens.find(root, text);
        // On failure the message lists every text under root.
        assertTrue("no " + text + " in " + Screens.texts(root), v != null);
        // Climbs from the text to the first ancestor with a click listener, or stops at a direct
        // child of a list.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    @Test
    @Config(qualifiers = "h9000dp") // a screen tall enough to show the whole feed and the building
    public void aHouseOfAHouseTypeStartsItsOrderFromTheBuilding() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity home = screens.launch(HomeActivity.class);
        tap(home.findViewById(R.id.realtabcontent), "天河汇景台");
        Activity building = screens.run(1500);
        tap(building.findViewById(R.id.horizontalListView), "K户型 三室两厅");
        Activity type = screens.run(2000);
        tap(type.getWindow().getDecorView(), "8栋0301"); // seed.json: a house of that type on sale
        Activity check = screens.run(2000);
        // screens.opened keeps every screen started, so this proves the create-order screen was
        // passed through and finished on the way to the check screen.
        assertTrue(screens.opened.stream().anyMatch(a -> a instanceof CreateOrderNewActivity && a.isFinishing()));
        assertEquals(CheckOrderActivity.class, check.getClass());
        List<String> shown = Screens.texts(check.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("天河区·天河汇景台 8栋0301") && shown.contains("20000元")); // seed.json: earnest_money
    }

    @Test
    public void anAgencyUserGrabsAGroupBuyHouseAsAChannelOrder() throws Exception {
        TestServer.login("13800002001", "pass2001"); // seed.json: an agency's user, ID on file
        Activity detail = openHouseFromArea("2004");
        // Its notice texts are not checked here.
        grab(detail);
        Dialog groupBuy = screens.newDialog(); // seed.json: house 2004 is on a group buy
        assertTrue(Screens.texts(groupBuy.getWindow().getDecorView()).contains("本房源正在团购，参团可享额外优惠"));
        groupBuy.findViewById(R.id.txtLeft).performClick(); // 现在下单
        Activity check = screens.run(1000);
        assertEquals(ChannelCheckOrderActivity.class, check.getClass());
        // The payer name comes filled in from the agency user's record, so nothing is typed before
        // ordering.
        assertEquals("王五", ((EditText) check.findViewById(R.id.etPayName)).getText().toString());
        check.findViewById(R.id.txtOrder).performClick();
        Activity orderDetail = screens.run(1500);
        assertEquals(ChannelOrderDetailActivity.class, orderDetail.getClass());
        JSONObject order = order("2001", "2004");
        // The saved order carries the user's agency.
        assertEquals("2001", order.getString("agency_id"));
        assertEquals("1", order.getString("status")); // held for the offline deal, no payment here
        List<String> shown = Screens.texts(orderDetail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(order.getString("pay_no")) && shown.contains("好房渠道"));

        orderDetail.onBackPressed(); // leaving it, and the system destroys it: its day's countdown stops
        // onBackPressed only starts finishing; the destroy is called by hand so the screen's
        // teardown runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(orderDetail);
        TextView countdown = orderDetail.findViewById(R.id.txtOrderTitleState);
        // The countdown text is read after destroy and compared after 2 s of app clock; a change
        // would mean its timer still ran.
        String left = countdown.getText().toString();
        screens.run(2000);
        assertEquals(left, countdown.getText().toString());
    }

    /** Creates the session user's deposit order for the house, as the order page does, and returns its id. */
    private static String createOrder(String houseId) throws InterruptedException {
        // A one-element array lets the anonymous callback hand back the id.
        final String[] id = {null};
        ApiRequests.getInstance().createOrder("张三", "13800000001", 1, "440101199001011234", houseId, "",
                new ResponseCallback<CreateOrderEntityWrapper>() {
                    @Override
                    public void onResponse(CreateOrderEntityWrapper o) {
                        // The id comes from the reply's data.
                        id[0] = o.getData().getId();
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        // An error reply throws and never sets the id.
                        throw new AssertionError(code + ":" + msg);
                    }
                }, HouseJobsTest.class);
        // Blocks until the callback has stored the id.
        TestServer.waitFor(() -> id[0] != null);
        return id[0];
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough to show the whole list
    public void myDepositOrdersListTheirStatesAndPayingWithoutAPaymentLeavesTheOrderUnpaid() throws Exception {
        TestServer.login("13800000001", "pass1234");
        String orderId = createOrder("2005"); // seed.json: user 1's earlier order of it ran out unpaid
        Activity orders = myOrders();
        // The expected count is taken from the store: user 1's orders of type "2", the ones the
        // deposit tab lists; with 4 such orders the tab must read 诚意金(4).
        long mine = TestServer.store().list("orders").stream().filter(o -> "1".equals(((JSONObject) o).getString("user_id"))
                && "2".equals(((JSONObject) o).getString("type"))).count();
        List<String> shown = Screens.texts(orders.getWindow().getDecorView());
        // The three states must all show at once, which needs the tall screen set above.
        assertTrue(shown.toString(), shown.contains("诚意金(" + mine + ")")
                && shown.containsAll(Arrays.asList("等待支付", "抢房成功", "付款失败")));

        Activity detail = openOrder(orders, orderId);
        detail.findViewById(R.id.txtOrder).performClick(); // pay
        // Waits until the app has called the pay endpoint at least once before the clock is run.
        TestServer.waitFor(() -> TestServer.store().callCount("/v2/api/minishop/orderPay") > 0);
        assertEquals(detail, screens.run(1500)); // the pay screen has answered and closed
        // The payment screen was opened and has finished.
        assertTrue(screens.opened.stream().anyMatch(a -> a instanceof PaymentActivity && a.isFinishing()));
        // Status "2" is still awaiting payment, the same value a fresh order has.
        assertEquals("2", TestServer.store().find("orders", "id", orderId).getString("status"));
        // The pay button stays visible so the order can still be paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtOrder).getVisibility());
    }

    /** The mine tab's 我的订单, as a person reaches it from home. */
    private Activity myOrders() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1000);
        // Searched from the decor view by adapter type, since home also holds a grid of the same
        // id.
        GridView menu = mineMenu(home.getWindow().getDecorView());
        // No break: every item titled 我的订单 is clicked, and none matching means no screen opens and
        // the assertion below fails.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // getItem is cast to the mine grid's item type, which mineMenu's adapter check makes
            // possible.
            if ("我的订单".equals(((MineGridAdapter.MineGridItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        Activity orders = screens.run(1500);
        assertEquals(MyOrderActivity.class, orders.getClass());
        return orders;
    }

    private Activity openOrder(Activity orders, String orderId) throws Exception {
        // Finds the order's row by id among the order rows, the same way openHouseFromArea finds a
        // house.
        ListView list = ((PagingNewListView) orders.findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof OrderListsBean && orderId.equals(((OrderListsBean) row).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        Activity detail = screens.run(1500);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aSuccessfulOrdersContractIsDownloadedOnceAndOpened() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity detail = openOrder(myOrders(), "2101"); // seed.json: user 1's grabbed house, with its contract
        File pdf = new File(StoragePaths.PDF_DIR, "RF202506011000012101.pdf"); // named by the order's pay number
        // The local copy is deleted first so the first tap has to download it.
        pdf.delete();
        String url = "/uploads/contracts/RF202506011000012101.pdf";
        // Fetches are counted from here, so earlier tests' downloads of the same file do not
        // matter.
        int fetched = TestServer.store().callCount(url);
        for (int tap = 0; tap < 2; tap++) { // the second tap opens the copy it downloaded
            detail.findViewById(R.id.txtAgreement).performClick();
            Dialog[] shown = new Dialog[1]; // the description dialog, over the screen's others
            // Of the dialogs showing that have a content text, reduce((a, b) -> b) keeps the last
            // one, the newest over the screen's other dialogs.
            TestServer.waitFor(() -> (shown[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                    && d.findViewById(R.id.txtContent) != null).reduce((a, b) -> b).orElse(null)) != null);
            Dialog where = shown[0];
            // The dialog's text ends with the local file name, so the message names where the file
            // went.
            assertTrue(((TextView) where.findViewById(R.id.txtContent)).getText().toString().endsWith(pdf.getName()));
            where.findViewById(R.id.txtLeft).performClick();
            where.dismiss();
            // getNextStartedActivity takes the next started intent off the queue, so each tap
            // reads its own.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/pdf", open.getType());
            assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0); // the viewer may read the file's content URI
            assertTrue(pdf.length() > 0);
            // Both taps expect fetched + 1: the first tap downloads once, and the second must open
            // the saved file without fetching again.
            assertEquals(fetched + 1, TestServer.store().callCount(url));
        }
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void moreHousesOfTheBuildingListsTheBuildingsHousesAndTheAreaTabNarrowsThem() throws Exception {
        Activity list = moreHousesOfTheBuilding();
        assertEquals(SecondHouseListActivity.class, list.getClass());
        List<String> shown = Screens.texts(list.findViewById(R.id.pagingListView));
        // The list holds the building's houses and none of another building.
        assertTrue(shown.toString(), shown.contains("天河区·珠江云著 6栋0801") && shown.contains("4室2厅2卫/143m²")
                && shown.contains("天河区·珠江云著 3栋1202") && !shown.contains("白云区·白云山语 2栋1206")); // seed.json: building 101's houses
        choose(list, R.id.viewArea, "120-144㎡"); // 面积
        ListView rows = ((PagingNewListView) list.findViewById(R.id.pagingListView)).getListView();
        // Waits for the filtered reply, which shows as exactly three house rows.
        TestServer.waitFor(() -> houseIds(rows).size() == 3);
        // Compared as sets, so the rows' order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("10121", "8003", "2002")), new HashSet<>(houseIds(rows))); // seed.json: those of 143m²
    }

    /** Opens house 2001 and taps 更多房源: its building's house list. */
    private Activity moreHousesOfTheBuilding() throws Exception {
        // More houses on the detail screen opens the list of that house's building.
        openHouseFromArea("2001").findViewById(R.id.viewHouseMoreTip).performClick();
        return screens.run(1500);
    }

    /** Opens the tab of the building's house list, picks the option and confirms it. */
    private static void choose(Activity list, int tab, String option) {
        // Tapping the filter tab shows its option grid.
        list.findViewById(tab).performClick();
        GridView options = list.findViewById(R.id.myGridView);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Every option whose title matches is tapped through a fresh row's content view;
            // options keep the grid's order.
            if (option.equals(((HouseFilterEntityWrapper.HouseFilterEntity.CommonParms) options.getAdapter().getItem(i)).getTitle())) {
                options.getAdapter().getView(i, null, options).findViewById(R.id.txtContent).performClick();
            }
        }
        // The filter only applies on confirm.
        list.findViewById(R.id.txtConfirm).performClick();
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void filteringTheBuildingsHousesByRoomsKeepsThoseWithThatManyBedrooms() throws Exception {
        Activity list = moreHousesOfTheBuilding();
        choose(list, R.id.viewRoom, "三室"); // 户型
        ListView rows = ((PagingNewListView) list.findViewById(R.id.pagingListView)).getListView();
        // Waits for exactly five house rows, the three-room houses of that building.
        TestServer.waitFor(() -> bedrooms(rows).size() == 5);
        // Collapsing the values to a set and comparing with [3] requires every row to have three
        // bedrooms and at least one row to exist.
        assertEquals(Arrays.asList(3), new ArrayList<>(new HashSet<>(bedrooms(rows)))); // seed.json: building 101's three-room houses
    }

    private static List<Integer> bedrooms(ListView rows) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only house rows count, so non-house rows do not change the count.
            if (rows.getItemAtPosition(i) instanceof HouseDetailEntity) {
                out.add(((HouseDetailEntity) rows.getItemAtPosition(i)).getHouse_type().getBedroom());
            }
        }
        return out;
    }

    @Test
    public void aHouseNotOnSaleNowCannotBeGrabbed() throws Exception {
        Activity detail = openHouseFromArea("2002"); // seed.json: its sale opens at vendible_time, far ahead
        // A house not yet on sale shows its counter.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.houseCounterView).getVisibility());
        // The grab button is disabled, so it cannot be grabbed before its sale opens.
        assertFalse(detail.findViewById(R.id.txtRushHouse).isEnabled());
        detail.findViewById(R.id.viewHouseMoreTip).performClick();
        // The building's list is opened from this house's more-houses tip.
        ListView list = ((PagingNewListView) screens.run(1500).findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HouseDetailEntity && "2003".equals(((HouseDetailEntity) item).getId())) {
                list.getAdapter().getView(i, null, list).findViewById(R.id.houseHomeListItem).performClick(); // the row's item takes the tap
            }
        }
        Activity grabbed = screens.run(1000); // seed.json: already grabbed
        assertEquals(HouseDetailActivity.class, grabbed.getClass());
        // The grabbed house's detail shows 已抢, and its button is disabled like the unsold one's.
        assertTrue(Screens.texts(grabbed.getWindow().getDecorView()).toString(), Screens.texts(grabbed.getWindow().getDecorView()).contains("已抢"));
        assertFalse(grabbed.findViewById(R.id.txtRushHouse).isEnabled());
    }

    @Test
    public void aHouseTheUserAlreadyHoldsAnOrderForIsNotGrabbedTwice() throws Exception {
        TestServer.login("13800002001", "pass2001"); // seed.json: order 2102 holds house 2001 for this user
        Activity detail = openHouseFromArea("2001");
        // The server already holds this user's order for the house, so the tap answers with a
        // toast.
        detail.findViewById(R.id.txtRushHouse).performClick();
        // Waits until the latest toast carries that message.
        TestServer.waitFor(() -> "您已抢过该房源，请到我的订单查看".equals(ShadowToast.getTextOfLatestToast()));
        // No notice dialog opens, so no second order can start.
        assertNull(screens.newDialog());
    }

    @Test
    public void theAreaListIsSharedWithTheAreasOwnText() throws Exception {
        Activity area = screens.tapBanner(screens.launch(HomeActivity.class), "2001");
        // The share button is looked for only inside the title bar.
        ViewGroup titleBar = area.findViewById(R.id.titleBar);
        TestServer.waitFor(() -> shareButton(titleBar) != null); // shown once the area's share text has come
        shareButton(titleBar).performClick();
        Activity share = screens.run(500);
        assertEquals(ShareUtilActivity.class, share.getClass());
        // The share screen gets the area's own title from the intent, not the house's.
        assertEquals("广州限时特惠房源", share.getIntent().getStringExtra("share_title")); // seed.json: house area 21
    }

    /**
     * The share button has no id, so it is found by shape: a shown ImageView with a click listener
     * and a drawable, no id, and not inside a list. The search is depth-first, and null comes back
     * until such a view is shown, which is what the waits poll on.
     */
    private static View shareButton(View v) {
        if (v instanceof android.widget.ImageView && v.isShown() && v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            return ((android.widget.ImageView) v).getDrawable() != null && v.getId() == View.NO_ID ? v : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shareButton(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theLimitedTimeAdListsTheHousesWhoseSaleOpensAtATime() throws Exception {
        Activity list = screens.tapBanner(screens.launch(HomeActivity.class), "2002"); // seed.json: the ad without an area
        assertEquals(FilterResultActivity.class, list.getClass());
        List<String> shown = Screens.texts(list.findViewById(R.id.pagingListView));
        // The ad's list holds a house whose sale opens at a time but not the house already on sale
        // in the same building.
        assertTrue(shown.toString(), shown.contains("天河区·珠江云著 6栋1801") && !shown.contains("天河区·珠江云著 6栋0801"));
    }

    @Test
    public void aHouseOpenedFromTheAreaListShowsItsDetail() throws Exception {
        Activity detail = openHouseFromArea("2001");
        assertEquals(HouseDetailActivity.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        // Name, price, floor and the adviser all come from the detail reply.
        assertTrue(shown.toString(), shown.contains("珠江云著 6栋0801") && shown.contains("6,500,000元")
                && shown.contains("8/32层") && shown.contains("李顾问"));
        assertTrue(detail.findViewById(R.id.txtRushHouse).isEnabled()); // seed.json: on sale now (status2 11)
    }

    @Test
    public void shareTappedBeforeTheHouseHasLoadedDoesNothingAndOnceItHasAsksForLogin() throws Exception {
        Activity area = screens.tapBanner(screens.launch(HomeActivity.class), "2001");
        ListView list = ((PagingNewListView) area.findViewById(R.id.pagingListView)).getListView();
        Activity detail;
        // While this test holds the store's lock the server cannot answer, so the detail screen
        // opens without its data.
        synchronized (TestServer.store()) { // a slow network: the server answers nothing while its store is held
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof HouseDetailEntity && "2001".equals(((HouseDetailEntity) item).getId())) {
                    list.performItemClick(null, i, i);
                }
            }
            // Only 50 ms of clock, enough to open the screen while the reply is still held.
            detail = screens.run(50);
            assertEquals(HouseDetailActivity.class, detail.getClass());
            shareButton(detail.findViewById(R.id.titleBar)).performClick(); // logged out, before the detail has come
            // With no data yet the share tap opens nothing, so the detail stays on top.
            assertEquals(detail, screens.run(50));
        }
        // After the lock is released, the clock runs until the house's title has come.
        screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("珠江云著 6栋0801"));
        shareButton(detail.findViewById(R.id.titleBar)).performClick();
        // Once loaded, share asks a logged-out user to log in.
        assertEquals(CodeLoginActivity.class, screens.run(500).getClass()); // logged out: the login opens
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theMallsBrowseTaskOpensTheHouseSearchWhichFindsByKeywordAndNarrowsByFilter() throws Exception {
        Activity home = screens.firstRunToHome(); // the start-up data names the mine tab's menu
        TestServer.login("13800000001", "pass1234");
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        // The mall item sits in the mine tab's grid, found by adapter type.
        GridView menu = mineMenu(home.getWindow().getDecorView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Every item titled 赚积力宝 is clicked; none matching leaves the mall unopened.
            if ("赚积力宝".equals(((MineGridAdapter.MineGridItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        Activity mall = screens.run(1000);
        assertEquals(IntegralMallActivity.class, mall.getClass());
        ListView tasks = mall.findViewById(R.id.listView);
        // Waits until the day's tasks have come and the list has rows.
        TestServer.waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if ("浏览房源".equals(((GetIntegralTodayTaskEntityWrapper.GetIntegralTodayTaskEntity.ListBean) tasks.getAdapter().getItem(i)).getTitle())) {
                tasks.getAdapter().getView(i, null, tasks).findViewById(R.id.textShareBtn).performClick(); // seed.json: task 6003, task_type 2
            }
        }
        Activity search = screens.run(1000);
        assertEquals(BuildFilterHouseActivity.class, search.getClass());

        EditText box = search.findViewById(R.id.etSearch);
        box.setText("珠江云著");
        // The search runs on the keyboard's search action, not on typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView rows = ((PagingNewListView) search.findViewById(R.id.pagingListView)).getListView();
        String city = com.obdavex.app.wqhouse.model.SessionManager.getInstance().getSelectedCityEntity().getId(); // none sent: every city
        List<String> expected = new ArrayList<>(); // the store's houses of the city whose building's name holds the keyword
        // Builds the expected ids from the store: a house counts when its building's title holds
        // the keyword and, when a city is selected, the building is in it.
        for (Object o : TestServer.store().list("houses")) {
            JSONObject building = TestServer.store().find("buildings", "id", ((JSONObject) o).getString("building_id"));
            if ((city == null || city.isEmpty() || city.equals(building.getString("city_id"))) && building.getString("title").contains("珠江云著")) {
                expected.add(((JSONObject) o).getString("id"));
            }
        }
        // Waits until the rows' count equals that expected count.
        TestServer.waitFor(() -> houseIds(rows).size() == expected.size());
        assertEquals(new HashSet<>(expected), new HashSet<>(houseIds(rows)));
        // The count label matches the same number; with 4 matching houses it reads 共有4套房源.
        assertEquals("共有" + expected.size() + "套房源", ((TextView) search.findViewById(R.id.txtHouseNum)).getText().toString());

        // The filter icon opens a separate filter screen.
        search.findViewById(R.id.ivFliter).performClick();
        Activity filter = screens.run(1000);
        // View ids are kept as text in the pairs and parsed back before use.
        for (String[] pick : new String[][]{{"" + R.id.gridArea, "天河区"}, {"" + R.id.gridHouseType, "三室"}}) { // building 101's district
            GridView options = filter.findViewById(Integer.parseInt(pick[0]));
            for (int i = 0; i < options.getAdapter().getCount(); i++) {
                if (pick[1].equals(((com.obdavex.app.wqhouse.ui.home.search.FilterAdapter.FilterItem) options.getAdapter().getItem(i)).text)) {
                    // A fresh row view is built and clicked, so the option's own click listener
                    // picks it.
                    options.getAdapter().getView(i, null, options).performClick();
                }
            }
        }
        filter.findViewById(R.id.txtOk).performClick();
        // Robolectric does not pass the result back by itself; receiveResult delivers the filter
        // screen's result code and intent to the search screen.
        shadowOf(search).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Waits until house rows are back and fewer than the keyword search alone returned.
        TestServer.waitFor(() -> !bedrooms(rows).isEmpty() && houseIds(rows).size() < expected.size());
        // Every remaining row has three bedrooms.
        assertEquals(Arrays.asList(3), new ArrayList<>(new HashSet<>(bedrooms(rows))));
        // The filter only narrows the keyword's results: every remaining id was among the expected
        // ones.
        assertTrue(expected.containsAll(houseIds(rows)));
    }

    private static List<String> houseIds(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Only house rows are read; the ids keep the list's order.
            if (rows.getItemAtPosition(i) instanceof HouseDetailEntity) {
                out.add(((HouseDetailEntity) rows.getItemAtPosition(i)).getId());
            }
        }
        return out;
    }
}
