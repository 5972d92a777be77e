/*
 * Maps a ParaInfo value object onto one new row in the parameter update provider. insertParaInfo
 * copies each field into ContentValues under fixed column names and adds a downloadState of 0 and
 * a creation time string. It then inserts the row through the context's ContentResolver. Security,
 * argument and SQL errors from the insert are logged and swallowed, so a caller gets no signal
 * when the row is not written.
 */
package com.huawei.android.torbenex.para.check;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.text.format.Formatter;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.hms.dupdateengine.constant.db.UpdateCotaParaColumns;

public class ParaDbWriter {
    private static final int INVALID = -1;

    /**
     * Mutable holder whose string fields default to empty rather than null, so an unset field is
     * written as an empty string. size defaults to -1 and the integer fields to 0.
     */
    public static class ParaInfo {
        private String configDownloadUrl = "";
        private String dataDownloadUrl = "";
        private String fileId = "";
        private String fileName = "";
        /**
         * Read and written through getExtraFlag1 and setExtraFlag1, and stored in the extends1
         * column.
         */
        private int extraValue1 = 0;
        private String md5 = "";
        private long size = -1L;
        private int updateMode = 0;
        private int updatePriority = 0;
        private String version = "";

        public int getExtraFlag1() {
            return this.extraValue1;
        }

        public String getConfigDownloadUrl() {
            return this.configDownloadUrl;
        }

        public String getDataDownloadUrl() {
            return this.dataDownloadUrl;
        }

        public String getFileId() {
            return this.fileId;
        }

        public long getSize() {
            return this.size;
        }

        public String getMd5() {
            return this.md5;
        }

        public String getFileName() {
            return this.fileName;
        }

        public int getUpdateMode() {
            return this.updateMode;
        }

        public int getUpdatePriority() {
            return this.updatePriority;
        }

        public String getVersion() {
            return this.version;
        }

        public void setExtraFlag1(int extraFlag1) {
            this.extraValue1 = extraFlag1;
        }

        public void setConfigDownloadUrl(String configDownloadUrl) {
            this.configDownloadUrl = configDownloadUrl;
        }

        public void setDataDownloadUrl(String downloadUrl) {
            this.dataDownloadUrl = downloadUrl;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setUpdateMode(int updateMode) {
            this.updateMode = updateMode;
        }

        public void setUpdatePriority(int updatePriority) {
            this.updatePriority = updatePriority;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Only static use is intended; the private constructor blocks instances.
     */
    private ParaDbWriter() {
    }

    public static void insertParaInfo(Context cxt, ParaInfo info) {
        ContentValues values = new ContentValues();
        values.put("version", info.getVersion());
        values.put("configDownloadUrl", info.getConfigDownloadUrl());
        values.put("dataDownloadUrl", info.getDataDownloadUrl());
        values.put("fileId", info.getFileId());
        // The size column gets a display string from Formatter.formatFileSize, for example 2048
        // bytes becomes about "2.0 kB" depending on locale and unit base. byte_size keeps the raw
        // count.
        values.put("size", Formatter.formatFileSize(cxt, info.getSize()));
        values.put("byte_size", Long.valueOf(info.getSize()));
        values.put("md5", info.getMd5());
        values.put("fileName", info.getFileName());
        values.put("update_priority", Integer.valueOf(info.getUpdatePriority()));
        // Every new row starts in downloadState 0, the initial state that
        // ParaDownloadUtils.allDownloadStateZero tests for.
        values.put("downloadState", Integer.valueOf(0));
        values.put("createTime", TimeUtil.getTimeString());
        values.put("update_mode", Integer.valueOf(info.getUpdateMode()));
        values.put("extends1", Integer.valueOf(info.getExtraFlag1()));
        ContentResolver cr = cxt.getContentResolver();
        // A failed insert is only logged, so no row exists afterward and no exception reaches the
        // caller.
        try {
            cr.insert(UpdateCotaParaColumns.CONTENT_URI, values);
        } catch (SecurityException | IllegalArgumentException e) {
            TorbeNexLog.error("PARA_OUC", "getRomSurveyUrl Security or IllegalArgument");
        } catch (SQLException e2) {
            TorbeNexLog.error("PARA_OUC", "getRomSurveyUrl SQLException");
        }
    }
}
