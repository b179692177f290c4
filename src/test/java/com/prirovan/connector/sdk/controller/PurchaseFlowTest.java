package com.prirovan.connector.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.albedor.rn.prirovan.purchase.RNPriroVanPurchaseHandler;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingTestHook;
import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorAppleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactory;
import com.prirovan.connector.sdk.model.C1ConnectorGoogleProviderFactoryImpl;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.CommonAsyncTask;
import com.prirovan.connector.sdk.remoting.CommonAsyncTaskFactory;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.squareup.moshi.Moshi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.Buffer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;

/**
 * A purchase through the connector, the billing stand-in and the bridge's fan-out handler, whose
 * listeners remove themselves as the bridge's do. Web service calls are answered in place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseFlowTest {
    private final List<Call<?>> calls = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final RNPriroVanPurchaseHandler handler = new RNPriroVanPurchaseHandler();
    private Activity activity;
    private C1Connector connector;

    @Before
    public void setUp() throws Exception {
        BillingTestHook.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        C1ConnectorSettings settings = new C1ConnectorSettings();
        settings.setApiBaseUrl("http://127.0.0.1:9/");
        settings.setCipBaseUrl("http://127.0.0.1:9/");
        settings.setStoreId("S1");
        settings.setAppId("com.pelbevan");
        settings.setNtpTimeSync(false);
        Constructor<C1Connector> testing = C1Connector.class.getDeclaredConstructor(Context.class, C1ConnectorSettings.class,
                CommonAsyncTaskFactory.class, C1ConnectorGoogleProviderFactory.class, C1ConnectorAppleProviderFactory.class);
        testing.setAccessible(true);
        connector = testing.newInstance(activity, settings, new Registering(), new C1ConnectorGoogleProviderFactoryImpl(),
                new C1ConnectorAppleProviderFactoryImpl());
        connector.getUserModel().setTrackingId("T1");
        connector.getUserModel().setUserId("U1");
        connector.initializeInAppPurchases("title", null, handler);
        for (int i = 0; i < 2; i++) {
            handler.addListener(new PurchaseHandler() {
                @Override
                public void onPurchaseSuccess() {
                    handler.removeListener(this);
                    results.add("success");
                }

                @Override
                public void onPurchaseFailure(int code, String message) {
                    handler.removeListener(this);
                    results.add("failure " + code);
                }
            });
        }
    }

    @After
    public void tearDown() {
        BillingTestHook.reset();
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndRegisteredUnderItsProduct() throws Exception {
        BillingTestHook.setPaying(true);
        connector.makePurchase(activity, "epaper_monthly");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("success", "success"), results);
        List<Purchase> held = new ArrayList<>();
        connector.querySubscriptions((result, purchases) -> held.addAll(purchases));
        assertTrue(held.get(0).isAcknowledged());
        assertEquals(1, calls.size());
        Buffer buffer = new Buffer();
        calls.get(0).request().body().writeTo(buffer);
        JSONObject body = new JSONObject(buffer.readUtf8());
        assertEquals("epaper_monthly", body.getString("product_id"));
        assertEquals("U1", body.getString("user_id"));
        assertEquals(held.get(0).getSignature(), body.getString("signature"));
        assertEquals(held.get(0).getOriginalJson(), body.getString("developer_payload"));
    }

    @Test
    public void unpaidPurchaseEndsUnboughtAndRegistersNothing() {
        connector.makePurchase(activity, "epaper_monthly");
        shadowOf(Looper.getMainLooper()).idle();

        String canceled = "failure " + BillingClient.BillingResponseCode.USER_CANCELED;
        assertEquals(Arrays.asList(canceled, canceled), results);
        assertTrue(calls.isEmpty());
    }

    /** Records each call and answers it as the backend answers a registration. */
    private class Registering implements CommonAsyncTaskFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <E extends Wrapped<F>, F> CommonAsyncTask<F> createTask(Call<E> call, C1ConnectorTimeProvider timeProvider,
                C1ConnectorSettings connectorSettings, Context context, WebServiceCallback<F> callback) {
            calls.add(call);
            return new CommonAsyncTask<F>() {
                @Override
                public void executeTask() {
                    try {
                        callback.onSuccess(ApiResponseStatus.OK, (F) new Moshi.Builder().build()
                                .adapter(C1ConnectorPurchaseResponse.class).fromJson("{\"purchase_id\":\"P1\"}"));
                    } catch (Exception e) {
                        callback.onFailure(e);
                    }
                }

                @Override
                protected Pair<ApiResponseStatus, F> doInBackground(Void... voids) {
                    return null;
                }
            };
        }
    }
}
