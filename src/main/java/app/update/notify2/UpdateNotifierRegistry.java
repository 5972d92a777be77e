package app.update.notify2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The notifiers of the accessories, one for each device.
 */
public final class UpdateNotifierRegistry {
    private static final Map<String, UpdateNotifier> NOTIFIERS = new ConcurrentHashMap<>();

    private UpdateNotifierRegistry() {
    }

    /**
     * The notifier of a device.
     *
     * @param address the device's id
     * @return its notifier
     */
    public static UpdateNotifier getInstance(String address) {
        return NOTIFIERS.computeIfAbsent(address == null ? "" : address, UpdateNotifier::new);
    }
}
