/*
 * Gives named access to the user's session and sign-in values, each stored as a string under a
 * fixed key in the Account it wraps. Every getter and setter goes straight to the account, so
 * nothing is cached here and two UserModel objects over the same preferences see each other's
 * writes. Changing a key string leaves any values already stored under the old key unread.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class UserModel
{
    /**
     * The account reference is kept as given, and all reads and writes go through it.
     */
    public UserModel(Account<String, String> account)
    {
        mAccount = account;
    }

    public String getUserId()
    {
        // Returns null when no user ID has been stored, and LogMessageFormatter then leaves the
        // field out.
        return mAccount.getData("user_id");
    }

    /**
     * With UserAccount, passing null removes the key, so the getter returns null afterwards.
     */
    public void setUserId(String userId)
    {
        mAccount.putData("user_id", userId);
    }

    public String getDeviceId()
    {
        return mAccount.getData("device_id");
    }

    public void setDeviceId(String deviceId)
    {
        mAccount.putData("device_id", deviceId);
    }

    /**
     * LogMessageFormatter reads this for every log record, and deleteExceptTrackingId leaves it in
     * place.
     */
    public String getTrackingId()
    {
        return mAccount.getData("tracking_id");
    }

    public void setTrackingId(String trackingId)
    {
        mAccount.putData("tracking_id", trackingId);
    }

    public String getLoginTicket()
    {
        return mAccount.getData("login_ticket");
    }

    public void setLoginTicket(String loginTicket)
    {
        mAccount.putData("login_ticket", loginTicket);
    }

    public String getSessionId()
    {
        return mAccount.getData("session_id");
    }

    public void setSessionId(String sessionId)
    {
        mAccount.putData("session_id", sessionId);
    }

    public String getSessionServiceId()
    {
        return mAccount.getData("session_service_id");
    }

    public void setSessionServiceId(String sessionServiceId)
    {
        mAccount.putData("session_service_id", sessionServiceId);
    }

    public String getServiceTicket()
    {
        return mAccount.getData("service_ticket");
    }

    public void setServiceTicket(String serviceTicket)
    {
        mAccount.putData("service_ticket", serviceTicket);
    }

    public String getJwt()
    {
        return mAccount.getData("jwt");
    }

    public void setJwt(String jwt)
    {
        mAccount.putData("jwt", jwt);
    }

    public String getServiceId()
    {
        return mAccount.getData("service_id");
    }

    public void setServiceId(String serviceId)
    {
        mAccount.putData("service_id", serviceId);
    }

    public String getGoogleClientId()
    {
        return mAccount.getData("google_client_id");
    }

    public void setGoogleClientId(String googleClientId)
    {
        mAccount.putData("google_client_id", googleClientId);
    }

    // Apple sign-in data
    public String getAppleAccessToken()
    {
        return mAccount.getData("apple_access_token");
    }

    public void setAppleAccessToken(String appleAccessToken)
    {
        mAccount.putData("apple_access_token", appleAccessToken);
    }

    public String getAppleRefreshToken()
    {
        return mAccount.getData("apple_refresh_token");
    }

    public void setAppleRefreshToken(String appleRefreshToken)
    {
        mAccount.putData("apple_refresh_token", appleRefreshToken);
    }

    public String getAppleIdToken()
    {
        return mAccount.getData("apple_id_token");
    }

    public void setAppleIdToken(String appleIdToken)
    {
        mAccount.putData("apple_id_token", appleIdToken);
    }

    public String getAppleUserMail()
    {
        return mAccount.getData("apple_user_mail");
    }

    public void setAppleUserMail(String appleUserMail)
    {
        mAccount.putData("apple_user_mail", appleUserMail);
    }

    /**
     * Unlike the other getters, a missing first name gives an empty string rather than null.
     */
    public String getAppleUserFirstName()
    {
        String value = mAccount.getData("apple_user_first_name");
        if(value==null){
            return "";
        }else{
            return value;
        }
    }

    public void setAppleUserFirstName(String appleUserFirstName)
    {
        mAccount.putData("apple_user_first_name", appleUserFirstName);
    }

    /**
     * Same empty-string default as getAppleUserFirstName.
     */
    public String getAppleUserLastName()
    {
        String value = mAccount.getData("apple_user_last_name");
        if(value==null){
            return "";
        }else {
            return value;
        }
    }

    public void setAppleUserLastName(String appleUserLastName)
    {
        mAccount.putData("apple_user_last_name", appleUserLastName);
    }


    /**
     * Removes the given raw key names, so callers must use the same strings as the accessors, such
     * as "user_id".
     */
    public void delete(String... keys)
    {
        mAccount.delete(keys);
    }

    public void deleteExceptTrackingId()
    {
        // Removes five keys, one call at a time; tracking_id, device_id, jwt, service_id,
        // google_client_id and every apple_ key stay in place.
        mAccount.delete("user_id");
        mAccount.delete("login_ticket");
        mAccount.delete("session_id");
        mAccount.delete("session_service_id");
        mAccount.delete("service_ticket");
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    private Account<String, String> mAccount;
}
