/*
 * Downloads and parses the file list for each task in a batch of VersionTasks on a background
 * thread, then reports all results in one Handler message. fetchFileLists copies the task list
 * into a FileListTask and queues it on TaskExecutor. run fetches each task's list in order, parses
 * the XML into a FileList, stores it with the status on the task, and keys the task by version id
 * in a result map. The status field is shared across the loop, so the message carries the status
 * of the last request made.
 */
package com.huawei.accessory.model.check;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.FileList.FileEntry;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import app.update.task.TaskExecutor;
import app.update.accessory2.UpdateUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FileListFetcher {
    /**
     * Returns at once. The list is copied, but the VersionTask objects themselves are shared with
     * the caller and are mutated on the worker thread.
     */
    public void fetchFileLists(int traceId, @NonNull Handler handler, @NonNull List<VersionTask> tasks) {
        FileListTask fileListTask = new FileListTask(traceId, handler, tasks);
        TaskExecutor.getInstance().execute(fileListTask);
    }

    private class FileListTask implements Runnable {
        private List<VersionTask> tasks = new ArrayList<>(32);
        /**
         * Cleared at the start of each run and sent as the message object, so the receiver gets
         * this same map instance.
         */
        private HashMap<String, VersionTask> resultMap = new HashMap<>(32);
        private int statusCode = -1;
        private int traceId;
        private Handler handler;

        FileListTask(int traceId, @NonNull Handler handler, @NonNull List<VersionTask> tasks) {
            this.traceId = traceId;
            this.handler = handler;
            this.tasks.addAll(tasks);
        }

        /**
         * Requests one task's file list, sending the beta-upgrade JSON built for its type and
         * holding a resource claim only for the duration of the call. Returns the extracted XML
         * bytes on status 200 and null otherwise. The raw content is logged at debug level
         * whatever the status.
         */
        private byte[] requestFileList(VersionTask task) {
            String reason = PowerKitManager.getCheckReason(true);
            PowerKitManager.getInstance().applyForResourceUse(60000L, reason);
            JSONObject jsonObject = UpdateUtils.buildBetaUpgradeJson(task.getType());
            NetworkResponse networkResponse = NetworkUtil.getXmlStreamFromServer(task.getUrl(), null,
                    task.isEnabled(), jsonObject, true);
            PowerKitManager.getInstance().unApplyForResourceUse(reason);
            statusCode = networkResponse.getStatusCode();
            TorbeNexLog.info("A_OUC", "getFileListFromServer statusCode: " + statusCode);
            byte[] content = networkResponse.getContent();
            TorbeNexLog.debug("A_OUC",
                    "retrieve fileLists.xml: " + System.lineSeparator() + new String(content, StandardCharsets.UTF_8));
            if (statusCode == 200) {
                return NetworkUtil.getByteArrayFromXmlResponse(networkResponse);
            }
            return null;
        }

        /**
         * Walks the pull-parser events as a small state machine: root creates the FileList, files
         * opens a list, and file opens an entry. Child tags then fill whichever object is open,
         * and tags seen before their parent opens are ignored. Returns null when no root element
         * appears.
         */
        private FileList parseFileList(byte[] byteArray) {
            FileList fileList = null;
            ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser parser = factory.newPullParser();
                // A null encoding lets the pull parser determine the encoding itself.
                parser.setInput(inputStream, null);
                int nodeType = parser.getEventType();
                List<FileEntry> files = null;
                FileEntry fileEntry = null;
                while (nodeType != XmlPullParser.END_DOCUMENT) {
                    String nodeName = parser.getName();
                    switch (nodeType) {
                        case XmlPullParser.START_TAG:
                            if ("root".equalsIgnoreCase(nodeName)) {
                                fileList = new FileList();
                            }
                            if ("bt_lock_enable".equalsIgnoreCase(nodeName) && fileList != null) {
                                // nextText() consumes the element's text and leaves the parser on
                                // its end tag, so the loop's next() steps past it. A non-integer
                                // value throws NumberFormatException, which ends the parse with
                                // the list flagged invalid.
                                fileList.setBtLockEnable(Integer.parseInt(parser.nextText()) > 0);
                            }
                            if ("voice_need_minver".equalsIgnoreCase(nodeName) && fileList != null) {
                                fileList.setVoiceNeedMinver(parser.nextText());
                            }
                            if ("language-list".equalsIgnoreCase(nodeName) && fileList != null) {
                                // 提取标签里面的内容
                                fileList.setLanguageList(parser.nextText());
                            }
                            if ("package".equalsIgnoreCase(nodeName) && fileList != null) {
                                fileList.setPackageName(parser.nextText());
                            }
                            if ("files".equalsIgnoreCase(nodeName)) {
                                files = new ArrayList<>(32);
                            }
                            if ("file".equalsIgnoreCase(nodeName)) {
                                fileEntry = new FileEntry();
                            }
                            if ("spath".equalsIgnoreCase(nodeName) && fileEntry != null) {
                                fileEntry.setSpath(parser.nextText());
                            }
                            if ("dpath".equalsIgnoreCase(nodeName) && fileEntry != null) {
                                fileEntry.setDpath(parser.nextText());
                            }
                            if ("operation".equalsIgnoreCase(nodeName) && fileEntry != null) {
                                fileEntry.setOperation(parser.nextText());
                            }
                            if ("sha256".equalsIgnoreCase(nodeName) && fileEntry != null) {
                                fileEntry.setSha256(parser.nextText());
                            }
                            if ("size".equalsIgnoreCase(nodeName) && fileEntry != null) {
                                fileEntry.setSize(Long.parseLong(parser.nextText()));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // The entry is appended only while a files list is open. fileEntry is
                            // then reset so later child tags no longer write into it.
                            if ("file".equalsIgnoreCase(nodeName) && files != null) {
                                files.add(fileEntry);
                                fileEntry = null;
                            }
                            // The collected entries are attached only if root was seen. files is
                            // reset so a later files element starts a fresh list.
                            if ("files".equalsIgnoreCase(nodeName) && fileList != null) {
                                fileList.setFiles(files);
                                files = null;
                            }
                            break;
                        default:
                            break;
                    }
                    nodeType = parser.next();
                }
            } catch (XmlPullParserException | NumberFormatException e) {
                if (fileList != null) {
                    fileList.setValid(false);
                }
                TorbeNexLog.error("A_OUC", "buildFileListXml , Exception " + e.getMessage());
            } catch (IOException e) {
                if (fileList != null) {
                    fileList.setValid(false);
                }
                TorbeNexLog.error("A_OUC", "buildFileListXml , IOException");
            } finally {
                // The byte stream is closed on every path.
                StreamUtils.closeStream(inputStream, "buildFileListXml");
            }
            return fileList;
        }

        /**
         * arg2 carries whatever status the last requestFileList call stored, or -1 if none ran.
         */
        private void sendResult(int event, Object object) {
            Message msg = handler.obtainMessage();
            msg.what = event;
            msg.obj = object;
            msg.arg1 = traceId;
            msg.arg2 = statusCode;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            // Locking on the class object runs at most one file-list batch at a time across all
            // fetcher instances.
            synchronized (FileListTask.class) {
                TorbeNexLog.debug("A_OUC", "PullFileList synchronized run");
                resultMap.clear();
                for (VersionTask task : tasks) {
                    byte[] fileLists = requestFileList(task);
                    // A failed fetch stops the whole loop: later tasks are not requested, and the
                    // map sent holds only the tasks completed before the failure.
                    if (fileLists == null) {
                        TorbeNexLog.info("A_OUC", "PullFileList fileLists null");
                        break;
                    }
                    // parseFileList may return null or an invalid FileList. Either is stored as
                    // is, together with this request's 200 status.
                    task.setFileList(parseFileList(fileLists));
                    task.setStatusCode(statusCode);
                    resultMap.put(task.getVersionId(), task);
                }
                // Event 1 is sent even when the loop broke on the first task or the list was
                // empty; in those cases the map is empty.
                sendResult(1, resultMap);
            }
        }
    }
}
