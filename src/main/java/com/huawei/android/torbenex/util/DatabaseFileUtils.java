package com.huawei.android.torbenex.util;

/**
 * Database file helpers.
 */
public class DatabaseFileUtils {
    /**
     * Lets only the app read and write the database file.
     *
     * @param databaseName the database
     */
    public static void processDatabaseFile(String databaseName) {
        OucFileUtils.setDatabaseSecurityLabel(databaseName);
    }
}
