/*
 * Receives the Play Billing connection events for the client that PianoPurchaseService starts;
 * both callbacks only write a debug log line, and the setup result is not read.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.util.Log
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingClientStateListenerImpl : BillingClientStateListener {
  
  override fun onBillingServiceDisconnected() {
    Log.d(TAG, "Billing service disconnected")
  }
  
  override fun onBillingSetupFinished(billingResult: BillingResult) {
    Log.d(TAG, "Billing service setup finished")
  }
  
  companion object {
    private const val TAG: String = "PianoExternalTermService"
  }
}
