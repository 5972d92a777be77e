/*
 * Reads and writes the survey state through the provider's content URI rather than opening the
 * database directly. The state is a completion flag, a start time, the survey URL and a one-time
 * migration marker. Each reader queries a single column across all rows, keeps the last row's
 * value, and falls back to a default when the query fails or returns nothing. initValues runs the
 * migration: it inserts the marker row and then copies the flag and start time from
 * SharedPreferencesUtil with update calls, which change existing rows only. getSurveyStatus
 * combines the flag, the start time and the current clock into one of three status codes.
 */
package com.huawei.android.torbenex.romsurvey.datasource;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.DbHelper;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

@SuppressWarnings("PMD.DefaultPackage")
public final class RomSurveyStore {
    /**
     * 问卷调查已完成
     */
    public static final int STATUS_FINISHED = 0;

    /**
     * 问卷调查未完成，需要等待
     */
    public static final int STATUS_NEED_WAIT = 1;

    /**
     * 问卷调查未完成，不需要等待
     */
    public static final int STATUS_NO_NEED_WAIT = 2;
    /**
     * 无效行id
     */
    private static final int INVALID_ROW = -1;

    /**
     * parseBoolean accepts only this exact lowercase text, so "TRUE" or "yes" read as false.
     */
    private static final String VALUE_TRUE = "true";

    /**
     * 等待时间的提前量4小时
     */
    private static final long WAIT_MARGIN_MS = 4 * 3600 * 1000;

    /**
     * load have load done is false
     */
    private static final int HAS_LOAD_NOT_DONE = 0;

    /**
     * load have load done is true
     */
    private static final int HAS_LOAD_DONE = 1;

    private RomSurveyStore() {
    }

    /**
     * 解析Boolean类型的值
     *
     * @param value Boolean类型的值
     * @return 解析后的Boolean值
     */
    private static boolean parseBoolean(String value) {
        // Null and empty strings both yield false. readRomSurveyFlag passes null when there is no
        // row or the query fails.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return VALUE_TRUE.equals(value);
    }

    /**
     * 获取数据库中值标记是否已经写入SharedPreference值
     *
     * @param context 上下文
     * @return 是否已经设置<文件中标记是否完成问卷调查>
     */
    private static int readHasLoadFlag(@NonNull Context context) {
        // Defaults to not-done, so an empty table, a null cursor or any caught exception all lead
        // initValues to run the migration.
        int rs = HAS_LOAD_NOT_DONE;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, new String[] {
                RomSurveyDbHelper.RomSurveyColumns.HAS_LOAD_SP}, null, null, null);
            if (cursor != null) {
                // Each row overwrites rs, so with several rows the last one wins. Every reader in
                // this class follows the same pattern.
                while (cursor.moveToNext()) {
                    rs = cursor.getInt(cursor.getColumnIndex(RomSurveyDbHelper.RomSurveyColumns.HAS_LOAD_SP));
                    TorbeNexLog.debug("SURV_OUC",  "getDataFromSharedPreference from database : " + rs);
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("SURV_OUC", "getHasLoadSharedPreference Security or IllegalArgument");
        } catch (SQLException ex) {
            TorbeNexLog.error("SURV_OUC", "getHasLoadSharedPreference *** Exception");
        } catch (Exception ex) {
            TorbeNexLog.error("SURV_OUC", "getHasLoadSharedPreference Exception");
        } finally {
            // The cursor is passed to closeCursor on every exit path, including after a caught
            // exception.
            StreamUtils.closeCursor(cursor, "getHasLoadSharedPreference");
        }
        return rs;
    }

    /**
     * 获取数据库中标记是否完成问卷调查的值
     *
     * @param context 上下文
     * @return 是否完成问卷调查
     */
    public static boolean readRomSurveyFlag(@NonNull Context context) {
        String rs = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, new String[] {
                RomSurveyDbHelper.RomSurveyColumns.FLAG}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    rs = cursor.getString(cursor.getColumnIndex(RomSurveyDbHelper.RomSurveyColumns.FLAG));
                    TorbeNexLog.debug("SURV_OUC", "getRomSurveyFlag from database : " + rs);
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyFlag Security or IllegalArgument");
        } catch (SQLException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyFlag---> *** Exception");
        } catch (Exception ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyFlag--->Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "getRomSurveyFlag");
        }
        TorbeNexLog.info("SURV_OUC", "getRomSurveyFlag:" + parseBoolean(rs));
        return parseBoolean(rs);
    }

    /**
     * 获取数据库中本轮问卷调查开始时间
     *
     * @param context 上下文
     * @return 保存在数据库中的问卷调查开始时间
     */
    public static long readStartTime(@NonNull Context context) {
        ContentResolver resolver = context.getContentResolver();
        long romSurveyTime = 0L;
        Cursor cursor = null;
        try {
            cursor = resolver.query(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, new String[] {
                RomSurveyDbHelper.RomSurveyColumns.START_TIME}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Stays 0 when no row exists or the query fails, and getSurveyStatus treats 0
                    // as not started.
                    romSurveyTime = cursor.getLong(cursor.getColumnIndex(RomSurveyDbHelper.RomSurveyColumns.START_TIME));
                    TorbeNexLog.info("SURV_OUC",
                        "getRomSurveyStartTime from database : = " + SurveyUtil.formatTime(romSurveyTime));
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyStartTime Security or IllegalArgument");
        } catch (SQLException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyStartTim---> *** Exception");
        } catch (Exception ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyStartTim--->Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "getRomSurveyStartTime");
        }
        return romSurveyTime;
    }

    /**
     * 根据当前用户问卷调查状态返回对应的状态码码是否完成问卷调查
     *
     * @param context 上下文
     * @return 对应的状态码
     */
    public static int getSurveyStatus(@NonNull Context context) {
        // 检查是否已完成问卷调查，已完成直接返回
        if (!readRomSurveyFlag(context)) {
            // Reached when the stored flag is anything other than exactly "true", including a
            // missing value. It returns without reading the start time.
            TorbeNexLog.debug("SURV_OUC", "getRomSurveyStatus is 0, ROMSURVEY_FINISHED");
            return STATUS_FINISHED;
        }

        // 未完成问卷调查，检查开始计时时间，如果未开始计时，则不需要等待
        long startTime = readStartTime(context);
        // A start time of zero or less gives STATUS_NO_NEED_WAIT. Zero is the default
        // readStartTime returns on an empty table or a failed query.
        if (startTime <= 0) {
            TorbeNexLog.debug("SURV_OUC", "getRomSurveyStatus is 2, ROMSURVEY_EXIST_NO_NEED_WAIT");
            return STATUS_NO_NEED_WAIT;
        }

        // 已开始计时，判断是否已到7天等待时间（提前4小时），
        // 已到返回需要等待，未到返回不需要等待
        long currentTime = System.currentTimeMillis();
        TorbeNexLog.info("SURV_OUC", "getRomSurveyStatus startTime = " + SurveyUtil.formatTime(startTime)
            + ", current_time = " + SurveyUtil.formatTime(currentTime));
        // 604800000 ms is seven days. Subtracting the 14,400,000 ms margin puts the threshold at
        // 590,400,000 ms, or 164 hours after start. For example, with a start at T, a check at T +
        // 165 h returns STATUS_NEED_WAIT and one at T + 100 h returns STATUS_NO_NEED_WAIT. The sum
        // is computed as a long.
        if (currentTime >= startTime + 604800000L - WAIT_MARGIN_MS) {
            TorbeNexLog.debug("SURV_OUC", "getRomSurveyStatus is 1, ROMSURVEY_EXIST_NEED_WAIT");
            return STATUS_NEED_WAIT;
        } else {
            TorbeNexLog.debug("SURV_OUC", "getRomSurveyStatus is 2, ROMSURVEY_EXIST_NO_NEED_WAIT");
            return STATUS_NO_NEED_WAIT;
        }
    }

    /**
     * 获取问卷调查URL
     *
     * @param context 上下文
     * @return 问卷调查URL
     */
    public static String readSurveyUrl(@NonNull Context context) {
        String rs = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, new String[] {
                RomSurveyDbHelper.RomSurveyColumns.URL}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // rs stays null when there is no row or no URL, or when an exception is
                    // caught, so callers receive null in those cases.
                    rs = cursor.getString(cursor.getColumnIndex(RomSurveyDbHelper.RomSurveyColumns.URL));
                    TorbeNexLog.info("SURV_OUC", "getRomSurveySurveyUrl from database : " + rs);
                }
            }
        } catch (SecurityException | IllegalArgumentException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyUrl Security or IllegalArgument");
        } catch (SQLException ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyUrl---> *** Exception");
        } catch (Exception ex) {
            TorbeNexLog.error("SURV_OUC", "getRomSurveyUrl--->Exception");
        } finally {
            StreamUtils.closeCursor(cursor, "getRomSurveyUrl");
        }
        TorbeNexLog.info("SURV_OUC", "getRomSurveySurveyUrl result : " + rs);
        return rs;
    }

    /**
     * 第一次执行时，从sp迁移初始值
     *
     * @param context 上下文
     */
    public static void initValues(@NonNull Context context) {
        int hasDone = readHasLoadFlag(context);
        TorbeNexLog.info("SURV_OUC", "initRomSurveyValues value:" + hasDone);
        // Only a stored 0 starts the migration; any other integer counts as done.
        if (hasDone == HAS_LOAD_NOT_DONE) {
            // The marker row is inserted before the flag and start time are written because those
            // writes are updates, which change existing rows only. Since the marker is set first,
            // a later step in this block that fails is not repeated on the next call.
            writeHasLoadFlag(context, HAS_LOAD_DONE);
            // 初始化SharedPreference数据
            SharedPreferencesUtil.init(context);
            // 迁移问卷调查完成标志
            String flag = SharedPreferencesUtil.getRomSurveyFlag() ? "true" : "false";
            // The preference boolean is stored as the text "true" or "false", which parseBoolean
            // reads back.
            writeRomSurveyFlag(context, flag);
            // 迁移开始计时时间
            writeStartTime(context, SharedPreferencesUtil.getRomSurveyStartTime(context));
        }
    }

    /**
     * 设置数据库中值标记是否已经写入SharedPreference值
     *
     * @param context 上下文
     * @param value 库中值标记是否已经写入SharedPreference值
     */
    private static void writeHasLoadFlag(@NonNull Context context, int value) {
        TorbeNexLog.info("SURV_OUC", "setDataFromSharedPreference : " + value);
        ContentValues cv = new ContentValues();
        cv.put(RomSurveyDbHelper.RomSurveyColumns.HAS_LOAD_SP, value);
        // Inserts a new row rather than updating one, so each call adds a row in which only this
        // column is set.
        DbHelper.insertUri(context, RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, cv);
    }

    /**
     * 设置数据库中标记是否完成问卷调查的值
     *
     * @param context 上下文
     * @param building 是否完成问卷调查
     * @return 是否成功
     */
    public static boolean writeRomSurveyFlag(@NonNull Context context, @NonNull String building) {
        TorbeNexLog.info("SURV_OUC", "setRomSurveyFlag : " + building);
        ContentValues cv = new ContentValues();
        cv.put(RomSurveyDbHelper.RomSurveyColumns.FLAG, building);
        // Passes null for the selection and its arguments. The result is true whenever
        // updateRecord does not return -1, so a change of 0 rows still reports success.
        int rowID = DbHelper.updateRecord(context, RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, cv, null, null);
        TorbeNexLog.debug("SURV_OUC", "setRomSurveyFlag : rowID = " + rowID);
        return rowID != INVALID_ROW;
    }

    /**
     * 设置数据库中本轮问卷调查开始时间
     *
     * @param context 上下文
     * @param startTime 问卷调查开始时间
     * @return 是否成功
     */
    public static boolean writeStartTime(@NonNull Context context, long startTime) {
        TorbeNexLog.info("SURV_OUC", "setRomSurveyStartTime : " + SurveyUtil.formatTime(startTime));
        ContentValues cv = new ContentValues();
        // The long is stored in a TEXT column, and readStartTime reads it back with getLong.
        cv.put(RomSurveyDbHelper.RomSurveyColumns.START_TIME, startTime);
        int rowID = DbHelper.updateRecord(context, RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, cv, null, null);
        TorbeNexLog.debug("SURV_OUC", "setRomSurveyStartTime : rowID = " + rowID);
        return rowID != INVALID_ROW;
    }

    /**
     * 设置问卷调查URL
     *
     * @param context 上下文
     * @param surveyUrl 问卷调查URL
     * @return 是否成功
     */
    public static boolean writeSurveyUrl(@NonNull Context context, @NonNull String surveyUrl) {
        TorbeNexLog.info("SURV_OUC", "setRomSurveySurveyUrl : " + surveyUrl);
        ContentValues cv = new ContentValues();
        cv.put(RomSurveyDbHelper.RomSurveyColumns.URL, surveyUrl);
        // Uses the same update and result check as writeRomSurveyFlag. readSurveyUrl returns the
        // value from the last row.
        int rowID = DbHelper.updateRecord(context, RomSurveyDbHelper.RomSurveyColumns.CONTENT_URI, cv, null, null);
        TorbeNexLog.debug("SURV_OUC", "setRomSurveySurveyUrl : rowID = " + rowID);
        return rowID != INVALID_ROW;
    }
}
