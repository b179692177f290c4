package com.pelbevan.core.react_modules.hydra;

import static com.pelbevan.core.react_modules.hydra.HydraTestHost.UID;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingTestHook;
import com.facebook.react.bridge.ReadableArray;
import com.pelbevan.core.react_modules.hydra.HydraTestHost.Recorded;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store purchases under Piano: billing unpaid, then a paid purchase converted by the local Piano API. */
@RunWith(RobolectricTestRunner.class)
public class PianoPurchaseTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @After
    public void unpaid() {
        BillingTestHook.reset();
    }

    @Test
    public void unpaidAccountHasNoSubscriptions() {
        HydraTestHost host = new HydraTestHost("piano");
        Recorded subscriptions = new Recorded();
        host.hydra.fetchActivePurchasedSubscriptions(subscriptions);
        assertEquals(0, ((ReadableArray) subscriptions.value).size());
    }

    @Test
    public void paidPurchaseBecomesATermConversion() throws Exception {
        BillingTestHook.addPurchase("epaper_monthly");
        HydraTestHost host = new HydraTestHost("piano");
        host.signIn();
        Recorded conversion = new Recorded();
        host.hydra.createExternalVerificationTermConversion("epaper_monthly", "TMEPAPERM1", conversion);
        JSONObject answer = new JSONObject((String) conversion.await().value);
        assertEquals(0, answer.getInt("code"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("TMEPAPERM1", data.getJSONObject("term").getString("term_id"));
        assertEquals(UID, data.getJSONObject("user_access").getJSONObject("user").getString("uid"));
    }
}
