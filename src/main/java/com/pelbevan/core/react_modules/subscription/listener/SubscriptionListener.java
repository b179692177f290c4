/*
 * Turns subscription callbacks into the outcome of one React Native Promise. error rejects it with
 * the code, message and throwable. resultRetrieved resolves it with a map holding a single
 * hasSubscription flag and does not read the paywall map.
 */
package com.pelbevan.core.react_modules.subscription.listener;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SubscriptionResult;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Subscription listener who relays the findings.
 */
public class SubscriptionListener implements ISubscriptionListener {

    /**
     * Supplied per request by SubscriptionModule, so each listener settles exactly one JavaScript
     * call.
     */
    private Promise promise;

    public SubscriptionListener(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void error(String errorCode, String errorMessage, Throwable throwable) {
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, errorMessage, throwable});
        promise.reject(errorCode, errorMessage, throwable);
    }

    @Override
    public void resultRetrieved(SubscriptionResult subscriptionResult, Map<String, String> paywalls) {
        Meldelio.evaluateEvent(this, "resultRetrieved", new Object[]{subscriptionResult, paywalls});
        WritableMap retVal = Arguments.createMap();
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true
        // while "yes", "1" or null give false.
        retVal.putBoolean("hasSubscription", Boolean.parseBoolean(subscriptionResult.getValue()));
        this.promise.resolve(retVal);
    }
}
