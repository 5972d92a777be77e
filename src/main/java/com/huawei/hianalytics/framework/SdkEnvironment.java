package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.storage.IStorageHandler;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;
import com.huawei.hianalytics.framework.config.IReportTracker;
import com.huawei.hianalytics.framework.policy.IStoragePolicy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The analytics of the app: what it needs of the app, and the parts of each reporting service (tag).
 */
public final class SdkEnvironment {
    /**
     * The one environment.
     */
    public static final SdkEnvironment instance = new SdkEnvironment();

    /**
     * What the analytics need of the app.
     */
    public volatile IMandatoryParameters mandatoryParameters;

    private final Map<String, Service> services = new ConcurrentHashMap<>();

    private SdkEnvironment() {
    }

    /**
     * The parts of a reporting service.
     */
    static final class Service {
        final ICollectorConfig config;

        final IStorageHandler storageHandler;

        final IStoragePolicy storagePolicy;

        final IReportTracker reportTracker;

        Service(ICollectorConfig config, IStorageHandler storageHandler, IStoragePolicy storagePolicy,
            IReportTracker reportTracker) {
            this.config = config;
            this.storageHandler = storageHandler;
            this.storagePolicy = storagePolicy;
            this.reportTracker = reportTracker;
        }
    }

    /**
     * Sets up a reporting service, in place of the one of the same tag.
     *
     * @param tag the service's tag
     * @param config its settings
     * @param storageHandler its event store
     * @param storagePolicy the store's rules
     * @param reportTracker told how reports end
     */
    public void register(String tag, ICollectorConfig config, IStorageHandler storageHandler,
        IStoragePolicy storagePolicy, IReportTracker reportTracker) {
        services.put(tag, new Service(config, storageHandler, storagePolicy, reportTracker));
    }

    /**
     * The settings of a reporting service.
     *
     * @param tag the service's tag
     * @return the settings, null for an unknown service
     */
    public ICollectorConfig getCollectorConfig(String tag) {
        Service service = services.get(tag);
        return service == null ? null : service.config;
    }

    Service getService(String tag) {
        return services.get(tag);
    }
}
