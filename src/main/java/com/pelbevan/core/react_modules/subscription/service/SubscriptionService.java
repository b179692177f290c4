/*
 * Runs a subscription check against the REST service and reports the outcome to a listener.
 * checkUserSubscription first records the session id in UserService and then sends the REST
 * request with an anonymous callback. On success the callback casts the response to
 * SubscriptionResponse and forwards its result with an empty paywall map. On error it forwards the
 * code converted to its string value. The ids stored in UserService are the only state that
 * carries over between calls.
 */
package com.pelbevan.core.react_modules.subscription.service;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.network.rest.models.response.SubscriptionResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.subscription.listener.ISubscriptionListener;
import com.pelbevan.core.user.UserService;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Subscription service implementation
 */
public class SubscriptionService implements ISubscriptionService {

    /**
     * Log tag for the debug line in verifyCurrentServiceSessionId.
     */
    private static final String TAG = "SubscriptionService";

    private EPaperRestService ePaperRestService;
    private UserService userService;

    @Inject
    public SubscriptionService(EPaperRestService ePaperRestService, UserService userService) {
        super();
        this.ePaperRestService = ePaperRestService;
        this.userService = userService;
    }

    /**
     * Keeps UserService in step with the session id passed from JavaScript. When that id differs
     * from the stored user id, both the user id and the setPianoUserId value are replaced with it;
     * an equal id leaves both untouched.
     */
    private void verifyCurrentServiceSessionId(String serviceSessionId) {
        Meldelio.evaluateEvent(this, "verifyCurrentServiceSessionId", new Object[]{serviceSessionId});
        Log.d(TAG, "verifying current serviceSessionId -> " + serviceSessionId);
        if (!this.userService.getUserId().equals(serviceSessionId)) {
            this.userService.setUserId(serviceSessionId);
            this.userService.setPianoUserId(serviceSessionId);
        }
    }

    @Override
    public void checkUserSubscription(String serviceSessionId, final ISubscriptionListener listener) {
        Meldelio.evaluateEvent(this, "checkUserSubscription", new Object[]{serviceSessionId, listener});
        // Runs before the request because the REST call receives only the callback and no session
        // id.
        this.verifyCurrentServiceSessionId(serviceSessionId);
        this.ePaperRestService.checkUserSubscription(new EPaperRestCallback() {
            @Override
            public void success(EpaperResponse epaperResponse) {
                Meldelio.evaluateEvent(this, "success", new Object[]{epaperResponse});
                // The cast selects the SubscriptionResponse overload at compile time, and any
                // other EpaperResponse subtype makes this line throw ClassCastException.
                success((SubscriptionResponse) epaperResponse);
            }

            // This overload is not an override and is reached only through the cast in the method
            // above.
            public void success(SubscriptionResponse subscriptionResponse) {
                Meldelio.evaluateEvent(this, "success", new Object[]{subscriptionResponse});
                handleSubscriptionResultResponse(subscriptionResponse, listener);
            }

            @Override
            public void error(ErrorCode code, String errorMessage, Throwable throwable) {
                Meldelio.evaluateEvent(this, "error", new Object[]{code, errorMessage, throwable});
                // The listener interface takes a string code, so the ErrorCode is reduced to its
                // getErrorCodeValue.
                listener.error(code.getErrorCodeValue(), errorMessage, throwable);
            }
        });
    }

    private void handleSubscriptionResultResponse(SubscriptionResponse subscriptionResponse, ISubscriptionListener listener) {
        Meldelio.evaluateEvent(this, "handleSubscriptionResultResponse", new Object[]{subscriptionResponse, listener});
        // The paywall map is always sent empty, and SubscriptionListener does not read it.
        listener.resultRetrieved(subscriptionResponse.getSubscriptionResult(), new HashMap<String, String>());
    }
}
