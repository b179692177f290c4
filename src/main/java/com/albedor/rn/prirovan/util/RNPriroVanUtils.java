package com.albedor.rn.prirovan.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.prirovan.connector.sdk.datamodel.MasterData;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.model.UserModel;

/**
 * Helpers of the bridge module.
 */
public class RNPriroVanUtils {

	/**
	 * Builds the login result handed to JavaScript. The keys are the ones the bridge's user store
	 * and the Piano profile map use: serviceSessionId, userId, userLogin, userState, userFirstName,
	 * userLastName, plus username (the login alias), userGender and trackingId. Values of a missing
	 * user or master data are null.
	 */
	public static WritableMap createLoginResultMap(UserModel userModel, User user, MasterData masterData) {
		WritableMap map = Arguments.createMap();
		map.putString("serviceSessionId", userModel.getSessionServiceId());
		map.putString("userId", user != null ? user.getId() : null);
		map.putString("userLogin", user != null ? user.getLogin() : null);
		map.putString("username", user != null ? user.getLogin_alias() : null);
		map.putString("userState", user != null ? user.getState() : null);
		map.putString("userFirstName", masterData != null ? masterData.getFirst_name() : null);
		map.putString("userLastName", masterData != null ? masterData.getLast_name() : null);
		map.putString("userGender", masterData != null ? masterData.getGender() : null);
		map.putString("trackingId", userModel.getTrackingId());
		return map;
	}
}
