package com.huawei.hianalytics;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.storage.EventStorageHandler;
import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.ComponentHelper;
import com.huawei.hianalytics.framework.ReportProcessor;
import com.huawei.hianalytics.framework.SdkEnvironment;
import com.huawei.hianalytics.framework.config.IReportTracker;
import com.huawei.hianalytics.framework.policy.StoragePolicy;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The analytics of one reporting service (tag): keeps the app's events in the event store and reports them to the
 * collector of their type when the app goes to the background (ActivityLifecycleMonitor) or when asked.
 * Report types by number: 0 "oper", 1 "maint", 2 "diffprivacy", 3 "preins".
 */
public class Reporter implements IReportTracker {
    /**
     * The report types, by number.
     */
    public static final String[] TYPES = {"oper", "maint", "diffprivacy", "preins"};

    private static final String LOG_TAG = "Reporter";

    private final String tag;

    private final HiAnalyticsInstData data;

    private final HiAnalyticsCollectorConfig config;

    private final IStorageHandler storage;

    private final HiAnalyticsParameters parameters;

    /**
     * Sets up the analytics of a service: its store, its settings, and the report when the app goes to the
     * background.
     *
     * @param application the app
     * @param tag the service's tag
     * @param data the configurations of the report types (those without one are not kept)
     * @param serverAddrGetTask finds the collector addresses when a type has none
     */
    public Reporter(Application application, String tag, HiAnalyticsInstData data, Runnable serverAddrGetTask) {
        this.tag = tag;
        this.data = data;
        storage = new EventStorageHandler(application);
        config = new HiAnalyticsCollectorConfig(application.getPackageName(), data, serverAddrGetTask);
        parameters = new HiAnalyticsParameters(application, data);
        SdkEnvironment.instance.mandatoryParameters = parameters;
        SdkEnvironment.instance.register(tag, config, storage,
            new StoragePolicy(data, application.getDatabasePath(EventStorageHandler.DATABASE_NAME)), this);
        ActivityLifecycleMonitor monitor = ActivityLifecycleMonitor.getInstance();
        ActivityLifecycleMonitor.reporters.put(tag, this);
        application.registerActivityLifecycleCallbacks(monitor);
    }

    /**
     * Keeps an event until its type is reported.
     *
     * @param type the report type's number
     * @param eventId the event
     * @param values the event's values
     */
    public void onEvent(int type, String eventId, Map<String, String> values) {
        String typeName = typeName(type);
        if (typeName == null || data.getConfig(typeName) == null) {
            HiLog.w(LOG_TAG, "no report type " + type + " in " + tag);
            return;
        }
        Event event = new Event();
        event.setServicetag(tag);
        event.setEvttype(typeName);
        event.setEvtid(eventId);
        event.setEvttime(String.valueOf(System.currentTimeMillis()));
        String content = new JSONObject(values).toString();
        if (config.isLocalEncrypted(typeName)) {
            event.setContent(ComponentHelper.encryptContent(content, parameters));
            event.setIsEncrypted(1);
        } else {
            event.setContent(content);
        }
        storage.insert(event);
    }

    /**
     * Reports the stored events of a type. Without a collector address, the address task runs instead and the
     * events wait for the next report.
     *
     * @param type the report type's number
     */
    public void onReport(int type) {
        String typeName = typeName(type);
        if (typeName == null || data.getConfig(typeName) == null) {
            return;
        }
        try {
            List<Event> events = storage.readEvents(tag, typeName, null);
            if (events.isEmpty()) {
                return;
            }
            if (TextUtils.isEmpty(config.getCollectUrls(typeName)[0])) {
                HiLog.i(LOG_TAG, "no collector address for " + typeName + ", looking it up");
                config.getServerAddrGetTask().run();
                return;
            }
            new ReportProcessor(tag, typeName, events, null, EncryptUtil.generateSecureRandomStr(16))
                .reportEvents();
        } catch (RuntimeException e) {
            HiLog.e(LOG_TAG, "report of " + typeName + " failed: " + e.getMessage());
        }
    }

    /**
     * Has every type reported on the reporting thread, as when the app goes to the background.
     */
    public void requestReport() {
        ActivityLifecycleMonitor.getInstance().handler.sendEmptyMessage(1);
    }

    @Override
    public void onReportSuccess(String type) {
        HiLog.i(LOG_TAG, "report of " + type + " sent");
    }

    @Override
    public void onReportFailure(String type) {
        HiLog.w(LOG_TAG, "report of " + type + " failed, the events stay stored");
    }

    private static String typeName(int type) {
        return type >= 0 && type < TYPES.length ? TYPES[type] : null;
    }
}
