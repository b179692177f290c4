/*
 * Downloads a URL with a streaming Retrofit GET, writes the body to disk through FileService, and
 * reports progress, success or failure to a listener. Each active Call is tracked by download id
 * in a map guarded by LOCK, so retries and cancelDownload act on the current call. A failed
 * request or a failed disk write is retried on a dedicated handler thread after RETRY_TIMEOUT ms
 * by cloning the stored call. It stops after a fixed limit, when the call was cancelled or
 * removed, or, for request errors, when the network is down.
 */
package com.pelbevan.core.network.download.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.FileDownloadListenerHandlerWrapper;
import com.pelbevan.core.network.download.IFileDownloadListener;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.IFileWriteListener;
import com.pelbevan.core.util.ErrorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class RetrofitDownloadClient implements DownloadClient {
    private static final String TAG = "RetrofitDownloadClient";

    // delay in milliseconds before a failed download is retried
    private static final int RETRY_TIMEOUT = 500;

    // lock for synchronizing downloads access
    private static final Object LOCK = new Object();

    private FileService fileService;
    private DownloadService downloadService;
    private final NetworkConnectionService networkConnectionService;
    /**
     * Download id to its current Call. A retry replaces the entry with a clone; success, final
     * failure or cancel removes it. Always accessed under LOCK.
     */
    private Map<Long, Call<ResponseBody>> calls = new HashMap<>();
    private HandlerThread retryHandlerThread = new HandlerThread("retry");
    private Handler retryHandler;


    public RetrofitDownloadClient(FileService fileService,NetworkConnectionService networkConnectionService, HttpClient httpClient) {
        this.networkConnectionService = networkConnectionService;
        this.fileService = fileService;
        // The single-thread callback executor runs the callbacks for every download one after
        // another on one background thread, never on the caller's thread.
        this.downloadService = new Retrofit.Builder()
                .client(httpClient.getHttpClient())
                .baseUrl(DownloadService.DOWNLOAD_ENDPOINT)
                .callbackExecutor(Executors.newSingleThreadExecutor()) // <- run in single background thread
                .build().create(DownloadService.class);

        if (!retryHandlerThread.isAlive()) {
            retryHandlerThread.start();
        }
        // getLooper waits until the thread's looper is ready, so every retry Runnable runs on this
        // thread.
        this.retryHandler = new Handler(retryHandlerThread.getLooper());
    }

    @Override
    public void download(final long downloadId, final String url, final String fileName, final IFileDownloadListener downloadListener) {
        Meldelio.evaluateEvent(this, "download", new Object[] { downloadId, url, fileName, downloadListener });

        // A Handler can only be created on a thread with a Looper. Callers that have one get a
        // wrapper holding a Handler for their thread. Others get the raw listener, which is then
        // invoked from background threads.
        final IFileDownloadListener listener = (Looper.myLooper() != null) ? new FileDownloadListenerHandlerWrapper(downloadListener, new Handler()) : downloadListener;
        final Call<ResponseBody> call = downloadService.downloadData(url);
        synchronized (LOCK) {
            // Registered before enqueue so cancelDownload and calledRetry can find it. Reusing an
            // id overwrites the earlier entry.
            calls.put(downloadId, call);
        }

        call.enqueue(new DownloadCallback<ResponseBody>() {
            // This callback instance is re-enqueued on every retry, so the count carries across
            // attempts. Failures at counts 1 through 9 are retried, and a failure at 10 is final,
            // giving at most 10 attempts.
            private int retryCount = 1;

            @Override
            public void success(final ResponseBody response) {
                Meldelio.evaluateEvent(this, "success", new Object[] { response });
                final DownloadCallback<ResponseBody> downloadCallback = this;
                // The disk write gets its own thread so a long write does not block the single
                // callback thread shared by all downloads.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Meldelio.evaluateEvent(this, "run", null);
                        final InputStream inputStream = response.byteStream();
                        final long contentLength = response.contentLength();
                        fileService.writeStreamToDisk(inputStream, contentLength, fileName,
                                new IFileWriteListener() {
                                    @Override
                                    public void onWriteSuccess(String fileName) {
                                        Meldelio.evaluateEvent(this, "onWriteSuccess", new Object[] { fileName });
                                        // The stream is closed before the listener hears of
                                        // success, and the entry is dropped so a later cancel
                                        // finds nothing.
                                        handleFileWriteCleanup(inputStream);
                                        synchronized (LOCK) {
                                            calls.remove(downloadId);
                                        }
                                        listener.onDownloadSuccess();
                                    }

                                    @Override
                                    public void onWriteFail(String filename, Exception e) {
                                        Meldelio.evaluateEvent(this, "onWriteFail", new Object[] { filename, e });
                                        Log.e(TAG, "onWriteFail: filename -> " + fileName, e.getCause());
                                        handleFileWriteCleanup(inputStream);
                                        synchronized (LOCK) {
                                            // When a retry is scheduled, the listener is not told
                                            // of this failure; it hears only the final outcome.
                                            boolean isCalled = calledRetry(downloadId, retryCount, downloadCallback);
                                            if (isCalled) {
                                                retryCount++;
                                                return;
                                            }
                                            calls.remove(downloadId);
                                        }
                                        // The listener is called outside LOCK so its code cannot
                                        // hold up other downloads.
                                        listener.onDownloadFail(ErrorUtils.getCodeForThrowable(e, ErrorCode.SERVER_ERROR), e.getMessage(), e.getCause());
                                    }

                                    @Override
                                    public void onWriteProgress(int progress) {
                                        Meldelio.evaluateEvent(this, "onWriteProgress", new Object[] { progress });
                                        listener.onDownloadProgress(progress);
                                    }
                                });
                    }
                }).start();
            }

            @Override
            public void error(ErrorCode code, String message, Throwable throwable) {
                Meldelio.evaluateEvent(this, "error", new Object[] { code, message, throwable });
                synchronized (LOCK) {
                    // Retries happen only while connected; when offline, the first request error
                    // is passed straight to the listener.
                    boolean isConnected = networkConnectionService.isConnected();
                    if( isConnected && calledRetry(downloadId, retryCount, this)){
                        retryCount++;
                        return;
                    }
                    calls.remove(downloadId);
                }
                listener.onDownloadFail(code, message, throwable);
            }
        });


    }

    private boolean calledRetry(final long downloadCallId, final int retryCount,final DownloadCallback<ResponseBody> downloadCallback){
        Meldelio.evaluateEvent(this, "calledRetry", new Object[] { downloadCallId, retryCount, downloadCallback });

        // The caller already holds LOCK, so reading the map here is consistent with
        // cancelDownload.
        final Call<ResponseBody> failedCall = calls.get(downloadCallId);
        // check to see if we can retry the failed call
        // check if we should stop retrying and fail the request
        if (retryCount >= 10 || failedCall == null || failedCall.isCanceled()) {
            return false;
        }


        //retry the request after a short timeout
        Log.v(TAG, "Retrying network call -  (" + retryCount + " / 10)");

        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Meldelio.evaluateEvent(this, "run", null);
                synchronized (LOCK) {
                    // The entry is read again because the download may have been cancelled during
                    // the delay.
                    Call<ResponseBody> failedCall = calls.get(downloadCallId);

                    if (failedCall != null && !failedCall.isCanceled()) {
                        // A Retrofit Call can be enqueued only once, so a clone is sent. It
                        // replaces the map entry so cancelDownload targets the live request.
                        Call<ResponseBody> toEnqueue = failedCall.clone();
                        calls.put(downloadCallId, toEnqueue);
                        // download restarts with the downloadcallback
                        toEnqueue.enqueue(downloadCallback);
                        return;
                    }
                }
                // This goes through the callback's error path. There calledRetry finds no call, or
                // a cancelled one, so the entry is removed and the listener gets a single failure.
                downloadCallback.error(ErrorCode.SERVER_ERROR, "Download canceled", new Throwable());
            }
        }, RETRY_TIMEOUT);
        return true;
    }

    /**
     * Closes the given input stream.
     */
    private void handleFileWriteCleanup(InputStream inputStream) {
        Meldelio.evaluateEvent(this, "handleFileWriteCleanup", new Object[] { inputStream });

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cancelDownload(long downloadId) {
        Meldelio.evaluateEvent(this, "cancelDownload", new Object[] { downloadId });

        synchronized (LOCK) {
            // After the entry is removed, a pending retry finds nothing and ends in a failure
            // report instead of restarting.
            if (calls.containsKey(downloadId)) {
                calls.get(downloadId).cancel();
                calls.remove(downloadId);
            }
        }
    }
}
