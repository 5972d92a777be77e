package com.huawei.android.torbenex.util.log;

/**
 * Another name of the app's log, {@link TorbeNexLog}, used by some packages.
 */
public class Logger extends TorbeNexLog {
}
