package com.huawei.android.torbenex.util.dberror;

import android.database.DatabaseErrorHandler;

/**
 * Creates the handler of a corrupt database (the same as util.db.DbErrorHandlerFactory).
 */
public class DbErrorHandlerFactory {
    public static DatabaseErrorHandler create() {
        return com.huawei.android.torbenex.util.db.DbErrorHandlerFactory.create();
    }
}
