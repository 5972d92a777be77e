package app.accessory.ota.ui.link;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The links between the accessory pages and the devices' updates: a {@link LinkStatusHandle} for each device
 * that a page shows.
 */
public final class AccessoryLinkManager {
    private static final Map<String, LinkStatusHandle> HANDLES = new ConcurrentHashMap<>();

    private AccessoryLinkManager() {
    }

    /**
     * The link of a device, made when there is none.
     *
     * @param address the device's id
     * @return the link
     */
    public static LinkStatusHandle getStatusHandle(String address) {
        return HANDLES.computeIfAbsent(address, LinkStatusHandle::new);
    }

    /**
     * The link of a device; the same as {@link #getStatusHandle}.
     *
     * @param address the device's id
     * @return the link
     */
    public static LinkStatusHandle getLinkFor(String address) {
        return getStatusHandle(address);
    }

    /**
     * The link of a device; the same as {@link #getStatusHandle}.
     *
     * @param address the device's id
     * @return the link
     */
    public static LinkStatusHandle forAddress(String address) {
        return getStatusHandle(address);
    }

    /**
     * Drops the link of a device (its page is gone).
     *
     * @param address the device's id
     */
    public static void unbind(String address) {
        HANDLES.remove(address);
    }
}
