/*
 * Declares an asynchronous subscription check whose result and errors arrive through the given
 * listener instead of a return value.
 */
package com.pelbevan.core.react_modules.subscription.service;

import com.pelbevan.core.react_modules.subscription.listener.ISubscriptionListener;

/**
 * Describes the subscription service
 */
public interface ISubscriptionService {

    void checkUserSubscription(String serviceSessionId, ISubscriptionListener listener);
}
