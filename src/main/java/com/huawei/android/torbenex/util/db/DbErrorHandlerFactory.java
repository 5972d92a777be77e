package com.huawei.android.torbenex.util.db;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Creates the handler of a corrupt database: it logs and lets the database be created anew.
 */
public class DbErrorHandlerFactory {
    public static DatabaseErrorHandler create() {
        DefaultDatabaseErrorHandler handler = new DefaultDatabaseErrorHandler();
        return db -> {
            TorbeNexLog.error("DbErrorHandler", "database corrupt: " + db.getPath());
            handler.onCorruption(db);
        };
    }
}
