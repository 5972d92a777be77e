/*
 * Holds a flag for whether a task exists, plus the task string, passes them across processes as a
 * Parcel, and builds them with chained setters.
 */
package com.huawei.hms.dupdate.model;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfo implements Parcelable {
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    private boolean isExistTask;
    private String task;

    /**
     * Parcel.readBoolean and writeBoolean exist from API level 29, which the TargetApi annotations
     * record. Reading the boolean and then the string must mirror the order in writeToParcel.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public TaskInfo(Parcel in) {
        isExistTask = in.readBoolean();
        task = in.readString();
    }

    public String getTask() {
        return task;
    }

    public boolean isExistTask() {
        return isExistTask;
    }

    /**
     * Returns this so that calls can be chained, for example new
     * TaskInfo().setExistTask(true).setTask(t).
     */
    public TaskInfo setExistTask(boolean existTask) {
        isExistTask = existTask;
        return this;
    }

    public TaskInfo setTask(String task) {
        this.task = task;
        return this;
    }

    @Override
    public String toString() {
        return "isExistTask:" + this.isExistTask + ",task:" + this.task;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.Q)
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBoolean(isExistTask);
        dest.writeString(task);
    }

    public TaskInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
