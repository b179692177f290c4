/*
 * Holds the SDK logger configuration: an enabled flag, a list of log targets, and limits on the
 * count and age of log files. fromJson builds a fresh instance from a JSON object and adds targets
 * through addTarget. startSession stamps each enabled target with a file name from one shared
 * time, then prunes the log directory. Pruning first removes files older than the age limit, then
 * removes the oldest files beyond the count limit within each group of files that share a name
 * suffix. reset restores the defaults and drops all targets.
 */
package com.prirovan.connector.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.prirovan.connector.sdk.util.FileUtil;
import com.prirovan.connector.sdk.util.ModelPrinter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the settings-object that contains the setting for the SDK-Logger.
 * Fetch it from {@link C1ConnectorSettings#getC1LogSettings()} and adjust it according to your needs.
 */
public class C1LogSettings {

    public static final String C1_LOG_DIRECTORY = "logs";

    /**
     * Default number of log-files kept per log-file group when a session starts.
     * Negative values are treated as 0, which deletes all files.
     */
    private static final int MAXIMUM_LOG_FILES = 20;

    /**
     * Default age in days after which log-files are deleted, based on their last-modified date.
     * Negative values are treated as 0.
     */
    private static final int MAXIMUM_LOG_FILE_AGE_DAYS = 30;

    static final SimpleDateFormat C1_LOG_TIMESTAMP_FORMAT = new SimpleDateFormat("yyMMdd_HH-mm-ss.SSS", Locale.getDefault());

    private boolean enabled;
    private List<C1LogTarget> targets = new ArrayList<>();
    private int maximumLogFiles = MAXIMUM_LOG_FILES;

    /**
     * {@link C1LogSettings#MAXIMUM_LOG_FILE_AGE_DAYS}
     */
    private int maximumLogFileAgeDays = MAXIMUM_LOG_FILE_AGE_DAYS;

    /**
     * Starts from a new instance, so absent keys keep the class defaults: disabled, 20 files, 30
     * days and no targets. Each targets entry is cast to JSONObject, so a non-object entry throws
     * ClassCastException.
     */
    static C1LogSettings fromJson(JSONObject jsonObject) throws JSONException {
        C1LogSettings settings = new C1LogSettings();

        if (jsonObject.has(JsonKey.ENABLED.getKey())) {
            settings.setEnabled(jsonObject.getBoolean(JsonKey.ENABLED.getKey()));
        }

        if (jsonObject.has(JsonKey.MAXIMUM_LOG_FILES.getKey())) {
            settings.setMaximumLogFileCount(jsonObject.getInt(JsonKey.MAXIMUM_LOG_FILES.getKey()));
        }

        if (jsonObject.has(JsonKey.MAXIMUM_LOG_FILES_AGE_DAYS.getKey())) {
            settings.setMaximumLogFileAgeDays(jsonObject.getInt(JsonKey.MAXIMUM_LOG_FILES_AGE_DAYS.getKey()));
        }

        if (jsonObject.has(JsonKey.TARGETS.getKey())) {
            JSONArray targetArray = jsonObject.getJSONArray(JsonKey.TARGETS.getKey());
            for (int key = 0; key < targetArray.length(); key++) {
                JSONObject targetObject = (JSONObject) targetArray.get(key);
                C1LogTarget target = C1LogTarget.fromJson(targetObject);
                settings.addTarget(target);
            }
        }

        return settings;
    }

    //region getter and setting several options

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the live list, so changes made by callers affect this object; after reset, a
     * previously returned list is no longer the one in use.
     */
    public List<C1LogTarget> getTargets() {
        return targets;
    }

    public int getMaximumLogFileCount() {
        return maximumLogFiles;
    }

    public void setMaximumLogFileCount(int count) {
        this.maximumLogFiles = count;
    }

    public int getMaximumLogFileAgeDays() {
        return maximumLogFileAgeDays;
    }

    public void setMaximumLogFileAgeDays(int days) {
        this.maximumLogFileAgeDays = days;
    }

    /**
     * contains and remove rely on C1LogTarget equality. When an equal target is already listed,
     * the first match is removed and the incoming target gets a fresh file name from the current
     * time. The incoming target is then appended at the end.
     */
    public void addTarget(C1LogTarget newTarget) {

        // already contains it, remove it and give it a new file-name
        if (targets.contains(newTarget)) {
            targets.remove(newTarget);
            newTarget.generateFileName(new Date());
        }
        targets.add(newTarget);
    }

    public void removeTarget(C1LogTarget target) {
        targets.remove(target);
    }

    //endregion

    //region session, trim, reset

    public void startSession(Context context) {
        //we add a file-name to all enabled targets to start logging for the new session
        Date dateTime = new Date();

        // All enabled targets are stamped with the same Date, so their file names share one
        // timestamp; disabled targets are not renamed here.
        for (C1LogTarget target : targets) {
            if (!target.isEnabled()) {
                continue;
            }
            target.generateFileName(dateTime);
        }

        // Age pruning runs first, so the count limit applies only to files that survived it.
        deleteLogFilesAboveMaxAge(context);
        deleteLogFilesAboveFileLimit(context);
    }

    public void reset() {
        enabled = false;
        maximumLogFiles = MAXIMUM_LOG_FILES;
        maximumLogFileAgeDays = MAXIMUM_LOG_FILE_AGE_DAYS;
        // A new list replaces the old one rather than clearing it.
        targets = new ArrayList<>();
    }

    //endregion

    // region Json

    private enum JsonKey {
        ENABLED("enabled"),
        MAXIMUM_LOG_FILES("maximumLogFileCount"),
        MAXIMUM_LOG_FILES_AGE_DAYS("maximumLogFileAgeDays"),
        TARGETS("targets");

        private String key;

        JsonKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    //endregion

    //region private

    private void deleteLogFilesAboveMaxAge(Context context) {
        // The clamp writes back to the field, so a negative limit reads as 0 afterwards. Example:
        // with 30, the cutoff is now minus 30 days, so a file last modified 31 days ago is
        // deleted; with 0, the cutoff is now and nearly every existing file goes.
        if (maximumLogFileAgeDays < 0) {
            maximumLogFileAgeDays = 0;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -maximumLogFileAgeDays);
        Date date = calendar.getTime();

        File[] logFiles = FileUtil.getLogFiles(context);
        for (File file : logFiles) {
            if (new Date(file.lastModified()).before(date)) {
                file.delete();
            }
        }
    }

    private void deleteLogFilesAboveFileLimit(Context context) {
        // Same write-back clamp as the age limit; a limit of 0 deletes every file in every group.
        if (maximumLogFiles < 0) {
            maximumLogFiles = 0;
        }

        // Groups files by the suffix from getFileNameLevel so that each group is limited
        // separately.
        Map<String, List<File>> levelFileMap = new HashMap<>();

        upsertFiles(levelFileMap, FileUtil.getLogFiles(context));

        for (List<File> files : levelFileMap.values()) {
            deleteOldestOverLimit(files);
        }
    }

    private void upsertFiles(Map<String, List<File>> levelFileMap, File[] files) {
        for (File file : files) {
            String fileNameLevel = getFileNameLevel(file.getName());

            if (levelFileMap.containsKey(fileNameLevel)) {
                levelFileMap.get(fileNameLevel).add(file);
            } else {
                List<File> newFiles = new LinkedList<>();
                newFiles.add(file);
                levelFileMap.put(fileNameLevel, newFiles);
            }
        }
    }

    /**
     * The key runs from the last '_' inclusive to the last '.' exclusive, so "a_b_c.log" gives
     * "_c". An empty name maps to the empty key; a non-empty name needs a '_' before its last '.'
     * for substring to succeed.
     */
    private String getFileNameLevel(String fileName) {
        return TextUtils.isEmpty(fileName)
                ? ""
                : fileName.substring(fileName.lastIndexOf('_'), fileName.lastIndexOf('.'));
    }

    private void deleteOldestOverLimit(List<File> files) {
        // Groups at or under the limit are left untouched and are not sorted.
        if (files.size() <= maximumLogFiles) {
            return;
        }

        // newest first, so everything past the limit is the oldest
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // Equal times compare as 0, and because Collections.sort is stable, such files
                // keep their order from the directory listing.
                if (o1.lastModified() > o2.lastModified()) {
                    return -1;
                } else if (o1.lastModified() < o2.lastModified()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // After the newest-first sort, the indexes from the limit onward hold the oldest files.
        // With a limit of 10 and 13 files, the three at indexes 10 to 12 are deleted.
        for (int i = maximumLogFiles; i < files.size(); i++) {
            files.get(i).delete();
        }
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    //endregion
}
