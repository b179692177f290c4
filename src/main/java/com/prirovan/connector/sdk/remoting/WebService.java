/*
 * Maps each SDK operation onto one method of the private Retrofit interface and sends it through
 * one of two proxies built in the constructor. Both proxies use a single OkHttp client, so they
 * share the header interceptor. Many public methods first check their mandatory arguments, then
 * assemble a body or path and query values, and pass the call with a callback to execute, where a
 * task from the injected factory runs it and unwraps the envelope. Login-related methods wrap the
 * caller's callback in a delegate that writes returned identifiers into the user model reached
 * through the model context. One instance is kept statically and replaced by each init.
 */
package com.prirovan.connector.sdk.remoting;

import android.content.Context;
import android.util.Pair;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.parameter.DeviceParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.EntitlementParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.ModifyUserOptinParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.MultipleUserPropertiesParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.OAuthLoginParameterInfo;
import com.prirovan.connector.sdk.datamodel.parameter.UserPropertyParameterInfo;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetOptInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserInfoResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetUserStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMigrateServiceSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorRegisterUserResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorUserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.EmptyResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.Wrapped;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1ConnectorPurchaseResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1CreateLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1CreateServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetBookmarksResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetContentRecommendationResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetContractorsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetOffersResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserMasterDataResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserOptInsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1GetUserReadDocumentsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1IsBookmarkedResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1MatchingUserGroupsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1MigrateServiceSessionResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1OAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SSOSessionResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SendTrackingEventsResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1SessionResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UpdateUserAccountStateResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserLoginNameResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserPropertiesResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedC1UserPropertyResponse;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedGenerateTrackingIdResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedGetUserInfoResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedRegisterUserResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.wrappedresponses.WrappedValidateCockpitConfigurationResult;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.C1ConnectorHttpHeader;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.ManagerEntity;
import com.prirovan.connector.sdk.model.entity.OptInEntity;
import com.prirovan.connector.sdk.model.entity.UserMasterEntity;
import com.prirovan.connector.sdk.ntp.C1ConnectorTimeProvider;
import com.prirovan.connector.sdk.web.NetworkSecurity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * REST client of the C1Svc web service. Paths are relative to the api base URL; tracking events,
 * recommendations and user group actions go to the cip base URL. Bodies and answers are JSON, the
 * answer inside the envelope {"status":"ok","data":...}; failures carry
 * {"status":"error","errors":[{"code":...,"message":...}]} with a non-2xx code.
 * <p>
 * Each call runs in a task from the {@link CommonAsyncTaskFactory}. Calls that create a ticket,
 * session or tracking id store it in the user model before the callback's onSuccess, so the next
 * step of a login finds it there. Methods declaring {@link PreferencesException} throw it for an
 * invalid (null, '', 'null', 'undefined') mandatory value before any request is sent.
 */
public class WebService {

    /**
     * Action names of the user group action matching.
     */
    public enum ActionType {
        /**
         * The string, not the constant name, is what getMatchingUserGroupActions sends as the
         * action query value, e.g. VISIT goes out as action=visit.
         */
        VISIT("visit"),
        SEARCH("search"),
        TEXT("text");

        private final String value;

        ActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Which id identifies the user for content recommendations.
     */
    public enum IdType {
        /**
         * getContentRecommendations sends this text as id_type and uses the constant to pick which
         * stored id accompanies it: USER_ID takes the stored user id, TRACKING_ID the stored
         * tracking id.
         */
        USER_ID("user_id"),
        TRACKING_ID("tracking_id");

        private final String value;

        IdType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Media type for the raw bodies of trackEvents and postMigrationJsonData, which bypass the
     * Moshi converter; MediaType.get throws on malformed text, so a typo here would fail class
     * initialization.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Format of every date in requests and answers, e.g. "2024-05-01T08:30:00Z" (UTC).
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Shared by every caller of getInstance; each init overwrites it, so a reference obtained
     * earlier keeps pointing at the previous client with its old settings and proxies.
     */
    private static WebService instance;

    /**
     * Only handed on to every task the factory creates; the service itself does not read it.
     */
    private final Context context;
    /**
     * Read on each request by the interceptor, so header and security settings take effect at
     * once, but the base URLs are read only once, in the constructor.
     */
    private final C1ConnectorSettings connectorSettings;
    /**
     * Kept instead of a user model, so userModel() resolves whichever model is current when a call
     * starts or a callback runs.
     */
    private final ModelContext modelContext;
    /**
     * Supplies the time the signature headers are computed with, and is also passed to every task.
     */
    private final C1ConnectorTimeProvider timeProvider;
    /**
     * Every call runs through a task from this factory; with ErrorHandlingCommonAsyncTaskFactory
     * that is an ErrorHandlingAsyncTask.
     */
    private final CommonAsyncTaskFactory taskFactory;
    /**
     * Retrofit proxy rooted at the api base URL; most endpoints go through it.
     */
    private final Api api;
    /**
     * Same interface rooted at the cip base URL. Both proxies expose every Api method, so the
     * choice of api or cip at each call site is what decides the host; only trackEvents,
     * getContentRecommendations and the two user group methods use this one.
     */
    private final Api cip;

    /**
     * Creates the instance every later {@link #getInstance()} returns, replacing an earlier one.
     */
    public static WebService init(Context context, C1ConnectorSettings connectorSettings,
                                  ModelContext modelContext, C1ConnectorTimeProvider timeProvider,
                                  CommonAsyncTaskFactory taskFactory) {
        // The constructor builds new Retrofit proxies from the settings' current base URLs, so
        // calling init again is how changed URLs get picked up.
        instance = new WebService(context, connectorSettings, modelContext, timeProvider, taskFactory);
        return instance;
    }

    /**
     * @return the instance created by the last init, or null before the first
     */
    public static WebService getInstance() {
        return instance;
    }

    private WebService(Context context, C1ConnectorSettings connectorSettings, ModelContext modelContext,
                       C1ConnectorTimeProvider timeProvider, CommonAsyncTaskFactory taskFactory) {
        this.context = context;
        this.connectorSettings = connectorSettings;
        this.modelContext = modelContext;
        this.timeProvider = timeProvider;
        this.taskFactory = taskFactory;

        // Headers are built per request, so later changes to the settings (e.g. enabling the
        // security header) apply to every following call.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(addHeaders(chain.request())))
                .build();
        // nullSafe lets Moshi read and write JSON null for a missing date without calling
        // DateAdapter, whose methods assume a value; the adapter applies to every Date field in
        // the bodies and answers of both proxies.
        Moshi moshi = new Moshi.Builder().add(Date.class, new DateAdapter().nullSafe()).build();
        // Both proxies share one OkHttpClient, and with it one connection pool and the header
        // interceptor.
        api = createApi(connectorSettings.getApiBaseUrl(), client, moshi);
        cip = createApi(connectorSettings.getCipBaseUrl(), client, moshi);
    }

    /**
     * Retrofit throws IllegalArgumentException at build time if the base URL's path does not end
     * in '/'. The relative Api paths resolve below it: a base ending in .../v1/ with
     * users/{user_id} gives .../v1/users/42.
     */
    private static Api createApi(String baseUrl, OkHttpClient client, Moshi moshi) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .create(Api.class);
    }

    /**
     * Adds the active analytics headers and, when enabled, the signature headers, which are
     * computed over the request as it is sent and the time of the time provider.
     */
    private Request addHeaders(Request request) {
        // newBuilder copies the incoming request, so only the headers set below change; header()
        // replaces an existing value of the same name rather than adding a second one.
        Request.Builder builder = request.newBuilder();
        C1ConnectorHttpHeader httpHeader = connectorSettings.getHttpHeader();
        // Without a configured header object, only the security headers are added, and only if
        // they are enabled.
        if (httpHeader != null) {
            for (Map.Entry<String, String> header : httpHeader.getActiveHeaders().entrySet()) {
                // OkHttp rejects null header values, so active entries without a value are skipped
                // instead of failing the whole request.
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        // Added after the analytics headers, so a security header with the same name replaces the
        // analytics one.
        if (connectorSettings.isNetworkSecurityHeaderEnabled()) {
            // The signature input is the request as it entered the interceptor, before the
            // analytics headers above are added, together with the client key, the client secret
            // and the provider's current time.
            List<Pair<String, String>> securityHeaders = NetworkSecurity.generateHeader(request,
                    connectorSettings.getClientKey(), connectorSettings.getClientSecret(),
                    timeProvider.getTime());
            for (Pair<String, String> header : securityHeaders) {
                builder.header(header.first, header.second);
            }
        }
        return builder.build();
    }

    /**
     * Looked up anew on every use, so a delegate callback running after the model context has
     * switched models writes into the current one.
     */
    private UserModel userModel() {
        return modelContext.getUserModel();
    }

    /**
     * Every public call funnels through here: a fresh task is created and started at once, and the
     * method returns without waiting, so results arrive only through the callback.
     */
    private <E extends Wrapped<F>, F> void execute(Call<E> call, WebServiceCallback<F> callback) {
        taskFactory.createTask(call, timeProvider, connectorSettings, context, callback).executeTask();
    }

    /**
     * Returns the value so checks can sit inline in argument lists. Arguments are evaluated left
     * to right, so the first invalid one throws: updateUserLoginPassword with a valid user id and
     * a null new password throws for "password", and nothing is sent.
     */
    private static String mandatory(String name, String value) throws PreferencesException {
        if (!PreferencesException.isValid(name, value)) {
            // Carries the parameter name and the rejected value, so the exception tells which
            // argument failed.
            throw new PreferencesException(PreferencesException.Occasion.MANDATORY, name, value);
        }
        return value;
    }

    /**
     * A JSON object body from key/value pairs; null values are left out.
     */
    private static Map<String, Object> body(Object... keysAndValues) {
        // LinkedHashMap keeps insertion order, so the JSON fields appear in argument order.
        Map<String, Object> body = new LinkedHashMap<>();
        // Expects key, value, key, value and so on. An odd count throws
        // ArrayIndexOutOfBoundsException at the unpaired last key, and a key that is not a String
        // throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Dropping nulls lets callers pass optional values directly: body("login_ticket",
            // "t1", "ip", null) gives {"login_ticket":"t1"}.
            if (keysAndValues[i + 1] != null) {
                body.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return body;
    }

    /**
     * Locale.US keeps the mapping independent of the device language: a constant named FIRST_NAME
     * becomes "first_name" even where lower-casing 'I' would give a dotless i.
     */
    private static String key(Enum<?> value) {
        return value.name().toLowerCase(Locale.US);
    }

    // ==================== DEVICES AND TRACKING ====================

    /**
     * Registers the device and stores the tracking id the service hands out.
     *
     * @throws PreferencesException with {@link PreferencesException.Occasion#REGISTER_DEVICE_TRACKED}
     *                              if a tracking id is already stored; use updateDeviceForService then
     */
    public void registerDeviceForService(DeviceParameterInfo info,
                                         WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        // The guard runs before any request, so a device that already holds a tracking id is
        // refused here and nothing is sent.
        if (userModel().getTrackingId() != null) {
            throw new PreferencesException(PreferencesException.Occasion.REGISTER_DEVICE_TRACKED);
        }
        // storeTrackingId overwrites the stored tracking id with the one in the answer before the
        // caller's onSuccess runs.
        execute(api.registerDevice(info), storeTrackingId(callback));
    }

    /**
     * Needs a stored tracking id, which becomes the path segment; if it is missing,
     * PreferencesException is thrown before any request. The id in the answer then replaces the
     * stored one, even if the service returns a different id.
     */
    public void updateDeviceForService(DeviceParameterInfo info,
                                       WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        execute(api.updateDevice(mandatory("tracking_id", userModel().getTrackingId()), info),
                storeTrackingId(callback));
    }

    /**
     * Asks for a tracking id without a device body. Device id, app id and origin are each left out
     * when null, and the answer is stored in the same way as for registerDeviceForService.
     */
    public void generateTrackingId(WebServiceCallback<C1ConnectorTrackingIdResponse> callback) throws PreferencesException {
        execute(api.generateTrackingId(body("device_id", userModel().getDeviceId(),
                "app_id", connectorSettings.getAppId(), "origin", connectorSettings.getOrigin())),
                storeTrackingId(callback));
    }

    /**
     * Shared by the three tracking id calls. Only onSuccess is overridden, and the store happens
     * before super.onSuccess, so the caller already sees the new id in the user model.
     */
    private WebServiceCallback<C1ConnectorTrackingIdResponse> storeTrackingId(WebServiceCallback<C1ConnectorTrackingIdResponse> callback) {
        return new WebServiceDelegateCallback<C1ConnectorTrackingIdResponse>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorTrackingIdResponse data) {
                userModel().setTrackingId(data.getTracking_id());
                super.onSuccess(status, data);
            }
        };
    }

    /**
     * Sends tracking events; the source tells apart print, web and other tracking sources.
     */
    public void trackEvents(String source, String trackingId, JSONArray events,
                            WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        // Built with org.json and sent as a raw RequestBody, so the events array is written
        // exactly as given rather than through Moshi; the request goes to the cip proxy.
        JSONObject body = new JSONObject();
        try {
            // In org.json, put with a null value removes the key, so a null source is simply left
            // out.
            body.put("source", source);
            // The check runs inside the try, but the PreferencesException it throws is not a
            // JSONException, so it passes through the catch unchanged.
            body.put("tracking_id", mandatory("tracking_id", trackingId));
            body.put("events", events);
        } catch (JSONException e) {
            // Any JSONException from put is reported as a MANDATORY PreferencesException named
            // "events", with the JSON message as the value, so callers handle a single exception
            // type.
            throw new PreferencesException(PreferencesException.Occasion.MANDATORY, "events", e.getMessage());
        }
        execute(cip.trackEvents(RequestBody.create(body.toString(), JSON)), callback);
    }

    // ==================== USERS ====================

    /**
     * Registers a user and stores its user id.
     */
    public void registerUser(String serviceId, String username, String email, String password,
                             String trackingId, String ip, String referenceId, Long timestamp,
                             String localeParams, Boolean activate,
                             WebServiceCallback<C1ConnectorRegisterUserResponse> callback) {
        // No argument is checked, and every null field is left out of the body, including
        // timestamp and activate, whose boxed types make leaving them out possible.
        execute(api.registerUser(body("service_id", serviceId, "login", username, "email", email,
                        "password", password, "tracking_id", trackingId, "ip", ip,
                        "reference_id", referenceId, "timestamp", timestamp,
                        "locale_params", localeParams, "activate", activate)),
                new WebServiceDelegateCallback<C1ConnectorRegisterUserResponse>(callback) {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorRegisterUserResponse data) {
                        // Takes the new user's id from the user object of the answer and stores it
                        // before the caller is notified.
                        userModel().setUserId(data.getUser().getId());
                        super.onSuccess(status, data);
                    }
                });
    }

    public void deleteUser(String userId, WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.deleteUser(mandatory("user_id", userId)), callback);
    }

    public void getUserInfo(String userId, String serviceId,
                            WebServiceCallback<C1ConnectorGetUserInfoResponse> callback) throws PreferencesException {
        // serviceId is an optional query value; Retrofit leaves out a @Query parameter whose value
        // is null.
        execute(api.getUserInfo(mandatory("user_id", userId), serviceId), callback);
    }

    public void getUserLoginInfo(String userId,
                                 WebServiceCallback<C1ConnectorUserLoginNameResponse> callback) throws PreferencesException {
        execute(api.getUserLogin(mandatory("user_id", userId)), callback);
    }

    /**
     * Login name and alias go to the same endpoint; only the body key, login or login_alias, tells
     * the service which value changes.
     */
    public void updateUserLoginName(String userId, String loginName,
                                    WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.updateUserLogin(mandatory("user_id", userId),
                body("login", mandatory("login", loginName))), callback);
    }

    public void updateUserLoginAlias(String userId, String loginAlias,
                                     WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.updateUserLogin(mandatory("user_id", userId),
                body("login_alias", mandatory("login_alias", loginAlias))), callback);
    }

    /**
     * A null old password asks for the change without verifying the previous password.
     */
    public void updateUserLoginPassword(String userId, String passwordOld, String passwordNew,
                                        WebServiceCallback<Void> callback) throws PreferencesException {
        // password_old is dropped from the body when null, which is how a change without
        // verification is expressed; the new password goes out under the key "password".
        execute(api.updateUserPassword(mandatory("user_id", userId),
                body("password_old", passwordOld, "password", mandatory("password", passwordNew))), callback);
    }

    /**
     * Passing null for the service leaves the service_id query parameter out entirely.
     */
    public void getUserAccountState(String userId,
                                    WebServiceCallback<C1ConnectorGetUserStateResponse> callback) throws PreferencesException {
        execute(api.getUserAccountState(mandatory("user_id", userId), null), callback);
    }

    public void getUserAccountState(String userId, String serviceName,
                                    WebServiceCallback<C1ConnectorGetUserStateResponse> callback) throws PreferencesException {
        execute(api.getUserAccountState(mandatory("user_id", userId), serviceName), callback);
    }

    /**
     * The callback may be null when nobody waits for the result.
     */
    public void updateUserAccountState(String userId, ManagerEntity.UserState state, String serviceName,
                                       WebServiceCallback<C1ConnectorUpdateUserAccountStateResponse> callback) throws PreferencesException {
        // The state goes out as its constant name in lower case via key(). service_id is left out
        // when serviceName is null, and the answer is passed on without touching the user model.
        execute(api.updateUserAccountState(mandatory("user_id", userId),
                body("state", key(state), "service_id", serviceName)), callback);
    }

    public void getUserMasterdata(String userId,
                                  WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) throws PreferencesException {
        execute(api.getUserMasterdata(mandatory("user_id", userId)), callback);
    }

    public void getUserMasterdataValue(String userId, UserMasterEntity.Data data,
                                       WebServiceCallback<C1ConnectorGetUserMasterDataResponse> callback) throws PreferencesException {
        // The field's lower-cased constant name becomes the last path segment, so the constant
        // names have to match the field names the service expects.
        execute(api.getUserMasterdataValue(mandatory("user_id", userId), key(data)), callback);
    }

    /**
     * Each field is sent under its lowercased name with the value set on the constant, e.g.
     * {"first_name":"Ann"}.
     */
    public void updateUserMasterData(String userId, UserMasterEntity.Data[] data,
                                     WebServiceCallback<Void> callback) throws PreferencesException {
        // Built directly rather than through body(), so entries stay in the map even when a value
        // is null. A field listed twice keeps its last value, and an empty array sends an empty
        // object.
        Map<String, Object> body = new LinkedHashMap<>();
        for (UserMasterEntity.Data field : data) {
            body.put(key(field), field.getValue());
        }
        // The user id is checked only after the map is built, so a null data array throws
        // NullPointerException in the loop before that check runs.
        execute(api.updateUserMasterdata(mandatory("user_id", userId), body), callback);
    }

    public void deleteUserMasterdataValue(String userId, UserMasterEntity.Data data,
                                          WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.deleteUserMasterdataValue(mandatory("user_id", userId), key(data)), callback);
    }

    // ==================== SESSIONS ====================

    /**
     * Creates a login ticket and stores it for createGlobalSession.
     */
    public void createLoginTicket(WebServiceCallback<C1ConnectorGetLoginTicketResponse> callback) throws PreferencesException {
        // Tracking id comes from the user model, and origin and ip from the settings. None of them
        // is mandatory, and each is left out of the body when null.
        execute(api.createLoginTicket(body("tracking_id", userModel().getTrackingId(),
                        "origin", connectorSettings.getOrigin(), "ip", connectorSettings.getIp())),
                new WebServiceDelegateCallback<C1ConnectorGetLoginTicketResponse>(callback) {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorGetLoginTicketResponse data) {
                        // The caller still passes the ticket to createGlobalSession explicitly;
                        // this stored copy is what the user model holds between the steps.
                        userModel().setLoginTicket(data.getLogin_ticket());
                        super.onSuccess(status, data);
                    }
                });
    }

    /**
     * Logs in with the credentials and stores the global session id and the user id.
     */
    public void createGlobalSession(String loginTicket, String username, String password,
                                    String trackingId, String origin, String ip, Boolean rememberMe,
                                    WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        // Login ticket, username and password are checked in that order before anything is sent;
        // remember_me is boxed, so a null leaves it out of the body.
        execute(api.createGlobalSession(body("login_ticket", mandatory("login_ticket", loginTicket),
                        "username", mandatory("username", username), "password", mandatory("password", password),
                        "tracking_id", trackingId, "origin", origin, "ip", ip, "remember_me", rememberMe)),
                storeSession(callback, false));
    }

    /**
     * Validates a global session and stores the session id and user id it answers with.
     */
    public void validateGlobalSession(String sessionId,
                                      WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        // A successful validation overwrites the stored global session id and user id with the
        // values in the answer.
        execute(api.validateGlobalSession(mandatory("session_id", sessionId)), storeSession(callback, false));
    }

    /**
     * Nothing in the user model is cleared here, even on success.
     */
    public void terminateGlobalSession(String sessionId, WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.terminateGlobalSession(mandatory("session_id", sessionId)), callback);
    }

    /**
     * Terminates a session other than the stored one.
     */
    public void terminateRemoteGlobalSession(String sessionId, WebServiceCallback<Void> callback) throws PreferencesException {
        // Sends the same DELETE as terminateGlobalSession; neither method touches the stored
        // session id.
        execute(api.terminateGlobalSession(mandatory("session_id", sessionId)), callback);
    }

    /**
     * Creates a service ticket for the global session and stores it for createServiceSession.
     */
    public void createServiceTicket(String sessionId, String service, String trackingId, String origin,
                                    String ip, WebServiceCallback<C1ConnectorGetServiceTicketResponse> callback) throws PreferencesException {
        // The global session id forms the path; service id, tracking id, origin and ip go in the
        // body, and the optional ones are dropped when null.
        execute(api.createServiceTicket(mandatory("session_id", sessionId),
                        body("service_id", mandatory("service_id", service), "tracking_id", trackingId,
                                "origin", origin, "ip", ip)),
                new WebServiceDelegateCallback<C1ConnectorGetServiceTicketResponse>(callback) {
                    @Override
                    public void onSuccess(ApiResponseStatus status, C1ConnectorGetServiceTicketResponse data) {
                        // Stored for createServiceSession, which still takes the ticket as a
                        // parameter.
                        userModel().setServiceTicket(data.getService_ticket());
                        super.onSuccess(status, data);
                    }
                });
    }

    /**
     * Exchanges the service ticket for a service session and stores its id and the user id.
     */
    public void createServiceSession(String service, String serviceTicket, String trackingId, String origin,
                                     String ip, WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        // storeSession with true writes the service session id into its own slot and leaves the
        // stored global session id as it was; the stored user id is overwritten.
        execute(api.createServiceSession(mandatory("service_id", service),
                        body("service_ticket", mandatory("service_ticket", serviceTicket),
                                "tracking_id", trackingId, "origin", origin, "ip", ip)),
                storeSession(callback, true));
    }

    public void validateServiceSession(String service, String sessionServiceId,
                                       WebServiceCallback<C1ConnectorSessionResponse> callback) throws PreferencesException {
        // Both path parts are checked, the service id first, and a valid answer is stored like
        // createServiceSession's.
        execute(api.validateServiceSession(mandatory("service_id", service),
                mandatory("session_service_id", sessionServiceId)), storeSession(callback, true));
    }

    public void migrateServiceSession(String service, String sessionServiceId,
                                      WebServiceCallback<C1ConnectorMigrateServiceSessionResponse> callback) throws PreferencesException {
        // The migrate answer is passed straight to the caller; nothing is stored.
        execute(api.migrateServiceSession(mandatory("service_id", service),
                mandatory("session_service_id", sessionServiceId)), callback);
    }

    public void terminateServiceSession(String service, String sessionServiceId,
                                        WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.terminateServiceSession(mandatory("service_id", service),
                mandatory("session_service_id", sessionServiceId)), callback);
    }

    /**
     * Bounded by C1ConnectorSessionResponse so that the SSO session answers can reuse it. The flag
     * picks the slot: true writes the service session id, false the global one. A successful
     * answer is expected to hold a session with a user, since both are read here before the caller
     * is notified.
     */
    private <T extends C1ConnectorSessionResponse> WebServiceCallback<T> storeSession(WebServiceCallback<T> callback,
                                                                                     final boolean serviceSession) {
        return new WebServiceDelegateCallback<T>(callback) {
            @Override
            public void onSuccess(ApiResponseStatus status, T data) {
                if (serviceSession) {
                    userModel().setSessionServiceId(data.getSession().getId());
                } else {
                    userModel().setSessionId(data.getSession().getId());
                }
                // Always taken from the session's user, so a session belonging to another user
                // replaces the stored user id.
                userModel().setUserId(data.getSession().getUser().getId());
                super.onSuccess(status, data);
            }
        };
    }

    // ==================== SSO SESSIONS ====================

    public void createGlobalSSOSession(String sessionId, String user, String trackingId, String origin, String ip,
                                       WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        // The user argument is validated under the name "user" but sent as user_id; the resulting
        // session is stored as the global session.
        execute(api.createGlobalSSOSession(body("session_id", mandatory("session_id", sessionId),
                        "user_id", mandatory("user", user), "tracking_id", trackingId, "origin", origin, "ip", ip)),
                storeSession(callback, false));
    }

    public void terminateGlobalSSOSession(String sessionId, WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.terminateGlobalSSOSession(mandatory("session_id", sessionId)), callback);
    }

    public void createServiceSSOSession(String sessionId, String user, String extensionParams, String serviceName,
                                        String trackingId, String origin, String ip,
                                        WebServiceCallback<C1ConnectorSSOSessionResponse> callback) throws PreferencesException {
        // The service name goes into the path as service_id. extension_params is a plain string
        // that is omitted when null, and the session is stored in the service slot.
        execute(api.createServiceSSOSession(mandatory("service_id", serviceName),
                        body("session_id", mandatory("session_id", sessionId), "user_id", mandatory("user", user),
                                "extension_params", extensionParams, "tracking_id", trackingId,
                                "origin", origin, "ip", ip)),
                storeSession(callback, true));
    }

    public void validateServiceSSOSession(String sessionId, String service, boolean force,
                                          WebServiceCallback<Void> callback) throws PreferencesException {
        // force is a primitive, so it is always sent, as force=true or force=false; the answer
        // carries no data.
        execute(api.validateServiceSSOSession(mandatory("service_id", service),
                mandatory("session_id", sessionId), force), callback);
    }

    public void terminateServiceSSOSession(String sessionId, String serviceName,
                                           WebServiceCallback<Void> callback) throws PreferencesException {
        execute(api.terminateServiceSSOSession(mandatory("service_id", serviceName),
                mandatory("session_id", sessionId)), callback);
    }

    // ==================== SIGN-IN PROVIDERS ====================

    /**
     * Logs in with a Google id token. The caller stores the user and session it answers with.
     */
    public void oAuthLogin(String serviceId, String idToken,
                           WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        // The provider is fixed to "google". Tracking id, origin and ip come from the user model
        // and the settings, and no argument is checked, so a null id token still produces a
        // request.
        execute(api.oAuthLogin(new OAuthLoginParameterInfo("google", serviceId, idToken,
                userModel().getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp())), callback);
    }

    /**
     * Logs in with an Apple id token; the names are taken over as master data.
     */
    public void oAuthLoginApple(String serviceId, String idToken, String firstName, String lastName,
                                WebServiceCallback<C1ConnectorOAuthLoginResponse> callback) {
        // Same endpoint with provider "apple", using the longer constructor that carries the
        // names.
        execute(api.oAuthLogin(new OAuthLoginParameterInfo("apple", serviceId, idToken,
                userModel().getTrackingId(), connectorSettings.getOrigin(), connectorSettings.getIp(),
                firstName, lastName)), callback);
    }

    public void validateCurrentUser(String serviceId, String providerId, String refreshToken,
                                    WebServiceCallback<C1ValidateAppleRefreshtokenResult> callback) {
        // All three values are optional in the body; a null value drops its key.
        execute(api.validateCurrentUser(body("service_id", serviceId, "provider_id", providerId,
                "refresh_token", refreshToken)), callback);
    }

    public void validateCockpitConfiguration(String serviceId, String providerId, String providerConfigValue,
                                             WebServiceCallback<C1ValidateCockpitConfigurationResponse> callback) {
        // providerConfigValue is sent as the config query value and is omitted when null.
        execute(api.validateCockpitConfiguration(serviceId, providerId, providerConfigValue), callback);
    }

    // ==================== BOOKMARKS AND READ DOCUMENTS ====================

    public void createUserBookmark(String userId, String storeId, String id, String site,
                                   WebServiceCallback<Void> callback) throws PreferencesException {
        // The item id is sent as cms_id and is mandatory; store and site are optional body fields.
        execute(api.createUserBookmark(mandatory("user_id", userId),
                body("store_id", storeId, "cms_id", mandatory("cms_id", id), "site", site)), callback);
    }

    public void deleteUserBookmark(String userId, String storeId, String id, String site,
                                   WebServiceCallback<Void> callback) throws PreferencesException {
        // For delete and lookup, the item id moves into the path, while store and site become
        // optional query values.
        execute(api.deleteUserBookmark(mandatory("user_id", userId), mandatory("cms_id", id), storeId, site), callback);
    }

    public void getUserBookmarks(String userId, String storeId, String site,
                                 WebServiceCallback<C1GetBookmarksResponse[]> callback) throws PreferencesException {
        // The answer is an array of bookmarks, unwrapped from WrappedC1GetBookmarksResponse by the
        // task.
        execute(api.getUserBookmarks(mandatory("user_id", userId), storeId, site), callback);
    }

    public void getUserIsBookmarked(String userId, String storeId, String id, String site,
                                    WebServiceCallback<C1IsBookmarkedResponse> callback) throws PreferencesException {
        execute(api.getUserIsBookmarked(mandatory("user_id", userId), mandatory("cms_id", id), storeId, site), callback);
    }

    public void getUserReadDocuments(String userId, String storeId,
                                     WebServiceCallback<C1GetUserReadDocumentsResponse[]> callback) throws PreferencesException {
        execute(api.getUserReadDocuments(mandatory("user_id", userId), storeId), callback);
    }

    // ==================== ENTITLEMENTS AND OFFERS ====================

    public void getEntitlements(String userId,
                                WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) throws PreferencesException {
        // A GET without a filter; the overload below posts a filter body instead.
        execute(api.getEntitlements(mandatory("user_id", userId)), callback);
    }

    /**
     * Entitlements matching the filter.
     */
    public void getEntitlements(String userId, EntitlementParameterInfo parameterInfo,
                                WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        // Unlike the overload above, the user id is not checked here, and the filter is sent as a
        // POST body.
        execute(api.queryEntitlements(userId, parameterInfo), callback);
    }

    public void getEntitlementsByTrackingId(String trackingId,
                                            WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        execute(api.getEntitlementsByTrackingId(trackingId), callback);
    }

    public void getEntitlementsByTrackingId(String trackingId, EntitlementParameterInfo parameterInfo,
                                            WebServiceCallback<C1ConnectorGetEntitlementsResponse> callback) {
        execute(api.queryEntitlementsByTrackingId(trackingId, parameterInfo), callback);
    }

    /**
     * @param filter "full" for all offers, "active" for the active ones only
     */
    public void getOffers(String filter, WebServiceCallback<ApiOffer[]> callback) {
        // filter is passed through as the query value; a null filter omits it.
        execute(api.getOffers(filter), callback);
    }

    public void getAvailableInAppOffers(String storeId, String appId,
                                        WebServiceCallback<C1ConnectorGetInAppOffersResponse> callback) {
        // Store id and app id go into the path unchecked.
        execute(api.getInAppOffers(storeId, appId), callback);
    }

    // ==================== PURCHASES ====================

    public void registerPurchase(String userId, String trackingId, String storeId, String appId,
                                 String productId, String orderId, String purchaseToken, String signature,
                                 String developerPayload,
                                 WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        // Only the store id is mandatory. User id and tracking id are both optional, so the body
        // may carry either, both or neither, and every null field is dropped.
        execute(api.registerPurchase(mandatory("store_id", storeId),
                body("user_id", userId, "tracking_id", trackingId, "app_id", appId,
                        "product_id", productId, "order_id", orderId, "purchase_token", purchaseToken,
                        "signature", signature, "developer_payload", developerPayload)), callback);
    }

    /**
     * Assigns a registered purchase, identified by its purchase token, to the user.
     *
     * @param token    organization identifier used to map users, may be null
     * @param purchase purchase token of the purchase
     */
    public void assignPurchasesToUser(String userId, String storeId, String appId, String token,
                                      CharSequence purchase,
                                      WebServiceCallback<C1ConnectorPurchaseResponse> callback) throws PreferencesException {
        // Store id and user id are checked in that order. The CharSequence is turned into a String
        // so the body holds a plain string, and a null purchase drops purchase_token.
        execute(api.assignPurchase(mandatory("store_id", storeId),
                body("user_id", mandatory("user_id", userId), "app_id", appId, "token", token,
                        "purchase_token", purchase == null ? null : purchase.toString())), callback);
    }

    // ==================== OPTINS ====================

    public void setUserOptIns(String userId, WebServiceCallback<Void> callback,
                              ModifyUserOptinParameterInfo[] optins) throws PreferencesException {
        // The opt-in array itself is the JSON body, serialized by the Moshi converter.
        execute(api.setUserOptIns(mandatory("user_id", userId), optins), callback);
    }

    public void getUserOptIns(String userId, OptInEntity.Retrieve[] topicIds,
                              WebServiceCallback<C1ConnectorGetOptInResponse[]> callback) throws PreferencesException {
        // Topic constants are turned into their values first, so a null topicIds array throws
        // NullPointerException here, before the user id is checked.
        List<String> ids = new ArrayList<>();
        for (OptInEntity.Retrieve topicId : topicIds) {
            ids.add(topicId.getValue());
        }
        // Retrofit repeats optin_id once per list element, so two topics with values a and b give
        // optin_id=a&optin_id=b; an empty list sends no optin_id at all.
        execute(api.getUserOptIns(mandatory("user_id", userId), ids), callback);
    }

    // ==================== USER PROPERTIES ====================

    public void addUserProperty(String userId, String storeId, UserPropertyParameterInfo property,
                                WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        // store_id is a query value here, not part of the body, and Retrofit omits it when null.
        execute(api.addUserProperty(mandatory("user_id", userId), storeId, property), callback);
    }

    public void deleteUserProperty(String userId, String storeId, String name,
                                   WebServiceCallback<Void> callback) throws PreferencesException {
        // The property name is a path segment and is mandatory; it is checked after the user id.
        execute(api.deleteUserProperty(mandatory("user_id", userId), mandatory("name", name), storeId), callback);
    }

    public void getUserProperty(String userId, String storeId, String name,
                                WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        execute(api.getUserProperty(mandatory("user_id", userId), mandatory("name", name), storeId), callback);
    }

    public void getAllUserProperties(String userId, String storeId,
                                     WebServiceCallback<C1UserPropertyResponse[]> callback) throws PreferencesException {
        execute(api.getAllUserProperties(mandatory("user_id", userId), storeId), callback);
    }

    public void addMultipleUserProperties(String userId, String storeId, MultipleUserPropertiesParameterInfo properties,
                                          WebServiceCallback<C1UserPropertyResponse[]> callback) throws PreferencesException {
        // Batch variant: the whole properties object is the body, and the answer is an array.
        execute(api.addMultipleUserProperties(mandatory("user_id", userId), storeId, properties), callback);
    }

    public void addUserPropertyToTrackingId(String trackingId, String storeId, UserPropertyParameterInfo property,
                                            WebServiceCallback<Void> callback) throws PreferencesException {
        // The tracking id variants use the tracking_ids path instead of users, and adding a
        // property returns no data.
        execute(api.addTrackingIdProperty(mandatory("tracking_id", trackingId), storeId, property), callback);
    }

    public void getUserPropertyForTrackingId(String trackingId, String storeId, String name,
                                             WebServiceCallback<C1UserPropertyResponse> callback) throws PreferencesException {
        execute(api.getTrackingIdProperty(mandatory("tracking_id", trackingId), mandatory("name", name), storeId), callback);
    }

    // ==================== CONTRACTORS ====================

    public void getContractors(String userId, WebServiceCallback<C1ConnectorGetContractorsResponse> callback) {
        // The contractor calls pass the user id unchecked straight into the path.
        execute(api.getContractors(userId), callback);
    }

    public void updateContractor(String userId, String contractorId, WebServiceCallback<Void> callback) {
        // A PUT without a body: the contractor id in the path is the whole request.
        execute(api.updateContractor(userId, contractorId), callback);
    }

    public void deleteContractor(String userId, String contractorId, WebServiceCallback<Void> callback) {
        execute(api.deleteContractor(userId, contractorId), callback);
    }

    public void deleteContractors(String userId, WebServiceCallback<Void> callback) {
        // Removes all of the user's contractors in one request, unlike deleteContractor.
        execute(api.deleteContractors(userId), callback);
    }

    // ==================== RECOMMENDATIONS AND USER GROUPS ====================

    /**
     * The user is identified by the stored user id or tracking id, as idType says.
     */
    public void getContentRecommendations(String action, String keyword, IdType idType,
                                          WebServiceCallback<C1ConnectorGetRecommendationResponse> callback) {
        // idType must not be null, because getValue is called on it. Any value other than USER_ID
        // selects the stored tracking id, and a missing stored id turns into an omitted query
        // value.
        String id = idType == IdType.USER_ID ? userModel().getUserId() : userModel().getTrackingId();
        // Goes to the cip proxy; action and keyword are optional query values.
        execute(cip.getContentRecommendations(action, keyword, idType.getValue(), id), callback);
    }

    /**
     * Exactly one of user and tracking_id is filled by these two methods; the other is null, so
     * Retrofit leaves it out of the query.
     */
    public void getMatchingUserGroupActionsForUser(ActionType action, String userKey,
                                                   WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        execute(cip.getMatchingUserGroupActions(action.getValue(), userKey, null), callback);
    }

    public void getMatchingUserGroupActionsForTrackingId(ActionType action, String trackingKey,
                                                         WebServiceCallback<C1ConnectorMatchingUserGroupsResponse> callback) {
        execute(cip.getMatchingUserGroupActions(action.getValue(), null, trackingKey), callback);
    }

    // ==================== MIGRATION ====================

    /**
     * Posts the JSON text as it is.
     */
    public void postMigrationJsonData(String userIdServiceId, String json, WebServiceCallback<Void> callback) {
        // The text is neither parsed nor validated before it is sent with the JSON media type.
        execute(api.postMigrationJsonData(userIdServiceId, RequestBody.create(json, JSON)), callback);
    }

    // ==================== HTTP ====================

    private interface Api {
        /**
         * Paths have no leading slash, so Retrofit resolves them below the base URL's path; a
         * leading '/' would resolve from the host root and drop that path. Every return type is a
         * Wrapped type so execute can unwrap it, and EmptyResult serves the calls whose callbacks
         * receive Void.
         */
        @POST("devices")
        Call<WrappedGenerateTrackingIdResult> registerDevice(@Body DeviceParameterInfo info);

        @PUT("devices/{tracking_id}")
        Call<WrappedGenerateTrackingIdResult> updateDevice(@Path("tracking_id") String trackingId, @Body DeviceParameterInfo info);

        @POST("tracking_ids")
        Call<WrappedGenerateTrackingIdResult> generateTrackingId(@Body Map<String, Object> body);

        /**
         * Takes a prebuilt RequestBody, so Retrofit sends it without the Moshi converter.
         */
        @POST("events")
        Call<WrappedC1SendTrackingEventsResponse> trackEvents(@Body RequestBody body);

        @POST("users")
        Call<WrappedRegisterUserResult> registerUser(@Body Map<String, Object> body);

        @DELETE("users/{user_id}")
        Call<EmptyResult> deleteUser(@Path("user_id") String userId);

        @GET("users/{user_id}")
        Call<WrappedGetUserInfoResult> getUserInfo(@Path("user_id") String userId, @Query("service_id") String service);

        @GET("users/{user_id}/login")
        Call<WrappedC1UserLoginNameResponse> getUserLogin(@Path("user_id") String userId);

        @PUT("users/{user_id}/login")
        Call<EmptyResult> updateUserLogin(@Path("user_id") String userId, @Body Map<String, Object> body);

        @PUT("users/{user_id}/password")
        Call<EmptyResult> updateUserPassword(@Path("user_id") String userId, @Body Map<String, Object> body);

        @GET("users/{user_id}/state")
        Call<WrappedC1GetUserAccountStateResponse> getUserAccountState(@Path("user_id") String userId, @Query("service_id") String service);

        @PUT("users/{user_id}/state")
        Call<WrappedC1UpdateUserAccountStateResponse> updateUserAccountState(@Path("user_id") String userId, @Body Map<String, Object> body);

        @GET("users/{user_id}/masterdata")
        Call<WrappedC1GetUserMasterDataResponse> getUserMasterdata(@Path("user_id") String userId);

        @GET("users/{user_id}/masterdata/{field}")
        Call<WrappedC1GetUserMasterDataResponse> getUserMasterdataValue(@Path("user_id") String userId, @Path("field") String field);

        @PUT("users/{user_id}/masterdata")
        Call<EmptyResult> updateUserMasterdata(@Path("user_id") String userId, @Body Map<String, Object> body);

        @DELETE("users/{user_id}/masterdata/{field}")
        Call<EmptyResult> deleteUserMasterdataValue(@Path("user_id") String userId, @Path("field") String field);

        @POST("login_tickets")
        Call<WrappedC1CreateLoginTicketResponse> createLoginTicket(@Body Map<String, Object> body);

        @POST("sessions")
        Call<WrappedC1SessionResponse> createGlobalSession(@Body Map<String, Object> body);

        @GET("sessions/{session_id}")
        Call<WrappedC1SessionResponse> validateGlobalSession(@Path("session_id") String sessionId);

        @DELETE("sessions/{session_id}")
        Call<EmptyResult> terminateGlobalSession(@Path("session_id") String sessionId);

        @POST("sessions/{session_id}/service_tickets")
        Call<WrappedC1CreateServiceTicketResponse> createServiceTicket(@Path("session_id") String sessionId, @Body Map<String, Object> body);

        @POST("services/{service_id}/sessions")
        Call<WrappedC1SessionResponse> createServiceSession(@Path("service_id") String service, @Body Map<String, Object> body);

        @GET("services/{service_id}/sessions/{session_service_id}")
        Call<WrappedC1SessionResponse> validateServiceSession(@Path("service_id") String service, @Path("session_service_id") String sessionServiceId);

        @POST("services/{service_id}/sessions/{session_service_id}/migrate")
        Call<WrappedC1MigrateServiceSessionResponse> migrateServiceSession(@Path("service_id") String service, @Path("session_service_id") String sessionServiceId);

        @DELETE("services/{service_id}/sessions/{session_service_id}")
        Call<EmptyResult> terminateServiceSession(@Path("service_id") String service, @Path("session_service_id") String sessionServiceId);

        @POST("sso/sessions")
        Call<WrappedC1SSOSessionResponse> createGlobalSSOSession(@Body Map<String, Object> body);

        @DELETE("sso/sessions/{session_id}")
        Call<EmptyResult> terminateGlobalSSOSession(@Path("session_id") String sessionId);

        @POST("sso/services/{service_id}/sessions")
        Call<WrappedC1SSOSessionResponse> createServiceSSOSession(@Path("service_id") String service, @Body Map<String, Object> body);

        @GET("sso/services/{service_id}/sessions/{session_id}")
        Call<EmptyResult> validateServiceSSOSession(@Path("service_id") String service, @Path("session_id") String sessionId, @Query("force") boolean force);

        @DELETE("sso/services/{service_id}/sessions/{session_id}")
        Call<EmptyResult> terminateServiceSSOSession(@Path("service_id") String service, @Path("session_id") String sessionId);

        @POST("oauth/login")
        Call<WrappedC1OAuthLoginResponse> oAuthLogin(@Body OAuthLoginParameterInfo info);

        @POST("oauth/validate")
        Call<WrappedValidateAppleRefreshtokenResult> validateCurrentUser(@Body Map<String, Object> body);

        @GET("services/{service_id}/providers/{provider_id}")
        Call<WrappedValidateCockpitConfigurationResult> validateCockpitConfiguration(@Path("service_id") String service, @Path("provider_id") String providerId, @Query("config") String config);

        @POST("users/{user_id}/bookmarks")
        Call<EmptyResult> createUserBookmark(@Path("user_id") String userId, @Body Map<String, Object> body);

        @DELETE("users/{user_id}/bookmarks/{cms_id}")
        Call<EmptyResult> deleteUserBookmark(@Path("user_id") String userId, @Path("cms_id") String cmsId, @Query("store_id") String storeId, @Query("site") String site);

        @GET("users/{user_id}/bookmarks")
        Call<WrappedC1GetBookmarksResponse> getUserBookmarks(@Path("user_id") String userId, @Query("store_id") String storeId, @Query("site") String site);

        @GET("users/{user_id}/bookmarks/{cms_id}")
        Call<WrappedC1IsBookmarkedResponse> getUserIsBookmarked(@Path("user_id") String userId, @Path("cms_id") String cmsId, @Query("store_id") String storeId, @Query("site") String site);

        @GET("users/{user_id}/read_documents")
        Call<WrappedC1GetUserReadDocumentsResponse> getUserReadDocuments(@Path("user_id") String userId, @Query("store_id") String storeId);

        @GET("users/{user_id}/entitlements")
        Call<WrappedC1GetEntitlementsResponse> getEntitlements(@Path("user_id") String userId);

        @POST("users/{user_id}/entitlements")
        Call<WrappedC1GetEntitlementsResponse> queryEntitlements(@Path("user_id") String userId, @Body EntitlementParameterInfo filter);

        @GET("tracking_ids/{tracking_id}/entitlements")
        Call<WrappedC1GetEntitlementsResponse> getEntitlementsByTrackingId(@Path("tracking_id") String trackingId);

        @POST("tracking_ids/{tracking_id}/entitlements")
        Call<WrappedC1GetEntitlementsResponse> queryEntitlementsByTrackingId(@Path("tracking_id") String trackingId, @Body EntitlementParameterInfo filter);

        @GET("offers")
        Call<WrappedC1GetOffersResponse> getOffers(@Query("filter") String filter);

        @GET("stores/{store_id}/apps/{app_id}/offers")
        Call<WrappedC1ConnectorGetInAppOffersResponse> getInAppOffers(@Path("store_id") String storeId, @Path("app_id") String appId);

        @POST("stores/{store_id}/purchases")
        Call<WrappedC1ConnectorPurchaseResponse> registerPurchase(@Path("store_id") String storeId, @Body Map<String, Object> body);

        @POST("stores/{store_id}/purchases/assign")
        Call<WrappedC1ConnectorPurchaseResponse> assignPurchase(@Path("store_id") String storeId, @Body Map<String, Object> body);

        @PUT("users/{user_id}/optins")
        Call<EmptyResult> setUserOptIns(@Path("user_id") String userId, @Body ModifyUserOptinParameterInfo[] optins);

        @GET("users/{user_id}/optins")
        Call<WrappedC1GetUserOptInsResponse> getUserOptIns(@Path("user_id") String userId, @Query("optin_id") List<String> optinIds);

        @POST("users/{user_id}/properties")
        Call<WrappedC1UserPropertyResponse> addUserProperty(@Path("user_id") String userId, @Query("store_id") String storeId, @Body UserPropertyParameterInfo property);

        @DELETE("users/{user_id}/properties/{name}")
        Call<EmptyResult> deleteUserProperty(@Path("user_id") String userId, @Path("name") String name, @Query("store_id") String storeId);

        @GET("users/{user_id}/properties/{name}")
        Call<WrappedC1UserPropertyResponse> getUserProperty(@Path("user_id") String userId, @Path("name") String name, @Query("store_id") String storeId);

        @GET("users/{user_id}/properties")
        Call<WrappedC1UserPropertiesResponse> getAllUserProperties(@Path("user_id") String userId, @Query("store_id") String storeId);

        @POST("users/{user_id}/properties/batch")
        Call<WrappedC1UserPropertiesResponse> addMultipleUserProperties(@Path("user_id") String userId, @Query("store_id") String storeId, @Body MultipleUserPropertiesParameterInfo properties);

        @POST("tracking_ids/{tracking_id}/properties")
        Call<EmptyResult> addTrackingIdProperty(@Path("tracking_id") String trackingId, @Query("store_id") String storeId, @Body UserPropertyParameterInfo property);

        @GET("tracking_ids/{tracking_id}/properties/{name}")
        Call<WrappedC1UserPropertyResponse> getTrackingIdProperty(@Path("tracking_id") String trackingId, @Path("name") String name, @Query("store_id") String storeId);

        @GET("users/{user_id}/contractors")
        Call<WrappedC1GetContractorsResponse> getContractors(@Path("user_id") String userId);

        @PUT("users/{user_id}/contractors/{contractor_id}")
        Call<EmptyResult> updateContractor(@Path("user_id") String userId, @Path("contractor_id") String contractorId);

        @DELETE("users/{user_id}/contractors/{contractor_id}")
        Call<EmptyResult> deleteContractor(@Path("user_id") String userId, @Path("contractor_id") String contractorId);

        @DELETE("users/{user_id}/contractors")
        Call<EmptyResult> deleteContractors(@Path("user_id") String userId);

        @GET("recommendations")
        Call<WrappedC1GetContentRecommendationResponse> getContentRecommendations(@Query("action") String action, @Query("keyword") String keyword, @Query("id_type") String idType, @Query("id") String id);

        @GET("usergroups/actions")
        Call<WrappedC1MatchingUserGroupsResponse> getMatchingUserGroupActions(@Query("action") String action, @Query("user") String userKey, @Query("tracking_id") String trackingKey);

        /**
         * Again a RequestBody, so the migration text bypasses the converter.
         */
        @POST("migrations/{user_id_service_id}")
        Call<EmptyResult> postMigrationJsonData(@Path("user_id_service_id") String userIdServiceId, @Body RequestBody json);
    }

    /**
     * Reads and writes dates in {@link #DATE_FORMAT}.
     */
    private static class DateAdapter extends JsonAdapter<Date> {
        /**
         * Moshi's nextString accepts only string or number tokens and throws for anything else;
         * null never reaches this method because of nullSafe.
         */
        @Override
        public Date fromJson(JsonReader reader) throws IOException {
            String text = reader.nextString();
            try {
                // The pattern needs the literal Z right after the seconds, so a value with
                // fractional seconds or an offset such as +02:00 fails. Lenient parsing is the
                // default, so an out-of-range field rolls over, e.g. month 13 becomes January of
                // the following year.
                return dateFormat().parse(text);
            } catch (ParseException e) {
                // Rethrown as IOException, the type JsonAdapter declares, so the conversion and
                // the call fail instead of producing a null date.
                throw new IOException("Unparseable date: " + text, e);
            }
        }

        @Override
        public void toJson(JsonWriter writer, Date value) throws IOException {
            // Always written in UTC with a literal Z. Milliseconds are dropped, so a round trip
            // loses sub-second precision.
            writer.value(dateFormat().format(value));
        }

        private static SimpleDateFormat dateFormat() {
            // A new formatter is made for each use, since SimpleDateFormat keeps mutable state and
            // is not thread-safe, and this adapter is shared by every call on both proxies.
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            // Without this, the device time zone would apply and the literal Z would mislabel
            // local time as UTC.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format;
        }
    }
}
