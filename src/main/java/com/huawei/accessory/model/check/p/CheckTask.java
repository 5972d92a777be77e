/*
 * Runs an update check for one accessory as a chain of asynchronous requests whose results come
 * back as messages on the main looper. startCheck sends the check request. CheckHandler routes
 * message 0 to handleNewVersion, which parses the JSON response and requests one file list per
 * component. Message 1 goes to handleFileList, which builds the version list once every file list
 * is valid and then calls nextStep. Message 11 goes to handleResult, which does nothing here and
 * is left for subclasses. A failure at any stage ends the task through the callback with code 40,
 * a polling cycle of -1 and no list.
 */
package com.huawei.accessory.model.check.p;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.AccessoryInfo;
import com.huawei.accessory.model.check.CheckSender;
import com.huawei.accessory.model.check.FileListFetcher;
import com.huawei.accessory.model.check.Request;
import com.huawei.accessory.model.check.Response;
import com.huawei.accessory.model.check.TaskCallback;
import com.huawei.accessory.model.check.UpdateCheckUtils;
import com.huawei.accessory.model.check.VersionInfo;
import com.huawei.accessory.model.check.VersionTask;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import app.update.accessory2.UpdateUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * base check task
 */
public class CheckTask {
    AccessoryInfo session;
    int taskId;
    /**
     * Passed to the callback and to the version-list builder, and it picks the file-list path;
     * subclasses change it in their constructor.
     */
    int mode = 1;
    List<VersionInfo> components = new ArrayList<>(32);
    protected Handler handler;
    protected TaskCallback callback;
    /**
     * Set by handleNewVersion and read later for its components and polling cycle; it stays null
     * until a check response parses.
     */
    Response response;
    /**
     * Holds one entry per response component; isFileListReady needs the fetched map to have
     * exactly this many entries.
     */
    private List<VersionTask> fileRequests = new ArrayList<>(32);
    private HashMap<String, VersionTask> fileListMap = new HashMap<>(32);

    CheckTask(@NonNull AccessoryInfo session, @NonNull TaskCallback callback) {
        this.callback = callback;
        this.session = session;
        // Because the handler is bound to the main looper, every result handler runs on the main
        // thread.
        this.handler = new CheckHandler(Looper.getMainLooper(), this);
    }

    /**
     * Mode 2 reads the list directly under the component URL; any other mode, including the
     * default 1, requests URL + "full/filelist.xml".
     */
    private String getFileListUrl(Response.Component component) {
        if (mode == 2) {
            return component.getUrl() + "filelist.xml";
        }
        return component.getUrl() + "full/filelist.xml";
    }

    /**
     * Last step once components are built; the base task just ends with code 40 and no list, so
     * subclasses override it to continue or report versions.
     */
    protected void nextStep() {
        notifyCallback(40, -1, null);
    }

    public int startCheck() {
        // A fresh sequence id tags this run; the later file-list fetch reuses the same field, so
        // startCheck must run first.
        taskId = SequenceGenerator.nextSequence();
        CheckSender checkSender = new CheckSender();
        Request request = new Request(session);
        checkSender.sendCheckRequest(taskId, handler, request);
        return taskId;
    }

    /**
     * Gives -1 when no response has parsed or its auto polling cycle is not a number, such as
     * "abc"; otherwise it gives the parsed value.
     */
    int getPollingCycle() {
        int pollingCycle = -1;
        try {
            if (response != null) {
                pollingCycle = Integer.parseInt(response.getAutoPollingCycle());
            }
        } catch (NumberFormatException e) {
            TorbeNexLog.error("A_OUC", "getAutoPollingCycle exception");
        }
        return pollingCycle;
    }

    /**
     * With a null callback the result is dropped; the current mode is always passed along with it.
     */
    void notifyCallback(int what, int pollingCycle, List<VersionInfo> list) {
        if (callback != null) {
            callback.onTaskFinished(what, pollingCycle, list, mode);
        }
    }

    public void handleResult(int taskId, int statusCode, Object obj) {
        // stub for child
    }

    public void handleFileList(int taskId, int statusCode, Object obj) {
        if (statusCode != HttpURLConnection.HTTP_OK || obj == null) {
            TorbeNexLog.info("A_OUC", "fileList request exception, go finish");
            notifyCallback(40, -1, null);
            return;
        }
        // Replaces the map with the fetched results; readiness is then checked against the number
        // of requests that were sent.
        fileListMap = UpdateCheckUtils.castToMap(obj);
        if (isFileListReady() && response != null) {
            // The response is required because it supplies the components that the fetched lists
            // are matched against.
            components = UpdateCheckUtils.buildVersionList(response.getComponents(), fileListMap, session, mode);
            if (components.isEmpty()) {
                TorbeNexLog.info("A_OUC", "newVersionInfoList empty, go finish");
                notifyCallback(40, -1, null);
                return;
            }
            nextStep();
        } else {
            TorbeNexLog.info("A_OUC", "isBuildFileListSuccess false, go finish");
            notifyCallback(40, -1, null);
        }
    }

    public void handleNewVersion(int taskId, int statusCode, Object result) {
        // Needs HTTP 200 and a String body; any other status or payload type ends the task.
        if (statusCode != HttpURLConnection.HTTP_OK || !(result instanceof String)) {
            TorbeNexLog.debug("A_OUC", "handleNewVersion taskId: " + taskId + " ,return: " + statusCode);
            notifyCallback(40, -1, null);
            return;
        }
        this.response = new JsonHelper().fromJson((String) result, Response.class);
        if (response == null || response.getComponents() == null || response.getComponents().isEmpty()) {
            TorbeNexLog.debug("A_OUC", "handleNewVersion taskId: " + taskId + " ,response is null");
            notifyCallback(40, -1, null);
            return;
        }
        this.requestFileList(response.getComponents());
    }

    /**
     * Builds one VersionTask per component from its version id, file-list URL and beta flag, then
     * hands the whole batch to a single fetcher.
     */
    private void requestFileList(@NonNull List<Response.Component> components) {
        for (Response.Component component : components) {
            VersionTask task = new VersionTask(component.getVersionId(),
                    getFileListUrl(component), UpdateUtils.isBetaVersion(component), session);
            fileRequests.add(task);
        }
        FileListFetcher ftchr = new FileListFetcher();
        ftchr.fetchFileLists(taskId, handler, fileRequests);
    }

    private boolean isFileListReady() {
        // Ready only if every request got an entry, so three components with two fetched lists
        // fails here; each entry must then hold a valid file list with a non-null file collection.
        if (fileListMap.isEmpty() || fileListMap.size() != fileRequests.size()) {
            TorbeNexLog.info("A_OUC", "fileListMap empty, return false");
            return false;
        }
        for (Map.Entry<String, VersionTask> entry : fileListMap.entrySet()) {
            VersionTask fileList = entry.getValue();
            if (fileList == null || fileList.getFileList() == null || !fileList.getFileList().isValid()
                    || fileList.getFileList().getFiles() == null) {
                TorbeNexLog.info("A_OUC", "fileList empty, return false");
                return false;
            }
        }
        return true;
    }

    /**
     * Holds an explicit owner reference; msg.what selects the stage, arg1 carries the task id,
     * arg2 the status code and obj the payload, and any other what value is ignored.
     */
    private static class CheckHandler extends Handler {
        CheckTask owner;

        CheckHandler(Looper looper, CheckTask owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TorbeNexLog.debug("A_OUC", "CheckHandler, msg.what: " + msg.what + " msg.arg1:" + msg.arg1);
            switch (msg.what) {
                case 0:
                    owner.handleNewVersion(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 1:
                    owner.handleFileList(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 11:
                    owner.handleResult(msg.arg1, msg.arg2, msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
