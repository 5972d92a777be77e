/*
 * Holds a where clause and its selection arguments together with an AND-connect flag and a
 * validity flag, both of which start as true.
 */
package com.huawei.android.torbenex.dbcache;

import android.content.ContentValues;

public class SqlCondition {
    private boolean mIsAndConnect = true;
    private boolean mIsSqlConditionValid = true;
    private String[] mSelectionArgs;
    private SortOrder mSortOrder;
    private String mSqlWhere;
    private ContentValues mSqlConditions;

    /**
     * Stores both arguments as given, without copying the array, and then runs init.
     */
    public SqlCondition(String sqlWhere, String[] selectionArgs) {
        this.mSqlWhere = sqlWhere;
        this.mSelectionArgs = selectionArgs;
        init();
    }

    private void init() {
    }

    public SortOrder getSortOrder() {
        return this.mSortOrder;
    }

    public ContentValues getSqlConditions() {
        return this.mSqlConditions;
    }

    public boolean isAndConnect() {
        return this.mIsAndConnect;
    }

    public boolean isSqlConditionValid() {
        return this.mIsSqlConditionValid;
    }
}
