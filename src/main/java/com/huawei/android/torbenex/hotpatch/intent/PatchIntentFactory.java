/*
 * Holds a patch's type, name, path, force flag, target class and failure action, and builds
 * Intents and PendingIntents that open a given component class. The two builders use only their
 * arguments and not the stored fields.
 */
package com.huawei.android.torbenex.hotpatch.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PatchIntentFactory {

    private int type;

    private boolean force;

    private Class<?> targetClass;

    private String name;

    private String path;

    private String failureAction;

    public PatchIntentFactory(int type, String name, String path, String failureAction,
                              boolean froce, Class<?> targetClass) {
        this.type = type;
        this.targetClass = targetClass;
        this.name = name;
        this.path = path;
        this.failureAction = failureAction;
        this.force = froce;
    }

    public boolean isForce() {
        return force;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getFailureAction() {
        return failureAction;
    }

    /**
     * The class and action come only from the arguments; no stored field is used.
     */
    public Intent buildIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.setAction(action);

        return intent;
    }

    public int getType() {
        return type;
    }

    // 构建拉起目标界面的PendingIntent，type为2时指定安装失败action
    public PendingIntent buildPendingIntent(Context context, Class<?> cls, int type) {
        Intent intent = new Intent();
        intent.setClassName(context, cls.getCanonicalName());
        // The type argument, not the type field, decides this: only 2 adds the failure action, and
        // any other value leaves the intent with no action.
        if (type == 2) {
            intent.setAction("hotpatchinstallfailed");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_IMMUTABLE means equal intents from repeated calls map to one
        // PendingIntent.
        return PendingIntent.getActivity(context,
            0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public String getPatchName() {
        return name;
    }

    public String getPatchPath() {
        return path;
    }
}
