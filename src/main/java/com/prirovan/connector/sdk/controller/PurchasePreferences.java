/*
 * Keeps purchase bookkeeping in a private SharedPreferences file: the user id that purchases were
 * assigned to, the registration tracking id, and two JSON-encoded sets of PurchaseIdentity
 * (registered and assigned purchases). Each set is tied to the id stored next to it. Asking for a
 * set with a different id empties that set and stores the new id, so entries never carry over
 * between users or tracking ids. Every write goes through commit, which saves to disk before
 * returning.
 */
package com.prirovan.connector.sdk.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PurchasePreferences {

    private final SharedPreferences sharedPref;

    PurchasePreferences(Context context) {
        sharedPref = context.getSharedPreferences(
                PurchaseController.PURCHASE_PREFERENCES, Context.MODE_PRIVATE
        );
    }

    String getStoredUserId() {
        // A missing key yields an empty string rather than null.
        return sharedPref.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, "");
    }

    void clearStoredUserId() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID);
        editor.commit();
    }

    /**
     * A stored value that is missing reads as "", and "".equals(null) is false, so a null
     * trackingId resets the set on every call. Example: stored "A" and a request for "B" saves an
     * empty set and stores "B". A later request for "B" then loads whatever has been saved since.
     */
    Set<PurchaseIdentity> getRegisteredPurchaseIds(String trackingId) {
        // If the tracking id does not match the stored one or it is not set, reset the set to empty
        if (!sharedPref.getString(PurchaseController.PURCHASE_REGISTRATION_TRACKING_ID, "").equals(trackingId)) {
            Set<PurchaseIdentity> newRegisteredPurchaseIdentities = new HashSet<>();
            savePurchaseIdentitySet(PurchaseController.REGISTERED_PURCHASES, newRegisteredPurchaseIdentities);
            store(PurchaseController.PURCHASE_REGISTRATION_TRACKING_ID, trackingId);
            return newRegisteredPurchaseIdentities;
        } else {
            return loadPurchaseIdentitySet(PurchaseController.REGISTERED_PURCHASES);
        }
    }

    /**
     * Works the same way for the user id, so switching users throws away the previous user's
     * assigned set. The id stored here is also the one that clearStoredUserId removes.
     */
    Set<PurchaseIdentity> getAssignedPurchaseIds(String userId) {
        if (!sharedPref.getString(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, "").equals(userId)) {
            Set<PurchaseIdentity> newAssignedPurchaseIdentities = new HashSet<>();
            savePurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES, newAssignedPurchaseIdentities);
            store(PurchaseController.PURCHASE_ASSIGNMENT_USER_ID, userId);
            return newAssignedPurchaseIdentities;
        } else {
            return loadPurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES);
        }
    }

    Set<PurchaseIdentity> loadPurchaseIdentitySet(String preferenceConstant) {
        return loadJsonPreference(
                preferenceConstant,
                getPurchaseIdentitySetJsonAdapter(),
                new HashSet<PurchaseIdentity>()
        );
    }

    /**
     * A missing key, an empty string and a failed parse all return defaultValue, so damaged JSON
     * reads as an empty set instead of throwing.
     */
    private <T> T loadJsonPreference(
            String key, JsonAdapter<T> adapter, T defaultValue) {
        String storedJsonString = sharedPref.getString(key, "");
        if (TextUtils.isEmpty(storedJsonString)) {
            return defaultValue;
        } else {
            try {
                return adapter.fromJson(storedJsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return defaultValue;
        }
    }

    void savePurchaseIdentitySet(String preferenceConstant, Set<PurchaseIdentity> identitySet) {
        store(preferenceConstant, getPurchaseIdentitySetJsonAdapter().toJson(identitySet));
    }

    /**
     * A new Moshi instance is built on every call, and the adapter it returns reads and writes the
     * set as a JSON array.
     */
    private JsonAdapter<Set<PurchaseIdentity>> getPurchaseIdentitySetJsonAdapter() {
        Moshi moshi = new Moshi.Builder().build();
        return moshi.adapter(Types.newParameterizedType(Set.class, PurchaseIdentity.class));
    }

    private void store(String key, String value) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Rewrites the assigned set without any entry for this product. Example: {(p1,x),(p2,y)} with
     * "p1" becomes {(p2,y)}.
     */
    void deletePrecedingAssignments(String productId) {
        Set<PurchaseIdentity> oldPurchaseIdentities = loadPurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES);
        Set<PurchaseIdentity> newPurchaseIdentities = new HashSet<>();
        for (PurchaseIdentity purchaseIdentity : oldPurchaseIdentities) {
            if (!purchaseIdentity.getProductId().equals(productId)) {
                newPurchaseIdentities.add(purchaseIdentity);
            }
        }
        savePurchaseIdentitySet(PurchaseController.ASSIGNED_PURCHASES, newPurchaseIdentities);
    }

    private List<Purchase> getUnknownPurchases(Map<String, Purchase> purchases, Set<PurchaseIdentity> purchaseIdentities) {
        List<Purchase> unknownPurchases = new ArrayList<>();
        for (Purchase purchase : purchases.values()) {
            for (String sku : purchase.getSkus()) {
                if (!purchaseIdentities.contains(new PurchaseIdentity(sku, purchase))) {
                    unknownPurchases.add(purchase);
                }
            }
        }
        return unknownPurchases;
    }
}
