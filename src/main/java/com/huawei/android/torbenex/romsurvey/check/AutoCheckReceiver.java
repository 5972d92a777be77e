/*
 * Reacts to system broadcasts for connectivity, airplane mode, boot and clock changes, and to the
 * dismissal of its own survey notification. Most work is gated on a stored survey flag, but the
 * "android.action.access" test hook is handled before that check, so its extras act even when the
 * survey is switched off. Connectivity and airplane-mode events are handed to RomSurveyReceiver
 * once RomSurveyStore has loaded its values. showNotification builds the survey notification; its
 * delete intent is sent back to this receiver, which then closes the survey.
 */
package com.huawei.android.torbenex.romsurvey.check;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.android.torbenex.romsurvey.RomSurveyInterface;
import com.huawei.android.torbenex.romsurvey.SelectCountryActivity;
import com.huawei.android.torbenex.romsurvey.SurveyDeclareActivity;
import com.huawei.android.torbenex.romsurvey.datasource.RomSurveyStore;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility;
import com.huawei.android.torbenex.romsurvey.utils.RomsurveyUtility.ResType;

import java.util.Timer;

public class AutoCheckReceiver extends BroadcastReceiver {
	private final static String TAG = "AutoCheckReceiver";
	private static Timer timer;

	private final static int time_delay = 1000 * 20; // 20sec

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("RomSurvey", "AutoCheckReceiver onReceive");
		// The action is compared with equals further down, so a missing action must end here
		// before those calls.
		if ((null == intent) || (null == intent.getAction())) {
			Log.e("RomSurvey", "AutoCheckReceiver " + "intent == null || intent.getAction() == null will killProcess usersurvey");
			return;
		}
		Log.i("RomSurvey", "action=" + intent.getAction());
		// The test hook runs before SharedPreferencesUtil.init and the flag check, so a test
		// intent is consumed whatever the flag holds.
		if (testInterface(intent, context)) {
			return; // test
		}
		// init must come first because getRomSurveyFlag takes no Context and relies on the state
		// that init sets up.
		SharedPreferencesUtil.init(context);
		boolean surveyFlag = SharedPreferencesUtil.getRomSurveyFlag();
		Log.i("RomSurvey", TAG + " romSurveyFlag = " + surveyFlag);
		if (!surveyFlag) {
			Log.i("RomSurvey", TAG + " onReceive romSurvey switch closed, return");
			return;
		}
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
				|| intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
			// Store values are loaded before delegating, so handleBroadcast works with the current
			// stored data.
			RomSurveyStore.initValues(context);
			new RomSurveyReceiver().handleBroadcast(context, intent);
		} else if (intent.getAction().equals("com.huawei.usersurvey.deleteIntent")) {
			Log.i("RomSurvey", TAG + " notification has been cleared");
			SharedPreferencesUtil.closeSurvey(context);
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.i("RomSurvey", TAG + " ACTION_BOOT_COMPLETED exception occurs for last time, treat it as reject");
			return;
		} else if (intent.getAction().equals(Intent.ACTION_TIME_CHANGED)) {
			int mTimeChangedCount = SharedPreferencesUtil.getTimeChangedCount(context);
			Log.i("RomSurvey", TAG + " time changedCount " + mTimeChangedCount);
			// Only counts 0 and 1 pass, so at most two clock changes reset the start time; the
			// third and later leave it alone until startSurvey sets the count back to 0.
			if (mTimeChangedCount < 2) {
				Log.i("RomSurvey", TAG + " time changed, reset startTime " + RomsurveyUtility.formDate(System.currentTimeMillis()));
				// The same timestamp is written to both preferences and RomSurveyStore so the two
				// copies of the start time agree.
				long currtent_time = System.currentTimeMillis();
				SharedPreferencesUtil.setRomSurveyStartTime(context, currtent_time);
				RomSurveyStore.writeStartTime(context, currtent_time);
				SharedPreferencesUtil.setTimeChangedCount(context, mTimeChangedCount + 1);
			}
		} else {
			Log.i("RomSurvey", TAG + " intent.getAction() exception!");
		}
	}

	@SuppressWarnings("null")
	private boolean testInterface(Intent intent, Context context) {
		boolean istest = false;
		if (intent.getAction().equals("android.action.access")) {
			Boolean broadcast;
			Boolean starttest = intent.getBooleanExtra("starttest", false);
			if (starttest) {
				boolean result1 = RomSurveyInterface.setRomSurveyFlag(context, true);
				boolean result2 = RomSurveyInterface.setRomSurveyStartTime(context, System.currentTimeMillis());

				// The success toast needs both the flag write and the start-time write to report
				// success.
				if (result1 && result2) {
					Toast.makeText(context, "启动成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "启动失败", Toast.LENGTH_SHORT).show();
				}
				istest = true;
			} else if (broadcast = intent.getBooleanExtra("broadcast", false)) {
				showNotification(context);
				istest = true;
			} else {
				boolean clear;
				if (clear = intent.getBooleanExtra("clear", false)) {
					boolean result = SharedPreferencesUtil.clearSharePreferences(context);
					if (result) {
						Toast.makeText(context, "数据清除成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "数据清除失败", Toast.LENGTH_SHORT).show();
					}

					istest = true;
				} else {
					String language;
					// An empty or absent language falls through to the access-count branch instead
					// of storing a blank value.
					if (!TextUtils.isEmpty(language = intent.getStringExtra("language"))) {
						SharedPreferencesUtil.init(context);
						SharedPreferencesUtil.setLanguage(language);
						Toast.makeText(context, "receive Broadcast setLanguage=" + language, Toast.LENGTH_SHORT).show();
						istest = true;
					} else {
						int accesstime = intent.getIntExtra("accesstime", 1);
						int requestTime = SharedPreferencesUtil.getRequestTimes(context);
						// A value above 1 replaces the count; otherwise the stored count goes up
						// by one. For example, stored 3 with no extra gives 4, while accesstime 10
						// gives 10.
						if (accesstime > 1) {
							requestTime = accesstime;
						} else {
							requestTime++;
						}
						SharedPreferencesUtil.setRequestTimes(context, requestTime);
						Toast.makeText(context, "receive Broadcast setAccessCount=" + requestTime, Toast.LENGTH_SHORT).show();
						istest = true;
					}
				}
			}
		}
		return istest;
	}

	private void startSurvey(long startTime, long current_time, Context context) {
		Log.i("RomSurvey", TAG + " startTime=" + RomsurveyUtility.formDate(startTime) + ", currentTime=" + RomsurveyUtility.formDate(current_time));
		// first request 7days timeout, start survey
		if (current_time > startTime + 7L * 24 * 60 * 60 * 1000) {
			showNotification(context);
			// Clearing the flag makes later onReceive calls return early, so the notification is
			// not shown again by this path.
			SharedPreferencesUtil.setRomSurveyFlag(false);
			SharedPreferencesUtil.setTimeChangedCount(context, 0);
			Log.i("RomSurvey", TAG + " first time 7 days time out, check romsurvey question");
		} else {
			Log.i("RomSurvey", TAG + " first time 7 days undue");
		}
	}

	@SuppressWarnings("unused")
	private void remainTime(long startTime, long currtent_time, int inviteTime, long waitTime) {
		Log.i("RomSurvey", TAG + " startTime: " + RomsurveyUtility.formDate(startTime) + "\n" + " endTime: " + RomsurveyUtility.formDate(startTime + waitTime)
				+ "\n" + " currtent_time: " + RomsurveyUtility.formDate(currtent_time));
	}

	private void setParForFirst(Context context) {
		SharedPreferencesUtil.setRomSurveyStartTime(context, System.currentTimeMillis());
	}

	@SuppressWarnings("unused")
	private void resetParForFirst(Context context, int requestTime) {
		SharedPreferencesUtil.setRomSurveyStartTime(context, System.currentTimeMillis());
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context) {
		Intent intent = new Intent();
		// The country picker opens only when the declaration flag is set and isChinaArea is false;
		// every other case opens the declaration screen first.
		if (SharedPreferencesUtil.getDeclareFlag(context) && (!RomsurveyUtility.isChinaArea())) {
			intent.setClassName(context, SelectCountryActivity.class.getName());
		} else {
			intent.setClassName(context, SurveyDeclareActivity.class.getName());
		}
		// Request code 0 with FLAG_IMMUTABLE gives a fixed tap intent that the system cannot
		// alter.
		PendingIntent pt = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		// 设置状态栏图标
		builder.setSmallIcon(RomsurveyUtility.reflectId(context, ResType.RES_TYPE_DRAWABLE, "romsurvey_icon"));
		// 设置通知显示内容
		builder.setTicker(context.getString(RomsurveyUtility.reflectId(context, ResType.RES_TYPE_STRING, "RomSurvey_overseas_app_title")));
		builder.setDefaults(Notification.FLAG_SHOW_LIGHTS);
		// 设置为可清除状态
		builder.setAutoCancel(true);
		builder.setOngoing(true);
		builder.setWhen(System.currentTimeMillis());
		// 设置通知栏标题
		builder.setContentTitle(context.getString(RomsurveyUtility.reflectId(context, ResType.RES_TYPE_STRING, "RomSurvey_overseas_app_title")));
		// 设置通知栏内容
		builder.setContentText(context.getString(RomsurveyUtility.reflectId(context, ResType.RES_TYPE_STRING, "RomSurvey_overseas_notificationtext")));
		// 设置通知栏点击意图
		builder.setContentIntent(pt);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), RomsurveyUtility.reflectId(context, ResType.RES_TYPE_DRAWABLE, "romsurvey_icon")));
		// The action string must stay the same as the one matched in onReceive, or dismissal would
		// no longer close the survey.
		Intent intent2 = new Intent("com.huawei.usersurvey.deleteIntent");
		PendingIntent pt2 = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
		// 设置通知清除接收者
		builder.setDeleteIntent(pt2);
		// The fixed id 1 means a repeat call replaces the earlier survey notification instead of
		// adding another.
		nm.notify(1, builder.getNotification());
	}
}
