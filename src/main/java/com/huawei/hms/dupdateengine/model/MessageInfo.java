/*
 * Holds one update-engine message and converts it to and from a JSON string, with nested value
 * types for OTA status, task, file-transfer, error and download details. fromJson reads the flat
 * scalar keys from one parsed object. Each private helper then re-parses the raw string to pull
 * out its own nested object, and the raw text is kept as sourceMessage. toJson starts from that
 * kept text, so keys this class does not model survive, and overwrites the modelled ones. Each
 * nested type pairs a static fromJson with a toJsonObj that use the same key names, and clone
 * builds its copy by serializing and parsing again.
 */
package com.huawei.hms.dupdateengine.model;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdateengine.utils.ParseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageInfo
 *
 */
public class MessageInfo implements Cloneable {
    /**
     * Shared log tag: the outer class and every nested class below log through this one constant.
     */
    private static final String TAG = "D_UPDATE_ENGINE_" + MessageInfo.class.getSimpleName();
    /**
     * Read and written under the JSON key isNeedRevert. toString does not include it.
     */
    private boolean isNeedRevert = false;
    private int callResult;
    private boolean existTask;
    private int id;
    private int methodId;
    private int msgFrom;
    private String sessionId;
    private String errMsg;
    private int type;
    private OtaStatus otaStatus;
    private TaskBase taskBase;
    private TransferMsg transferMsg;
    private UpgradeInfo upgradeInfo;
    private SubscriberInfo subscriberInfo;
    /**
     * Starts as an empty list, so getDownloadInfoList returns a list even when nothing was parsed.
     * setDownloadInfoList can still replace it with null, and toJson handles that case.
     */
    private List<DownloadInfo> downloadInfoList = new ArrayList<>(32);
    /**
     * The raw JSON text this instance was parsed from. toJson uses it as its base object, so a
     * value here that is not a JSON object makes toJson return null.
     */
    private String sourceMessage;

    /**
     * fromJson
     *
     * @param jsonString String
     * @return MessageInfo
     */
    public static MessageInfo fromJson(String jsonString) {
        // Null or empty input gives null, not an empty message, so callers must null-check the
        // result.
        if (TextUtils.isEmpty(jsonString)) {
            Log.d(TAG, "fromJson empty");
            return null;
        }
        MessageInfo messageInfo = new MessageInfo();
        try {
            // A malformed string throws here and lands in the catch, so the whole message is
            // dropped rather than half filled.
            JSONObject jsonObject = new JSONObject(jsonString);
            // Scalar keys are read from this one parsed object through ParseUtils, each call
            // passing the same false flag.
            messageInfo.setId(ParseUtils.getIntValue(jsonObject, "id", false));
            messageInfo.setType(ParseUtils.getIntValue(jsonObject, "type", false));
            messageInfo.setMethodId(ParseUtils.getIntValue(jsonObject, "methodId", false));
            messageInfo.setCallResult(ParseUtils.getIntValue(jsonObject, "callResult", false));
            messageInfo.setMsgFrom(ParseUtils.getIntValue(jsonObject, "msgFrom", false));
            messageInfo.setErrMsg(ParseUtils.getStringValue(jsonObject, "errMsg", false));
            messageInfo.setSessionId(ParseUtils.getStringValue(jsonObject, "sessionId", false));

            // Each nested-object helper takes the raw string, parses it again on its own and
            // catches its own JSONException. A bad nested object therefore becomes null for that
            // field only and does not abort the message.
            messageInfo.setUpgradeInfo(getUpgradeInfo(jsonString));
            messageInfo.setSubscriberInfo(getSubscriberInfo(jsonString));
            messageInfo.setExistTask(ParseUtils.getBooleanValue(jsonObject, "existTask", false));

            messageInfo.setNeedRevert(ParseUtils.getBooleanValue(jsonObject, "isNeedRevert", false));
            messageInfo.setOtaStatus(getOtaStatus(jsonString));
            messageInfo.setTransferMsg(getTransferMsg(jsonString));
            messageInfo.setTaskBase(getTaskBase(jsonString));
            // Kept so that toJson and clone can carry over keys this class does not model.
            messageInfo.setSourceMessage(jsonString);
            // Download entries come from the object already parsed above, unlike the other nested
            // fields, which re-parse the string.
            messageInfo.setDownloadInfoList(getDownloadInfoListFromJson(jsonObject));
            return messageInfo;
        } catch (JSONException e) {
            Log.e(TAG, "fromJson error");
            return null;
        }
    }

    /**
     * Returns a list in every case. It is empty when the object is null or has no downloadInfoList
     * array. If an element is not a JSON object, the list holds only the entries read before that
     * element.
     */
    private static List<DownloadInfo> getDownloadInfoListFromJson(JSONObject jsonObject) {
        List<DownloadInfo> downloadInfoList = new ArrayList<>(32);
        if (jsonObject == null) {
            return downloadInfoList;
        }
        try {
            JSONArray downloadInfoArray = jsonObject.getJSONArray("downloadInfoList");
            for (int i = 0; i < downloadInfoArray.length(); i++) {
                DownloadInfo downloadInfo = DownloadInfo.fromJson(downloadInfoArray.getJSONObject(i));
                downloadInfoList.add(downloadInfo);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getDownloadInfoFromJson json exception");
        }
        return downloadInfoList;
    }

    /**
     * Serializes each entry through DownloadInfo.toJsonObj in list order. toJson checks the list
     * for null before calling this.
     */
    private JSONArray getJsonArrayFromDownloadInfoList(List<DownloadInfo> downloadInfoList) {
        JSONArray JsonArray = new JSONArray();
        for (DownloadInfo downloadInfo : downloadInfoList) {
            JsonArray.put(downloadInfo.toJsonObj());
        }
        return JsonArray;
    }

    /**
     * getCallResult
     *
     * @return int
     */
    public int getCallResult() {
        return callResult;
    }

    /**
     * Returns the live list, not a copy, so changes made through it appear in later toJson output.
     */
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    /**
     * getErrMsg
     *
     * @return String
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * getErrMsgList
     *
     * @return List
     */
    public List<ErrMsg> getErrMsgList() {
        // Decodes errMsg as a JSON array of error objects, which is the format setErrMsg(List)
        // writes. Plain text or an empty errMsg gives an empty list. A failure part way through
        // keeps the entries already added. For an array holding one object with errorCode 5 and
        // errorMsg x, the list holds one ErrMsg with code 5 and message x.
        List<ErrMsg> errMsgList = new ArrayList<>(32);
        if (!TextUtils.isEmpty(errMsg)) {
            try {
                JSONArray jsonArray = new JSONArray(errMsg);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    ErrMsg errMsgInfo = ErrMsg.fromJson(jsonArray.getJSONObject(i));
                    errMsgList.add(errMsgInfo);
                }
            } catch (JSONException e) {
                Log.e(TAG, "getErrMsgList error");
            }
        }
        return errMsgList;
    }

    /**
     * getId
     *
     * @return int
     */
    public int getId() {
        return id;
    }

    /**
     * getMethodId
     *
     * @return int
     */
    public int getMethodId() {
        return methodId;
    }

    /**
     * getMsgFrom
     *
     * @return int
     */
    public int getMsgFrom() {
        return msgFrom;
    }

    /**
     * getOtaStatus
     *
     * @return OtaStatus
     */
    public OtaStatus getOtaStatus() {
        return otaStatus;
    }

    /**
     * getSessionId
     *
     * @return String
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * getSourceMessage
     *
     * @return String
     */
    public String getSourceMessage() {
        return sourceMessage;
    }

    /**
     * getSubscriberInfo
     *
     * @return SubscriberInfo
     */
    public SubscriberInfo getSubscriberInfo() {
        return subscriberInfo;
    }

    public TaskBase getTaskBase() {
        return taskBase;
    }

    public TransferMsg getTransferMsg() {
        return transferMsg;
    }

    /**
     * getType
     *
     * @return int
     */
    public int getType() {
        return type;
    }

    /**
     * getUpgradeInfo
     *
     * @return UpgradeInfo
     */
    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * isExistTask
     *
     * @return boolean
     */
    public boolean isExistTask() {
        return existTask;
    }

    /**
     * isNeedRevert
     *
     * @return boolean
     */
    public boolean isNeedRevert() {
        return isNeedRevert;
    }

    /**
     * setCallResult
     *
     * @param callResult int
     */
    public void setCallResult(int callResult) {
        this.callResult = callResult;
    }

    /**
     * Stores the given list as is, without copying. Null is accepted, and toJson then leaves the
     * key alone.
     */
    public void setDownloadInfoList(List<DownloadInfo> downloadInfoList) {
        this.downloadInfoList = downloadInfoList;
    }

    /**
     * setErrMsg
     *
     * @param errMsgList List<ErrMsg>
     */
    public void setErrMsg(List<ErrMsg> errMsgList) {
        // A null or empty list is stored as the empty string, which getErrMsgList reads back as an
        // empty list.
        if (errMsgList == null || errMsgList.isEmpty()) {
            setErrMsg("");
            return;
        }
        // Each ErrMsg becomes one object in a JSON array, so a single entry with code 5 and
        // message x is stored as an array string holding one object with errorCode 5 and errorMsg
        // x.
        JSONArray jsonArray = new JSONArray();
        for (ErrMsg errMsg1 : errMsgList) {
            jsonArray.put(errMsg1.toJsonObj());
        }
        setErrMsg(jsonArray.toString());
    }

    /**
     * setErrMsg
     *
     * @param errMsg String
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * setExistTask
     *
     * @param existTask boolean
     */
    public void setExistTask(boolean existTask) {
        this.existTask = existTask;
    }

    /**
     * setId
     *
     * @param id int
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * setMethodId
     *
     * @param methodId int
     */
    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }

    /**
     * setMsgFrom
     *
     * @param msgFrom int
     */
    public void setMsgFrom(int msgFrom) {
        this.msgFrom = msgFrom;
    }

    /**
     * setNeedRevert
     *
     * @param needRevert boolean
     */
    public void setNeedRevert(boolean needRevert) {
        isNeedRevert = needRevert;
    }

    /**
     * setOtaStatus
     *
     * @param otaStatus OtaStatus
     */
    public void setOtaStatus(OtaStatus otaStatus) {
        this.otaStatus = otaStatus;
    }

    /**
     * setSessionId
     *
     * @param sessionId String
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * setSourceMessage
     *
     * @param sourceMessage String
     */
    public void setSourceMessage(String sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    /**
     * setSubscriberInfo
     *
     * @param subscriberInfo SubscriberInfo
     */
    public void setSubscriberInfo(SubscriberInfo subscriberInfo) {
        this.subscriberInfo = subscriberInfo;
    }

    public void setTaskBase(TaskBase taskBase) {
        this.taskBase = taskBase;
    }

    public void setTransferMsg(TransferMsg transferMsg) {
        this.transferMsg = transferMsg;
    }

    /**
     * setType
     *
     * @param type int
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * setUpgradeInfo
     *
     * @param upgradeInfo UpgradeInfo
     */
    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * toJson
     *
     * @return String
     */
    public String toJson() {
        try {
            // Starts empty and is replaced by the parsed source text when there is one, so keys
            // from the original message that this class does not model are passed through
            // unchanged.
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(sourceMessage)) {
                // Source text that is not a JSON object throws here, and the method then returns
                // null.
                jsonObject = new JSONObject(sourceMessage);
            }
            // The modelled scalar keys always overwrite whatever the source message held under the
            // same names.
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            jsonObject.put("methodId", methodId);
            jsonObject.put("callResult", callResult);
            // On Android's JSONObject, putting a null value removes the key, so a null errMsg or
            // sessionId drops any value the source message had.
            jsonObject.put("errMsg", errMsg);
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("msgFrom", msgFrom);
            jsonObject.put("existTask", isExistTask());
            jsonObject.put("isNeedRevert", isNeedRevert());
            // Nested parts are written only when set, so a null field leaves the source message's
            // value for that key in place.
            if (upgradeInfo != null) {
                // The result of UpgradeInfo's toJson is parsed into a JSONObject, so it is nested
                // as an object rather than stored as text.
                jsonObject.putOpt("upgradeInfo", new JSONObject(upgradeInfo.toJson()));
            }
            if (subscriberInfo != null) {
                jsonObject.putOpt("subscriberInfo", subscriberInfo.toJson());
            }
            if (taskBase != null) {
                jsonObject.putOpt("taskBase", taskBase.toJsonObj());
            }
            if (otaStatus != null) {
                jsonObject.putOpt("otaStatus", otaStatus.toJsonObj());
            }
            if (transferMsg != null) {
                jsonObject.putOpt("transferMsg", transferMsg.toJsonObj());
            }
            // An empty list is skipped just like a null one. It neither writes an empty array nor
            // clears an array carried over from the source.
            if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
                jsonObject.put("downloadInfoList", getJsonArrayFromDownloadInfoList(downloadInfoList));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            Log.e(TAG, "toJson error");
        }
        // Reached only after a JSONException, so callers such as clone must handle a null result.
        return null;
    }

    /**
     * toString
     *
     * @return String
     */
    @Override
    public String toString() {
        // Nested parts are shown as their JSON text, or as empty strings when unset. upgradeInfo,
        // subscriberInfo, isNeedRevert, sourceMessage and the download list are not shown.
        String status = "";
        String result = "";
        String msg = "";
        if (otaStatus != null) {
            status = otaStatus.toJsonObj().toString();
        }
        if (transferMsg != null) {
            result = transferMsg.toJsonObj().toString();
        }
        if (taskBase != null) {
            msg = taskBase.toJsonObj().toString();
        }
        return "MessageInfo{" + "id=" + id + ", type=" + type + ", methodId=" + methodId + ", callResult=" + callResult
            + ", msgFrom='" + msgFrom + '\'' + ", errMsg='" + errMsg + '\'' + ", sessionId='" + sessionId + '\''
            + ", existTask=" + existTask + ", taskBase=" + msg + ", otaStatus=" + status + ", transferMsg=" + result
            + '}';
    }

    /**
     * Returns null when the input is empty, when the otaStatus key is absent, when its value is
     * not a JSON object, or when OtaStatus.fromJson fails. The status value is logged on success.
     */
    private static OtaStatus getOtaStatus(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("otaStatus")) {
                Log.i(TAG, "getOtaStatus param not exist");
                return null;
            }
            OtaStatus otaStatus = OtaStatus.fromJson(jsonObject.getJSONObject("otaStatus"));
            if (otaStatus != null) {
                Log.i(TAG, "getOtaStatus: " + otaStatus.getStatus());
                return otaStatus;
            }
        } catch (JSONException e) {
            Log.e(TAG, "getOtaStatus json error");
        }
        return null;
    }

    /**
     * SubscriberInfo is built from the nested object's text rather than from the object itself.
     * Any JSON failure here gives null.
     */
    private static SubscriberInfo getSubscriberInfo(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("subscriberInfo")) {
                Log.i(TAG, "parseSubscriberInfo param not exist");
                return null;
            }
            return SubscriberInfo.fromJson(jsonObject.getJSONObject("subscriberInfo").toString());
        } catch (JSONException e) {
            Log.e(TAG, "parseSubscriberInfo json error");
            return null;
        }
    }

    /**
     * Gives null on empty input, on a missing taskBase key or on a value that is not an object.
     * Otherwise it returns what TaskBase.fromJson gives, which is itself null when a field fails
     * to parse.
     */
    private static TaskBase getTaskBase(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("taskBase")) {
                Log.i(TAG, "getTaskBase param not exist");
                return null;
            }
            TaskBase taskBase = TaskBase.fromJson(jsonObject.getJSONObject("taskBase"));
            return taskBase;
        } catch (JSONException e) {
            Log.e(TAG, "getTaskBase json error");
            return null;
        }
    }

    /**
     * Follows the same pattern as getOtaStatus: null unless a transferMsg object is present and
     * parses, with the parsed result logged as JSON.
     */
    private static TransferMsg getTransferMsg(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("transferMsg")) {
                Log.i(TAG, "getTransferMsg param not exist");
                return null;
            }
            TransferMsg transferMsg = TransferMsg.fromJson(jsonObject.getJSONObject("transferMsg"));
            if (transferMsg != null) {
                Log.i(TAG, "getTransferMsg: " + transferMsg.toJsonObj());
                return transferMsg;
            }
        } catch (JSONException e) {
            Log.e(TAG, "getTransferMsg json error");
        }
        return null;
    }

    /**
     * Unlike the other helpers, a missing upgradeInfo key gives a fresh empty UpgradeInfo instead
     * of null. After fromJson this field is therefore non-null unless the nested value fails to
     * parse.
     */
    private static UpgradeInfo getUpgradeInfo(String params) {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has("upgradeInfo")) {
                return upgradeInfo;
            }
            // The nested object is handed to UpgradeInfo.fromJson as text.
            upgradeInfo = UpgradeInfo.fromJson(jsonObject.getJSONObject("upgradeInfo").toString());
        } catch (JSONException e) {
            Log.e(TAG, "parseUpgradeInfo: json fail");
            return null;
        }
        return upgradeInfo;
    }

    /**
     * clone
     *
     * @return MessageInfo
     */
    @Override
    public MessageInfo clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            Log.e(TAG, "clone CloneNotSupportedException!");
        }

        // The copy comes from a JSON round trip, so nested objects are rebuilt rather than shared.
        // A field is copied only if toJson writes it and fromJson reads it back, and the copy's
        // sourceMessage becomes this instance's toJson text.
        MessageInfo messageInfo = MessageInfo.fromJson(this.toJson());
        // If toJson returns null, fromJson(null) also returns null and an empty MessageInfo is
        // returned instead, so clone never returns null.
        return messageInfo == null ? new MessageInfo() : messageInfo;
    }

    /**
     * ErrMsg
     */
    public static class ErrMsg {
        /**
         * One error entry, written and read under the keys errorCode and errorMsg.
         */
        private int errorCode;

        private String errorMsg;

        /**
         * fromJson
         *
         * @param jsonObject JSONObject
         * @return ErrMsg
         */
        public static ErrMsg fromJson(JSONObject jsonObject) {
            // Returns null for a null object or when either field fails to parse.
            if (jsonObject == null) {
                return null;
            }
            ErrMsg errMsg = new ErrMsg();
            try {
                errMsg.setErrorCode(ParseUtils.getIntValue(jsonObject, "errorCode", false));
                errMsg.setErrorMsg(ParseUtils.getStringValue(jsonObject, "errorMsg", false));
            } catch (JSONException e) {
                Log.e(TAG, "ErrMsg fromJsonObj fail");
                return null;
            }
            return errMsg;
        }

        /**
         * getErrorCode
         *
         * @return int
         */
        public int getErrorCode() {
            return errorCode;
        }

        /**
         * getErrorMsg
         *
         * @return String
         */
        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * setErrorCode
         *
         * @param errorCode int
         */
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * setErrorMsg
         *
         * @param errorMsg String
         */
        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        /**
         * toJsonObj
         *
         * @return JSONObject
         */
        public JSONObject toJsonObj() {
            // A JSONException is logged and the object built so far is returned, so this never
            // returns null.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errorCode", errorCode);
                jsonObject.put("errorMsg", errorMsg);
            } catch (JSONException e) {
                Log.e(TAG, "ErrMsg toJsonObj fail");
            }
            return jsonObject;
        }
    }

    /**
     * OtaStatus
     */
    public static class OtaStatus {
        /**
         * Status snapshot of four ints copied straight through JSON, plus a list of ErrMsg
         * entries.
         */
        private int progress;
        private int status;
        private int subStatus;
        private int netType;
        private List<ErrMsg> errMsg;

        /**
         * fromJson
         *
         * @param json JSONObject
         * @return OtaStatus
         */
        public static OtaStatus fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            OtaStatus otaStatus = new OtaStatus();
            try {
                otaStatus.setProgress(ParseUtils.getIntValue(json, "progress", false));
                otaStatus.setStatus(ParseUtils.getIntValue(json, "status", false));
                otaStatus.setSubStatus(ParseUtils.getIntValue(json, "subStatus", false));
                otaStatus.setNetType(ParseUtils.getIntValue(json, "netType", false));
                // The list is set before reading, so after a successful parse errMsg is non-null,
                // and it is empty when the key is absent.
                otaStatus.setErrMsg(new ArrayList<MessageInfo.ErrMsg>());
                if (json.has("errMsg")) {
                    // If the errMsg value is not an array, or one of its elements is not an
                    // object, the whole OtaStatus becomes null.
                    JSONArray jsonArray = json.getJSONArray("errMsg");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ErrMsg errMsg = ErrMsg.fromJson(jsonArray.getJSONObject(i));
                        otaStatus.getErrMsg().add(errMsg);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "OtaStatus fromJson fail");
                return null;
            }
            return otaStatus;
        }

        /**
         * getErrMsg
         *
         * @return List
         */
        public List<ErrMsg> getErrMsg() {
            return errMsg;
        }

        /**
         * getNetType
         *
         * @return int
         */
        public int getNetType() {
            return netType;
        }

        /**
         * getProgress
         *
         * @return int
         */
        public int getProgress() {
            return progress;
        }

        /**
         * getStatus
         *
         * @return int
         */
        public int getStatus() {
            return status;
        }

        /**
         * getSubStatus
         *
         * @return int
         */
        public int getSubStatus() {
            return subStatus;
        }

        /**
         * setErrMsg
         *
         * @param errMsg List<ErrMsg>
         */
        public void setErrMsg(List<ErrMsg> errMsg) {
            this.errMsg = errMsg;
        }

        /**
         * setNetType
         *
         * @param netType int
         */
        public void setNetType(int netType) {
            this.netType = netType;
        }

        /**
         * setProgress
         *
         * @param progress int
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        /**
         * setStatus
         *
         * @param status int
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * setSubStatus
         *
         * @param subStatus int
         */
        public void setSubStatus(int subStatus) {
            this.subStatus = subStatus;
        }

        /**
         * toJsonObj
         *
         * @return JSONObject
         */
        public JSONObject toJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("progress", progress);
                jsonObject.put("status", status);
                jsonObject.put("subStatus", subStatus);
                jsonObject.put("netType", netType);
                // A null list leaves the key out. An empty list writes an empty array.
                if (errMsg != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (ErrMsg errMsg1 : errMsg) {
                        jsonArray.put(errMsg1.toJsonObj());
                    }
                    jsonObject.put("errMsg", jsonArray);
                }
            } catch (JSONException e) {
                Log.e(TAG, "OtaStatus toJsonObj fail");
            }

            return jsonObject;
        }
    }

    /**
     * TaskBase
     */
    public static class TaskBase {
        /**
         * versionList holds the formatted text from buildVersionList, not a list.
         */
        private String taskId;
        private long timestamp;
        private String versionList;

        /**
         * buildVersionList
         *
         * @param versionList 版本号 List<String>
         * @return 格式化版本号
         */
        public static String buildVersionList(List<String> versionList) {
            // Null or empty input gives the empty string rather than bracketed list text.
            if (versionList == null || versionList.size() == 0) {
                return "";
            }
            // 版本号按字典序排序
            Collections.sort(versionList, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    // Plain String.compareTo, so versions compare character by character: 2.0,
                    // 10.0, 1.1 sort to 1.1, 10.0, 2.0. The caller's own list is reordered in
                    // place.
                    return s.compareTo(t1);
                }
            });
            // Returns the list's bracketed, comma-separated text, here [1.1, 10.0, 2.0], so the
            // same set of versions gives the same string whatever the input order.
            return versionList.toString();
        }

        /**
         * fromJson
         *
         * @param jsonObject JSONObject
         * @return TaskBase
         */
        public static TaskBase fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            // Gives null on null input or on any field parse failure. The timestamp is read as a
            // long.
            TaskBase taskBase = new TaskBase();
            try {
                taskBase.setTaskId(ParseUtils.getStringValue(jsonObject, "taskId", false));
                taskBase.setTimestamp(ParseUtils.getLongValue(jsonObject, "timestamp", false));
                taskBase.setVersionList(ParseUtils.getStringValue(jsonObject, "versionList", false));
            } catch (JSONException e) {
                Log.e(TAG, "TaskBase fromJson fail");
                return null;
            }
            return taskBase;
        }

        /**
         * getTaskId
         *
         * @return String
         */
        public String getTaskId() {
            return taskId;
        }

        /**
         * getTimestamp
         *
         * @return long
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * getVersionList
         *
         * @return String
         */
        public String getVersionList() {
            return versionList;
        }

        /**
         * setTaskId
         *
         * @param taskId String
         */
        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        /**
         * setTimestamp
         *
         * @param timestamp long
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * setVersionList
         *
         * @param versionList String
         */
        public void setVersionList(String versionList) {
            this.versionList = versionList;
        }

        /**
         * setVersionList
         *
         * @param versionList List
         */
        public void setVersionList(List<String> versionList) {
            // This overload formats through buildVersionList, so callers passing a list get sorted
            // text and find their list reordered.
            String versionStr = buildVersionList(versionList);
            setVersionList(versionStr);
        }

        /**
         * toJsonObj
         *
         * @return JSONObject
         */
        public JSONObject toJsonObj() {
            // A null taskId or versionList is dropped from the object, because Android's
            // JSONObject removes a key when null is put.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("taskId", taskId);
                jsonObject.put("timestamp", timestamp);
                jsonObject.put("versionList", versionList);
            } catch (JSONException e) {
                Log.e(TAG, "TaskBase toJsonObj fail");
            }

            return jsonObject;
        }
    }

    /**
     * TransferFileInfo
     */
    public static class TransferFileInfo {
        /**
         * fileName 文件名
         */
        private String fileName;

        /**
         * rootPath rootPath
         */
        private String rootPath;

        /**
         * versionId 版本
         */
        private String versionId;

        /**
         * fromJson
         *
         * @param jsonObject JSONObject
         * @return TransferFileInfo
         */
        public static TransferFileInfo fromJson(JSONObject jsonObject) {
            // Gives null on null input or when any of the three string fields fails to parse.
            if (jsonObject == null) {
                return null;
            }
            TransferFileInfo transferFileInfo = new TransferFileInfo();
            try {
                transferFileInfo.setFileName(ParseUtils.getStringValue(jsonObject, "fileName", false));
                transferFileInfo.setRootPath(ParseUtils.getStringValue(jsonObject, "rootPath", false));
                transferFileInfo.setVersionId(ParseUtils.getStringValue(jsonObject, "versionId", false));
            } catch (JSONException e) {
                Log.e(TAG, "TransferFileInfo fromJsonObj fail");
                return null;
            }
            return transferFileInfo;
        }

        /**
         * getFileName
         *
         * @return fileName
         */
        public String getFileName() {
            return fileName;
        }

        public String getRootPath() {
            return rootPath;
        }

        /**
         * getVersionId
         *
         * @return versionId
         */
        public String getVersionId() {
            return versionId;
        }

        /**
         * setFileName
         *
         * @param fileName fileName
         */
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setRootPath(String rootPath) {
            this.rootPath = rootPath;
        }

        /**
         * setVersionId
         *
         * @param versionId versionId
         */
        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        /**
         * toJsonObj
         *
         * @return JSONObject
         */
        public JSONObject toJsonObj() {
            // Writes the three fields under the same keys fromJson reads, so a round trip keeps
            // them.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fileName", fileName);
                jsonObject.put("rootPath", rootPath);
                jsonObject.put("versionId", versionId);
            } catch (JSONException e) {
                Log.e(TAG, "TransferFileInfo toJsonObj fail");
            }
            return jsonObject;
        }
    }

    /**
     * TransferMsg
     */
    public static class TransferMsg {
        /**
         * isAllowTransfer 是否允许传输
         */
        private boolean isAllowTransfer;
        /**
         * transferFileInfoList
         */
        private List<TransferFileInfo> transferFileInfoList;
        /**
         * transferMode
         */
        private int transferMode;

        /**
         * fromJson
         *
         * @param jsonObject JSONObject
         * @return TransferMsg
         */
        public static TransferMsg fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            TransferMsg transferMsg = new TransferMsg();
            try {
                // The JSON key is allowTransfer while the field is isAllowTransfer. toJsonObj
                // writes the same key.
                transferMsg.setAllowTransfer(ParseUtils.getBooleanValue(jsonObject, "allowTransfer", false));
                transferMsg.setTransferMode(ParseUtils.getIntValue(jsonObject, "transferMode", false));
                // Set before reading, so a parsed TransferMsg always has a list, empty when
                // transferFileInfoList is absent. A value that is not an array, or an element that
                // is not an object, makes the whole result null.
                transferMsg.setTransferFileInfoList(new ArrayList<TransferFileInfo>(32));
                if (jsonObject.has("transferFileInfoList")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("transferFileInfoList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TransferFileInfo transferFileInfo = TransferFileInfo
                            .fromJson(jsonArray.getJSONObject(i));
                        transferMsg.getTransferFileInfoList().add(transferFileInfo);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "TransferMsg fromJson fail");
                return null;
            }
            return transferMsg;
        }

        public List<TransferFileInfo> getTransferFileInfoList() {
            return transferFileInfoList;
        }

        /**
         * getTransferMode
         *
         * @return transferMode
         */
        public int getTransferMode() {
            return transferMode;
        }

        /**
         * isAllowTransfer
         *
         * @return isAllowTransfer
         */
        public boolean isAllowTransfer() {
            return isAllowTransfer;
        }

        /**
         * setAllowTransfer
         *
         * @param allowTransfer allowTransfer
         */
        public void setAllowTransfer(boolean allowTransfer) {
            isAllowTransfer = allowTransfer;
        }

        public void setTransferFileInfoList(List<TransferFileInfo> transferFileInfoList) {
            this.transferFileInfoList = transferFileInfoList;
        }

        /**
         * setTransferMode
         *
         * @param transferMode transferMode
         */
        public void setTransferMode(int transferMode) {
            this.transferMode = transferMode;
        }

        /**
         * toJsonObj
         *
         * @return JSONObject
         */
        public JSONObject toJsonObj() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transferMode", transferMode);
                jsonObject.put("allowTransfer", isAllowTransfer);

                // A null list leaves the key out. Otherwise entries are written in list order.
                if (transferFileInfoList != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (TransferFileInfo transferFileInfo : transferFileInfoList) {
                        jsonArray.put(transferFileInfo.toJsonObj());
                    }
                    jsonObject.put("transferFileInfoList", jsonArray);
                }

            } catch (JSONException e) {
                Log.e(TAG, "TransferMsg toJsonObj fail");
            }

            return jsonObject;
        }
    }

    /**
     * DownloadInfo message info class
     *
     */
    public static class DownloadInfo {

        /**
         * packageType
         */
        private int packageType;

        /**
         * downloadFilePath
         */
        private String downloadFilePath;

        /**
         * fromJson
         *
         * @param jsonObject json
         * @return download info
         */
        public static DownloadInfo fromJson(JSONObject jsonObject) {
            // Unlike the other nested types, this never returns null. A null object gives an empty
            // DownloadInfo, and a failure on downloadFilePath keeps the packageType already set.
            DownloadInfo downloadInfo = new DownloadInfo();
            if (jsonObject == null) {
                return downloadInfo;
            }
            try {
                downloadInfo.setPackageType(
                    ParseUtils.getIntValue(jsonObject, "packageType", false));
                downloadInfo.setDownloadFilePath(
                    ParseUtils.getStringValue(jsonObject, "downloadFilePath", false));
            } catch (JSONException e) {
                Log.e(TAG, "DownloadInfo fromJsonObj fail");
            }
            return downloadInfo;
        }

        /**
         * getDownloadFilePath
         *
         * @return downloadFilePath
         */
        public String getDownloadFilePath() {
            return downloadFilePath;
        }

        /**
         * getPackageType
         *
         * @return int
         */
        public int getPackageType() {
            return packageType;
        }

        /**
         * setDownloadFilePath
         *
         * @param downloadFilePath path
         */
        public void setDownloadFilePath(String downloadFilePath) {
            this.downloadFilePath = downloadFilePath;
        }

        /**
         * setPackageType
         *
         * @param packageType type
         */
        public void setPackageType(int packageType) {
            this.packageType = packageType;
        }

        /**
         * toJsonObj
         *
         * @return transfer download info to json
         */
        public JSONObject toJsonObj() {
            // Writes both fields under the same keys fromJson reads, so
            // getDownloadInfoListFromJson can rebuild the entry.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("packageType", packageType);
                jsonObject.put("downloadFilePath", downloadFilePath);
            } catch (JSONException e) {
                Log.e(TAG, "DownloadInfo toJsonObj fail");
            }
            return jsonObject;
        }
    }
}
