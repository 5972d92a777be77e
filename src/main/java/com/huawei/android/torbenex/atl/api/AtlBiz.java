package com.huawei.android.torbenex.atl.api;

import android.content.Context;
import android.database.Cursor;

import com.huawei.android.torbenex.newUI.cota.ChangelogHandler;
import com.huawei.android.torbenex.newUtils.cota2.CotaXmlParser.ComponentList.CotaComponent;

import java.util.List;

/**
 * The store of the ATL (operator) package: its row in the atl table and its downloads row.
 */
public interface AtlBiz {
    /**
     * Whether the atl table holds a package.
     *
     * @param context the context
     * @return true when it does
     */
    boolean isAtlExists(Context context);

    /**
     * Replaces the atl table by the components found by the check.
     *
     * @param components the components
     * @param context the context
     */
    void saveAtlComponentsToDB(List<CotaComponent> components, Context context);

    /**
     * Sets the state of the package.
     *
     * @param context the context
     * @param state the new state
     */
    void updateAtlState(Context context, int state);

    /**
     * The atl rows in a state.
     *
     * @param context the context
     * @param state the state
     * @return a cursor that the caller closes, or null
     */
    Cursor getCursorInfoByState(Context context, int state);

    /**
     * The downloads row of the package (its current and total bytes).
     *
     * @param context the context
     * @return a cursor that the caller closes, or null
     */
    Cursor getDownloadInfo(Context context);

    /**
     * Deletes the downloads rows of the package.
     *
     * @param context the context
     * @return the title of the deleted download, or null
     */
    String deleteAtlDownloadInfoFromDB(Context context);

    /**
     * Empties the atl table.
     *
     * @param context the context
     */
    void deleteAtl(Context context);

    /**
     * Fetches the changelog of the package into the app's files; the handler learns the start and the result.
     *
     * @param component the package
     * @param handler the handler
     */
    void startAtlPullChangeLog(CotaComponent component, ChangelogHandler handler);
}
