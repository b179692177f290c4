/*
 * Caches one user's session fields and two entitlement sets in memory and saves them to
 * SharedPreferences under fixed keys. The fields start null, and ensureData fills each null field
 * from the preferences, using an empty string or empty set when nothing is stored. Writes from the
 * bridge update the fields first and then the preferences, either through updateStoredData or, for
 * the entitlement-only setters, directly. clearStoredData empties both layers.
 */
package com.albedor.rn.prirovan;

import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RNPriroVanUserStore {

	/**
	 * Each key names both the preference entry and the matching entry in bridge maps, so a map
	 * from getStoredData can be passed back into storeData unchanged.
	 */
	private static String STORE_SERVICE_SESSION_ID = "@C1Store:serviceSessionId";
	private static String STORE_USER_ID = "@C1Store:userId";
	private static String STORE_USER_LOGIN = "@C1Store:userLogin";
	private static String STORE_USER_STATE = "@C1Store:userState";
	private static String STORE_USER_FIRSTNAME = "@C1Store:userFirstName";
	private static String STORE_USER_LASTNAME = "@C1Store:userLastName";
	private static String STORE_USER_ENTITLEMENTS = "@C1Store:userEntitlements";
	private static String STORE_ENTITLEMENTS = "@C1Store:entitlements";

	/**
	 * Every cached field stays null until ensureData or a store call sets it, so null means not
	 * yet loaded rather than empty.
	 */
	private String sessionId;
	private String userId;
	private String userLogin;
	private String userState;
	private String userFirstname;
	private String userLastname;
	private Set<String> userEntitlements;
	private Set<String> entitlements;

	private SharedPreferences sharedPreferences;


	public RNPriroVanUserStore(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	/**
	 * These getters return the cache as it is and do not call ensureData, so they return null
	 * before the first load.
	 */
	public String getSessionId() {
		return sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLogin() {
		return userLogin;
	}

	public String getUserState() {
		return userState;
	}

	public String getUserFirstName() {
		return userFirstname;
	}

	public String getUserLastName() {
		return userLastname;
	}

	public Set<String> getUserEntitlements() {
		return userEntitlements;
	}

	public Set<String> getEntitlements() {
		return entitlements;
	}

	/**
	 * Returns true only when session id, user id, login and state are all non-empty; the names and
	 * sets are not checked. Right after clearStoredData, ensureData reloads "" for each field, so
	 * this returns false.
	 */
	public Boolean hasStoredData() {
		ensureData();

		return sessionId.length() > 0 && userId.length() > 0 &&
			userLogin.length() > 0 && userState.length() > 0;
	}

	/**
	 * @return the user data as stored in the shared preferences
	 */
	public WritableMap getStoredData() {
		ensureData();
		WritableMap writableMap = Arguments.createMap();
		writableMap.putString(STORE_SERVICE_SESSION_ID, sessionId);
		writableMap.putString(STORE_USER_ID, userId);
		writableMap.putString(STORE_USER_LOGIN, userLogin);
		writableMap.putString(STORE_USER_STATE, userState);
		writableMap.putString(STORE_USER_FIRSTNAME, userFirstname);
		writableMap.putString(STORE_USER_LASTNAME, userLastname);
		WritableArray userEntitlementsArray = Arguments.createArray();
		WritableArray entitlementsArray = Arguments.createArray();
		// Each set is copied into a bridge array in the set's own iteration order.
		for (String userEntitlement : this.userEntitlements) {
			userEntitlementsArray.pushString(userEntitlement);
		}
		for (String entitlement : this.entitlements) {
			entitlementsArray.pushString(entitlement);
		}
		writableMap.putArray(STORE_USER_ENTITLEMENTS, userEntitlementsArray);
		writableMap.putArray(STORE_ENTITLEMENTS, entitlementsArray);
		return writableMap;
	}

	/**
	 * Store data coming through the bridge.
	 *
	 * @param readableMap The user data to be stored
	 */
	void storeData(ReadableMap readableMap) {
		// Loading first matters when an entitlement key is absent from the map, because the
		// existing set, from memory or preferences, is then kept and written back instead of null.
		ensureData();
		this.sessionId = readableMap.getString(STORE_SERVICE_SESSION_ID);
		this.userId = readableMap.getString(STORE_USER_ID);
		this.userLogin = readableMap.getString(STORE_USER_LOGIN);
		this.userState = readableMap.getString(STORE_USER_STATE);
		this.userFirstname = readableMap.getString(STORE_USER_FIRSTNAME);
		this.userLastname = readableMap.getString(STORE_USER_LASTNAME);
		// A present key replaces the whole set. Null items are skipped and duplicates collapse, so
		// ["a", null, "a"] stores {"a"}.
		if (readableMap.hasKey(STORE_USER_ENTITLEMENTS)) {
			this.userEntitlements = new HashSet<>();
			ReadableArray readableArray = readableMap.getArray(STORE_USER_ENTITLEMENTS);
			for (int i = 0; i < readableArray.size(); i++) {
				if (!readableArray.isNull(i)) {
					String item = readableArray.getString(i);
					this.userEntitlements.add(item);
				}
			}
		}
		if (readableMap.hasKey(STORE_ENTITLEMENTS)) {
			this.entitlements = new HashSet<>();
			ReadableArray readableArray = readableMap.getArray(STORE_ENTITLEMENTS);
			for (int i = 0; i < readableArray.size(); i++) {
				if (!readableArray.isNull(i)) {
					String item = readableArray.getString(i);
					this.entitlements.add(item);
				}
			}
		}
		// Saves every field, including those the map left unchanged.
		updateStoredData();
	}

	/**
	 * Replaces only the entitlements set and writes only its key; the other cached fields are
	 * neither loaded nor saved.
	 */
	void storeEntitlements(ReadableArray readableArray) {
		this.entitlements = new HashSet<>();
		for (int i = 0; i < readableArray.size(); i++) {
			if (!readableArray.isNull(i)) {
				String item = readableArray.getString(i);
				this.entitlements.add(item);
			}
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet(STORE_ENTITLEMENTS, entitlements);
		editor.apply();
		editor.commit();
	}

	/**
	 * Works like storeEntitlements, but for the user entitlements set and its key.
	 */
	void storeUserEntitlements(ReadableArray readableArray) {
		this.userEntitlements = new HashSet<>();
		for (int i = 0; i < readableArray.size(); i++) {
			if (!readableArray.isNull(i)) {
				String item = readableArray.getString(i);
				this.userEntitlements.add(item);
			}
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putStringSet(STORE_USER_ENTITLEMENTS, userEntitlements);
		editor.apply();
		editor.commit();
	}

	void clearStoredData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(STORE_SERVICE_SESSION_ID);
		editor.remove(STORE_USER_ID);
		editor.remove(STORE_USER_LOGIN);
		editor.remove(STORE_USER_STATE);
		editor.remove(STORE_USER_FIRSTNAME);
		editor.remove(STORE_USER_LASTNAME);
		editor.remove(STORE_USER_ENTITLEMENTS);
		editor.remove(STORE_ENTITLEMENTS);
		editor.apply();
		editor.commit();
		// Nulling the cache after the removal makes the next ensureData reload the defaults
		// instead of keeping the old values in memory.
		clearData();
	}

	public void updateStoredData() {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(STORE_SERVICE_SESSION_ID, sessionId);
		editor.putString(STORE_USER_ID, userId);
		editor.putString(STORE_USER_LOGIN, userLogin);
		editor.putString(STORE_USER_STATE, userState);
		editor.putString(STORE_USER_FIRSTNAME, userFirstname);
		editor.putString(STORE_USER_LASTNAME, userLastname);
		editor.putStringSet(STORE_USER_ENTITLEMENTS, userEntitlements);
		editor.putStringSet(STORE_ENTITLEMENTS, entitlements);
		editor.apply();
		editor.commit();
	}

	/**
	 * Only null fields are read from the preferences, so values already in memory win over stored
	 * ones. A missing string becomes "" and a missing set becomes an empty set.
	 */
	public void ensureData() {
		this.sessionId = (this.sessionId == null) ?
			sharedPreferences.getString(STORE_SERVICE_SESSION_ID, "") : this.sessionId;

		this.userId = (this.userId == null) ?
			sharedPreferences.getString(STORE_USER_ID, "") : this.userId;

		this.userLogin = (this.userLogin == null) ?
			sharedPreferences.getString(STORE_USER_LOGIN, "") : this.userLogin;

		this.userState = (this.userState == null) ?
			sharedPreferences.getString(STORE_USER_STATE, "") : this.userState;

		this.userFirstname = (this.userFirstname == null) ?
			sharedPreferences.getString(STORE_USER_FIRSTNAME, "") : this.userFirstname;

		this.userLastname = (this.userLastname == null) ?
			sharedPreferences.getString(STORE_USER_LASTNAME, "") : this.userLastname;

		this.userEntitlements = (this.userEntitlements == null) ?
			sharedPreferences.getStringSet(STORE_USER_ENTITLEMENTS, Collections.<String>emptySet()) : this.userEntitlements;

		this.entitlements = (this.entitlements == null) ?
			sharedPreferences.getStringSet(STORE_ENTITLEMENTS, Collections.<String>emptySet()) : this.entitlements;

	}

	/**
	 * Clears only the cache; the preferences keep their entries until clearStoredData or a new
	 * write.
	 */
	public void clearData() {
		this.sessionId = null;
		this.userId = null;
		this.userLogin = null;
		this.userState = null;
		this.userFirstname = null;
		this.userLastname = null;
		this.userEntitlements = null;
		this.entitlements = null;
	}
}
