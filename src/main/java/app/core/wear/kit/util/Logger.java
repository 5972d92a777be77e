package app.core.wear.kit.util;

/**
 * Another name of the wear kit's log, {@link wearable.kit.base.log.util.Logger}, used by some kit packages.
 */
public class Logger extends wearable.kit.base.log.util.Logger {
}
