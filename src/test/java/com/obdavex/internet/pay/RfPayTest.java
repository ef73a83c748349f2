/*
 * Checks that RfPay.pay, for an AliPay order, starts PaymentActivity for a result under
 * RfPay.REQUEST_CODE, and that the pay screen finishes with a result whose error_msg is not
 * RfPay.RESULT_SUCCESS. Robolectric only records the started intent, so the test builds
 * PaymentActivity from it and pumps the main looper until that activity finishes.
 */
package com.obdavex.internet.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the plain android Application rather than an app subclass; RfPay.init receives it directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RfPayTest {

    // The Alipay stand-in answers unpaid, so the pay screen must hand back a status other than success.
    @Test
    public void alipayPaymentLeftUnpaidReturnsNoSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RfPay.init(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The order JSON names the channel and carries a sign string for the payment.
        RfPay.pay(caller, RfPay.REQUEST_CODE, "{\"pay_channel\":\"AliPay\",\"sign\":\"order=1&total=100\"}");

        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(RfPay.REQUEST_CODE, started.requestCode);
        // The recorded intent is not launched by Robolectric, so PaymentActivity is built and set
        // up from it here.
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
        PaymentActivity payment = controller.get();

        // Polls for up to 10 seconds, idling the main looper every 20 ms so posted callbacks run;
        // the assertTrue after the loop fails if time ran out.
        long end = System.currentTimeMillis() + 10000;
        while (!payment.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(payment.isFinishing());
        Intent result = shadowOf(payment).getResultIntent();
        // The result hands the channel back under pay_channel and the status under error_msg.
        assertEquals(RfPay.CHANNEL_ALIPAY, result.getStringExtra("pay_channel"));
        assertNotEquals(RfPay.RESULT_SUCCESS, result.getStringExtra("error_msg"));
    }
}
