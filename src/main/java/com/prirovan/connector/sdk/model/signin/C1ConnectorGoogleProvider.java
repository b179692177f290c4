/*
 * Signs a user in with Google Sign-In and turns the ID token into a connector session. signIn
 * saves the service and client IDs in the user model, builds or reuses a GoogleSignInClient and
 * starts the sign-in activity. The host must pass the activity result to onActivityResult.
 * handleSignInResult then logs in with the ID token, creates a service ticket and a service
 * session, and reports to signInCallback. The saved IDs let the constructor try a silent sign-in,
 * and signOut revokes Google access, deletes those IDs and ends the global session.
 */
package com.prirovan.connector.sdk.model.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGoogleSignInResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorOAuthLoginResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

@SuppressWarnings("unused")
public class C1ConnectorGoogleProvider {

	private C1Connector connector;
	private ModelContext modelContext;
	private WebService webService;
	private Context context;

	/**
	 * Built for signInClientId; initSignInClient rebuilds it only when the client ID changes.
	 */
	private GoogleSignInClient signInClient;
	private String signInClientId;

	/**
	 * Request code used to start the sign-in activity; onActivityResult handles only results that
	 * carry it.
	 */
	public static final int REQUEST_CODE_SIGN_IN = 1017;

	private WebServiceCallback<C1ConnectorGoogleSignInResponse> signInCallback;

	private String serviceId;


	/**
	 * No-op callback for the sign-out that follows a failed or cancelled login.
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

	public C1ConnectorGoogleProvider(Context context, C1Connector connector, WebService webService, ModelContext modelContext) {
		this.context = context;
		this.connector = connector;
		this.webService = webService;
		this.modelContext = modelContext;
		signInSilent();
	}

	/**
	 * Runs from the constructor with the IDs stored by an earlier signIn, and does nothing if
	 * either one is empty.
	 */
	private void signInSilent() {

		String serviceId = modelContext.getUserModel().getServiceId();
		String googleClientId = modelContext.getUserModel().getGoogleClientId();

		if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(googleClientId))
			return;

		initSignInClient(context, googleClientId);
		signInClient.silentSignIn();

	}

	public SignInButton createSignInButton() {
		return new SignInButton(context);
	}

	/**
	 * The IDs are saved before the client is built, so a later instance can use them for a silent
	 * sign-in.
	 */
	public void signIn(Activity activity, String serviceId, String googleClientId, WebServiceCallback<C1ConnectorGoogleSignInResponse> callback) {
		this.serviceId = serviceId;
		signInCallback = callback;


			modelContext.getUserModel().setServiceId(serviceId);
			modelContext.getUserModel().setGoogleClientId(googleClientId);


		initSignInClient(context, googleClientId);
		getIdToken(activity);
	}

	/**
	 * Example: two calls with the same client ID keep the first client, while a different ID
	 * builds a new client that requests an ID token and email.
	 */
	private void initSignInClient(Context context, String clientId) {
		if (signInClient != null && TextUtils.equals(clientId, signInClientId))
			return;

		// Configure sign-in to request the user's ID, email address, and basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(clientId)
				.requestEmail()
				.build();

		// Build a GoogleSignInClient with the options specified by gso.
		signInClient = GoogleSignIn.getClient(context, gso);
		signInClientId = clientId;
	}

	private void getIdToken(Activity activity) {
		Intent signInIntent = signInClient.getSignInIntent();
		activity.startActivityForResult(signInIntent, REQUEST_CODE_SIGN_IN);
	}

	/**
	 * Returns false for other request codes so the host can route them elsewhere. Otherwise it
	 * consumes the result, and any exception while reading it goes to signInCallback.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE_SIGN_IN)
			return false;

		// The Task returned from this call is always completed, no need to attach
		// a listener.
		try {
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
			handleSignInResult(task);
		} catch (Exception e) {
			signInCallback.onFailure(e);
		}

		return true;
	}

	/**
	 * getResult throws ApiException when Google sign-in failed, and that is reported before any
	 * backend call. On success, three asynchronous steps run in order: login with the ID token,
	 * service ticket, service session.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			String idToken = account.getIdToken();
			webService.oAuthLogin(serviceId, idToken, new WebServiceCallback<C1ConnectorOAuthLoginResponse>() {
				@Override
				public void onSuccess(ApiResponseStatus response, C1ConnectorOAuthLoginResponse data) {
					// The user and session IDs from the login are stored before the service ticket
					// is requested.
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
											// The client ID reported here is the one signIn saved,
											// read back from the user model.
											signInCallback.onSuccess(response, new C1ConnectorGoogleSignInResponse(modelContext.getUserModel().getGoogleClientId(), serviceId, idToken, data.getSession().getId(), data1.getSession().getId(), data1));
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

				// A failed or cancelled login first revokes Google access and ends the session,
				// ignoring that outcome, and then reports to the caller.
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

		} catch (ApiException e) {
			e.printStackTrace();
			signInCallback.onFailure(e);
		}
	}

	public String getUserId() {
		return modelContext.getUserModel().getUserId();
	}

	/**
	 * Returns the ID token of the last signed-in Google account, or null when no account is signed
	 * in.
	 */
	public String getIdentifierToken() {
		GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);

		if (account == null)
			return null;

		return account.getIdToken();
	}

	/**
	 * Also works before any signIn, by building a default client. The stored IDs are deleted and
	 * the global session ended only after the revocation succeeds; a failed revocation goes
	 * straight to callback.onFailure.
	 */
	public void signOut(WebServiceCallback<Void> callback) {
		GoogleSignInClient client = signInClient;
		if (client == null) {
			GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
			client = GoogleSignIn.getClient(context, gso);
		}

		client.revokeAccess()
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					@Override
					public void onComplete(Task<Void> task) {
						try {
							Void voidResult = task.getResult(ApiException.class);


								modelContext.getUserModel().delete("service_id");
								modelContext.getUserModel().delete("google_client_id");


								connector.terminateGlobalSession(callback);

						} catch (ApiException e) {
							e.printStackTrace();
							callback.onFailure(e);

						} catch (PreferencesException e) {
							e.printStackTrace();
							callback.onFailure(e);
						}
					}
				});
	}

}
