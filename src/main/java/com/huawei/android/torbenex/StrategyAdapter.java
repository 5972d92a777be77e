/*
 * Schedules, checks and cancels the update engine's jobs as one-shot AlarmManager alarms. Each
 * alarm fires a broadcast limited to this package, and its PendingIntent uses the job id as its
 * request code. setJob creates or updates that PendingIntent and sets a wall-clock wakeup alarm at
 * now plus the bundle's delay. isJobExists and cancelJob look up the same PendingIntent without
 * creating one. Extras take no part in PendingIntent matching, so these lookups find a job by
 * action, package and request code alone. setRetryJob fills in a 30-minute delay when none is
 * given, then calls setJob.
 */
package com.huawei.android.torbenex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.IStrategyAdapter;

/**
 * The app's {@link IStrategyAdapter}: a job is an alarm that, when due, sends the in-app broadcast
 * {@link #ACTION_JOB_DUE} with the job's id (extra "jobId") and the extras it was set with.
 */
public class StrategyAdapter implements IStrategyAdapter {
    /** The broadcast sent when a job is due. */
    public static final String ACTION_JOB_DUE = "com.huawei.android.torbenex.action.JOB_DUE";

    /** The bundle key of the delay, in milliseconds, before the job is due. */
    public static final String KEY_MIN_LATENCY = "minLatency";

    private static final String TAG = "StrategyAdapter";

    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms.
     */
    private static final long RETRY_DELAY = 30 * 60 * 1000L;

    private final Context context;

    public StrategyAdapter(Context context) {
        this.context = context;
    }

    /**
     * The job id is both the request code and the "jobId" extra, and the request code is what
     * keeps two jobs' PendingIntents apart.
     */
    private PendingIntent jobIntent(int jobId, Bundle extras, int flags) {
        Intent intent = new Intent(ACTION_JOB_DUE).setPackage(context.getPackageName()).putExtra("jobId", jobId);
        // Lookups pass null extras; they still match a job that was set with extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return PendingIntent.getBroadcast(context, jobId, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void cancelJob(int jobId) {
        // FLAG_NO_CREATE returns null for an unknown id, so cancelling a job that was never set
        // only logs.
        PendingIntent pendingIntent = jobIntent(jobId, null, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            context.getSystemService(AlarmManager.class).cancel(pendingIntent);
            // Cancelling the PendingIntent as well as the alarm makes later FLAG_NO_CREATE lookups
            // return null, so isJobExists then reports false.
            pendingIntent.cancel();
        }
        TorbeNexLog.info(TAG, "cancelJob " + jobId);
    }

    @Override
    public void checkAndInitScheduleJob() {
        TorbeNexLog.info(TAG, "checkAndInitScheduleJob: jobs are kept by the AlarmManager");
    }

    @Override
    public boolean isJobExists(int jobId) {
        // Reports whether the PendingIntent is still registered, which holds until cancelJob runs,
        // not whether the alarm is still pending.
        return jobIntent(jobId, null, PendingIntent.FLAG_NO_CREATE) != null;
    }

    @Override
    public void setJob(int jobId, Bundle bundle) {
        // A null bundle or a missing key gives a delay of 0, so the job is due at once.
        long delay = bundle == null ? 0L : bundle.getLong(KEY_MIN_LATENCY, 0L);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // and setting an alarm for it replaces the earlier alarm, so setting a job twice
        // reschedules it.
        PendingIntent pendingIntent = jobIntent(jobId, bundle, PendingIntent.FLAG_UPDATE_CURRENT);
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delay, pendingIntent);
        TorbeNexLog.info(TAG, "setJob " + jobId + " in " + delay + " ms");
    }

    @Override
    public void setRetryJob(int jobId, Bundle bundle) {
        // A bundle passed in is written to directly, so the caller's bundle gains the delay key.
        Bundle extras = bundle == null ? new Bundle() : bundle;
        // An explicit delay, even 0, is kept; with no key the job is due in 1,800,000 ms.
        if (!extras.containsKey(KEY_MIN_LATENCY)) {
            extras.putLong(KEY_MIN_LATENCY, RETRY_DELAY);
        }
        setJob(jobId, extras);
    }
}
