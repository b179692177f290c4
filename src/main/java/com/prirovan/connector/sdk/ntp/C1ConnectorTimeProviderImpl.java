/*
 * Supplies the connector's current time, preferring an NTP-synchronized clock held by MuTime and
 * falling back to the device clock when sync is disabled or no NTP answer is available. A sync
 * resolves the listed servers and runs the NTP exchange. On success it records the device-clock
 * moment in SharedPreferences, and that record gates a refresh at most once per day. The async
 * entry points queue the blocking work on AsyncTask's serial executor and report the result and
 * synced time through a callback. The enabled flag and the per-process tried flag are plain
 * instance fields read by all these paths.
 */
package com.prirovan.connector.sdk.ntp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.prirovan.connector.sdk.logging.C1Logger;
import com.prirovan.connector.sdk.ntp.mutime.MissingTimeDataException;
import com.prirovan.connector.sdk.ntp.mutime.MuTime;
import com.prirovan.connector.sdk.ntp.mutime.Ntp;

import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class C1ConnectorTimeProviderImpl implements C1ConnectorTimeProvider {
	private static final String TIME_PREFERENCES = "com.prirovan.connector.sdk.timeprovider";
	private static final String LAST_TIME_SYNC = "last_time_sync";

	/**
	 * SimpleDateFormat is not thread-safe, and this static instance is shared by worker and caller
	 * threads, so formatDate locks on it.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.GERMAN);
	private static DecimalFormat SECONDS_FORMAT = new DecimalFormat("#0.0000");

	private static String[] NTP_SERVERS = new String[]{
			"time.google.com",
			"time.apple.com",
			"pool.ntp.org"
	};
	/**
	 * The same limit applies to host resolution and to the NTP exchange.
	 */
	private static int REQUEST_TIMEOUT_MS = 5000;

	// Update the time once per day
	private static final Long REFRESH_PERIOD_MS = 24 * 60 * 60 * 1000L;

	private final SharedPreferences sharedPref;
	/**
	 * Starts true, so getTime prefers NTP time until setShouldSyncTime(false) or
	 * stopSynchronization clears it.
	 */
	private boolean isTimeSyncEnabled = true;
	// whether time sync was executed in this Java run session
	private boolean isTimeSyncTried = false;

	public C1ConnectorTimeProviderImpl(Context context) {
		// The check keeps later provider instances from enabling MuTime's disk cache a second
		// time.
		if (!MuTime.diskCacheEnabled()) {
			MuTime.enableDiskCaching(context);
		}

		// Mode 0 is Context.MODE_PRIVATE.
		sharedPref = context.getSharedPreferences(TIME_PREFERENCES, 0x0000);
	}

	@Override
	public void setShouldSyncTime(boolean isEnabled) {
		isTimeSyncEnabled = isEnabled;
		if (!isTimeSyncEnabled) {
			stopSynchronization();
		}
	}

	@Override
	public boolean isTimeSyncEnabled() {
		return isTimeSyncEnabled;
	}

	@Override
	public Date getSystemTime() {
		return new Date();
	}

	@Override
	public Date getSyncedTime() {
		Long ntpTime = getNtpNow();
		return ntpTime != null ? new Date(ntpTime) : null;
	}

	private Long getNtpNow() {
		// if at least one successful ntp request has been made
		if (!MuTime.hasTheTime()) {
			return null;
		}

		try {
			return MuTime.now();
		} catch (MissingTimeDataException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public Date getTime() {
		// The synced time is read twice, so the returned value is a second lookup, not the one
		// that was checked.
		if (isTimeSyncEnabled && getSyncedTime() != null) {
			return getSyncedTime();
		} else {
			return getSystemTime();
		}
	}

	@Override
	public Long getTimeOffset() {
		Date syncedTime = getSyncedTime();
		// Positive when the device clock is ahead. For example, system 10,000 ms and synced 9,500
		// ms give 500, logged as "0.5000s".
		Long offset = syncedTime != null ? (System.currentTimeMillis() - syncedTime.getTime()) : null;
		logOffset(offset, syncedTime);

		return offset;
	}

	private void logOffset(Long diff, Date syncedTime) {
		String diffSeconds = diff != null ? formatSeconds(diff / 1000F) : "null";
		String syncedDateFormatted = syncedTime != null ? formatDate(syncedTime) : "null";
		C1Logger.verbose("Current system time: " + formatDate(getSystemTime()));
        C1Logger.verbose("Current synced time: " + syncedDateFormatted + " (offset: " + diffSeconds + "s)");
	}

	private static String formatDate(Object date) {
		synchronized (DATE_FORMAT) {
			return DATE_FORMAT.format(date);
		}
	}

	private static String formatSeconds(float seconds) {
		synchronized (SECONDS_FORMAT) {
			return SECONDS_FORMAT.format(seconds);
		}
	}

	@Override
	public Date getLastSuccessfulTimeSync() {
		long lastTimeSyncMs = sharedPref.getLong(LAST_TIME_SYNC, -1);
		// Both a missing value and the -1 written by stopSynchronization give null.
		return lastTimeSyncMs > 0 ? new Date(lastTimeSyncMs) : null;
	}

	@Override
	public boolean isSynchronized() {
		return isTimeSyncEnabled && getSyncedTime() != null;
	}

	@Override
	public boolean synchronizeTimeIfNeeded() {
		C1Logger.verbose("[synchronizeTimeIfNeeded] isTimeSyncEnabled: " + isTimeSyncEnabled);
		// With sync disabled, this reports success without touching the network.
		return !isTimeSyncEnabled || trySynchronizeTime();
	}

	abstract class SyncTimeTask extends AsyncTask<Void, Void, Boolean> {
		private C1ConnectorTimeProvider.TimeSyncCallback callback;

		SyncTimeTask(C1ConnectorTimeProvider.TimeSyncCallback callback) {
			this.callback = callback;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// Runs on the main thread, and the synced time passed along is null if no sync has
			// succeeded.
			callback.onFinish(success, C1ConnectorTimeProviderImpl.this.getSyncedTime());
		}
	}

	public void synchronizeTimeIfNeededAsync(final C1ConnectorTimeProvider.TimeSyncCallback callback) {
		// The serial executor runs tasks from both async methods one at a time, so syncs never
		// overlap.
		new SyncTimeTask(callback) {
			@Override
			protected Boolean doInBackground(Void... voids) {
				return C1ConnectorTimeProviderImpl.this.synchronizeTimeIfNeeded();
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	@Override
	public void synchronizeTime(final C1ConnectorTimeProvider.TimeSyncCallback callback) {
		new SyncTimeTask(callback) {
			@Override
			protected Boolean doInBackground(Void... voids) {
				return C1ConnectorTimeProviderImpl.this.updateAndLogTime();
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
	}

	/**
	 * Should be called from non UI thread
	 * @return true if no need in sync or sync success
	 */
	private boolean trySynchronizeTime() {
		boolean needsUpdate;
		long lastSyncRecordedMs = sharedPref.getLong(LAST_TIME_SYNC, -1);

		// For example, a sync recorded 25 hours ago gives 90,000,000 > 86,400,000, so it is due; a
		// stored -1 is always due.
		if (lastSyncRecordedMs < 0
				|| System.currentTimeMillis() - lastSyncRecordedMs > REFRESH_PERIOD_MS) {
			needsUpdate = true;
		} else {
			needsUpdate = false;
		}

		boolean logNoSync;
		// The flag is set before the attempt, so each process tries at most once even if that try
		// fails; later calls only log and return true.
		if (!isTimeSyncTried && needsUpdate) {
			isTimeSyncTried = true;
			return updateAndLogTime();
		} else {
			logNoSync = true;
		}

		if (logNoSync) {
            Long ntpNow = getNtpNow();
            C1Logger.verbose("[synchronizeTimeIfNeeded] no sync required. Synced time: " +
                    (ntpNow != null ? formatDate(ntpNow) : "null"));
            C1Logger.verbose("[synchronizeTimeIfNeeded] current system time: "
                    + formatDate(getSystemTime()));
		}

		// Returns true even when no synced time exists, because no attempt was made.
		return true;
	}

	/**
	 * @return true if sync happened, false otherwise
	 */
	private boolean updateAndLogTime() {
		long syncStartMs = System.currentTimeMillis();

        C1Logger.verbose("[updateAndLogTime] start sync");
		boolean isSuccess = updateTime();
		// Covers the whole resolve-plus-NTP call, including any timeouts.
		long syncDuration = System.currentTimeMillis() - syncStartMs;

        C1Logger.verbose("[updateAndLogTime] success: " + isSuccess +
                " sync duration: " + formatSeconds(syncDuration / 1000F) + "s");
        C1Logger.verbose("[updateAndLogTime] current system time: "
                + formatDate(getSystemTime()));
        C1Logger.verbose("[updateAndLogTime] current synced time: "
                +
                ( getSyncedTime() != null ? formatDate(getSyncedTime()) : "null") );

		return isSuccess;
	}

	/**
	 * Returns whether time sync was successful
	 */
	private boolean updateTime() {
		try {
			// Any exception from resolution or the exchange is caught below and yields false,
			// leaving the stored timestamp unchanged.
			InetAddress[] addresses = Ntp.resolveMultipleNtpHosts(REQUEST_TIMEOUT_MS, NTP_SERVERS);
			boolean isSuccess = Ntp.performNtpAlgorithm(REQUEST_TIMEOUT_MS, addresses);

			if (isSuccess) {
				// Stores device-clock time because the 24-hour check compares against
				// System.currentTimeMillis.
				storeLastTimeSync(System.currentTimeMillis());
				return true;
			}
		} catch (Exception e) {
            C1Logger.error("[updateTime] sync exception: " + e);
		}
		return false;
	}

	@Override
	public void stopSynchronization() {
		isTimeSyncEnabled = false;
		// Writing -1 clears the record, so getLastSuccessfulTimeSync returns null and a sync is
		// due again once re-enabled.
		storeLastTimeSync(-1L);
        C1Logger.verbose("disable time sync");
	}

	private void storeLastTimeSync(Long value) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(LAST_TIME_SYNC, value);
		// commit writes synchronously, so the value is persisted before the method returns.
		editor.commit();
	}
}
