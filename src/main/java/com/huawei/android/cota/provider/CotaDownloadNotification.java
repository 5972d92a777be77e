/*
 * Queries the COTA downloads provider for rows with status 100 or above and visibility null, 0 or
 * 1. It groups them by notification package and posts one progress notification per group. Each
 * row is folded into a NotificationItem that sums byte counts and keeps up to two titles. The
 * posting loop then picks the icon from the COTA component's paused state, and uses the configured
 * custom version number as the title when one is set. Each notification uses the id of the first
 * row in its group, so a later call that reaches 100 percent cancels that same id.
 */
package com.huawei.android.cota.provider;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.android.cota.biz.CotaProxy;
import com.huawei.android.cota.protocol.XmlManager;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.R;

import java.util.HashMap;

public class CotaDownloadNotification {
    static final String LOGTAG = "DownloadNotification";
    Context mContext;
    /**
     * Maps the notificationpackage column to its combined item. It is cleared and rebuilt on every
     * updateNotification call, so no state carries over between calls.
     */
    HashMap<String, NotificationItem> mNotifications;
    public NotificationManager mNotificationMgr;

    CotaDownloadNotification(Context ctx) {
        mContext = ctx;
        // get notification manager
        mNotificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifications = new HashMap<String, NotificationItem>();
    }

    /**
     * selection of downloads shown in the COTA update notification
     **/

    private static final String WHERE_RUNNING_COMPLETED = "(status >= '100') AND "
            + "(visibility IS NULL OR visibility == '0' OR " + "visibility == '1')";
    
    /***
     * show notification bar
     */
    public void updateNotification() {
    	/***
    	 * 更新状态栏显示
    	 */
        Log.d("OUC_COTA", "[COTA] updateCotaNotification");
        // The loop reads columns by position, so the projection order matters: _id at 0, title at
        // 1, description at 2, notificationpackage at 3, current_bytes at 5, total_bytes at 6 and
        // download_type at 9.
        Cursor c = mContext.getContentResolver().query(CotaDownloads.DownloadColumns.CONTENT_URI, new String[] { "_id", "title",
                "description", "notificationpackage", "notificationclass", "current_bytes",
                "total_bytes", "status",
                "application_package", "download_type" }, WHERE_RUNNING_COMPLETED, null, "_id");
        // With no matching rows nothing is posted, and any notification already shown is left as
        // it is.
        if (c == null || c.getCount() == 0) {
            return;
        }
        
        // cotaState stays 0 when no component is returned, so the download is then treated as not
        // paused.
        int cotaState = 0;
        XmlManager.NewVersionInfoXML.CotaComponent cotaCombComponent = CotaProxy.getInstance().getCotaComponent(mContext);
        if (cotaCombComponent != null){
        	cotaState = cotaCombComponent.STATE;
        }
        boolean isDownloadPaused = false;
        // state 10 means the download is paused
        if(10 == cotaState){
        	isDownloadPaused = true;
        }
        mNotifications.clear();

        // build tag-notification mapping
         c.moveToFirst();
        while (!c.isAfterLast()) {
            int flag = c.getInt(9);
            String packageName = c.getString(3);
            int max = c.getInt(6);
            int progress = c.getInt(5);
            long id = c.getLong(0);
            String title = c.getString(1);

            // When this package resolves to installed package info, its application label replaces
            // the title column.
            String applicationPackageName = c.getString(c.getColumnIndex("application_package"));
            if (applicationPackageName != null) {
                PackageInfo packageInfo = CotaUtils.getPackageInfo(applicationPackageName);
                if (packageInfo != null) {
                    title = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                }
            }

            // Rows that share a notificationpackage value, null included, fall under one key and
            // so produce one notification.
            String key = packageName;
            if (title == null || title.length() == 0) {
                try {
                    title = mContext.getResources().getString(R.string.download_unknown_title);
                } catch (Resources.NotFoundException e) {
                    c.close();
                }
            }

            // The first row of a group sets the notification id and description. Later rows only
            // add bytes and titles and overwrite the flag.
            if (mNotifications.containsKey(key)) {
                mNotifications.get(key).addItem(title, progress, max, flag);
            } else {
                NotificationItem item = new NotificationItem();
                item.mId = (int) id;
                item.mDescription = c.getString(2);

                item.addItem(title, progress, max,flag);
                mNotifications.put(key, item);
            }

            c.moveToNext();
        }
        c.close();

        /***
         * post notification
         */
        for (NotificationItem item : mNotifications.values()) {
            /***
             * build the notification object
             */
            Notification.Builder builder = new Notification.Builder(mContext);
            Log.d("OUC_COTA","isDownloadPaused is "+isDownloadPaused);
            if(isDownloadPaused){
            	// set the status bar icon
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            } else{
            	// set the status bar icon
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
            }
            if (CotaConfig.getDefault().isIrremovableNotification()) {
                builder.setOngoing(true);
            }
            
            // The title joins up to two stored names. For example, three rows give first +
            // separator + second + the extras string formatted with 1, and the count badge shows
            // 3.
            StringBuilder title = new StringBuilder(item.mTitles[0]);
            if (item.mTitleCount > 1) {
                title.append(mContext.getString(R.string.notification_filename_separator));
                title.append(item.mTitles[1]);
                builder.setNumber(item.mTitleCount);
                if (item.mTitleCount > 2) {
                    title.append(mContext.getString(R.string.notification_filename_extras, Integer.valueOf(item.mTitleCount - 2)));
                }
            } else {
                builder.setContentTitle(item.mDescription);
            }

            String customVersionNumber = CotaConfig.getDefault().getCustomVerionNumber();
            Log.i("OUC_COTA", "customVersionNumber:" + customVersionNumber);
            // A non-empty custom version number replaces the composed title entirely, but any
            // count badge set above stays.
            if (!TextUtils.isEmpty(customVersionNumber)) {
                title = new StringBuilder(customVersionNumber);
            }
            builder.setContentTitle(title);
            // set the download percentage
            builder.setContentInfo(getDownloadingText(item.mTotalTotal, item.mTotalCurrent));

            // The product is computed in long arithmetic so large byte counts cannot overflow int.
            // For example, 512 of 2048 bytes gives 25.
            int currentPercent = (int) (item.mTotalCurrent * 100L / item.mTotalTotal);
            if(0 == currentPercent){
            	Log.d("OUC_COTA", "currentPercent is 0, so do not show progress in progressBar");
                // Indeterminate mode is chosen when any row in the group had an unknown size,
                // which addItem marks as -1.
                builder.setProgress(item.mTotalTotal, 0, item.mTotalTotal == -1);
            }else if(100 == currentPercent){
            	Log.d("OUC_COTA", "[COTA]currentPercent is 100, download is completed");
            	//if download finished, cancel the notification
            	mNotificationMgr.cancel(item.mId);
            	return;
            }else{
            	builder.setProgress(item.mTotalTotal, item.mTotalCurrent, item.mTotalTotal == -1);
            }
            
            Intent intent = new Intent();
            // Only download types 3 and 4 point the intent at the new version details activity.
            // Any other flag leaves the intent without a target class. mFlag holds the flag of the
            // group's last row.
            if(3 == item.mFlag
            		|| 4 == item.mFlag){
            	intent.setClass(mContext, CotaNewVersionDetailsActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0 ,intent, PendingIntent.FLAG_IMMUTABLE));
            
            mNotificationMgr.notify(item.mId, builder.getNotification());
        }
    }

    /**
     * Returns the download progress as a percentage text, or an empty string if the total is unknown.
     */
    public static String getDownloadingText(long totalBytes, long currentBytes) {
        // A zero or negative total, including the -1 unknown marker, gives empty text. Otherwise
        // integer division truncates, so 300 of 1200 gives "25%".
        if (totalBytes <= 0) {
            return "";
        }
        long progress = currentBytes * 100 / totalBytes;
        StringBuilder sb = new StringBuilder();
        sb.append(progress);
        sb.append('%');
        return sb.toString();
    }

    /**
     * Collects the rows of one notification group: summed current and total bytes, a count of all
     * titles with only the first two kept, and the flag of the most recent row.
     */
    public static class NotificationItem {
        public int mId;
        public String mDescription;
        public int mFlag;
        public int mTotalCurrent = 0;
        public int mTotalTotal = 0;
        public int mTitleCount = 0;
        public String[] mTitles = new String[2];

        public void addItem(String title, int currentBytes, int totalBytes, int flag) {
            mTotalCurrent += currentBytes;
            // Once any row has a non-positive total, mTotalTotal becomes -1 and stays there. For
            // example, totals 100, 0 and 50 give 100, then -1, then -1, while current bytes keep
            // adding up.
            if (totalBytes > 0 && mTotalTotal != -1) {
                mTotalTotal += totalBytes;
            } else {
                mTotalTotal = -1;
            }
            // Only two titles are stored, but mTitleCount keeps counting so the notification can
            // report how many more there are.
            if (mTitleCount < 2) {
                mTitles[mTitleCount] = title;
            }
            mTitleCount++;
            mFlag = flag;
        }
    }
    public static final int INITLENGTH = 0;
}
