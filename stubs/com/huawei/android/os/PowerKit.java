// Stand-in for Huawei's PowerKit system service: keeps the set of running resource grants.
package com.huawei.android.os;

import java.util.HashSet;
import java.util.Set;

/**
 * Grants an app the use of the system's resources (CPU, network) in the background for a while.
 */
public class PowerKit {
    private static final PowerKit INSTANCE = new PowerKit();

    private final Set<String> grants = new HashSet<>();

    /**
     * The service.
     *
     * @return the PowerKit service
     */
    public static PowerKit getInstance() {
        return INSTANCE;
    }

    /**
     * Grants resource use.
     *
     * @param packageName app that asks
     * @param timeoutMillis how long the grant lasts at most
     * @param reason why the app asks
     * @return true when newly granted, false when the app already holds a grant for that reason
     */
    public synchronized boolean applyForResourceUse(String packageName, long timeoutMillis, String reason) {
        return grants.add(packageName + "/" + reason);
    }

    /**
     * Ends a grant.
     *
     * @param packageName app that asked
     * @param reason reason of the grant
     */
    public synchronized void unapplyForResourceUse(String packageName, String reason) {
        grants.remove(packageName + "/" + reason);
    }
}
