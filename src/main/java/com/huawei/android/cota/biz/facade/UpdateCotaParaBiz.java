/*
 * Declares the operations for COTA parameter files: reading file infos from XML or from the table,
 * saving and deleting them, changing their states, starting their downloads, and pulling and
 * parsing their changelogs. Each method takes the Context it needs, so an implementation keeps no
 * context of its own. A file is addressed either by an int download id or by a String file id.
 */
package com.huawei.android.cota.biz.facade;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.cota.protocol.XmlManager.UpdateCotaParaNewVersionInfoXML;

import java.util.List;

/**
 * The COTA parameter files (download type 10): their table, their downloads and their changelog.
 */
public interface UpdateCotaParaBiz {
    boolean isExists(Context mContext);

    void deleteDownloaded(Context mContext);

    void deleteDownloadFile(Context mContext);

    /**
     * SuReceiver passes the related_id of a finished downloads row here, together with a download
     * or verify status.
     */
    void updateStateByDownloadID(int downloadID, int state, Context mContext);

    void updateStateByFileId(String fileId, int state, Context context);

    long deleteDownloadInfoFromDB(Context mContext);

    Cursor getDownloadInfo(Context mContext);

    void updateState(Context mContext, int state);

    UpdateCotaParaNewVersionInfoXML getFileInfoNotInitState(Context mContext);

    void startDownload(List<UpdateCotaParaNewVersionInfoXML> fileInfos, Context mContext);

    void deleteFileInfoDataFromDb(Context mContext);

    List<UpdateCotaParaNewVersionInfoXML> getFileInfosFromXml(Context context);

    List<UpdateCotaParaNewVersionInfoXML> getFileInfosDataFromDb(Context context, boolean isAutoDownload);

    void saveFileInfosToDB(List<UpdateCotaParaNewVersionInfoXML> fileInfos, Context context);

    Cursor getCursorInfoByState(Context context, int state);

    List<UpdateCotaParaNewVersionInfoXML> getFileInfosByDownloadStatusFromDB(Context context, int downloadStatus);

    UpdateCotaParaNewVersionInfoXML getFileInfoByFileIdFromDB(Context context, String selectFileId);

    /**
     * SuReceiver looks a file up with the related_id of its downloads row and treats a null result
     * as a file that is no longer listed.
     */
    UpdateCotaParaNewVersionInfoXML getFileInfoByIdFromDB(Context context, int downloadInfoId);

    Cursor getDownloadInfoByIdFromDB(Context context, int downloadInfoId);

    List<UpdateCotaParaNewVersionInfoXML> getFileInfosFromDB(Context context);

    /**
     * Takes a Handler, so its outcome reaches the caller through messages rather than through a
     * return value.
     */
    void startPullChangeLog(UpdateCotaParaNewVersionInfoXML fileInfo, Handler handler, boolean flag);

    List<XmlManager.ChangeLogXML.FeatureModule> getChangeLog(String featureXML, Context context,
            boolean choiceLanguage);

    List<XmlManager.ChangeLogXML.CharacterModule> getCharacter(String featureXML, Context context,
            boolean choiceLanguage);

    void writeFeatureToXML(Context context, XmlManager.ChangeLogXML.Language language, String fileName);

    XmlManager.ChangeLogXML.Language getFeatureWhenPullChangeLogSuccess(Object msgObj);
}
