/*
 * Reads a user's session data left in old storage and clears leftover files. userMigrationInfo and
 * finishUserMigration both check the migration_finished flag in the app_metadata_info prefs and
 * report through the listener. The first reads session and user IDs from the connector prefs and
 * looks up the account name in the Subscriptions table of .storage.db; the second sets the flag
 * and deletes that database. prepareAndCleanFilesForMigration wipes app directories only while
 * first_install is true, but keeps .storage.db and the connector prefs file, which the other two
 * methods still read.
 */
package com.pelbevan.core.react_modules.user_migration.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.user_migration.enums.MigrationDataField;
import com.pelbevan.core.react_modules.user_migration.listener.IMigrationListener;
import com.pelbevan.core.react_modules.user_migration.models.UserSubscriptionsData;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.utils.FileUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MigrationService implements IMigrationService {

    private static final String TAG = "MigrationService";
    /**
     * Returned for any connector pref key that is absent, so every field in the migration map gets
     * a string value instead of null.
     */
    private static final String DEFAULT_SHARED_PREFS_VALUE = "";
    private static final String USER_ID_FIELD_NAME = "user_id";
    private static final String SESSION_SERVICE_ID_FIELD_NAME = "session_service_id";
    private static final String SESSION_ID_FIELD_FIELD = "session_id";
    private static final String MIGRATION_ERROR_CODE = "Migration Error";
    private static final String MIGRATION_NOT_NEEDED_MESSAGE = "App does not need migration";
    /**
     * The only entry in lib that cleanLibDirectory removes; other files there stay.
     */
    private static final String LEGACY_APP_PDF_LIB_FILENAME = "librdpdf.so";

    private FileService fileService;
    private Context context;

    @Inject
    public MigrationService(FileService fileService, Context context) {
        this.fileService = fileService;
        this.context = context;
    }

    @Override
    public void userMigrationInfo(IMigrationListener listener) {
        Meldelio.evaluateEvent(this, "userMigrationInfo", new Object[]{listener});
        Map<String, String> migrationData = new HashMap<>();
        SharedPreferences appMetadata = getAppMetadataSharedPreferences();

        // Once migration_finished is true, the caller gets a rejection with
        // MIGRATION_NOT_NEEDED_MESSAGE instead of data.
        if(hasAppFinishedMigration(appMetadata)) {
            Log.i(TAG, "userMigrationInfo: App does not need migration");
            listener.error(MIGRATION_ERROR_CODE, MIGRATION_NOT_NEEDED_MESSAGE);
            return;
        }

        SharedPreferences c1Prefs = getC1ConnectorSharedPreferences();

        // Each key falls back to DEFAULT_SHARED_PREFS_VALUE, so all three entries are put whether
        // or not the connector ever stored them.
        migrationData.put(MigrationDataField.serviceSessionID.toString(), c1Prefs.getString(SESSION_SERVICE_ID_FIELD_NAME, DEFAULT_SHARED_PREFS_VALUE));
        migrationData.put(MigrationDataField.globalSessionID.toString(), c1Prefs.getString(SESSION_ID_FIELD_FIELD, DEFAULT_SHARED_PREFS_VALUE));
        migrationData.put(MigrationDataField.userID.toString(), c1Prefs.getString(USER_ID_FIELD_NAME, DEFAULT_SHARED_PREFS_VALUE));
        // The account ID is looked up by the service session ID just stored. getUsername returns
        // its default when no row matches or the database can't be read, so success is still
        // reported.
        String accountId = getUsername(migrationData.get(MigrationDataField.serviceSessionID.toString()));
        migrationData.put(MigrationDataField.accountID.toString(), accountId);
        listener.success(migrationData);
    }

    @Override
    public void finishUserMigration(IMigrationListener listener) {
        Meldelio.evaluateEvent(this, "finishUserMigration", new Object[]{listener});
        HashMap<String, String> migrationData = new HashMap<>();
        SharedPreferences appMetadata = getAppMetadataSharedPreferences();

        // Same guard as userMigrationInfo, so repeated finish calls are rejected instead of
        // deleting again.
        if(hasAppFinishedMigration(appMetadata)) {
            Log.i(TAG, "finishUserMigration: App does not need migration");
            listener.error(MIGRATION_ERROR_CODE, MIGRATION_NOT_NEEDED_MESSAGE);
            return;
        }


        //Save true in the flag migration_finished
        appMetadata.edit().putBoolean("migration_finished", true).apply();

        //If we get to this part we need to remove the whole old database
        String errorMessage = null;
        try {
            // Deletes only .storage.db under databases. getDataDir may throw
            // NameNotFoundException, which the catch turns into an error message.
            boolean deletedSuccessful = FileUtils.deleteDir(FileStorageHelper.filePathConstructor(fileService.getDataDir(context), "databases", ".storage.db"));
            if(!deletedSuccessful){
               errorMessage = "Unable to clear old files";
            }

        }catch (PackageManager.NameNotFoundException e){
            Log.e(TAG, "finishUserMigration: ", e);
            // Falls back to a fixed text when the exception carries no message, so the rejection
            // always has a message.
            if(e.getMessage() != null){
                errorMessage = e.getMessage();
            }else {
                errorMessage = "Error while getting the data directory";
            }
        }finally {
            // Reports the result from finally: error if deleteDir returned false or the data
            // directory lookup failed, otherwise success with an empty map.
            if(errorMessage != null){
                listener.error(MIGRATION_ERROR_CODE, errorMessage);
            }else{
                listener.success(migrationData);
            }
        }
    }

    @Override
    public void prepareAndCleanFilesForMigration() {
        Meldelio.evaluateEvent(this, "prepareAndCleanFilesForMigration", null);
        //Get all the mandatory shared preferences for migrations

        SharedPreferences appMetadata =  context.getSharedPreferences("app_metadata_info", Context.MODE_PRIVATE);

        //Get the first install boolean value
        boolean firstInstall = appMetadata.getBoolean("first_install", true);

        Log.i(TAG, "cleanAndPrepareForUserMigration: first install -> " + firstInstall);

        if(firstInstall){
            //Clean all specific directories
            String dataDir;
            // If the data directory can't be resolved, the method returns before the flag is
            // cleared, so cleanup is tried again on the next call.
            try {
                dataDir = fileService.getDataDir(context);
            }catch (Exception e){
                Log.e(TAG, "cleanAndPrepareForUserMigration: ", e);

                return;
            }
            // Each step logs its own result and none stops the ones after it. The databases and
            // shared_prefs steps exclude the files that userMigrationInfo later reads.
            cleanWebViewDirectory(dataDir);
            cleanCacheDirectory(dataDir);
            cleanDatabasesDirectory(dataDir);
            cleanLibDirectory(dataDir);
            cleanFilesDirectory(dataDir);
            cleanSharedPrefs(dataDir);
            //Save false in the first_install flag
            appMetadata.edit().putBoolean("first_install", false).apply();
        }
    }

    /**
     * Defaults to false, so migration counts as pending until finishUserMigration stores true.
     */
    private boolean hasAppFinishedMigration(SharedPreferences appMetadata) {
        Meldelio.evaluateEvent(this, "hasAppFinishedMigration", new Object[]{appMetadata});
        return appMetadata.getBoolean("migration_finished", false);
    }

    /**
     * Scans every Subscriptions row, parses its data column as JSON, and keeps the userName of the
     * last row whose sessionToken equals serviceSessionId. For example, rows (a, tok1) and (b,
     * tok2) looked up with tok2 return b. Any exception, such as a missing database file, is
     * logged and leaves the default.
     */
    private String getUsername(String serviceSessionId) {
        Meldelio.evaluateEvent(this, "getUsername", new Object[]{serviceSessionId});
        String username = "";
        SQLiteDatabase subscriptionsDB = null;
        Cursor cursor = null;

        try{
            String pathToDB = FileStorageHelper.filePathConstructor(fileService.getDataDir(context), "databases", ".storage.db");
            // Opened read-only, since this only looks up a name and finishUserMigration later
            // deletes the file.
            subscriptionsDB = SQLiteDatabase.openDatabase(pathToDB, null, SQLiteDatabase.OPEN_READONLY);
            String selectClause = "data";
            String tableName = "Subscriptions";
            cursor = subscriptionsDB.query(tableName, new String[]{selectClause}, null, null, null, null, null);
            if(cursor.moveToFirst()){
                do{
                    // Each row goes through getUserSubscriptionData, which never returns null
                    // fields, so the equals call below can't fail on a row that fails to parse.
                    String columnData = cursor.getString(cursor.getColumnIndex(selectClause));
                    UserSubscriptionsData userSubscriptionData = getUserSubscriptionData(columnData);
                    //Compare to the session id
                    if(userSubscriptionData.getSessionToken().equals(serviceSessionId)){
                        username = userSubscriptionData.getUsername();
                    }
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            Log.e(TAG, "getUsername: ", e);
        }finally {
            // Both handles are closed in finally, so an exception in the middle of the scan
            // doesn't leave the database open.
            if(cursor != null){
                cursor.close();
            }if(subscriptionsDB != null) {
                subscriptionsDB.close();
            }

        }


        return username;

    }

    /**
     * Expects the shape {"internalHashmap": {"userName": ..., "sessionToken": ...}}. A missing key
     * or malformed text logs the error and gives empty values for both fields instead of throwing.
     */
    private UserSubscriptionsData getUserSubscriptionData(String propertiesJson){
        Meldelio.evaluateEvent(this, "getUserSubscriptionData", new Object[]{propertiesJson});
        String userName;
        String sessionToken;

        try {
            JSONObject jsonObject = new JSONObject(propertiesJson);
            jsonObject = jsonObject.getJSONObject("internalHashmap");
            userName = jsonObject.getString("userName");
            sessionToken = jsonObject.getString("sessionToken");
        }catch (JSONException e){
            Log.e(TAG, "getUserSubscriptionData: fail getting the user data from the json", e);
            userName = "";
            sessionToken = "";
        }

        return new UserSubscriptionsData(userName,sessionToken);
    }

    /**
     * The connector prefs hold the session and user IDs; cleanSharedPrefs keeps this file.
     */
    private SharedPreferences getC1ConnectorSharedPreferences() {
        Meldelio.evaluateEvent(this, "getC1ConnectorSharedPreferences", null);
        return getSharedPreferences("com.prirovan.connector.sdk");
    }

    private SharedPreferences getAppMetadataSharedPreferences() {
        Meldelio.evaluateEvent(this, "getAppMetadataSharedPreferences", null);
        return getSharedPreferences("app_metadata_info");
    }

    /**
     * All prefs here are opened in MODE_PRIVATE, so only this app can read them.
     */
    private SharedPreferences getSharedPreferences(String fileName) {
        Meldelio.evaluateEvent(this, "getSharedPreferences", new Object[]{fileName});
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private void cleanWebViewDirectory(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanWebViewDirectory", new Object[]{dataDir});
        String webViewDirPath = getFilepathFor(dataDir, "app_webview");
        boolean isSuccess = FileUtils.deleteDir(webViewDirPath);
        Log.i(TAG, "cleanWebViewDirectory: successful -> "+ isSuccess);
    }

    private void cleanCacheDirectory(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanCacheDirectory", new Object[]{dataDir});
        String cacheDirPath = getFilepathFor(dataDir, "cache");
        // The cache directory goes through the two-argument deleteDir overload, passing false,
        // unlike the webview directory.
        boolean isSuccess = FileUtils.deleteDir(cacheDirPath, false);
        Log.i(TAG, "cleanCacheDirectory: successful -> "+ isSuccess);

    }

    private void cleanFilesDirectory(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanFilesDirectory", new Object[]{dataDir});
        String filesDirPath = getFilepathFor(dataDir, "files");
        // The files directory under dataDir is cleared first, then the path fileService reports
        // for its files directory.
        boolean isSuccessInternal = FileUtils.deleteDir(filesDirPath);
        Log.i(TAG, "cleanInternalFilesDirectory: successful -> "+ isSuccessInternal);

        String externalFilesDir = fileService.getFilesDirAbsolutePath();
        boolean isSuccessExternal = FileUtils.deleteDir(externalFilesDir, false);
        Log.i(TAG, "cleanExternalFilesDirectory: successful -> "+ isSuccessExternal);
    }

    private void cleanDatabasesDirectory(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanDatabasesDirectory", new Object[]{dataDir});
        String databaseDirPath = getFilepathFor(dataDir, "databases");
        // Keeps .storage.db, which getUsername reads and finishUserMigration later deletes.
        boolean isSuccess = FileUtils.deleteDir(databaseDirPath, false, Arrays.asList(".storage.db"));
        Log.i(TAG, "cleanDatabasesDirectory: successful -> "+ isSuccess);
    }

    private void cleanSharedPrefs(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanSharedPrefs", new Object[]{dataDir});
        String sharedPrefsDirPath = getFilepathFor(dataDir, "shared_prefs");
        List<String> excludedFiles = new ArrayList<>();
        // Excludes the file FileStorageHelper names for the connector prefs, so userMigrationInfo
        // can still read session IDs after the cleanup.
        excludedFiles.add(FileStorageHelper.getSharedPrefFilename("com.prirovan.connector.sdk"));
        boolean isSuccess = FileUtils.deleteDir(sharedPrefsDirPath, false, excludedFiles);
        Log.i(TAG, "cleanSharedPrefs: successful -> "+ isSuccess);
    }

    private void cleanLibDirectory(String dataDir) {
        Meldelio.evaluateEvent(this, "cleanLibDirectory", new Object[]{dataDir});
        String libDirPath = getFilepathFor(dataDir, "lib");
        // Builds the path to the single legacy library file instead of the whole lib directory.
        String legacyAppPdfFileLibPath = FileStorageHelper.filePathConstructor(libDirPath, LEGACY_APP_PDF_LIB_FILENAME);
        boolean isSuccess = FileUtils.deleteDir(legacyAppPdfFileLibPath);
        Log.i(TAG, "cleanLibDirectory: successful -> "+ isSuccess);
    }

    /**
     * Joins dataDir and a folder name; every clean step uses it, whatever the folder.
     */
    private String getFilepathFor(String dataDir, String webviewFolder) {
        Meldelio.evaluateEvent(this, "getFilepathFor", new Object[]{dataDir, webviewFolder});
        return FileStorageHelper.filePathConstructor(dataDir, webviewFolder);
    }

}
