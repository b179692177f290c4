/*
 * Persists log messages as JSON arrays in per-target files. The log method runs on the caller's
 * thread and only queues one JSON object per target that accepts file output. A single background
 * worker, started in the constructor, takes a queued entry, drains whatever else has piled up and
 * groups the batch by file. For each file it reads the existing array, appends the new objects and
 * rewrites the whole file.
 */
package com.prirovan.connector.sdk.logging;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.C1LogTarget;
import com.prirovan.connector.sdk.model.LogMessageFormatter;
import com.prirovan.connector.sdk.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FileLoggingTree extends Timber.Tree {

    private Context context;
    private C1LogSettings logSettings;

    private LinkedBlockingQueue<Pair<C1LogTarget, JSONObject>> logQueue = new LinkedBlockingQueue<>();

    /**
     * There is only one worker thread, so batches are written one after another.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(1);
    private Runnable logWriter = new Runnable() {
        @Override
        public void run() {
            try {
            // take blocks until an entry arrives. A RuntimeException from one batch is printed and
            // the loop goes on, but any other exception, such as InterruptedException from take,
            // ends the worker.
            while (true) {
                Pair<C1LogTarget, JSONObject> message = logQueue.take();
                try {
                    processLogQueue(message);
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }}
            catch(Exception ex) {
                return;
            }
        }
    };

    public FileLoggingTree(Context context, C1LogSettings logSettings) {
        this.context = context;
        this.logSettings = logSettings;

        this.threadPool.execute(this.logWriter);
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        // While settings are disabled or there is no context, nothing is queued.
        if (!logSettings.isEnabled() || context == null) {
            return;
        }

        for (C1LogTarget target : logSettings.getTargets()) {
            if (target.isValidLogCriteria(C1LogTarget.C1LogType.FILE, priority)) {
                // Log file message
                JSONObject json = LogMessageFormatter.getJson(context, priority, message);
                // Each matching target gets its own entry, so two targets naming the same file add
                // the message to it twice.
                logQueue.add(Pair.create(target, json));
            }
        }
    }

    /**
     * The entry the worker has already taken is handled together with everything drainTo pulls
     * from the queue at that moment. Example: A for x.json is taken, while B for y.json and C for
     * x.json are still queued. Then x.json gets A then C appended, and y.json gets B. Order within
     * a file follows the queue, and order across files follows the HashMap.
     */
    private synchronized void processLogQueue(Pair<C1LogTarget, JSONObject> logMessage) {
        if (context == null) {
            throw new IllegalStateException();
        }
        try {
            File logDirectory = FileUtil.createLogDirectory(context);
            Map<File, List<JSONObject>> fileLogs = new HashMap<>();
            File logFile = getLogFile(logDirectory, logMessage.first);
            fileLogs.put(logFile, new ArrayList<JSONObject>());
            fileLogs.get(logFile).add(logMessage.second);

            List<Pair<C1LogTarget, JSONObject>> logMessages = new ArrayList<>();
            logQueue.drainTo(logMessages);

            for (Pair<C1LogTarget, JSONObject> stackedLogMessage : logMessages) {
                File stackedLogFile = getLogFile(logDirectory, stackedLogMessage.first);
                if (!fileLogs.containsKey(stackedLogFile)) {
                    fileLogs.put(stackedLogFile, new ArrayList<JSONObject>());
                }

                fileLogs.get(stackedLogFile).add(stackedLogMessage.second);
            }

            // An IOException or JSONException here skips the remaining files of this batch. The
            // exception is printed and their drained messages are not written.
            for (Map.Entry<File, List<JSONObject>> file : fileLogs.entrySet()) {
                JSONArray json = getLogFileJson(file.getKey());
                for (JSONObject o : file.getValue()) {
                    json.put(o);
                }

                writeLogFile(file.getKey(), json);
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets file object using file name from message target
     * @param logDirectory log directory
     * @param logTarget message target
     * @return file object
     */
    private File getLogFile(File logDirectory, C1LogTarget logTarget) {
        return new File(logDirectory, logTarget.getFileName());
    }

    /**
     * Returns json array from log file
     * @param file log file
     * @return json array
     * @throws JSONException
     */
    private JSONArray getLogFileJson(File file) throws JSONException {
        JSONArray jsonLog = new JSONArray();
        // A missing or empty file starts a new empty array. Any existing content must parse as a
        // JSON array, or JSONException is thrown.
        if (file.exists()) {
            String fileContent = FileUtil.getStringFromFile(file);
            if (!TextUtils.isEmpty(fileContent)) {
                jsonLog = new JSONArray(fileContent);
            }
        }

        return jsonLog;
    }

    /**
     * Overwrites the log file with the json array, one object per line
     * @param file log file
     * @param json file content in json
     * @throws IOException
     */
    private void writeLogFile(File file, JSONArray json) throws IOException {
        // With append false, the file is replaced by the full array each time.
        FileOutputStream stream = new FileOutputStream(file, false /*append*/);
        try {
            // Put a line feed after each JSON object
            String jsonLog = json.toString().replace("},", "},\n");
            // After the replace, [{"a":1},{"b":2}] is written as [{"a":1}, then a line break, then
            // {"b":2}]. getBytes encodes with the platform default charset.
            stream.write(jsonLog.getBytes());
        } finally {
            stream.close();
        }
    }

    /**
     * Any two FileLoggingTree instances compare equal, whatever their settings or context.
     */
    @Override public boolean equals(Object obj) {
        // All file trees are considered equal.

        return obj instanceof FileLoggingTree;
    }
}
