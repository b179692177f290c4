/*
 * Connects React Native JavaScript to the C1Connector SDK for login, session, entitlement,
 * purchase and local user-data calls. Native code calls the static setupModule once: it builds the
 * connector settings, creates the connector, starts in-app purchases and device registration, and
 * then releases any ready() promises waiting for it. Most promise methods reject with C1_NOT_INIT
 * while the connector is null; the rest chain asynchronous WebServiceCallback steps and reject
 * with a code at the first failure or cancel. All state lives in static fields, so every module
 * instance and the static helpers share one connector, activity, service ID, store ID and user
 * store.
 */
package com.albedor.rn.prirovan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.controller.PurchaseHandler;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorMigrateServiceSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.logging.C1ConnectorSettingsReference;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.model.entity.EntitlementEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.albedor.rn.prirovan.listeners.RNPriroVanActionListener;
import com.albedor.rn.prirovan.listeners.RNPriroVanInitializationListener;
import com.albedor.rn.prirovan.listeners.RNPriroVanInitializationListenersManager;
import com.albedor.rn.prirovan.listeners.RNPriroVanReactNativeActionListener;
import com.albedor.rn.prirovan.purchase.RNPriroVanPurchaseHandler;
import com.albedor.rn.prirovan.purchase.RNPriroVanPurchaseHandlerManager;
import com.albedor.rn.prirovan.util.RNPriroVanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every field below is static, so values set through setupModule and useSharedPreferences are seen
 * by all module instances created by the React bridge.
 */
@SuppressWarnings({"unused", "RedundantThrows"})
public class RNPriroVanModule extends ReactContextBaseJavaModule {

  private static final String TAG = "RNPriroVanModule";

  // Set only when setupModule receives an Activity context; makePurchase and
  // migrateC1SessionToPiano reject while it is null, because the purchase flow needs an activity.
  private static Activity parentActivity;
  // Stays null until setupModule constructs it; if construction throws, it keeps whatever value it
  // held before.
  private static C1Connector connector;

  // Created on first request through getPurchaseHandler and then reused for every later call.
  private static RNPriroVanPurchaseHandler purchaseHandler;

  // Null until useSharedPreferences is called; the stored-data React methods go through it.
  private static RNPriroVanUserStore userStore;

  // storeId filters the entitlements fetched after login and autoLogin; serviceId names the
  // service for every ticket, session, migration and logout call.
  private static String storeId;
  private static String serviceId;

  public static RNPriroVanPurchaseHandler getPurchaseHandler() {
    // Lazy creation, so callers never receive null from this getter.
    if (purchaseHandler == null) {
      purchaseHandler = new RNPriroVanPurchaseHandler();
    }
    return purchaseHandler;
  }

  public static C1Connector getConnector() {
    return connector;
  }

  public RNPriroVanModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Sets up the connector and the data needed by the module
   */
  public static void setupModule(
          Context activityContext,
          String apiBaseUrl,
          String clientKey,
          String clientSecret,
          String appId,
          String serviceId,
          String cipBaseUrl,
          String storeId
  ) {

    // A non-Activity context still gets a connector, but parentActivity is left unchanged, so the
    // purchase and migration methods keep rejecting unless an Activity was set earlier.
    if (activityContext instanceof Activity) {
      parentActivity = (Activity)activityContext;
    }
    else {
      Log.w(TAG, "setupModule: About to initialize C1 from a non-Activity context");
    }

    // Settings are filled in before the connector is built, because the connector constructor
    // receives them.
    C1ConnectorSettings settings = new C1ConnectorSettings();
    settings.setApiBaseUrl(apiBaseUrl);
    settings.setOrigin("app");
    settings.setIp("0.0.0.0");
    settings.setClientKey(clientKey);
    settings.setClientSecret(clientSecret);
    settings.setCipBaseUrl(cipBaseUrl);
    settings.setStoreId(storeId);
    settings.setAppId(appId);
    // The log settings screen edits the log settings of these connector settings.
    C1ConnectorSettingsReference.setC1ConnectorSettings(settings);

    try {
      connector = new C1Connector(activityContext, settings);
      // The purchase handler passed here is the same instance makePurchase later attaches its
      // per-purchase listeners to, so purchase results reach those listeners. Connection success
      // and failure are only logged.
      connector.initializeInAppPurchases(serviceId, new InitInAppPurchasesListener() {
        @Override
        public void onPurchaseServiceConnected() {
          Log.i(TAG, "setupModule: initializeInAppPurchases: onPurchaseServiceConnected");
        }
        @Override
        public void onFailure(Exception exception) {
          Log.i(TAG, "setupModule: initializeInAppPurchases: onFailure");
        }
      }, RNPriroVanPurchaseHandlerManager.getHandler());
      RNPriroVanModule.serviceId = serviceId;
      RNPriroVanModule.storeId = storeId;
      connector.enableNetworkSecurityHeader(true);
      // Device registration runs asynchronously; its outcome is logged and does not affect the
      // module state or any promise.
      connector.registerDeviceForService(serviceId, new WebServiceCallback<C1ConnectorTrackingIdResponse>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorTrackingIdResponse data) {
          Log.i(TAG, "setupModule: registerDeviceForService: success");
        }
        @Override
        public void onFailure(Exception exception) {
          Log.e(TAG, "setupModule: registerDeviceForService: failure", exception);
        }
        @Override
        public void onCancel() {
          Log.i(TAG, "setupModule: registerDeviceForService: cancelled");
        }
      });
    }
    catch (PreferencesException preferencesException) {
      // A PreferencesException whose message equals the REGISTER_DEVICE_TRACKED value is logged at
      // debug level as an earlier initialization; every other failure is logged as an error.
      if (PreferencesException.Occasion.REGISTER_DEVICE_TRACKED.getValue().equals(preferencesException.getMessage())) {
        Log.d(TAG, "init already done");
      }
      else {
        Log.e(TAG, "init failed");
      }
    }
    catch (Exception ex) {
      Log.e(TAG, "init failed");
    }

    // Assigned again outside the try block so both IDs are set even when the connector constructor
    // or the purchase setup threw before the assignments inside it.
    RNPriroVanModule.serviceId = serviceId;
    RNPriroVanModule.storeId = storeId;

    // Runs after both the success path and the catch paths, so ready() promises queued before
    // setup are released either way.
    onConnectorInitComplete();
  }

  public static void useSharedPreferences(SharedPreferences sharedPreferences) {
    userStore = new RNPriroVanUserStore(sharedPreferences);
  }

  public static RNPriroVanUserStore getUserStore() {
    return userStore;
  }

  private static void onConnectorInitComplete() {
    // Each queued listener is called once, and the list is then cleared so a later call to this
    // method does not notify them again.
    for (RNPriroVanInitializationListener listener:RNPriroVanInitializationListenersManager.getListeners()) {
      listener.onInitializationComplete();
    }
    RNPriroVanInitializationListenersManager.clearListeners();
  }

  @ReactMethod
  public void ready(Promise promise) {
    // If setup already ran, the promise resolves at once; otherwise it waits in the initialization
    // listener list until onConnectorInitComplete runs.
    if (connector != null) {
      promise.resolve(true);
    }
    else {
      RNPriroVanInitializationListenersManager.addListener(new RNPriroVanInitializationListener() {
        @Override
        public void onInitializationComplete() {
          promise.resolve(true);
        }
      });
    }
  }

  @ReactMethod
  public void info(Promise promise) {
    // When the connector is null the promise still resolves, with an empty map.
    WritableMap data = Arguments.createMap();

    C1Connector c1Connector = getConnector();
    if (c1Connector != null) {
      // Reads the tickets and tracking ID the connector currently holds in its user model; values
      // the model lacks are passed through as returned.
      UserModel userModel = c1Connector.getUserModel();

      data.putString("savedServiceTicket", userModel.getServiceTicket());
      data.putString("savedLoginTicket", userModel.getLoginTicket());
      data.putString("savedTrackingID", userModel.getTrackingId());
    }

    promise.resolve(data);
  }

  // Called from login once a login ticket exists, and runs four dependent steps in order: global
  // session, service ticket, service session, then store entitlements. Each step starts only in
  // the previous step's onSuccess, and a failure, cancel or thrown exception at any step rejects
  // the promise with login_fail and ends the chain.
  public void loginWithTicket(final String username, final String password, String loginTicket, Promise promise) {
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    try {
      connector.createGlobalSession(username, password, true, loginTicket, new WebServiceCallback<C1ConnectorSessionResponse>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorSessionResponse data) {
          Log.i(TAG, "loginWithTicket: createGlobalSession: success");
          try {
            // Uses the static serviceId set by setupModule, so a login before setup ran finds the
            // connector null and is rejected earlier.
            connector.createServiceTicket(serviceId, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
              @Override
              public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetServiceTicketResponse data) {
                Log.i(TAG, "loginWithTicket: createServiceTicket: success");
                try {
                  connector.createServiceSession(serviceId, new WebServiceCallback<C1ConnectorSessionResponse>() {
                    @Override
                    public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorSessionResponse data) {
                      Log.i(TAG, "loginWithTicket: createServiceSession: success");
                      // The login result is built from the connector's user model plus the user
                      // and master data of the new service session, before the entitlements are
                      // added to it.
                      WritableMap loginResult = RNPriroVanUtils.createLoginResultMap(
                              getConnector().getUserModel(),
                              data.getSession().getUser(),
                              data.getSession().getMasterdata());
                      try {
                        // Entitlements are filtered by the storeId passed to setupModule; only
                        // their IDs are kept.
                        getConnector().getUserEntitlements(EntitlementEntity.Retrieve.STORE_ID.initValue(storeId), new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
                          @Override
                          public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetEntitlementsResponse data) {
                            try {
                              WritableArray entitlements = Arguments.createArray();
                              for (Entitlement entitlement : data.getEntitlements()) {
                                entitlements.pushString(entitlement.getEntitlement_id());
                              }
                              // The result resolves only after the entitlement IDs are added under
                              // the entitlements key; if reading them throws, the promise is
                              // rejected and the partly built map is dropped.
                              loginResult.putArray("entitlements", entitlements);
                              promise.resolve(loginResult);
                            }
                            catch (Exception exception) {
                              promise.reject("login_fail", exception.getMessage(), exception);
                            }
                          }
                          @Override
                          public void onFailure(Exception exception) {
                            Log.e(TAG, "loginWithTicket: getUserEntitlements: failure", exception);
                            promise.reject("login_fail", exception.getMessage(), exception);
                          }

                          @Override
                          public void onCancel() {
                            Log.i(TAG, "loginWithTicket: getUserEntitlements: cancelled");
                            promise.reject("login_fail", "Login cancelled");
                          }
                        });
                      }
                      catch (Exception exception) {
                        Log.e(TAG, "loginWithTicket: getUserEntitlements: error", exception);
                        promise.reject("login_fail", exception.getMessage(), exception);
                      }
                    }
                    @Override
                    public void onFailure(Exception exception) {
                      Log.e(TAG, "loginWithTicket: createServiceSession: failure", exception);
                      promise.reject("login_fail", exception.getMessage(), exception);
                    }

                    @Override
                    public void onCancel() {
                      Log.i(TAG, "loginWithTicket: createServiceSession: cancelled");
                      promise.reject("login_fail", "Login cancelled");
                    }
                  });
                }
                catch (Exception exception) {
                  Log.e(TAG, "loginWithTicket: createServiceSession: error", exception);
                  promise.reject("login_fail", exception.getMessage(), exception);
                }
              }
              @Override
              public void onFailure(Exception exception) {
                Log.e(TAG, "loginWithTicket: createServiceTicket: failure", exception);
                promise.reject("login_fail", exception.getMessage(), exception);
              }

              @Override
              public void onCancel() {
                Log.i(TAG, "loginWithTicket: createServiceTicket: cancelled");
                promise.reject("login_fail", "Login cancelled");
              }
            });
          }
          catch (Exception exception) {
            Log.e(TAG, "loginWithTicket: createServiceTicket: error", exception);
            promise.reject("login_fail", exception.getMessage(), exception);
          }
        }
        @Override
        public void onFailure(Exception exception) {
          Log.e(TAG, "loginWithTicket: createGlobalSession: failure", exception);
          promise.reject("login_fail", exception.getMessage(), exception);
        }

        @Override
        public void onCancel() {
          Log.i(TAG, "loginWithTicket: createGlobalSession: cancelled");
          promise.reject("login_fail", "Login cancelled");
        }
      });
    }
    catch (Exception exception) {
      Log.e(TAG, "loginWithTicket: createGlobalSession: error", exception);
      promise.reject("login_fail", exception.getMessage(), exception);
    }

  }

  @ReactMethod
  public void login(final String username, final String password, Promise promise) {
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    try {
      // First asks the connector to create a login ticket, then continues in loginWithTicket,
      // which settles the same promise.
      connector.createLoginTicket(new WebServiceCallback<C1ConnectorGetLoginTicketResponse>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetLoginTicketResponse data) {
          Log.i(TAG, "login: createLoginTicket: success");
          // The ticket is taken from the connector's user model, where createLoginTicket leaves
          // it, and the response object is not read.
          UserModel userModel = connector.getUserModel();
          String ticket = userModel.getLoginTicket();
          loginWithTicket(username, password, ticket, promise);
        }
        @Override
        public void onFailure(Exception exception) {
          Log.e(TAG, "login: createLoginTicket: failure", exception);
          promise.reject("login_fail", exception.getMessage(), exception);
        }

        @Override
        public void onCancel() {
          Log.i(TAG, "login: createLoginTicket: cancelled");
          promise.reject("login_fail", "Login cancelled");
        }
      });
    }
    catch (Exception exception) {
      Log.e(TAG, "login: createLoginTicket: error", exception);
      promise.reject("login_fail", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void autoLogin(final String sessionServiceId, Promise promise) {
    // Wraps the promise in an action listener so the static overload below can serve both React
    // Native calls and native callers.
    autoLogin(sessionServiceId, new RNPriroVanReactNativeActionListener(promise));
  }

  /**
   * @param listener - to ensure promise resolution
   */
  public static void autoLogin(final String sessionServiceId, final RNPriroVanActionListener listener) {
    // The listener is told about every outcome, so the caller's promise or callback is always
    // settled on each path below.
    if(connector == null) {
      listener.failure("C1_NOT_INIT", null, new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    // The given session ID is placed on the connector before validation, so validateServiceSession
    // checks that session rather than one left from an earlier call.
    connector.setSessionServiceId(sessionServiceId);

    try {
      connector.validateServiceSession(serviceId, new WebServiceCallback<C1ConnectorSessionResponse>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorSessionResponse data) {
          // On a valid session the result is built the same way as in loginWithTicket: user model,
          // session user and master data, then entitlement IDs for the configured storeId.
          WritableMap loginResult = RNPriroVanUtils.createLoginResultMap(
                  getConnector().getUserModel(),
                  data.getSession().getUser(),
                  data.getSession().getMasterdata());
          try {
            getConnector().getUserEntitlements(EntitlementEntity.Retrieve.STORE_ID.initValue(storeId), new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
              @Override
              public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetEntitlementsResponse data) {
                try {
                  WritableArray entitlements = Arguments.createArray();
                  for (Entitlement entitlement:data.getEntitlements()) {
                    entitlements.pushString(entitlement.getEntitlement_id());
                  }
                  loginResult.putArray("entitlements", entitlements);
                  listener.success(loginResult);
                } catch(Exception exception) {
                  listener.failure("login_fail", exception.getMessage(), exception);
                }
              }

              @Override
              public void onFailure(Exception exception) {
                Log.e(TAG, "autoLogin: getUserEntitlements: failure", exception);
                listener.failure("login_fail", exception.getMessage(), exception);
              }

              @Override
              public void onCancel() {
                Log.i(TAG, "autoLogin: getUserEntitlements: cancelled");
                listener.failure("login_fail", "Login cancelled", null);
              }
            });
          } catch(Exception exception) {
            Log.e(TAG, "autoLogin: getUserEntitlements: error", exception);
            listener.failure("login_fail", exception.getMessage(), exception);
          }
        }
        @Override
        public void onFailure(Exception exception) {
          Log.e(TAG, "autoLogin: validateServiceSession: failure", exception);
          // Failures of the session check itself use login_fail_SESSION_INVALID, while failures of
          // the later entitlement lookup use login_fail, so a caller can tell a bad session from a
          // later error.
          listener.failure("login_fail_SESSION_INVALID", exception.getMessage(), exception);
        }

        @Override
        public void onCancel() {
          Log.i(TAG, "autoLogin: validateServiceSession: cancelled");
          listener.failure("login_fail_SESSION_INVALID", "Login cancelled", null);
        }
      });
    } catch(Exception exception) {
      Log.e(TAG, "autoLogin: validateServiceSession: error", exception);
      listener.failure("login_fail_SESSION_INVALID", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void logout(String sessionServiceId, Promise promise) {
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    // The session to end is selected by setting its ID on the connector before
    // terminateServiceSession runs.
    connector.setSessionServiceId(sessionServiceId);

    try {
      connector.terminateServiceSession(serviceId, new WebServiceCallback<Void>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, Void data) {
          Log.i(TAG, "logout: terminateServiceSession: success");
          WritableMap logoutResult = Arguments.createMap();
          // On success the promise resolves with an empty map.
          promise.resolve(logoutResult);
        }
        @Override
        public void onFailure(Exception exception) {
          Log.e(TAG, "logout: terminateServiceSession: failure", exception);
          promise.reject("C1_LOGOUT_FAIL", exception.getMessage(), exception);
        }

        @Override
        public void onCancel() {
          Log.i(TAG, "logout: terminateServiceSession: cancelled");
          promise.reject("C1_LOGOUT_FAIL", "Logout cancelled");
        }
      });
    }
    catch (Exception exception) {
      Log.e(TAG, "logout: terminateServiceSession: error", exception);
      promise.reject("C1_LOGOUT_FAIL", "Error during termination of service session.", exception);
    }
  }

  @ReactMethod
  public void makePurchase(String productId, Promise promise) {
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    if(parentActivity == null){
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan not properly initialized with an activity"));
      return;
    }

    // The single product ID is wrapped in a list because the subscription query takes a list of
    // IDs.
    ArrayList<String> requiredProductId = new ArrayList<>(Arrays.asList(productId));
    connector.getPurchaseController().queryAvailableSubscriptions(requiredProductId, new WebServiceCallback<List<SkuDetails>>() {
      @Override
      public void onSuccess(ApiResponseStatus apiResponseStatus, List<SkuDetails> list) {
        // When no SKU details come back for productId, the promise resolves with an empty map and
        // no purchase flow starts.
        if (list.isEmpty()) {
          promise.resolve(Arguments.createMap());
          return;
        }

        // Existing subscriptions are checked first: if any current purchase already includes
        // productId, the promise resolves with an empty map and no new purchase is started.
        connector.getPurchaseController().querySubscriptions((billingResult, purchases) -> {
          for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(productId)) {
              promise.resolve(Arguments.createMap());
              return;
            }
          }

          // The listener is added before connector.makePurchase is called, so the result delivered
          // through the shared handler cannot arrive before anyone is listening. Each listener
          // removes itself on its first outcome, so it never settles its promise twice or hears a
          // later purchase.
          RNPriroVanPurchaseHandlerManager.getHandler().addListener(new PurchaseHandler() {
            @Override
            public void onPurchaseSuccess() {
              RNPriroVanPurchaseHandlerManager.getHandler().removeListener(this);
              promise.resolve(Arguments.createMap());
            }

            @Override
            public void onPurchaseFailure(int code, String message) {
              RNPriroVanPurchaseHandlerManager.getHandler().removeListener(this);
              // The failure message is used both as the rejection code and as the rejection
              // message; the numeric code is not passed on.
              promise.reject(message, message);
            }
          });
          connector.makePurchase(parentActivity, productId);
        });
      }

      @Override
      public void onFailure(Exception exception) {
        // The exception message serves as both code and message of the rejection.
        promise.reject(exception.getMessage(), exception.getMessage());
      }

      @Override
      public void onCancel() {
        promise.reject("Purchase cancelled", "Purchase cancelled");
      }
    });
  }

  @ReactMethod
  public void migrateC1SessionToPiano(String sessionServiceId, Promise promise){
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    if(parentActivity == null){
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan not properly initialized with an activity"));
      return;
    }

    // Wrapping the promise lets the migration callbacks report through the same success and
    // failure calls that autoLogin uses.
    final RNPriroVanReactNativeActionListener actionListener = new RNPriroVanReactNativeActionListener(promise);

    // The session to migrate is chosen by setting its ID on the connector before
    // migrateServiceSession is called.
    connector.setSessionServiceId(sessionServiceId);

    try {
      connector.migrateServiceSession(serviceId, new WebServiceCallback<C1ConnectorMigrateServiceSessionResponse>() {
        @Override
        public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorMigrateServiceSessionResponse data) {
          try {
            WritableMap sessionInfo = Arguments.createMap();

            sessionInfo.putString("accessToken", data.getAccessToken());
            sessionInfo.putString("refreshToken", data.getRefreshToken());
            sessionInfo.putString("tokenType", data.getTokenType());
            // The bridge map has no long type, so the expiry is read as a long and stored as a
            // double; for example 3600 arrives in JavaScript as the number 3600.
            sessionInfo.putDouble("expiresIn", data.getExpiresIn().longValue());
            sessionInfo.putBoolean("emailConfirmationRequired", data.isEmailConfirmationRequired());
            sessionInfo.putBoolean("extendExpiredAccessEnabled", data.isExtendExpiredAccessEnabled());

            actionListener.success(sessionInfo);
          } catch(Exception exception) {
            actionListener.failure("C1_MIGRATION_FAIL", exception.getMessage(), exception);
          }
        }

        @Override
        public void onFailure(Exception exception) {
          actionListener.failure("C1_MIGRATION_FAIL", exception.getMessage(), exception);
        }

        @Override
        public void onCancel() {
          actionListener.failure("C1_MIGRATION_CANCELLED", "Migration cancelled", null);
        }
      });
    } catch (PreferencesException e) {
      actionListener.failure("C1_MIGRATION_FAIL", e.getMessage(), e);
    }
  }

  @ReactMethod
  public void getAvailablePurchases(ReadableArray productIds, Promise promise){
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    // ReadableArray.toArrayList returns numbers as Double, so each entry is turned into a string
    // with toString: "sku_a" stays "sku_a", a number 42 becomes "42.0", and null entries stay
    // null.
    List<Object> ids = productIds.toArrayList();
    ArrayList<String> resultArrayList = new ArrayList<String>(ids.size());
		for (Object object : ids) {
			resultArrayList.add(object != null ? object.toString() : null);
		}
    connector.getPurchaseController().queryAvailableSubscriptions(resultArrayList, new WebServiceCallback<List<SkuDetails>>() {
      @Override
      public void onSuccess(ApiResponseStatus apiResponseStatus, List<SkuDetails> items) {
        // Builds one map per returned SKU, holding its ID, title, formatted price and description,
        // in the order the query returned them; no matches give an empty array.
        WritableArray result = Arguments.createArray();
        for(SkuDetails item:items){
            WritableMap purchaseItem = Arguments.createMap();
            purchaseItem.putString("productId", item.getSku());
            purchaseItem.putString("title", item.getTitle());
            purchaseItem.putString("price", item.getPrice());
            purchaseItem.putString("description", item.getDescription());

            result.pushMap(purchaseItem);
        }

        promise.resolve(result);
      }

      @Override
      public void onFailure(Exception exception) {
        promise.reject("C1_GET_AVAILABLE_PURCHASES", exception.getMessage(), exception);
      }

      @Override
      public void onCancel() {
        promise.reject("C1_GET_AVAILABLE_PURCHASES", "Get available purchases cancelled");
      }
    });
  }

  @ReactMethod
  public void getPurchases(Promise promise){
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    // The billing result is not read; the current purchases list alone builds the result.
    connector.getPurchaseController().querySubscriptions((billingResult, purchases) -> {
      // Keyed by purchase token, as the map keys from queryPurchasedItems were; when nothing is
      // purchased the result is an empty map.
      WritableMap result = Arguments.createMap();
      for (Purchase purchase : purchases) {
        // Each SKU of each purchase gets its own item map carrying that purchase's raw JSON and
        // signature.
        for (String productId : purchase.getSkus()) {
          WritableMap purchaseItem = Arguments.createMap();

          purchaseItem.putString("productId", productId);
          purchaseItem.putString("purchaseData", purchase.getOriginalJson());
          purchaseItem.putString("signature", purchase.getSignature());

          result.putMap(purchase.getPurchaseToken(), purchaseItem);
        }
      }
      promise.resolve(result);
    });
  }

  @ReactMethod
  public void getEntitlements(ReadableMap options, Promise promise) {
    if (connector == null) {
      promise.reject("C1_NOT_INIT", new IllegalStateException("PriroVan Connection not initialized"));
      return;
    }

    try {
      // Unlike the login flows, the store ID is read from the options map rather than from the
      // storeId set by setupModule; a missing key or null options throws and is rejected by the
      // outer catch.
      getConnector()
        .getUserEntitlements(
          EntitlementEntity.Retrieve.STORE_ID.initValue(
            options.getString("storeId")
          ),
          new WebServiceCallback<C1ConnectorGetEntitlementsResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus apiResponseStatus, C1ConnectorGetEntitlementsResponse data) {
              try {
                WritableArray entitlements = Arguments.createArray();
                for (Entitlement entitlement:data.getEntitlements()) {
                  entitlements.pushString(entitlement.getEntitlement_id());
                }
                // Resolves with a flat array of entitlement ID strings, not a map with an
                // entitlements key as login does.
                promise.resolve(entitlements);
              }
              catch (Exception exception) {
                promise.reject("C1_GET_ENTITLEMENTS", exception.getMessage(), exception);
              }
            }
            @Override
            public void onFailure(Exception exception) {
              Log.e(TAG, "getEntitlements: getUserEntitlements: failure", exception);
              promise.reject("C1_GET_ENTITLEMENTS", exception.getMessage(), exception);
            }

            @Override
            public void onCancel() {
              Log.i(TAG, "getEntitlements: getUserEntitlements: cancelled");
              promise.reject("C1_GET_ENTITLEMENTS", "Get entitlements cancelled");
            }
          }
        );
    } catch (Exception exception) {
      Log.e(TAG, "getEntitlements: getUserEntitlements: error", exception);
      promise.reject("C1_GET_ENTITLEMENTS", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void hasStoredData(Promise promise) {
    try {
      // If useSharedPreferences was never called, userStore is null and the resulting
      // NullPointerException is caught and reported as a rejection; the same holds for every
      // stored-data method below.
      promise.resolve(userStore.hasStoredData());
    } catch (Exception exception) {
      promise.reject("C1_HAS_STORED_DATA", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void storeData(ReadableMap data, Promise promise) {
    try {
      // Write methods resolve with an empty map on success, since they have no result of their
      // own.
      userStore.storeData(data);
      promise.resolve(Arguments.createMap());
    } catch (Exception exception) {
      promise.reject("C1_STORE_DATA", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void getStoredData(Promise promise) {
    try {
      promise.resolve(userStore.getStoredData());
    } catch (Exception exception) {
      promise.reject("C1_GET_STORED_DATA", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void clearStoredData(Promise promise) {
    try {
      userStore.clearStoredData();
      promise.resolve(Arguments.createMap());
    } catch (Exception exception) {
      promise.reject("C1_CLEAR_STORED_DATA", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void storeEntitlements(ReadableArray entitlements, Promise promise) {
    try {
      // storeEntitlements and storeUserEntitlements are separate calls on the user store, each
      // rejected with its own code.
      userStore.storeEntitlements(entitlements);
      promise.resolve(Arguments.createMap());
    } catch (Exception exception) {
      promise.reject("C1_STORE_ENTITLEMENTS", exception.getMessage(), exception);
    }
  }

  @ReactMethod
  public void storeUserEntitlements(ReadableArray ids, Promise promise) {
    try {
      userStore.storeUserEntitlements(ids);
      promise.resolve(Arguments.createMap());
    } catch (Exception exception) {
      promise.reject("C1_STORE_USER_ENTITLEMENTS", exception.getMessage(), exception);
    }
  }

  @Override
  public String getName() {
    // React Native exposes the module to JavaScript under this name, as NativeModules.RNPriroVan.
    return "RNPriroVan";
  }

}
