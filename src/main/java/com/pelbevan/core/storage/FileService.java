/*
 * Writes input streams to files under the app's external files directory and reads files back as
 * text. Writes are keyed by relative path: the first caller for a path does the copy, while later
 * callers for that path only add their listener to the shared fileWrites map. Every listener for
 * the path then gets progress callbacks and one success or failure callback. The map is guarded by
 * lock, and the entry is removed before the final callbacks, so a later write of the same path
 * starts a new copy. Parent folders are created and free space is checked before copying.
 */
package com.pelbevan.core.storage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.util.ErrorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FileService {
    private static final String TAG = "FileService";

    /**
     * 200 × 1024 × 1024 = 209,715,200 bytes must be available on the files directory's volume
     * before a write starts.
     */
    private static final long minFreeSpaceInBytes = 200 * 1024 * 1024;

    private File filesDir;
    private final Object lock = new Object();

    /**
     * Relative output path mapped to the listeners waiting on the write now running for that path;
     * an entry lives only while that write is in progress.
     */
    private Map<String, List<IFileWriteListener>> fileWrites = new HashMap<>();

    @Inject
    public FileService(Context context) {
        // Resolved once at construction; every relative path in this class is taken against this
        // directory.
        filesDir = context.getExternalFilesDir(null);
    }

    private File getFilesDir() {
        Meldelio.evaluateEvent(this, "getFilesDir", null);
        return filesDir;
    }

    public String getFilesDirAbsolutePath() {
        Meldelio.evaluateEvent(this, "getFilesDirAbsolutePath", null);
        return filesDir.getAbsolutePath();
    }

    /**
     * Creates a single level with mkdir, so the parent must already exist. An existing path counts
     * as success.
     */
    private boolean createDirectory(File file) {
        Meldelio.evaluateEvent(this, "createDirectory", new Object[]{file});
        if (!file.exists()) {
            boolean mkdir = file.mkdir();
            Log.d(TAG, "FileService: created files directory, success -> " + mkdir);
            return mkdir;
        }
        return true;
    }

    /**
     * Splits the path on slashes and creates every segment except the last, which is taken as the
     * file name, one level at a time under filesDir. For example, "editions/12/cover.jpg" creates
     * editions and then editions/12. A path with no slash returns at once, and failures are only
     * logged.
     */
    public void createMissingParentsDirectories(String directory) {
        Meldelio.evaluateEvent(this, "createMissingParentsDirectories", new Object[]{directory});
        String usedPath = filesDir.toString();
        String[] dirsToCreate = directory.split("/");

        if (dirsToCreate.length <= 1) {
            return;
        }

        for (int i = 0; i < dirsToCreate.length - 1; i++) {
            usedPath = usedPath.concat("/").concat(dirsToCreate[i]);
            File missingDir = new File(usedPath);
            boolean created = createDirectory(missingDir);
            if (!created) {
                Log.w(TAG, "createMissingParentsDirectories: error while creating directory -> "
                        + usedPath);
            }
        }
    }

    private void deleteFile(File file) {
        Meldelio.evaluateEvent(this, "deleteFile", new Object[]{file});
        if (!file.exists()) {
            Log.d(TAG, "deleteFile: file set for deletion, but it does not exists");
            return;
        }

        boolean delete = file.delete();
        if (delete) {
            Log.d(TAG, "deleteFile: file successfully deleted");
        } else {
            Log.d(TAG, "deleteFile: file was not deleted");
        }
    }

    public <T extends InputStream> void writeStreamToDisk(T is, String outputPath, IFileWriteListener listener) {
        Meldelio.evaluateEvent(this, "writeStreamToDisk", new Object[]{is, outputPath, listener});
        // A size of -1 turns progress reporting off.
        writeStreamToDisk(is, -1, outputPath, listener);
    }

    public <T extends InputStream> void writeStreamToDisk(T is, long numOfBytesToWrite, String relativeOutputPath, IFileWriteListener listener) {
        Meldelio.evaluateEvent(this, "writeStreamToDisk", new Object[]{is, numOfBytesToWrite, relativeOutputPath, listener});
        synchronized (lock) {
            // A write to this path is already running, so this listener joins it and the call
            // returns without touching the file.
            if (fileWrites.containsKey(relativeOutputPath)) {
                fileWrites.get(relativeOutputPath).add(listener);
                return;
            } else {
                List<IFileWriteListener> listeners = new ArrayList<>();
                listeners.add(listener);
                fileWrites.put(relativeOutputPath, listeners);
            }
        }

        long numOfBytesWritten = 0;
        int percentage = 0;
        OutputStream os = null;

        createMissingParentsDirectories(relativeOutputPath);

        try {
            // A low-space failure goes to the outer catch, which reports failure without creating
            // or deleting any file.
            StatFs stat = new StatFs(getFilesDir().getPath());
            long bytesAvailable = stat.getAvailableBytes();
            if (bytesAvailable < minFreeSpaceInBytes) {
                throw new IOException(ErrorUtils.getLowMemoryMessage());
            }

            File fileToSave = new File(getFilesDir(), relativeOutputPath);
            try {
                byte[] data = new byte[8192];
                os = new FileOutputStream(fileToSave);

                int chunkSize;
                while ((chunkSize = is.read(data)) != -1) {
                    os.write(data, 0, chunkSize);

                    // With a known size, progress is reported each time the percentage enters a
                    // new 20-point band. Going 0 → 25 reports 25; 38 stays silent because both
                    // fall in band 1; 41 reports because it is in band 2.
                    if (numOfBytesToWrite > -1) {
                        numOfBytesWritten += chunkSize;
                        float percentageF = ((float) numOfBytesWritten / (float) numOfBytesToWrite) * 100.0F;

                        int tmpPercentage = (int) percentageF;

                        if (shouldReportProgress(tmpPercentage, percentage, 20)) {
                            percentage = tmpPercentage;
                            reportFileWriteProgress(relativeOutputPath, percentage);
                        }
                    }
                }

                os.flush();
                reportFileWriteSuccess(relativeOutputPath);
            } catch (IOException e) {
                Log.e(TAG, "writeStreamToDisk: ", e);
                deleteFile(fileToSave);
                reportFileWriteFail(relativeOutputPath, e);
            } finally {
                // If close throws, the outer catch reports a failure. After a success the path's
                // entry is already gone, so no listener hears of it.
                if (os != null) {
                    os.close();
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "writeStreamToDisk: ", e);
            reportFileWriteFail(relativeOutputPath, e);
        }
    }

    private void reportFileWriteProgress(String relativeOutputPath, int progress) {
        Meldelio.evaluateEvent(this, "reportFileWriteProgress", new Object[]{relativeOutputPath, progress});
        // Progress listeners are called while lock is held, so other threads starting or finishing
        // writes wait until those callbacks return.
        synchronized (lock) {
            if (fileWrites.containsKey(relativeOutputPath)) {
                List<IFileWriteListener> listeners = fileWrites.get(relativeOutputPath);
                for (IFileWriteListener listener : listeners) {
                    listener.onWriteProgress(progress);
                }
            }
        }
    }

    private void reportFileWriteSuccess(String relativeOutputPath) {
        Meldelio.evaluateEvent(this, "reportFileWriteSuccess", new Object[]{relativeOutputPath});
        // The entry is removed under the lock, but listeners are called outside it, so a listener
        // may start a fresh write of the same path.
        List<IFileWriteListener> listeners = null;
        synchronized (lock) {
            if (fileWrites.containsKey(relativeOutputPath)) {
                listeners = fileWrites.get(relativeOutputPath);
                fileWrites.remove(relativeOutputPath);
            }
        }

        if (listeners == null) {
            return;
        }

        for (IFileWriteListener listener : listeners) {
            listener.onWriteSuccess(relativeOutputPath);
        }
    }

    private void reportFileWriteFail(String relativeOutputPath, Exception e) {
        Meldelio.evaluateEvent(this, "reportFileWriteFail", new Object[]{relativeOutputPath, e});
        List<IFileWriteListener> listeners = null;
        synchronized (lock) {
            if (fileWrites.containsKey(relativeOutputPath)) {
                listeners = fileWrites.get(relativeOutputPath);
                fileWrites.remove(relativeOutputPath);
            }
        }

        if (listeners == null) {
            return;
        }

        for (IFileWriteListener listener : listeners) {
            listener.onWriteFail(relativeOutputPath, e);
        }
    }

    /**
     * Reads byte by byte while available() reports more, keeping each byte as a char from 0 to
     * 255. Encoding that string as ISO-8859-1 gives back the same bytes, which are then decoded as
     * UTF-8. Errors opening or reading reach the caller; only a failed close is logged.
     */
    public String readFileFromFileSystem(String filePath) throws Exception {
        Meldelio.evaluateEvent(this, "readFileFromFileSystem", new Object[]{filePath});
        FileInputStream inputStream = null;
        File articleData = new File(filePath);
        inputStream = new FileInputStream(articleData);

        StringBuilder stringBuilder = new StringBuilder();
        while (inputStream.available() > 0) {
            int read = inputStream.read();
            stringBuilder.append((char) read);
        }

        final String content = new String(stringBuilder.toString().getBytes("ISO-8859-1"), "UTF-8");
        try {
            inputStream.close();
        } catch (Exception e) {
            Log.e(TAG, "readFileFromFileSystem: ", e);
        }

        return content;
    }

    /**
     * Compares the bands that integer division by the interval puts each percentage in. With an
     * interval of 20, 39 and 20 are both band 1, so nothing is reported, while 40 is band 2.
     */
    private boolean shouldReportProgress(int tmpPercentage, int currentPercentage, int intervalPercentage) {
        Meldelio.evaluateEvent(this, "shouldReportProgress",
                new Object[]{tmpPercentage, currentPercentage, intervalPercentage});
        int current = currentPercentage / intervalPercentage;
        int tmp = tmpPercentage / intervalPercentage;

        return tmp > current;
    }

    /**
     * Looks up this app's private data directory through PackageManager; NameNotFoundException
     * reaches the caller.
     */
    public String getDataDir(Context context) throws PackageManager.NameNotFoundException {
        Meldelio.evaluateEvent(this, "getDataDir", new Object[]{context});
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
    }


}
