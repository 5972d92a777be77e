package com.huawei.hianalytics.framework;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.storage.Event;

import java.util.List;

/**
 * Sends a report in debug mode: as SendTask does, with what is sent in the log.
 */
public class DebugSendTask extends SendTask {
    /**
     * A report in debug mode.
     *
     * @param body the compressed body
     * @param tag the reporting service
     * @param type the report type
     * @param requestId the request id
     * @param events the events
     */
    public DebugSendTask(byte[] body, String tag, String type, String requestId, List<Event> events) {
        super(body, tag, type, requestId, events);
    }

    @Override
    public void run() {
        HiLog.i("DebugSendTask", "debug report of " + events.size() + " events, " + body.length + " bytes, TAG: "
            + tag + ", TYPE: " + type);
        super.run();
    }
}
