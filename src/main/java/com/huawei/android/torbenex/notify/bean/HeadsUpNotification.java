/*
 * Mutable holder for a notification's int id together with its title, content and options strings,
 * with a toString that prints all four fields.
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so an empty value prints as '' and a null
        // one as 'null'. For example, id 3 with only title "x" set gives
        // HeadsUpNotification{notificationId=3, content='null', title='x', options='null'}.
        return "HeadsUpNotification{notificationId=" + notificationId + ", content='" + content + '\'' + ", title='" + title + '\'' + ", options='" + options + '\'' + '}';
    }
}
