/*
 * Counts the application's started activities. When the last tracked activity stops, it asks every
 * registered reporter to flush on a background thread. The platform calls onActivityStarted and
 * onActivityStopped, which share a set of activity hash codes and a counter. The stop that brings
 * the counter to zero posts message 1 to a handler on its own HandlerThread. Tracking happens only
 * while the static reporters map holds at least one entry.
 */
package com.huawei.hianalytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Created by getInstance on its first call and returned by later calls.
     */
    public static ActivityLifecycleMonitor ins;
    public Handler handler;
    public final Set<Integer> startedActivities;
    public final AtomicLong startedCount;
    /**
     * Static, so it is shared with the handler loop; every constructor call replaces it with an
     * empty map, so reporters put in before construction are dropped.
     */
    public static ConcurrentHashMap<String, Reporter> reporters;

    public ActivityLifecycleMonitor() {
        this.initHandler();
        this.startedActivities = new HashSet<>();
        this.startedCount = new AtomicLong(0L);
        reporters = new ConcurrentHashMap<>();
    }

    public static ActivityLifecycleMonitor getInstance() {
        if (ins == null) {
            ins = new ActivityLifecycleMonitor();
        }

        return ins;
    }

    public final void initHandler() {
        // handleMessage runs on this named thread, not on the thread that sends the message.
        HandlerThread thread = new HandlerThread("HA_BACKGROUND_REPORT");
        thread.start();
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1: the app went to the background, flush both report types of every reporter
                if (msg.what == 1) {
                    for (Reporter r : ActivityLifecycleMonitor.reporters.values()) {
                        if (r == null) {
                            continue;
                        }

                        r.onReport(0);
                        r.onReport(1);
                    }
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // With no reporter, a start is not recorded, so its later stop is ignored as well and
        // posts no flush.
        boolean hasReporters = reporters != null && reporters.size() > 0;
        if (!hasReporters) {
            return;
        }

        if (activity == null) {
            return;
        }
        // Keyed by hashCode, so a second start of the same activity before its stop adds nothing
        // to the count.
        if (this.startedActivities.contains(activity.hashCode())) {
            return;
        }
        this.startedActivities.add(activity.hashCode());
        this.startedCount.incrementAndGet();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean hasReporters = reporters != null && reporters.size() > 0;
        if (!hasReporters) {
            return;
        }

        if (activity == null) {
            return;
        }
        // A stop for an activity that was never recorded, such as one started while no reporter
        // existed, must not lower the count.
        if (!this.startedActivities.contains(activity.hashCode())) {
            return;
        }
        this.startedActivities.remove(activity.hashCode());
        // Example: two starts give a count of 2; the first stop leaves 1 and sends nothing, and
        // the second leaves 0 and posts message 1.
        if (this.startedCount.decrementAndGet() <= 0L) {
            this.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
