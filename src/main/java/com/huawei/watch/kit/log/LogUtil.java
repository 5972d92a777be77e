package com.huawei.watch.kit.log;

/**
 * Another name of the wear kit's log, {@link wearable.kit.base.log.util.Logger}, used by some kit packages.
 */
public class LogUtil extends wearable.kit.base.log.util.Logger {
}
