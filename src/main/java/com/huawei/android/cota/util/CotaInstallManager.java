/*
 * Prepares and installs COTA update content by gathering the stored paths of the downloaded Atl,
 * Btl and Eui components, checking those files exist and fit in the data partition, deleting them,
 * building a combined store-path string, and unpacking verified parameter files. The path list
 * built by initInstallFilepath is the list that the validity, space and delete methods take. Every
 * method is static, and the only shared state is requiredSpace, which isSpaceEnoughToInstall
 * writes when free space is under a fixed floor and readInstallRequiredSpace returns.
 */
package com.huawei.android.cota.util;

import android.content.Context;
import android.database.Cursor;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.biz.SuProxy;
import com.huawei.android.cota.biz.facade.UpdateCotaParaBiz;
import com.huawei.android.cota.encrypt.ZipUtils;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.libcore.io.ExternalStorageFile;
import com.huawei.android.torbenex.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CotaInstallManager {

    /**
     * Adds at most one path per component, in the fixed order Atl, Btl, Eui, taken from the
     * "_data" column of the first row of that component's download query; a component that is
     * absent or has no rows adds nothing, so the list can be empty.
     */
    public static List<String> initInstallFilepath(Context mContext) {
        List<String> mFilePathList = new ArrayList<>();

        if (CotaProxy.getInstance().isAtlExists(mContext)) {
            Cursor mAtlCursor = CotaProxy.getInstance().getAtlBiz().getDownloadInfo(mContext);
            if (mAtlCursor != null && mAtlCursor.getCount() > 0) {
                // The cursor starts before the first row, so it must be moved before any column is
                // read.
                mAtlCursor.moveToFirst();
                String mAtlFilePath = mAtlCursor.getString(mAtlCursor
                        .getColumnIndexOrThrow("_data"));
                mFilePathList.add(mAtlFilePath);
                closeCursor(mAtlCursor);
            }
        }

        if (CotaProxy.getInstance().isBtlExists(mContext)) {
            Cursor mBtlCursor =  CotaProxy.getInstance().getBtlBiz().getDownloadInfo(mContext);
            if (mBtlCursor != null && mBtlCursor.getCount() > 0) {
                mBtlCursor.moveToFirst();
                String mBtlFilePath = mBtlCursor.getString(mBtlCursor
                        .getColumnIndexOrThrow("_data"));
                mFilePathList.add(mBtlFilePath);
                closeCursor(mBtlCursor);
            }
        }

        if (CotaProxy.getInstance().isEuiExists(mContext)) {
            Cursor mEuiCursor =  CotaProxy.getInstance().getEuiBiz().getDownloadInfo(mContext);
            if (mEuiCursor != null && mEuiCursor.getCount() > 0) {
                mEuiCursor.moveToFirst();
                String mEuiFilePath = mEuiCursor.getString(mEuiCursor
                        .getColumnIndexOrThrow("_data"));
                mFilePathList.add(mEuiFilePath);
                closeCursor(mEuiCursor);
            }
        }

        Log.i("OUC_COTA","initInstallFilepath ");

        return mFilePathList;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Expects a non-null list and deletes each path in turn.
     */
    public static void deleteFilePath(List<String> filePathList) {
        for (int i = 0; i < filePathList.size(); i++) {
            CotaUtils.deleteFile(filePathList.get(i));
            Log.i("OUC_COTA","deleteFile " + filePathList.get(i));
        }
    }

    /**
     * A null or empty list counts as invalid, and one missing package makes the whole list
     * invalid; it logs only when every path passes.
     */
    public static boolean isFilePathValid(List<String> filePathList) {
        if (!(filePathList == null || filePathList.size() == 0)) {
            for (int i = 0; i < filePathList.size(); i++) {
                String filePath = filePathList.get(i);
                if (!CotaUtils.isUpdatePackageExist(filePath)) {
                    return false;
                }
            }
            Log.i("OUC_COTA","isFilePathValid is true");
            return true;
        }

        return false;
    }

    /**
     * Applies the same rules as isFilePathValid (null or empty gives false, one missing package
     * gives false) but logs nothing.
     */
    public static boolean isUpdatePackageExist(List<String> filePathList) {
        if (!(filePathList == null || filePathList.size() == 0)) {
            for (int i = 0; i < filePathList.size(); i++) {
                String filePath = filePathList.get(i);
                if (!CotaUtils.isUpdatePackageExist(filePath)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fixed floor of free data space: 200 × 1024 × 1024 = 209,715,200 bytes.
     */
    private static final long DATA_LEAST_AVAILABLE_SIZE = 200 * 1024 * 1024L;

    /**
     * Holds the byte count last stored by writeInstallRequiredSpace; it stays 0 until something
     * writes it.
     */
    private static long requiredSpace = 0;

    public static void writeInstallRequiredSpace(long dataFileSize) {
        requiredSpace = dataFileSize;
    }

    public static long readInstallRequiredSpace() {
        return requiredSpace;
    }

    /**
     * The floor is checked before the package total. With 150 MB free, the result is false and
     * requiredSpace becomes the floor. With 500 MB free and packages totalling 300 MB, the result
     * is true. With 250 MB free and 300 MB of packages, the result is false and requiredSpace is
     * left unchanged.
     */
    public static boolean isSpaceEnoughToInstall(List<String> filePathList) {
        long dataFileSize = 0;
        // Sums the size each package reports for the data partition, so the check covers every
        // listed file together.
        for (int i = 0; i < filePathList.size(); i++) {
            String filePath = filePathList.get(i);
            dataFileSize += CotaUtils.getdataFileSizeOfUpdataPackage(filePath);
        }
        Log.i("OUC_COTA","isSpaceEnoughToInstall ------ dataFileSize=" + dataFileSize);

        long dataAvaiSize = CotaUtils.getDataDirectoryAvailableSize();
        Log.i("OUC_COTA","isSpaceEnoughToInstall ------ dataAvaiSize=" + dataAvaiSize);
        if (dataAvaiSize < DATA_LEAST_AVAILABLE_SIZE) {
            writeInstallRequiredSpace(DATA_LEAST_AVAILABLE_SIZE);
            Log.i("OUC_COTA","isSpaceEnoughToInstall  current data size is lesser than 200M, return false");
            return false;
        } else  if (dataAvaiSize >= dataFileSize) {
            return true;
        }
        Log.i("OUC_COTA","isSpaceEnoughToInstall is false");
        return false;

    }

    /**
     * Joins each present component's STOREPATH with no separator, in the order Atl, Btl, Eui. The
     * Btl part is followed by the operator string when one is available, and if no component is
     * present the result is empty.
     */
    public static String getFileNameForCotaInstall(Context mContext) {
        StringBuilder fnForDriver = new StringBuilder();

        if (CotaProxy.getInstance().isAtlExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent atlComponent = CotaProxy.getInstance().getAtlBiz().getComponentFromDB(mContext);
            fnForDriver.append(atlComponent.STOREPATH);
        }

        if (CotaProxy.getInstance().isBtlExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent btlComponent =  CotaProxy.getInstance().getBtlBiz().getComponentFromDB(mContext);
            fnForDriver.append(btlComponent.STOREPATH);
            String mccmncInfo = getMccmncInfoForCotaInstall();
            if (mccmncInfo != null) {
                fnForDriver.append(mccmncInfo);
            }
        }

        if (CotaProxy.getInstance().isEuiExists(mContext)) {
            XmlManager.NewVersionInfoXML.CotaComponent euiComponent =  CotaProxy.getInstance().getEuiBiz().getComponentFromDB(mContext);
            fnForDriver.append(euiComponent.STOREPATH);
        }

        Log.i("OUC_COTA", "getFileNameForCotaInstall fileNameForDriver is: " + fnForDriver.toString());
        return fnForDriver.toString();
    }

    /**
     * Returns null when the operator key is null or empty; otherwise it returns the configured
     * command prefix followed directly by the key.
     */
    public static String getMccmncInfoForCotaInstall() {
        String opKey = CotaUtils.getOperatorKey();

        if (opKey == null || "".equals(opKey)) {
            return null;
        } else {
            return CotaConfig.getCotaMccmncCommand() + opKey;
        }
    }

    /**
     * Installs the verified COTA parameter files: unpacks each into /data/cota/para/(file id) and marks it
     * installed, or failed; a cold update (update mode 1) then restarts the phone.
     *
     * @param mContext the context
     * @param downloadMode the download type (10)
     * @param id the row of the one file to install, -1 for all
     * @throws IOException when a file can't be unpacked
     */
    public static void installUpdateCotaPara(Context mContext, int downloadMode, int id) throws IOException {
        List<XmlManager.UpdateCotaParaNewVersionInfoXML> files = SuProxy.getInstance()
                .getFileInfosByDownloadStatusFromDB(downloadMode, CotaConstants.Status.STATUS_VERIFY_SUCCESS);
        // A null list ends the method before the query flag is cleared, whereas an empty list
        // skips the loop but still clears it.
        if (files == null) {
            Log.i("OUC_COTA", "installUpdateCotaPara: no verified file");
            return;
        }
        UpdateCotaParaBiz biz = SuProxy.getInstance().getUpdateCotaParaBiz();
        boolean isColdUpdate = false;
        for (XmlManager.UpdateCotaParaNewVersionInfoXML file : files) {
            // When a single row is requested, every other verified file is skipped and keeps its
            // current state.
            if (id != -1 && file.id != id) {
                continue;
            }
            biz.updateStateByDownloadID(file.id, CotaConstants.Status.STATUS_INSTALLING, mContext);
            String dir = new ExternalStorageFile(ZipUtils.CLOUD_COTA_PATH + "/para/" + file.fileId).getPath();
            // An empty result from unzipping is treated as failure. The throw then stops the loop,
            // leaving later files unprocessed, the query flag set, and no reboot.
            if (ZipUtil.unzipFile(file.storePath, dir, false).isEmpty()) {
                biz.updateStateByDownloadID(file.id, CotaConstants.Status.STATUS_INSTALL_FAILED, mContext);
                throw new IOException("can not unpack " + file.fileName);
            }
            biz.updateStateByDownloadID(file.id, CotaConstants.Status.STATUS_INSTALL_SUCCESS, mContext);
            // The flag is ORed across files, so one installed file with update mode 1 is enough to
            // trigger the restart.
            isColdUpdate |= file.update_mode == 1;
        }
        CotaConfig.getDefault().setQueryUpdateCotaParaConfig(false);
        if (isColdUpdate) {
            // The cold-upgrade flag is stored before the reboot call so that it is already set
            // when the device restarts.
            CotaConfig.getDefault().setIsUpdateCotaParaColdUpgrade(true);
            RebootHelper.reboot(mContext);
        }
    }
}
