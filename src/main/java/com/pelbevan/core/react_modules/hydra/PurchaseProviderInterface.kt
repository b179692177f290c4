/*
 * Describes a purchase provider whose subscription, receipt and conversion methods report results
 * through a React Native promise that may be null.
 */
package com.pelbevan.core.react_modules.hydra

import com.facebook.react.bridge.Promise

interface PurchaseProviderInterface {

    fun fetchActivePurchasedSubscriptions(promise: Promise?)
    fun getReceipt(promise: Promise?)
    fun createExternalVerificationTermConversion(
        productId: String?,
        termId: String?,
        promise: Promise?
    )
}
