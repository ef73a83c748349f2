/*
 * Drives the app's API request layer against the test server and checks what reaches
 * ResponseCallback. Every callback here writes into the got list: the parsed entity on success, or
 * a "code:message" string on error. A size check on got therefore shows that an answer arrived,
 * and the element's type shows which kind. JUnit builds a fresh instance for each test, so got
 * starts empty every time.
 */
package com.obdavex.app.wqhouse.model.callback;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginCodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest extends AgreedApp {

    /** What reached a callback: the entity, or "code:message" for an error. */
    private final List<Object> got = new ArrayList<>();

    @Test
    public void replyIsParsedIntoTheCallbacksEntityType() throws Exception {
        // The argument "2" picks a city set that the server answers with two entries; the "1"
        // calls further down expect four. The test instance is the tag, and no test cancels it.
        ApiRequests.getInstance().getCitys("2", new ResponseCallback<CityEntityWrapper>() {
            @Override
            public void onResponse(CityEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        // got gains exactly one element per answer, success or error, so size 1 means this request
        // has been answered.
        TestServer.waitFor(() -> got.size() == 1);
        // The cast throws ClassCastException if the error branch fired, since the element is then
        // a String.
        List<CityEntityWrapper.CityEntity> cities = ((CityEntityWrapper) got.get(0)).getData();
        assertEquals(2, cities.size());
        assertEquals("吉隆坡", cities.get(0).getTitle());
    }

    @Test
    public void serverErrorReachesOnErrorResponseWithCodeAndMessage() throws Exception {
        // Captured before the call, so the identity check below shows that a refused login leaves
        // the same stored session object in place, not just an equal one.
        LoginEntityWrapper.LoginEntity before = SessionManager.getInstance().getLoginEntity();
        ApiRequests.getInstance().loginByCaptchaOrPassword("13800000001", "wrong", "", new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        TestServer.waitFor(() -> got.size() == 1);
        // Error code and server message, joined by the callback's colon.
        assertEquals("1002:账号或密码错误", got.get(0));
        assertSame(before, SessionManager.getInstance().getLoginEntity());
    }

    @Test
    public void cancelledTagGetsNoCallback() throws Exception {
        // A fresh object as tag, so cancelling it can reach only the first request; the second is
        // tagged with the test instance.
        Object tag = new Object();
        final List<Object> cancelled = new ArrayList<>();
        ApiRequests.getInstance().getCitys("1", new ResponseCallback<CityEntityWrapper>() {
            @Override
            public void onResponse(CityEntityWrapper o) {
                cancelled.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                cancelled.add(code);
            }
        }, tag);
        ApiRequests.getInstance().getCitys("1", new ResponseCallback<CityEntityWrapper>() {
            @Override
            public void onResponse(CityEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        // Cancelled straight after both requests are queued, before either can have been answered.
        ApiRequestManager.getInstance().cancelRequests(tag);
        TestServer.waitFor(() -> got.size() == 1);
        // Waiting for the kept request alone is not enough: settle gives the cancelled one time to
        // answer too, so an empty cancelled list below means it was dropped, not just late.
        TestServer.settle();
        // Set "1" has four cities, and the one answer in got is the uncancelled request's.
        assertEquals(4, ((CityEntityWrapper) got.get(0)).getData().size());
        assertTrue(cancelled.isEmpty());
    }

    @Test
    public void smsCodeLoginStoresTheSessionAndWrongCodeIsRefused() throws Exception {
        String phone = "13900000009";
        ApiRequests.getInstance().sendSmsNew(phone, 1, new ResponseCallback<LoginCodeEntityWrapper>() {
            @Override
            public void onResponse(LoginCodeEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        TestServer.waitFor(() -> got.size() == 1);
        // The code the server recorded as sent to this phone. A null fails the next check, whose
        // message prints got so the send's answer shows.
        String code = TestServer.store().smsCodeSentTo(phone);
        assertNotNull(String.valueOf(got), code);

        // Always differs from the real code: a sent "000000" gives "111111", and any other code
        // gives "000000".
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        ApiRequests.getInstance().loginByCaptchaOrPassword(phone, "", wrongCode, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        // Each request adds one element, so sizes 2 and 3 wait for the second and third answers in
        // turn.
        TestServer.waitFor(() -> got.size() == 2);
        assertEquals("1001:验证码错误", got.get(1));
        // A refused code must not leave this phone's session; no session, or another account's,
        // passes.
        assertTrue(SessionManager.getInstance().getLoginEntity() == null
                || !phone.equals(SessionManager.getInstance().getLoginEntity().getPhone()));

        ApiRequests.getInstance().loginByCaptchaOrPassword(phone, "", code, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper o) {
                got.add(o);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                got.add(code + ":" + msg);
            }
        }, this);
        TestServer.waitFor(() -> got.size() == 3);
        // The message shows the error string if the login was refused instead.
        assertTrue(String.valueOf(got.get(2)), got.get(2) instanceof LoginEntityWrapper);
        LoginEntityWrapper.LoginEntity session = SessionManager.getInstance().getLoginEntity();
        assertEquals(phone, session.getPhone());
        // A stored session carries a non-empty cookie.
        assertNotEquals("", session.getCookie());
    }
}
