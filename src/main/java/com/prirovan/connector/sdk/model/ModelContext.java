/*
 * Holds the user model and a queue of tracking events that survives restarts by being written as a
 * JSON array string to shared preferences. The constructor loads any stored queue. addTrackEntity
 * appends an event and rewrites the whole stored string, and removeTrackEntities drops sent events
 * from the front. User data and the queue use the same preferences name, so UserAccount and this
 * class read and write the same file.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.util.ModelPrinter;

import org.json.JSONArray;
import org.json.JSONException;

public class ModelContext
{
    private final static String DB_NAME = "com.prirovan.connector.sdk";
    private final static String KEY_TRACKING_ENTITIES = "tracking_entities";
    private UserModel mUserModel;
    private Account<String, String> mAccount;
    private JSONArray mTrackEntities;
    private SharedPreferences sharedPreferences;
    private Context context;
    private C1ConnectorSettings connectorSettings;

    public ModelContext(Context context, C1ConnectorSettings settings)
    {
        mAccount = new UserAccount(context);
        mUserModel = new UserModel(mAccount);
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
        this.connectorSettings = settings;
        // Must run after sharedPreferences is assigned, since it reads the stored queue from it.
        initializeTrackingEntities();
    }

    public UserModel getUserModel()
    {
        return mUserModel;
    }

    public void setLoginTicket(String loginTicket)
    {
        mUserModel.setLoginTicket(loginTicket);
    }

    public void setServiceTicket(String serviceTicket)
    {
        mUserModel.setServiceTicket(serviceTicket);
    }

    public void setSessionServiceId(String sessionServiceId)
    {
        mUserModel.setSessionServiceId(sessionServiceId);
    }

    public void addTrackEntity(TrackEntity entity) throws PreferencesException {
        if (entity == null) {
            mTrackEntities = null;
            // A null entity resets the queue: the array becomes null and the stored key is
            // removed.
            sharedPreferences.edit().remove(KEY_TRACKING_ENTITIES).apply();
        } else {
            if (mTrackEntities == null) {
                mTrackEntities = new JSONArray();
            }

            // Each add rewrites the full array string; apply returns before the disk write has
            // finished.
            mTrackEntities.put(entity.getParams(TrackEntity.Event.class,
                    connectorSettings.getAppId()));
            sharedPreferences.edit().putString(KEY_TRACKING_ENTITIES,
                    mTrackEntities.toString()).apply();
        }
    }

    /**
     * Removes the first count entities, those that a flush sent; entities added since then stay.
     * With none left, the list is cleared as by addTrackEntity(null).
     */
    public void removeTrackEntities(int count) throws PreferencesException {
        // Example: with 5 queued and a count of 3, the last 2 remain and are stored; a count
        // larger than the queue empties it, because JSONArray.remove returns null past the end.
        for (int i = 0; i < count && mTrackEntities != null; i++) {
            mTrackEntities.remove(0);
        }
        if (mTrackEntities == null || mTrackEntities.length() == 0) {
            addTrackEntity(null);
        } else {
            sharedPreferences.edit().putString(KEY_TRACKING_ENTITIES,
                    mTrackEntities.toString()).apply();
        }
    }

    /**
     * Returns the live array, not a copy, and null after the queue has been reset.
     */
    public JSONArray getTrackEntities() {
        return mTrackEntities;
    }

    /**
     * Clears the whole shared preferences file, so the stored tracking queue goes too, while
     * mTrackEntities in memory stays as it was until the next write.
     */
    public void deleteAll()
    {
        mAccount.deleteAll();
    }

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    private void initializeTrackingEntities() {
        if (mTrackEntities == null) {
            mTrackEntities = new JSONArray();
        }

        String trackEntities = this.sharedPreferences.getString(
                KEY_TRACKING_ENTITIES, "");

        if (!TextUtils.isEmpty(trackEntities)) {
            try {
                // A stored string that fails to parse is logged, and the queue starts empty.
                mTrackEntities = new JSONArray(trackEntities);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
