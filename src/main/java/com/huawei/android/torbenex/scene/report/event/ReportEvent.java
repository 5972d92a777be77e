package com.huawei.android.torbenex.scene.report.event;

/**
 * An event of an all-scene device's upgrade that goes to the report records.
 */
public class ReportEvent {
    private final int eventCode;

    /**
     * An event.
     *
     * @param eventCode the event's code
     */
    public ReportEvent(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return eventCode;
    }
}
