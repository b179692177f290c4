package com.prirovan.connector.sdk.tracking;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import org.json.JSONArray;

/**
 * class to handle tracking events
 */
public class TrackingController {

    private C1Connector connector;
    private ModelContext modelContext;
    private C1ConnectorSettings connectorSettings;
    private WebService webService;

    /**
     * Constructor
     *
     * @param connector       C1Connector entry point
     * @param connectorSettings   C1ConnectorSettings instance
     * @param modelContext    model context common in the project
     */
    public TrackingController(C1Connector connector, C1ConnectorSettings connectorSettings, ModelContext modelContext) {
        this.connector = connector;
        this.connectorSettings = connectorSettings;
        this.modelContext = modelContext;
        webService = WebService.getInstance();
    }

    /**
     * flushes the tracking events
     * distributes them to the observers using the given callback
     *
     * @param userSessionId  C1ConnectorUserSession id
     * @param callback       callback the observer of the completion status
     *
     * @throws PreferencesException if trackingEvents preference contains bad format
     */
    public void flushTrackingEvents(final String userSessionId, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        // A null cache means nothing is queued; this throws rather than sending an empty request.
        if (modelContext.getTrackEntities() == null) {
            throw new PreferencesException(PreferencesException.Occasion.TRACK_EVENT_EMPTY);
        }

        final int sentCount = modelContext.getTrackEntities().length();
        webService.trackEvents(userSessionId, connector.getTrackingId(), modelContext.getTrackEntities(),
                new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorFlushEventsResponse data) {
                        try {
                            // The sent entities leave the cache only after a successful send, and
                            // those enqueued meanwhile stay; failure or cancel leave the cache as it is.
                            modelContext.removeTrackEntities(sentCount);
                        } catch (PreferencesException e) {
                            // A problem here is only logged, so the caller still receives
                            // onSuccess.
                            C1Logger.verbose(e.getMessage());
                        }
                        callback.onSuccess(status, data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * method to track the event
     *
     * @param userSessionId  C1ConnectorUserSession id
     * @param trackEvent       TrackEvent event to track
     * @param callback       callback the observer of the completion status
     */
    public void trackEvent(String userSessionId, TrackEntity.Event[] trackEvent, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        TrackEntity trackEntity = new TrackEntity();
        // Each event is stored with its own value as the parameter.
        for (TrackEntity.Event value : trackEvent)
            trackEntity.appendParam(value, value.getValue());

        JSONArray jsonArray = new JSONArray();
        // Sends this single entity right away, bypassing the local cache.
        jsonArray.put(trackEntity.getParams(TrackEntity.Event.class, connectorSettings.getAppId()));
        webService.trackEvents(userSessionId, connector.getTrackingId(), jsonArray, callback);
    }

    /**
     * Method to enqueue event into local TrackEntity cache
     */
    public void enqueueTrackingEvent(String userSessionId, TrackEntity.Event[] trackingEvent, WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        //add new value
        TrackEntity trackEntity = new TrackEntity();
        for (TrackEntity.Event value : trackingEvent)
            trackEntity.appendParam(value, value.getValue());
        // The new event is added before the limit check so it counts. With limit 5 and 4 cached,
        // this one triggers the flush.
        modelContext.addTrackEntity(trackEntity);
        //check limit; a limit below 1 flushes every event
        int limit = connectorSettings.getTrackingFlushLimit();
        if (limit >= 1 && modelContext.getTrackEntities().length() < limit) {
            return;
        }
        try {
            flushTrackingEvents(userSessionId, callback);
        } catch (PreferencesException e) {
            // If flushing throws, addTrackEntity(null) is applied before the exception is
            // rethrown.
            modelContext.addTrackEntity(null);
            throw e;
        }
    }
}
