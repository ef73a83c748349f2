package com.obdavex.app.wqhouse.ui.house;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.ui.order.ChannelCheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.ChannelOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.order.CheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.MyOrderActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderEarnestMoneyEntityWrapper.MyOrderEarnestMoneyEntity.OrderListsBean;
import android.widget.GridView;
import com.obdavex.app.wqhouse.ui.home.mine.MineGridAdapter;
import android.widget.TabHost;
import java.util.Arrays;
import com.obdavex.app.wqhouse.ui.order.OrderDetailActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.building.SecondHouseListActivity;
import com.obdavex.app.wqhouse.ui.home.search.FilterResultActivity;
import com.obdavex.app.wqhouse.ui.widget.xbanner.XBanner;

import com.obdavex.internet.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest extends AgreedApp {

    /** Taps the home banner's ad at the given place (seed.json: the city's ads, then those for every city). */
    private Activity tapBanner(Activity home, int index) throws InterruptedException {
        TestServer.waitFor(() -> home.findViewById(R.id.xbanner) != null);
        screens.run(500);
        XBanner banner = home.findViewById(R.id.realtabcontent).findViewById(R.id.xbanner);
        ViewPager pager = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) banner.getChildAt(i);
            }
        }
        pager.setCurrentItem(index, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        return screens.run(1000);
    }

    /** Opens the Guangzhou special-offer area from the home banner and taps the house there. */
    private Activity openHouseFromArea(String houseId) throws InterruptedException {
        Activity area = tapBanner(screens.launch(HomeActivity.class), 1);
        assertEquals(FilterResultActivity.class, area.getClass());
        ListView list = ((PagingNewListView) area.findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HouseDetailEntity && houseId.equals(((HouseDetailEntity) item).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        return screens.run(1000);
    }

    /** The mine tab's menu grid (the home tab holds a grid of the same id). */
    private static GridView mineMenu(View v) {
        if (v instanceof GridView && ((GridView) v).getAdapter() instanceof MineGridAdapter) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView found = mineMenu(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Logs in from the code-login screen through its password form, as a person does. */
    private void passwordLogin(Activity codeLogin, String phone, String password) throws InterruptedException {
        assertEquals(CodeLoginActivity.class, codeLogin.getClass());
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        type(login, R.id.edtUserName, phone);
        type(login, R.id.edtPassword, password);
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitFor(login::isFinishing);
        codeLogin.finish();
    }

    /** Taps the grab button and ticks and confirms the order notice; returns the notice's texts. */
    private List<String> grab(Activity detail) throws InterruptedException {
        detail.findViewById(R.id.txtRushHouse).performClick();
        screens.run(1000);
        Dialog notice = screens.newDialog();
        List<String> shown = Screens.texts(notice.getWindow().getDecorView());
        notice.findViewById(R.id.viewCheck).performClick();
        notice.findViewById(R.id.txtAgreement).performClick();
        screens.run(1000);
        return shown;
    }

    /** The store's order of the user for the house. */
    private static JSONObject order(String userId, String houseId) {
        for (Object o : TestServer.store().list("orders")) {
            JSONObject order = (JSONObject) o;
            if (userId.equals(order.getString("user_id")) && houseId.equals(order.getString("house_id"))) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void grabbingAHouseWhileLoggedOutGoesThroughLoginThenOrdersItWithACoupon() throws Exception {
        Activity detail = openHouseFromArea("2001");
        detail.findViewById(R.id.txtRushHouse).performClick(); // logged out: the login opens
        passwordLogin(screens.run(500), "13800000001", "pass1234");
        assertEquals(detail, screens.run(500));
        assertTrue(grab(detail).toString().contains("诚意金用于锁定房源")); // seed.json: order_legal
        Dialog coupons = screens.newDialog(); // seed.json: user 1 holds the 95 and 97 discounts
        assertTrue(Screens.texts(coupons.getWindow().getDecorView()).contains("· 95折购房优惠 ·"));
        coupons.findViewById(R.id.viewDiscount95).performClick();
        screens.run(300);
        screens.newDialog().findViewById(R.id.txtAgreement).performClick(); // closes the coupon's notes
        coupons.findViewById(R.id.txtAgreement).performClick();
        Activity check = screens.run(1000);
        assertEquals(CheckOrderActivity.class, check.getClass());
        type(check, R.id.etPayName, "张三");
        check.findViewById(R.id.txtPayType).performClick();
        screens.run(300);
        Dialog types = screens.newDialog();
        ListView typeList = types.findViewById(R.id.listViewIdentity);
        typeList.getAdapter().getView(0, null, typeList).performClick(); // the first type, 身份证
        types.findViewById(R.id.txtOk).performClick();
        type(check, R.id.etPayIcNum, "440101199001011234");
        check.findViewById(R.id.txtOrder).performClick();
        Activity orderDetail = screens.run(1500);
        assertEquals(OrderDetailActivity.class, orderDetail.getClass());
        JSONObject order = order("1", "2001");
        assertEquals("2", order.getString("status")); // awaiting payment
        assertEquals("95", order.getString("discount_type"));
        List<String> shown = Screens.texts(orderDetail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(order.getString("pay_no")) && shown.contains("95折购房优惠"));
    }

    @Test
    public void anAgencyUserGrabsAGroupBuyHouseAsAChannelOrder() throws Exception {
        TestServer.login("13800002001", "pass2001"); // seed.json: an agency's user, ID on file
        Activity detail = openHouseFromArea("2004");
        grab(detail);
        Dialog groupBuy = screens.newDialog(); // seed.json: house 2004 is on a group buy
        assertTrue(Screens.texts(groupBuy.getWindow().getDecorView()).contains("本房源正在团购，参团可享额外优惠"));
        groupBuy.findViewById(R.id.txtLeft).performClick(); // 现在下单
        Activity check = screens.run(1000);
        assertEquals(ChannelCheckOrderActivity.class, check.getClass());
        assertEquals("王五", ((EditText) check.findViewById(R.id.etPayName)).getText().toString());
        check.findViewById(R.id.txtOrder).performClick();
        Activity orderDetail = screens.run(1500);
        assertEquals(ChannelOrderDetailActivity.class, orderDetail.getClass());
        JSONObject order = order("2001", "2004");
        assertEquals("2001", order.getString("agency_id"));
        assertEquals("1", order.getString("status")); // held for the offline deal, no payment here
        List<String> shown = Screens.texts(orderDetail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(order.getString("pay_no")) && shown.contains("好房渠道"));
    }

    /** Creates the session user's deposit order for the house, as the order page does, and returns its id. */
    private static String createOrder(String houseId) throws InterruptedException {
        final String[] id = {null};
        ApiRequests.getInstance().createOrder("张三", "13800000001", 1, "440101199001011234", houseId, "",
                new ResponseCallback<CreateOrderEntityWrapper>() {
                    @Override
                    public void onResponse(CreateOrderEntityWrapper o) {
                        id[0] = o.getData().getId();
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        throw new AssertionError(code + ":" + msg);
                    }
                }, HouseJobsTest.class);
        TestServer.waitFor(() -> id[0] != null);
        return id[0];
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough to show the whole list
    public void myDepositOrdersListTheirStatesAndPayingWithoutAPaymentLeavesTheOrderUnpaid() throws Exception {
        TestServer.login("13800000001", "pass1234");
        String orderId = createOrder("2005"); // seed.json: user 1's earlier order of it ran out unpaid
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1000);
        GridView menu = mineMenu(home.getWindow().getDecorView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("我的订单".equals(((MineGridAdapter.MineGridItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        Activity orders = screens.run(1500);
        assertEquals(MyOrderActivity.class, orders.getClass());
        long mine = TestServer.store().list("orders").stream().filter(o -> "1".equals(((JSONObject) o).getString("user_id"))
                && "2".equals(((JSONObject) o).getString("type"))).count();
        List<String> shown = Screens.texts(orders.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("诚意金(" + mine + ")")
                && shown.containsAll(Arrays.asList("等待支付", "抢房成功", "付款失败")));

        ListView list = ((PagingNewListView) orders.findViewById(R.id.pagingListView)).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            if (row instanceof OrderListsBean && orderId.equals(((OrderListsBean) row).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        Activity detail = screens.run(1500);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        detail.findViewById(R.id.txtOrder).performClick(); // pay
        TestServer.waitFor(() -> TestServer.store().callCount("/v2/api/minishop/orderPay") > 0);
        assertEquals(detail, screens.run(1500)); // the pay screen has answered and closed
        assertTrue(screens.opened.stream().anyMatch(a -> a instanceof PaymentActivity && a.isFinishing()));
        assertEquals("2", TestServer.store().find("orders", "id", orderId).getString("status"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtOrder).getVisibility());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void moreHousesOfTheBuildingListsTheBuildingsHouses() throws Exception {
        Activity detail = openHouseFromArea("2001");
        detail.findViewById(R.id.viewHouseMoreTip).performClick();
        Activity list = screens.run(1500);
        assertEquals(SecondHouseListActivity.class, list.getClass());
        List<String> shown = Screens.texts(list.findViewById(R.id.pagingListView));
        assertTrue(shown.toString(), shown.contains("天河区·珠江云著 6栋0801") && shown.contains("4室2厅2卫/143m²")
                && shown.contains("天河区·珠江云著 3栋1202") && !shown.contains("白云区·白云山语 2栋1206")); // seed.json: building 101's houses
    }

    @Test
    public void aHouseOpenedFromTheAreaListShowsItsDetail() throws Exception {
        Activity detail = openHouseFromArea("2001");
        assertEquals(HouseDetailActivity.class, detail.getClass());
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("珠江云著 6栋0801") && shown.contains("6,500,000元")
                && shown.contains("8/32层") && shown.contains("李顾问"));
        assertTrue(detail.findViewById(R.id.txtRushHouse).isEnabled()); // seed.json: on sale now (status2 11)
    }
}
