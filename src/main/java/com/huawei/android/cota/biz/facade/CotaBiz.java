/*
 * Declares the operations a component's business layer offers: reading components from parsed or
 * stored data, saving them, starting and clearing downloads, tracking download state, and fetching
 * change log and character data. Every method takes the caller's Context, and SUApnBizImpl is one
 * implementation.
 */
package com.huawei.android.cota.biz.facade;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.huawei.android.cota.protocol.XmlManager;

import java.util.List;

public interface CotaBiz {
    boolean isExists(Context mContext);

    List<XmlManager.NewVersionInfoXML.CotaComponent> getComponentsDataFromDb(Context mContext, boolean fromNet);

    List<XmlManager.NewVersionInfoXML.CotaComponent> getComponentsFromXml(Context mContext);

    /**
     * SUApnBizImpl clears the earlier download's file and rows before it queues this component, so
     * a call replaces rather than adds a download.
     */
    void startDownload(XmlManager.NewVersionInfoXML.CotaComponent newVersionComponent, Context mContext);

    void deleteDownloaded(Context mContext);

    void deleteComponentDataFromDb(Context mContext);

    void deleteDownloadFile(Context mContext);

    XmlManager.NewVersionInfoXML.CotaComponent getComponentFromDB(Context mContext);

    XmlManager.NewVersionInfoXML.CotaComponent getComponentNotInitState(Context mContext);

    void saveComponentsToDB(List<XmlManager.NewVersionInfoXML.CotaComponent> componentXML, Context mContext);

    void updateStateByDownloadID(int id, int state, Context mContext);

    long deleteDownloadInfoFromDB(Context mContext);

    /**
     * The result is a Cursor that the caller owns; when it is not null, the caller must close it.
     */
    Cursor getDownloadInfo(Context mContext);
    void updateState(Context mContext, int state);

    List<XmlManager.ChangeLogXML.FeatureModule> getChangeLog(String packageName, Context mContext,
            boolean showCErrorMsg);

    List<XmlManager.ChangeLogXML.CharacterModule> getCharacter(String packageName, Context mContext,
            boolean showErrorMsg);

    void writeFeatureToXML(Context context, XmlManager.ChangeLogXML.Language featuresData, String fileName);

    XmlManager.ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObj);

    void startPullChangeLog(XmlManager.NewVersionInfoXML.CotaComponent componentXML, Handler handler,
            boolean showErrorMsg);

    Cursor getCursorInfoByState(Context mContext, int state);
}
