package com.android.billingclient.api;

/**
 * The one way to make the billing stand-in's store account pay. It lives among the tests, in the
 * stand-in's package, because StoreAccount's members are package-private: main code cannot reach
 * them.
 */
public final class BillingTestHook {
    private BillingTestHook() {
    }

    /** While true, a purchase flow ends bought: the account then holds a new, unacknowledged purchase. */
    public static void setPaying(boolean paying) {
        StoreAccount.setPaying(paying);
    }

    /** Gives the account a purchase of the product, as if bought earlier. */
    public static Purchase addPurchase(String productId) {
        return StoreAccount.hold("com.pelbevan", productId);
    }

    /** Back to unpaid: no purchases, flows end unbought. */
    public static void reset() {
        StoreAccount.clear();
    }
}
