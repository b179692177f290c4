// Stand-in for Google Play Billing (com.android.billingclient): the real library talks to the store
// app on a device, which does not exist here. Only the members the project calls. See StoreAccount.
package com.android.billingclient.api;

import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The store account all BillingClients of this process share: the product catalogue read from the
 * class path resource billing/products.json and the purchases the account holds. It starts
 * unpaid: no purchases, and a purchase flow buys nothing. Only package members change that, and
 * the one class calling them is the test hook BillingTestHook in src/test/java (same package), so
 * main code cannot make it paid.
 */
final class StoreAccount {
    private static Map<String, SkuDetails> catalogue;
    private static final List<Purchase> held = new ArrayList<>();
    private static boolean paying;
    private static int orders;

    private StoreAccount() {
    }

    static synchronized SkuDetails product(String sku) {
        if (catalogue == null) {
            catalogue = new LinkedHashMap<>();
            try (InputStream in = StoreAccount.class.getClassLoader().getResourceAsStream("billing/products.json")) {
                JSONArray products = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("products");
                for (int i = 0; i < products.length(); i++) {
                    SkuDetails details = new SkuDetails(products.getJSONObject(i).toString());
                    catalogue.put(details.getSku(), details);
                }
            } catch (Exception e) {
                throw new IllegalStateException("billing/products.json unreadable", e);
            }
        }
        return catalogue.get(sku);
    }

    /** The purchases held for products of the given type (a product not in the catalogue counts as "subs"). */
    static synchronized List<Purchase> purchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : held) {
            SkuDetails details = product(purchase.getSkus().get(0));
            if ((details == null ? BillingClient.SkuType.SUBS : details.getType()).equals(skuType)) {
                result.add(purchase);
            }
        }
        return result;
    }

    /** Ends a purchase flow: null (unbought) unless a test has made the account pay. */
    static synchronized Purchase pay(String packageName, String sku) {
        return paying ? hold(packageName, sku) : null;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < held.size(); i++) {
            Purchase purchase = held.get(i);
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                try {
                    held.set(i, signed(new JSONObject(purchase.getOriginalJson()).put("acknowledged", true)));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return true;
            }
        }
        return false;
    }

    static synchronized Purchase hold(String packageName, String sku) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "LOCAL-ORDER-" + (++orders))
                    .put("packageName", packageName)
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("acknowledged", false)
                    .put("autoRenewing", true);
            Purchase purchase = signed(json);
            held.add(purchase);
            return purchase;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static synchronized void setPaying(boolean pays) {
        paying = pays;
    }

    static synchronized void clear() {
        held.clear();
        paying = false;
    }

    /** The signature is the Base64 SHA-256 digest of the purchase JSON. */
    private static Purchase signed(JSONObject json) throws Exception {
        String text = json.toString();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
    }
}
