/*
 * Exposes a subscription check to JavaScript under the name EPPSubscriptionModule. The constructor
 * fills subscriptionService from the core component. checkUserSubscription wraps the caller's
 * Promise in a SubscriptionListener and hands the session id and that listener to the service,
 * which settles the Promise later.
 */
package com.pelbevan.core.react_modules.subscription;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.react_modules.subscription.listener.SubscriptionListener;
import com.pelbevan.core.react_modules.subscription.service.ISubscriptionService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.inject.Inject;

/**
 * React native bridge for subscription related features.
 */
public class SubscriptionModule extends ReactContextBaseJavaModule {

    /**
     * Filled by the core component during construction, and public so that
     * SubscriptionModule_MembersInjector can assign it directly.
     */
    @Inject
    public ISubscriptionService subscriptionService;

    SubscriptionModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        // Runs in the constructor so that subscriptionService is set before JavaScript can reach
        // checkUserSubscription.
        CoreBootstraper.getInstance().getCoreComponent().inject(this);
    }

    @Override
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        // JavaScript finds the module by this string, so renaming it breaks every JavaScript
        // caller.
        return "EPPSubscriptionModule";
    }

    @ReactMethod
    public void checkUserSubscription(String serviceSessionId, Promise promise) {
        Meldelio.evaluateEvent(this, "checkUserSubscription", new Object[]{serviceSessionId, promise});
        // Each call gets its own listener, so each Promise is settled by its own request.
        SubscriptionListener listener = new SubscriptionListener(promise);
        this.subscriptionService.checkUserSubscription(serviceSessionId, listener);
    }
}
