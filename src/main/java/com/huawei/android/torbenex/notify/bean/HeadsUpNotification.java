/*
 * Mutable holder for a heads-up notification's id, title, content and options string, with a
 * toString that renders every field on one line.
 */
package com.huawei.android.torbenex.notify.bean;

public class HeadsUpNotification {
    private String content;
    private int notificationId;
    private String options;
    private String title;

    public String getContent() {
        return content;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getOptions() {
        return options;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String str) {
        content = str;
    }

    public void setNotificationId(int i) {
        notificationId = i;
    }

    public void setOptions(String str) {
        options = str;
    }

    public void setTitle(String str) {
        title = str;
    }

    @Override
    public String toString() {
        // String concatenation prints unset fields as null, and it wraps each text field in single
        // quotes. For example, id 3 with only the title "Hi" set gives
        // HeadsUpNotification{notificationId=3, content='null', title='Hi', options='null'}.
        return "HeadsUpNotification{notificationId=" + notificationId + ", content='" + content + '\'' + ", title='" + title + '\'' + ", options='" + options + '\'' + '}';
    }
}
