/*
 * Callback contract for a subscription check: resultRetrieved delivers the result together with a
 * paywall map, and error, inherited from IErrorListener, reports failures.
 */
package com.pelbevan.core.react_modules.subscription.listener;

import com.pelbevan.core.network.rest.models.SubscriptionResult;
import com.pelbevan.core.react_modules.storefront.service.listener.IErrorListener;

import java.util.Map;

/**
 * Specifies a listener to receive the subscription data.
 */
public interface ISubscriptionListener extends IErrorListener {

    void resultRetrieved(SubscriptionResult subscriptionResult, Map<String, String> paywalls);
}
