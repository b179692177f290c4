/*
 * Runs Sign in with Apple inside an in-app WebView dialog and turns the result into a connector
 * session. signIn stores the caller's callbacks and asks the backend to validate the provider
 * configuration. An enabled configuration supplies the redirect URI, and the authorization page
 * then opens in a dialog. The nested WebViewClient catches navigation back to that redirect URI,
 * stores the returned tokens in the user model and builds signinResult. If a first or last name is
 * missing, the host is asked for it and must call finishSignIn; otherwise, or after that call,
 * handleSignInResult logs in, creates a service ticket and then a service session before reporting
 * success.
 */
package com.prirovan.connector.sdk.model.signin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorAppleSignInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateAppleRefreshtokenResult;
import com.prirovan.connector.sdk.datamodel.responses.C1ValidateCockpitConfigurationResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.AppleSigninResult;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.UserModel;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.C1ConnectorWebServiceException;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.util.Debug;
import com.prirovan.connector.sdk.view.AppleSignInButton;

import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class C1ConnectorAppleProvider {

	/**
	 * Implemented by the host to collect missing names; the host answers by calling finishSignIn
	 * with both values.
	 */
	public interface IncompleteMasterdataInterface {
		void connectorDidReceiveIncompleteMasterdata(String firstname, String lastname);
	}

	private C1Connector connector;
	private Activity activity;
	private Context context;
	private ModelContext modelContext;
	private WebService webService;
	/**
	 * Provider key sent both with configuration validation and with refresh-token validation.
	 */
	private static final String PROVIDER_ID = "apple";

	private static final String AUTHURL = "https://appleid.apple.com/auth/authorize";
	private static final String TOKENURL = "https://appleid.apple.com/auth/token";
	/**
	 * Already URL-encoded, because getFullAuthUrl concatenates values without encoding them.
	 */
	private static final String SCOPE = "name%20email";
	private static final String RESPONSE_TYPE = "code";
	private static final String RESPONSE_MODE = "form_post";
	public static final int REQUEST_CODE_SIGN_IN = 1018;
	/**
	 * Set by signIn and receives the flow's outcome; the validation callbacks check it for null,
	 * while the later steps expect signIn to have set it.
	 */
	private WebServiceCallback<C1ConnectorAppleSignInResponse> signInCallback;
	private IncompleteMasterdataInterface incompleteMasterdataInterface;




	private String serviceId;


	private String clientId;
	/**
	 * Replaced by the value from a successful, enabled configuration validation; the WebViewClient
	 * intercepts only URLs that begin with this value.
	 */
	private String redirectUri = "";
	public Dialog appleDialog;

	/**
	 * Built by handleUrl from the returned tokens and user data; finishSignIn and
	 * handleSignInResult stop early while it is null.
	 */
	private AppleSigninResult signinResult = null;

	public String appleAuthCode;
	public String appleClientSecret;

	/**
	 * No-op callback for the sign-out that handleSignInResult runs after a failed or cancelled
	 * login, where only signInCallback reports the outcome.
	 */
	private WebServiceCallback<Void> voidCallback = new WebServiceCallback<Void>() {
		@Override
		public void onSuccess(ApiResponseStatus response, Void data) {

		}

		@Override
		public void onFailure(Exception exception) {

		}

		@Override
		public void onCancel() {

		}
	};


	public C1ConnectorAppleProvider(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
		this.context = context;
		this.connector = connector;
		this.webService = webService;
		this.modelContext = modelContext;


	}

	/**
	 * Only records the arguments and starts configuration validation; the dialog opens later,
	 * asynchronously, once validation succeeds with an enabled configuration.
	 */
	public void signIn(String clientId, String providerConfigValue, Activity activity, String serviceId, IncompleteMasterdataInterface incompleteMasterdataInterface, WebServiceCallback<C1ConnectorAppleSignInResponse> callback) {
		this.clientId = clientId;
		this.serviceId = serviceId;
		signInCallback = callback;
		this.activity = activity;
		this.incompleteMasterdataInterface = incompleteMasterdataInterface;
		validateCockpitConfiguration(serviceId, PROVIDER_ID, providerConfigValue);
	}

	/**
	 * Second step after connectorDidReceiveIncompleteMasterdata. Example: finishSignIn("Ann", "")
	 * asks the host again with ("Ann", ""), while finishSignIn("Ann", "Lee") writes both names
	 * into signinResult and continues the login. With both names present but no signinResult yet,
	 * it does nothing.
	 */
	public void finishSignIn(String firstname, String lastname) {

		if (firstname.isEmpty() || lastname.isEmpty())
			incompleteMasterdataInterface.connectorDidReceiveIncompleteMasterdata(firstname, lastname );
		else {
			if (signinResult == null)
				return;

			signinResult.setFirstName(firstname);
			signinResult.setLastName(lastname);
			this.handleSignInResult();

		}

	}

	/**
	 * Sends the refresh token that handleUrl last saved in the user model.
	 */
	public void validateCurrentUser(String serviceId, WebServiceCallback<C1ValidateAppleRefreshtokenResult> callback) {
		String refreshToken = modelContext.getUserModel().getAppleRefreshToken();
		webService.validateCurrentUser(serviceId, PROVIDER_ID, refreshToken, callback);

	}

	/**
	 * Ends the global session through the connector; a preferences error goes to the callback
	 * instead of being thrown.
	 */
	public void signOut(WebServiceCallback<Void> callback) {
		try {
			connector.terminateGlobalSession(callback);
		} catch (PreferencesException e) {
			e.printStackTrace();
			callback.onFailure(e);
		}
	}







	/**
	 * Each call sends a fresh random UUID as state. Values are appended as they are, so clientId
	 * and redirectUri must already be valid inside a query string.
	 */
	private String getFullAuthUrl() {
		// Generate a random state value
		String nonce = UUID.randomUUID().toString();


		// Generate the Apple authorization URL

		return AUTHURL +
				"?response_type=" + RESPONSE_TYPE +
				"&v=1.1.6" +
				"&response_mode=" + RESPONSE_MODE +
				"&client_id=" + clientId +
				"&scope=" + SCOPE +
				"&state=" + nonce +
				"&redirect_uri=" + redirectUri;

	}

	/**
	 * Shows a progress bar in the dialog while the page loads, and onPageFinished replaces it with
	 * the WebView. JavaScript is enabled for the authorization page. The dialog is built on the
	 * activity stored by signIn.
	 */
	public void setupAppleWebViewDialog(String url) {




		appleDialog = new Dialog(activity);



		ProgressBar pb = new ProgressBar(context);
		pb.setPadding(100,100,100,100);
		appleDialog.setContentView(pb);
		final WebView webView = new WebView(context);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new AppleWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		appleDialog.show();
		webView.loadUrl(url);



	}

	/**
	 * Handles navigation inside the dialog: URLs under redirectUri are consumed and parsed, and
	 * all others load normally in the WebView.
	 */
	public class AppleWebViewClient extends WebViewClient {

		/**
		 * Used on API 24 and newer; the String overload below covers older versions, and both
		 * apply the same rules.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

			if (request.getUrl().toString().startsWith(redirectUri)) {
				handleUrl(request.getUrl().toString());

				// Close the dialog after loading the url
				if (request.getUrl().toString().contains("/result")) {
					appleDialog.dismiss();
				}
				return true;
			}
			return false;
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url.startsWith(redirectUri)) {
				handleUrl(url);
				// Close the dialog after loading the url
				if (url.contains("/result")) {
					appleDialog.dismiss();
				}
				return true;
			}
			return false;
		}

		/**
		 * Runs after every finished page, so each load sets the WebView as the dialog content
		 * again (the first load replaces the progress bar) and stretches the dialog to the full
		 * window.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			Rect rect = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			appleDialog.setContentView(view);
			appleDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


		}

		/**
		 * Either reports an error or completes the token part of sign-in. Tokens are written to
		 * the user model before the user JSON is parsed, so they stay stored even when that
		 * parsing fails.
		 */
		private void handleUrl(String url) {
			Uri uri = Uri.parse(url);
			// An error redirect carries a JSON array in its errors parameter. Every '+' is
			// removed, and the array is wrapped as {"status":"error","errors":[...]} inside a
			// C1ConnectorWebServiceException with code -1. If the array does not parse, the
			// JSONException itself goes to onFailure.
			if (url.contains("?status=error")) {

				String errorsret = uri.getQueryParameter("errors");
				errorsret = Objects.requireNonNull(errorsret).replace("+", "");




				Debug.error(errorsret);
				try {
					JSONArray array = new JSONArray(errorsret);
					JSONObject errors = new JSONObject();
					errors.put("status", "error");
					errors.put("errors", array);

					C1ConnectorWebServiceException exception = new C1ConnectorWebServiceException(errors.toString(), "", -1);
					signInCallback.onFailure(exception);

                    return;
				} catch (JSONException e) {
					e.printStackTrace();
					signInCallback.onFailure(e);
				}

				return;
			}

			UserModel userModel = modelContext.getUserModel();
			String idToken = uri.getQueryParameter("id_token");
			String accessToken = uri.getQueryParameter("access_token");
			String refreshToken = uri.getQueryParameter("refresh_token");


			userModel.setAppleAccessToken(accessToken);
			userModel.setAppleIdToken(idToken);
			userModel.setAppleRefreshToken(refreshToken);


			try {
				String userdata = uri.getQueryParameter("user");

				JSONObject o = new JSONObject(uri.getQueryParameter("user"));

				String firstname = "";
				String lastname = "";
				String emailval = "";

				// Names come only from a name object in the user JSON; otherwise the names saved
				// by an earlier sign-in are used. A name object without firstName or lastName
				// throws JSONException and fails the sign-in.
				if (o.has("name")) {
					firstname = o.getJSONObject("name").getString("firstName");
					lastname = o.getJSONObject("name").getString("lastName");

					userModel.setAppleUserFirstName(firstname);
					userModel.setAppleUserLastName(lastname);
				}
				else {
					firstname = userModel.getAppleUserFirstName();
					lastname = userModel.getAppleUserLastName();
				}


				// Email stays empty when the user JSON omits it.
				if (o.has("email")) {
					emailval = o.getString("email");
				}


				// Built with cancelled set to false; the token values are read back from the user
				// model just written above.
				signinResult = new AppleSigninResult(false, userModel.getAppleIdToken(), firstname, lastname, emailval, userModel.getAppleRefreshToken(), userModel.getTrackingId());

				// When both names are present the login continues at once; otherwise the host is
				// asked, and the flow waits for finishSignIn.
				if (!firstname.isEmpty() && !lastname.isEmpty())
					handleSignInResult();

				else
					incompleteMasterdataInterface.connectorDidReceiveIncompleteMasterdata(firstname, lastname);


			} catch (JSONException e) {
				e.printStackTrace();
				signInCallback.onFailure(e);
			}

		}
	}

	public AppleSignInButton createSignInButton() {
		return new AppleSignInButton(context);
	}

	/**
	 * Chains three asynchronous steps: login with the ID token and names, then a service ticket,
	 * then a service session. Each step starts only inside the previous one's onSuccess. A failure
	 * or cancel in the second or third step goes straight to signInCallback.
	 */
	private void handleSignInResult() {

		if (signinResult == null)
			return;

		try {
			String idtoken = signinResult.getIdToken();
			webService.oAuthLoginApple(serviceId, idtoken, signinResult.getFirstName(), signinResult.getLastName(), new WebServiceCallback<C1ConnectorOAuthLoginResponse>() {
				@Override
				public void onSuccess(ApiResponseStatus response, C1ConnectorOAuthLoginResponse data) {
					// The user and session IDs from the login response are stored before the
					// ticket request.
					String userId = data.getUser().getId();
					modelContext.getUserModel().setUserId(data.getUser().getId());
					modelContext.getUserModel().setSessionId(data.getSession().getId());

					try {
						connector.createServiceTicket(serviceId, new WebServiceCallback<C1ConnectorGetServiceTicketResponse>() {
							@Override
							public void onSuccess(ApiResponseStatus response, C1ConnectorGetServiceTicketResponse ticketData) {
								try {
									connector.createServiceSession(serviceId, new WebServiceCallback<C1ConnectorSessionResponse>() {
										@Override
										public void onSuccess(ApiResponseStatus response, C1ConnectorSessionResponse data1) {
											// Success combines the data in signinResult, the login
											// session ID, the service session ID and the full
											// session response.
											signInCallback.onSuccess(response, new C1ConnectorAppleSignInResponse(signinResult.isCancelled(), serviceId, idtoken, signinResult.getRefreshToken(), signinResult.getFirstName(), signinResult.getLastName(), signinResult.getEmail(), data.getSession().getId(), data1.getSession().getId(), signinResult.getTrackingId(), data1));
										}

										@Override
										public void onFailure(Exception exception) {
											signInCallback.onFailure(exception);
										}

										@Override
										public void onCancel() {
											signInCallback.onCancel();
										}
									});

								} catch (PreferencesException e) {
									e.printStackTrace();
									signInCallback.onFailure(e);
								}
							}

							@Override
							public void onFailure(Exception exception) {
								signInCallback.onFailure(exception);
							}

							@Override
							public void onCancel() {
								signInCallback.onCancel();
							}
						});
					} catch (PreferencesException e) {
						e.printStackTrace();
						signInCallback.onFailure(e);
					}
				}

				// A failed or cancelled login first ends the global session, ignoring that
				// outcome, and then reports to the caller.
				@Override
				public void onFailure(Exception exception) {
					signOut(voidCallback);
					signInCallback.onFailure(exception);
				}

				@Override
				public void onCancel() {
					signOut(voidCallback);
					signInCallback.onCancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			signInCallback.onFailure(e);
		}
	}

	public String getUserId() {
		return modelContext.getUserModel().getUserId();
	}




	/**
	 * Public, so it can also run outside signIn; signInCallback may then be null, which the
	 * failure and cancel paths allow for. Only an enabled configuration opens the dialog.
	 */
	public void validateCockpitConfiguration(String serviceId, String providerId, String providerConfigValue) {


		webService.validateCockpitConfiguration(serviceId, providerId, providerConfigValue, new WebServiceCallback<C1ValidateCockpitConfigurationResponse>() {
			@Override
			public void onSuccess(ApiResponseStatus response, C1ValidateCockpitConfigurationResponse data) {
				if (data.isEnabled()) {
					redirectUri = data.getWebview_redirect_uri();
					setupAppleWebViewDialog(getFullAuthUrl());

				}

			}

			@Override
			public void onFailure(Exception exception) {
				Debug.error("failed to validate cockpit configuration");
				if (signInCallback != null)
					signInCallback.onFailure(exception);
			}

			@Override
			public void onCancel() {
				Debug.error("Validation cancelled");
				if (signInCallback != null)
					signInCallback.onCancel();
			}
		});
	}



}
