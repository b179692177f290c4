/*
 * Exposes a React Native module that picks one auth provider from the startup config and routes
 * later login, user data, experience and purchase calls to it. startWith parses the map's "auth"
 * object into an AuthConfig, checks the chosen provider against its supported list, and runs that
 * provider's init method. The piano and zephr init methods fill the three provider fields, which
 * are the state every other call shares. Each delegating method forwards to its field when set;
 * otherwise it rejects the promise with a fixed string, or, for executeExperience, does nothing.
 * bootstrapC1 sets up the prirovan SDK on its own and leaves the provider fields untouched.
 */
package com.pelbevan.core.react_modules.hydra;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.pelbevan.core.CoreBootstraper;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.react_modules.hydra.model.AuthConfig;
import com.pelbevan.core.react_modules.hydra.model.Prirovan;
import com.pelbevan.core.react_modules.hydra.piano.PianoComposerExecutor;
import com.pelbevan.core.react_modules.hydra.piano.PianoCredentialsRepository;
import com.pelbevan.core.react_modules.hydra.piano.PianoIdManager;
import com.pelbevan.core.react_modules.hydra.piano.PianoPurchaseService;
import com.pelbevan.core.react_modules.hydra.zephr.Zephr;
import com.pelbevan.core.react_modules.hydra.zephr.ZephrTokenRepository;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.util.ReactNativeJson;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.albedor.rn.prirovan.RNPriroVanModule;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class HydraModule extends ReactContextBaseJavaModule
{
	private static final String TAG = "HydraModule";
	
	/**
	 * Assigned together by the piano and zephr init methods; zephr leaves the experience and
	 * purchase fields null, so those calls then reject or do nothing.
	 */
	LoginProviderInterface loginProvider;
	ExperienceProviderInterface experienceProvider;
	PurchaseProviderInterface purchaseProvider;
	
	@Inject
	public UserService userService;
	
	public HydraModule(ReactApplicationContext context)
	{
		super(context);
		// Injection runs inside the constructor, so userService is already set when any React
		// method hands it to a provider built here.
		CoreBootstraper.getInstance().getCoreComponent().inject(this);
	}
	
	
	@NonNull
	@Override
	public String getName()
	{
		// JavaScript finds the module under this name, not under the class name.
		return "EPPHydraModule";
	}
	
	/**
	 * Expects data to hold an "auth" object for AuthConfig and a
	 * remoteConfig.authProvider.provider string; for example, "piano" listed in supportedProviders
	 * runs initializePianoSDK, while a name missing from that list throws RuntimeException.
	 */
	@ReactMethod
	public void startWith(@NonNull final ReadableMap data)
	{
		JSONObject remoteConfig = null;
		try
		{
			remoteConfig = ReactNativeJson.convertMapToJson(data);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		String auth = null;
		
		try
		{
			auth = remoteConfig.getJSONObject("auth").toString();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		
		final GsonBuilder builder = new GsonBuilder();
		builder.setPrettyPrinting();
		final Gson gson = builder.create();
		
		// Gson maps the auth JSON's keys onto AuthConfig fields; the pretty-printing setting
		// affects only output, not this parse.
		final AuthConfig authConfig = gson.fromJson(auth, AuthConfig.class);
		
		// The provider name comes from a different path than the auth block, so both must be
		// present in the same map.
		final String provider = data.getMap("remoteConfig").getMap("authProvider").getString("provider");
		
		// A provider must be both listed in supportedProviders and handled by the switch; a listed
		// name with no case falls to the default and throws IllegalArgumentException.
		if(!authConfig.getSupportedProviders().contains(provider))
		{
			throw new RuntimeException("Provider " + provider + " is not a supported provider.");
		}
		
		switch(provider)
		{
			// These providers need no SDK setup, so the provider fields keep whatever values they
			// already held, including ones from an earlier startWith.
			case "freebeer":
			case "userpass":
				break;
			case "prirovan":
				initializeC1SDK(authConfig);
				break;
			case "piano":
				initializePianoSDK(authConfig);
				break;
			case "zephr":
				initializeZephrSDK(authConfig);
				break;
			default:
				throw new IllegalArgumentException("Error: Provider " + provider + " has no supporting init method.");
		}
	}
	
	/**
	 * Treats the whole map as the Prirovan config and resolves {bootstrapped: true}.
	 */
	@ReactMethod
	public void bootstrapC1(@NonNull final ReadableMap data, @NonNull final Promise promise)
	{
		JSONObject config = null;
		
		try
		{
			config = ReactNativeJson.convertMapToJson(data);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		final GsonBuilder b = new GsonBuilder();
		b.setPrettyPrinting();
		final Gson gson = b.create();
		
		// The map's keys must match Prirovan's fields; Gson ignores unknown keys and leaves
		// missing ones at their Java defaults.
		final Prirovan c1Config = gson.fromJson(config.toString(), Prirovan.class);
		
		try
		{
			// setupPriroVan logs its own errors and rethrows them, so a failed SDK setup rejects
			// here.
			setupPriroVan(c1Config);
			final WritableMap result = Arguments.createMap();
			result.putBoolean("bootstrapped", true);
			promise.resolve(result);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Failed C1 bootstrap: " + e.getMessage());
			// The reject reason is a fixed string, so the exception message reaches only the log.
			promise.reject("Failed C1 bootstrap");
		}
	}
	
	/**
	 * Forwards to the active login provider; without one, a non-null promise is rejected and a
	 * null promise is simply dropped.
	 */
	@ReactMethod
	public void setUserToken(@Nullable final ReadableMap token, @Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.setUserToken(token, promise);
		}
		else if(promise != null)
		{
			promise.reject("setUserToken");
		}
	}
	
	/**
	 * Takes the same route as setUserToken, so a token arriving through either entry point reaches
	 * the provider's setUserToken unchanged.
	 */
	@ReactMethod
	public void pianoTokenAcquired(@Nullable final ReadableMap token, @Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.setUserToken(token, promise);
		}
		else if(promise != null)
		{
			promise.reject("pianoTokenAcquired");
		}
	}
	
	/**
	 * With no promise to reject, a call made while no experience provider is set, as after zephr
	 * init, has no effect.
	 */
	@ReactMethod
	public void executeExperience(@NonNull final String experienceAlias, @Nullable final ReadableArray params, @Nullable final ReadableMap options)
	{
		if(this.experienceProvider != null)
		{
			this.experienceProvider.execute(experienceAlias, params, options, this.getCurrentActivity());
		}
	}
	
	/**
	 * The reject codes in these fallbacks are fixed strings and do not depend on which provider
	 * was configured.
	 */
	@ReactMethod
	public void login(@Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.login(promise);
		}
		else if(promise != null)
		{
			promise.reject("pianoLogin");
		}
	}
	
	@ReactMethod
	public void logout(@Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.logout(promise);
		}
		else if(promise != null)
		{
			promise.reject("pianoLogout");
		}
	}
	
	@ReactMethod
	public void autoLogin(@Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.autoLogin(promise);
		}
		else if(promise != null)
		{
			promise.reject("pianoAutoLogin");
		}
	}
	
	@ReactMethod
	public void getUserData(@Nullable final ReadableMap params, @Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.getUserData(params, promise);
		}
		else if(promise != null)
		{
			promise.reject("getUserData rejected");
		}
	}
	
	@ReactMethod
	public void putUserData(@Nullable final ReadableMap params, @Nullable final Promise promise)
	{
		if(this.loginProvider != null)
		{
			this.loginProvider.putUserData(params, promise);
		}
		else if(promise != null)
		{
			promise.reject("putUserData rejected");
		}
	}
	
	/**
	 * The purchase calls need purchaseProvider, which within this class only the piano init sets;
	 * after zephr init all of them reject.
	 */
	@ReactMethod
	public void getReceipt(@Nullable final Promise promise)
	{
		if(this.purchaseProvider != null)
		{
			this.purchaseProvider.getReceipt(promise);
		}
		else if(promise != null)
		{
			promise.reject("getReceipt rejected");
		}
	}
	
	@ReactMethod
	public void fetchActivePurchasedSubscriptions(@Nullable final Promise promise)
	{
		if(this.purchaseProvider != null)
		{
			this.purchaseProvider.fetchActivePurchasedSubscriptions(promise);
		}
		else if(promise != null)
		{
			promise.reject("fetchActivePurchasedSubscriptions rejected");
		}
	}
	
	@ReactMethod
	public void createExternalVerificationTermConversion(@NonNull final String termConversionId, @NonNull final String commandId, @Nullable final Promise promise)
	{
		if(this.purchaseProvider != null)
		{
			this.purchaseProvider.createExternalVerificationTermConversion(termConversionId, commandId, promise);
		}
		else if(promise != null)
		{
			promise.reject("createExternalVerificationTermConversion rejected");
		}
	}
	private void initializeC1SDK(@NonNull final AuthConfig authConfig)
	{
		// Uses the prirovan section of the config; the provider fields are not changed. A failed
		// SDK setup is logged by setupPriroVan and does not stop startWith.
		try
		{
			setupPriroVan(authConfig.getProviderConfiguration().getPrirovan());
		}
		catch(RuntimeException e)
		{
			// Already logged in setupPriroVan.
		}
	}
	
	/**
	 * Builds the piano login, experience and purchase objects around one shared credentials
	 * repository instance and starts the SDK before assigning all three fields.
	 */
	private void initializePianoSDK(@NonNull final AuthConfig authConfig)
	{
		final String pianoAppID = authConfig.getProviderConfiguration().getPiano().getAppId();
		final ReactApplicationContext context = getReactApplicationContext();
		PianoCredentialsRepository credentialsRepository = setupPianoCredsRepository(getReactApplicationContext());
		PianoIdManager loginProvider = new PianoIdManager(pianoAppID, "https://buy-eu.piano.io", credentialsRepository, userService, context);
		final PianoComposerExecutor experienceManager = new PianoComposerExecutor(credentialsRepository, context);
		PianoPurchaseService pianoPurchaseService = new PianoPurchaseService(pianoAppID, "https://buy-eu.piano.io", credentialsRepository, userService, context);
		// startSDK runs before the fields are assigned, so if it throws, the providers from any
		// earlier setup stay in place.
		experienceManager.startSDK(this.getReactApplicationContext().getApplicationContext(), pianoAppID);
		
		experienceProvider = experienceManager;
		this.loginProvider = loginProvider;
		purchaseProvider = pianoPurchaseService;
	}
	
	/**
	 * The whole AuthConfig goes to Zephr rather than one section; clearing the experience and
	 * purchase fields also drops any providers left by an earlier piano init.
	 */
	private void initializeZephrSDK(@NonNull final AuthConfig authConfig)
	{
		ZephrTokenRepository credentialsRepository = setupZephrTokenRepository(getReactApplicationContext());
		Zephr zephr = new Zephr(authConfig, credentialsRepository, userService);
		
		this.experienceProvider = null;
		this.loginProvider = zephr;
		this.purchaseProvider = null;
	}
	
	/**
	 * Errors are logged and rethrown to the caller. The current activity may be null.
	 */
	private void setupPriroVan(Prirovan prirovanConfig)
	{
		// Any exception from reading the config or from setupModule is wrapped in
		// RuntimeException; initializeC1SDK swallows it, and bootstrapC1 turns it into a promise
		// rejection.
		Log.i(TAG, "C1 setup started");

		try
		{
			final String c1UserName = prirovanConfig.getServerURI();
			final String c1Password = prirovanConfig.getClientKey();
			final String c1ClientSecret = prirovanConfig.getClientSecret();
			// The client id is the app's application id, not a value taken from the config.
			final String clientId = CoreModule.provideApplicationId(this.getReactApplicationContext());
			final String issuer = prirovanConfig.getServiceId();
			final String endpoint = prirovanConfig.getServerURI();
			final String pushNotificationTopic = prirovanConfig.getStoreID();
			
			RNPriroVanModule.setupModule(
					this.getCurrentActivity(),
					c1UserName, c1Password, c1ClientSecret,
					clientId,
					issuer,
					endpoint,
					pushNotificationTopic);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Failed to setup PriroVan SDK: " + e.getMessage());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Opens or creates an encrypted preferences file named piano_creds_store, keyed by an AES-256
	 * master key from MasterKeys.getOrCreate; returns null if the key or the file cannot be set
	 * up.
	 */
	private PianoCredentialsRepository setupPianoCredsRepository(@NonNull ReactApplicationContext context)
	{
		Log.i(TAG, "Piano setup credentials repository");
		try
		{
			SharedPreferences pianoCredsPrefs = EncryptedSharedPreferences.create("piano_creds_store", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
					context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
			return new PianoCredentialsRepository(pianoCredsPrefs);
		}
		catch(GeneralSecurityException | IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Works like the piano store but with its own file, so the two providers' tokens stay apart;
	 * it likewise returns null when setup fails.
	 */
	private ZephrTokenRepository setupZephrTokenRepository(@NonNull ReactApplicationContext context)
	{
		Log.i(TAG, "Zephr setup token repository");
		try
		{
			SharedPreferences pianoCredsPrefs = EncryptedSharedPreferences.create("zephr_creds_store", MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
					context, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
					EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
			return new ZephrTokenRepository(pianoCredsPrefs);
		}
		catch(GeneralSecurityException | IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
