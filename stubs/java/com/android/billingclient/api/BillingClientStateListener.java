// Stand-in for Google Play Billing (com.android.billingclient): the real library talks to the store
// app on a device, which does not exist here. Only the members the project calls. See StoreAccount.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
