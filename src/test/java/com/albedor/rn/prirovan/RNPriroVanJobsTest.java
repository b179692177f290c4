/*
 * Drives the RNPriroVan native module the way its JS caller would, one JSON line per call through
 * StartExample.runLine, after EPPHydraModule.bootstrapC1 against the LocalServer started once for
 * the class. Each result is the JSON object runLine builds: a settled promise shows up under
 * "resolved", or under "rejected" with "code" and "message". Before each test the host is started,
 * the connector bootstrapped and the billing account reset to unpaid. After each test the account
 * is reset again, so no purchase reaches the next test. The tests cover login and entitlements,
 * session restore, migration and logout, the session mode across a second bootstrap, the
 * preference-backed user store, and billing with and without payment.
 */
package com.albedor.rn.prirovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.billingclient.api.BillingTestHook;
import com.pelbevan.StartExample;
import com.pelbevan.core.CoreModule;
import com.prirovan.connector.sdk.remoting.C1ConnectorSessionMode;

import java.util.Collections;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RNPriroVan jobs as JS runs them after bootstrapC1, through the start example, against the local C1 replacement. */
@RunWith(RobolectricTestRunner.class)
public class RNPriroVanJobsTest {
    /**
     * JUnit makes one instance per test method, so each test gets its own host, modules and
     * outputs saved with "as".
     */
    private final StartExample host = new StartExample();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once, before any host exists; the connector of every test is bootstrapped
        // against it through the serverURI in bootstrap.
        LocalServer.start();
    }

    @Before
    public void bootstrap() throws Exception {
        // Reset before the start, so the app comes up with an account that holds no purchases and
        // whose flows end unbought; a test that needs a paying account calls setPaying after this.
        BillingTestHook.reset();
        // Must come before any run: runLine uses the host's reactContext, which only start
        // creates.
        host.start();
        // org.json accepts the single-quoted strings, which keeps the Java literals readable; the
        // bootstrap result is not checked, so a failed bootstrap shows up in the calls that
        // follow.
        run("{'call':'EPPHydraModule.bootstrapC1','args':[{'serviceId':'pelbevan','clientKey':'local-client',"
                + "'clientSecret':'local-secret','serverURI':'http://127.0.0.1:18080/c1/','storeID':'local-store'}]}");
    }

    @After
    public void unpaid() {
        BillingTestHook.reset();
    }

    @Test
    public void loginGivesTheUserAndTheirCurrentEntitlements() throws Exception {
        assertEquals(true, run("{'call':'RNPriroVan.ready'}").get("resolved"));
        // A wrong password rejects with the code "login_fail"; only the code is checked, not the
        // message.
        assertEquals("login_fail", run(login("reader@example.org", "wrong")).getJSONObject("rejected").getString("code"));

        JSONObject user = run(login("reader@example.org", "reader-pass")).getJSONObject("resolved");
        assertEquals("u-1001", user.getString("userId"));
        assertEquals("Rita", user.getString("userFirstName"));
        // Session ids differ from login to login, so only their prefix is checked.
        assertTrue(user.getString("serviceSessionId").startsWith("SS-"));
        // the account's 2023 trial has expired and is left out
        assertEquals("[\"epaper-digital\"]", user.getJSONArray("entitlements").toString());
        // The storeId is the one given to bootstrapC1; the answer must match the entitlements that
        // login returned.
        assertEquals("[\"epaper-digital\"]", run("{'call':'RNPriroVan.getEntitlements','args':[{'storeId':'local-store'}]}")
                .getJSONArray("resolved").toString());
        JSONObject info = run("{'call':'RNPriroVan.info'}").getJSONObject("resolved");
        // info echoes what the module saved at login, so its tracking id must equal the one in the
        // login result.
        assertEquals(user.getString("trackingId"), info.getString("savedTrackingID"));
        assertTrue(info.getString("savedServiceTicket").startsWith("ST-"));
    }

    @Test
    public void restoredSessionMigratesUntilLogout() throws Exception {
        // login gives a string, so the line is parsed here to add "as", which makes runLine keep
        // the whole output under the name "login".
        host.runLine(new JSONObject(login("reader@example.org", "reader-pass")).put("as", "login"));
        // withSaved replaces this string in later lines with the value found by walking the saved
        // output key by key; a path that leads nowhere yields JSON null.
        String session = "['$login.resolved.serviceSessionId']";
        assertEquals("u-1001", run("{'call':'RNPriroVan.autoLogin','args':" + session + "}").getJSONObject("resolved").getString("userId"));

        JSONObject tokens = run("{'call':'RNPriroVan.migrateC1SessionToPiano','args':" + session + "}").getJSONObject("resolved");
        assertTrue(tokens.getString("refreshToken").startsWith("RT-"));
        assertTrue(tokens.getDouble("expiresIn") > 0);

        // logout resolves with an empty map, which toJson turns into "{}"; the same session id
        // then no longer restores, and autoLogin rejects with the SESSION_INVALID code.
        assertEquals("{}", run("{'call':'RNPriroVan.logout','args':" + session + "}").get("resolved").toString());
        assertEquals("login_fail_SESSION_INVALID", run("{'call':'RNPriroVan.autoLogin','args':" + session + "}")
                .getJSONObject("rejected").getString("code"));
    }

    @Test
    public void theSessionModeOfALoginOutlivesARestart() throws Exception {
        // The login sets the connector's session mode; the second bootstrap in the same host must
        // leave it at INTERNAL.
        run(login("reader@example.org", "reader-pass"));
        run("{'call':'EPPHydraModule.bootstrapC1','args':[{'serviceId':'pelbevan','clientKey':'local-client',"
                + "'clientSecret':'local-secret','serverURI':'http://127.0.0.1:18080/c1/','storeID':'local-store'}]}");
        // getConnector is called on the class, so it returns the connector the second bootstrap
        // left.
        assertSame(C1ConnectorSessionMode.INTERNAL, RNPriroVanModule.getConnector().getSessionMode());
        assertEquals("undefined", C1ConnectorSessionMode.UNDEFINED.getValue());
    }

    @Test
    public void migrationTakesTheSessionJsPasses() throws Exception {
        host.runLine(new JSONObject(login("reader@example.org", "reader-pass")).put("as", "reader"));
        run(login("guest@example.org", "guest-pass"));
        // the reader's session, not the guest's that the connector holds since: the reader's email is confirmed
        JSONObject tokens = run("{'call':'RNPriroVan.migrateC1SessionToPiano','args':['$reader.resolved.serviceSessionId']}");
        // The whole output is the failure message, so a rejection shows up in it instead of a bare
        // JSON error.
        assertFalse(tokens.toString(), tokens.getJSONObject("resolved").getBoolean("emailConfirmationRequired"));
    }

    @Test
    public void storeDataWithoutEntitlementsKeepsThoseOfTheLastRun() throws Exception {
        // Written straight into the preferences file the store uses, named after the application
        // id, with commit so the write is done before the call below reads it.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(CoreModule.provideApplicationId(context) + ".prirovan_preferences", Context.MODE_PRIVATE)
                .edit().putStringSet("@C1Store:entitlements", Collections.singleton("e1")).commit();
        // This map has no "@C1Store:entitlements" key, so the stored set must stay as the earlier
        // run left it.
        run("{'call':'RNPriroVan.storeData','args':[{'@C1Store:serviceSessionId':'SS-1','@C1Store:userId':'u-1',"
                + "'@C1Store:userLogin':'a@b','@C1Store:userState':'active','@C1Store:userFirstName':'A','@C1Store:userLastName':'B'}]}");
        assertEquals("[\"e1\"]", run("{'call':'RNPriroVan.getStoredData'}").getJSONObject("resolved")
                .getJSONArray("@C1Store:entitlements").toString());
    }

    @Test
    public void userStoreKeepsWhatJsStoresUntilCleared() throws Exception {
        // Robolectric gives each test a fresh application, so nothing is stored yet.
        assertEquals(false, run("{'call':'RNPriroVan.hasStoredData'}").get("resolved"));
        // The user entitlements hold a duplicate and a null; they read back below as a single
        // "e1".
        run("{'call':'RNPriroVan.storeData','args':[{'@C1Store:serviceSessionId':'SS-1','@C1Store:userId':'u-1',"
                + "'@C1Store:userLogin':'a@b','@C1Store:userState':'active','@C1Store:userFirstName':'A',"
                + "'@C1Store:userLastName':'B','@C1Store:userEntitlements':['e1','e1',null]}]}");
        // storeEntitlements writes the separate "@C1Store:entitlements" key and leaves the user
        // entitlements as they are.
        run("{'call':'RNPriroVan.storeEntitlements','args':[['e2']]}");
        assertEquals(true, run("{'call':'RNPriroVan.hasStoredData'}").get("resolved"));
        JSONObject stored = run("{'call':'RNPriroVan.getStoredData'}").getJSONObject("resolved");
        assertEquals("SS-1", stored.getString("@C1Store:serviceSessionId"));
        assertEquals("[\"e1\"]", stored.getJSONArray("@C1Store:userEntitlements").toString());
        assertEquals("[\"e2\"]", stored.getJSONArray("@C1Store:entitlements").toString());

        // The new list replaces the old one: only "e3" remains.
        run("{'call':'RNPriroVan.storeUserEntitlements','args':[['e3']]}");
        assertEquals("[\"e3\"]", run("{'call':'RNPriroVan.getStoredData'}").getJSONObject("resolved")
                .getJSONArray("@C1Store:userEntitlements").toString());
        run("{'call':'RNPriroVan.clearStoredData'}");
        assertEquals(false, run("{'call':'RNPriroVan.hasStoredData'}").get("resolved"));
    }

    @Test
    public void unpaidBillingOffersProductsButBuysNothing() throws Exception {
        run(login("guest@example.org", "guest-pass"));
        // Of the two ids asked for, only "epaper_monthly" is offered; the unknown id is left out.
        JSONObject offered = run("{'call':'RNPriroVan.getAvailablePurchases','args':[['epaper_monthly','unknown']]}");
        assertEquals(offered.toString(), 1, offered.getJSONArray("resolved").length());
        assertEquals("epaper_monthly", offered.getJSONArray("resolved").getJSONObject(0).getString("productId"));
        // getPurchases resolves with a map keyed by purchase token, empty while nothing is bought.
        assertEquals("{}", run("{'call':'RNPriroVan.getPurchases'}").get("resolved").toString());

        JSONObject bought = run("{'call':'RNPriroVan.makePurchase','args':['epaper_monthly']}");
        // The unpaid flow ends unbought, and the rejection message carries the billing response
        // code.
        assertTrue(bought.toString(), bought.getJSONObject("rejected").getString("message").contains("BillingResponseCode: (1)"));
        assertEquals("{}", run("{'call':'RNPriroVan.getPurchases'}").get("resolved").toString());
    }

    @Test
    public void paidPurchaseIsRegisteredAndAssignedToTheUser() throws Exception {
        // Set after the reset in bootstrap, so from here every purchase flow ends bought.
        BillingTestHook.setPaying(true);
        assertEquals("[]", run(login("guest@example.org", "guest-pass")).getJSONObject("resolved").getJSONArray("entitlements").toString());

        assertEquals("{}", run("{'call':'RNPriroVan.makePurchase','args':['epaper_yearly']}").get("resolved").toString());
        // Keyed by purchase token.
        JSONObject purchases = run("{'call':'RNPriroVan.getPurchases'}").getJSONObject("resolved");
        // Only one purchase exists, so the first key is its token.
        String token = purchases.keys().next();
        assertEquals("epaper_yearly", purchases.getJSONObject(token).getString("productId"));
        JSONObject purchaseData = new JSONObject(purchases.getJSONObject(token).getString("purchaseData"));
        assertEquals(token, purchaseData.getString("purchaseToken"));
        assertTrue(purchaseData.getBoolean("acknowledged"));
        // Once the purchase is registered, the user holds both entitlements, in this order.
        assertEquals("[\"epaper-digital\",\"epaper-archive\"]", run("{'call':'RNPriroVan.getEntitlements','args':[{'storeId':'local-store'}]}")
                .getJSONArray("resolved").toString());
        // bought already: no second purchase flow
        assertEquals("{}", run("{'call':'RNPriroVan.makePurchase','args':['epaper_yearly']}").get("resolved").toString());
    }

    /**
     * The values are put unescaped inside single quotes, so they must not contain a quote.
     */
    private static String login(String user, String password) {
        return "{'call':'RNPriroVan.login','args':['" + user + "','" + password + "']}";
    }

    /**
     * Parses the line and runs it on the host; nothing is kept unless the line itself carries
     * "as".
     */
    private JSONObject run(String line) throws Exception {
        return host.runLine(new JSONObject(line));
    }
}
