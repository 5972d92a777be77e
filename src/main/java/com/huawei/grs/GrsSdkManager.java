/*
 * Resolves service URLs for one parameter set, either through callbacks (getGrsUrl, getGrsUrls) or
 * by blocking (getUrls, getUrl). An asynchronous query first reads a preferences cache that honors
 * a stored expiry time. On a miss it asks the server through GrsObtainRooterImpl while a delayed
 * main-looper message acts as a timeout. Whichever of the server reply or the timeout finds the
 * GrsTimeOutManager status still at "-900" delivers the answer, using the cache without the expiry
 * check and then the local config file as fallbacks. The callback fields, mServiceName and mKey
 * are overwritten by each new query and read later by the handler and the server callback, so
 * overlapping queries on one instance share them.
 */
package com.huawei.grs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.grs.config.manager.GrsServerConfigMgr;
import com.huawei.grs.context.GrsContext;
import com.huawei.grs.logic.GrsLoacalQueryMgr;
import com.huawei.grs.logic.ILocalQueryGrsCallBack;
import com.huawei.grs.logic.IQueryUrlInfoCallBack;
import com.huawei.grs.logic.IQueryUrlsCallBack;
import com.huawei.grs.logic.event.mgr.GrsTimeOutManager;
import com.huawei.grs.model.GrsParams;
import com.huawei.grs.model.GrsServerBean;
import com.huawei.grs.server.iface.GrsResponse;
import com.huawei.grs.server.iface.IGrsObtainRooter;
import com.huawei.grs.server.iface.IRequestCallback;
import com.huawei.grs.server.impl.GrsObtainRooterImpl;
import com.huawei.grs.storage.sp.GrsPreferences;
import com.huawei.grs.util.GrsLogC;
import com.huawei.grs.util.GrsUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class GrsSdkManager {
    /**
     * Source of the cache key and passed to both the server request and the local config lookup;
     * stays null when the constructor received a null context.
     */
    private GrsParams grsParams;
    /**
     * Supplies the query timeout in seconds; when it is null, server queries report failure code
     * 701 instead of starting.
     */
    private GrsServerBean grsServerBean;
    private IQueryUrlInfoCallBack iQueryUrlInfoCallBack;
    private IQueryUrlsCallBack iQueryUrlsCallBack;
    /**
     * Bound to the main looper, so timeout, success and failure messages are handled on the main
     * thread no matter which thread posted them.
     */
    private GrsHandler grsHandler = new GrsHandler(Looper.getMainLooper());
    private Context mContext;
    /**
     * mServiceName and mKey are set at the start of a query and read again later by the timeout
     * handler and the server callback.
     */
    private String mServiceName;
    private String mKey;

    private static final int MSG_QUERY_SUCCESS = 2000;
    private static final int MSG_QUERY_FAIL = 2001;
    private static final int MSG_QUERY_URLS_SUCCESS = 2002;
    /**
     * Result slot for the blocking getUrls call: written by the callback and read after the latch
     * is released.
     */
    private Map<String, String> mUrlsmap = new HashMap<String, String>();

    private GrsSdkManager() {

    }

    /**
     * With a null context it logs and returns, leaving mContext, grsParams and grsServerBean null,
     * so every later query with a callback fails the parameter check with code 702.
     */
    public GrsSdkManager(Context context, GrsParams mGrsParams) {
        if (context == null) {
            GrsLogC.e("GrsSdkCacheManager mContext is null.", false);
            return;
        }
        mContext = context.getApplicationContext();
        // Cache writes and the local config lookup take their context from GrsContext, not from
        // mContext, so this initialization must happen before any query.
        GrsContext.getInstance().initContext(context);
        grsParams = mGrsParams;
        grsServerBean = GrsServerConfigMgr.getGrsServerBean();
    }

    /**
     * Forwards every message it receives to dealWithMesg, on the main thread.
     */
    private class GrsHandler extends Handler {
        public GrsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            GrsLogC.i("handleMessage.", false);
            dealWithMesg(msg);
        }

    }

    /**
     * Dispatches on msg.what: 700 and 706 are the timeouts for single-URL and URL-map queries, and
     * the 200x codes carry a result posted by a server callback.
     */
    private void dealWithMesg(Message msg) {
        GrsLogC.i("dealWithMesg.", false);
        if (null == msg) {
            GrsLogC.e("dealWithMesg msg is null.", false);
            return;
        }
        int what = msg.what;
        GrsLogC.i("dealWithMesg what--->" + what, false);
        // A timeout acts only while the status is still "-900"; once a server response has
        // delivered, it cancels these messages, and the status check covers any message that was
        // not removed in time.
        if (700 == what) {
            String mEventId = (String) msg.obj;
            GrsLogC.i("dealWithMesg mEventId -> " + mEventId, false);
            String mtimeOutStatus = GrsTimeOutManager.getInstance().getTimeOutValue(mEventId);
            GrsLogC.i("dealWithMesg mtimeOutStatus ->" + mtimeOutStatus, false);
            if ("-900".equals(mtimeOutStatus)) {
                dealtimeoutcallback(mEventId);
            }
        } else if (706 == what) {
            String mEventId = (String) msg.obj;
            GrsLogC.i("dealWithMesg mEventId -> " + mEventId, false);
            String mtimeOutStatus = GrsTimeOutManager.getInstance().getTimeOutValue(mEventId);
            GrsLogC.i("dealWithMesg mtimeOutStatus ->" + mtimeOutStatus, false);
            if ("-900".equals(mtimeOutStatus)) {
                dealUrlstimeoutcallback(mEventId);
            }
        } else if (MSG_QUERY_SUCCESS == what) {
            String serviceUrl = (String) msg.obj;
            notifyQuerySuccessCall(serviceUrl);
        } else if (MSG_QUERY_URLS_SUCCESS == what) {
            Map<String, String> serviceNameUrlmap = (Map<String, String>) msg.obj;
            notifyQuerySuccessCall(serviceNameUrlmap);
        } else if (MSG_QUERY_FAIL == what) {
            notifyQueryFailCall(705);
        }

    }

    /**
     * On timeout, tries the cache without the expiry check, then the local config file. Only on
     * success does it set the status to "900", so a later server response no longer delivers a
     * second result. If nothing is found, the status stays "-900" and the server response is left
     * as the only way to answer.
     */
    private void dealtimeoutcallback(String eventId) {
        String serviceUrl = getUrlFromSp(false);
        if (!TextUtils.isEmpty(serviceUrl)) {
            GrsLogC.i("dealWithMesg local sp get serviceUrl is not null.", false);

        } else {
            GrsLogC.d("dealWithMesg local sp get serviceUrl is null.", false);
            serviceUrl = getUrlFromLocalConfig();
        }

        if (TextUtils.isEmpty(serviceUrl)) {
            GrsLogC.d("dealWithMesg local sp and config serviceUrl is null.", false);
        } else {
            GrsLogC.i("dealWithMesg local serviceUrl is not null.", false);
            GrsTimeOutManager.getInstance().addTimeOutEvent(eventId,
                    "900");
            notifyQuerySuccessCall(serviceUrl);
        }
    }

    /**
     * URL-map version of the timeout fallback: same order of sources and same status update, but
     * the result is checked with checkMaphasdata instead of for an empty string.
     */
    private void dealUrlstimeoutcallback(String eventId) {
        Map<String, String> urlsMap = getUrlsFromSp(false);

        if (GrsUtils.checkMaphasdata(urlsMap)) {
            GrsLogC.i("dealWithMesg local sp get serviceUrl is not null.", false);

        } else {
            GrsLogC.d("dealWithMesg local sp get serviceUrl is null.", false);
            urlsMap = getUrlsFromLocalConfig();
        }

        if (!GrsUtils.checkMaphasdata(urlsMap)) {
            GrsLogC.d("dealWithMesg local sp and config serviceUrl is null.", false);
        } else {
            GrsLogC.i("dealWithMesg local serviceUrl is not null.", false);
            GrsTimeOutManager.getInstance().addTimeOutEvent(eventId,
                    "900");
            notifyQuerySuccessCall(urlsMap);
        }
    }

    /**
     * The callback is stored before validation so that isParameterOk can report failure codes
     * through it. A cache hit is answered at once on the caller's thread; otherwise a server
     * request races a timeout message.
     */
    public void getGrsUrl(String serviceName, String key,
            IQueryUrlInfoCallBack callBack) {
        mServiceName = serviceName;
        mKey = key;
        GrsLogC.i("getGrsUrl serviceName-->" + serviceName + " , mKey--->"
                + mKey, false);
        iQueryUrlInfoCallBack = callBack;
        // 1.参数合法性判断
        if (!isParameterOk(false)) {
            GrsLogC.e("getGrsUrl Parameter error.", false);
            return;
        }

        // 2.从缓存中取
        String mServiceNameUrl = getUrlFromSp(true);
        // An unexpired cached URL answers the query without any network request or timeout
        // message.
        if (!TextUtils.isEmpty(mServiceNameUrl)) {
            GrsLogC.i("getGrsUrl sp query success.", false);
            notifyQuerySuccessCall(mServiceNameUrl);
            return;
        }
        // 3.请求grs server
        GrsLogC.d("getGrsUrl sp query fail.", false);
        if (null == grsServerBean) {
            GrsLogC.e("getGrsUrl grsServerBean is null.", false);
            notifyQueryFailCall(701);
            return;
        }

        // The start time in milliseconds becomes the event id (for example 12345 gives "12345")
        // and is reused later to compute the elapsed time stored in cp.
        long startTime = System.currentTimeMillis();
        final String eventId = String.valueOf(startTime);
        GrsLogC.i("getGrsUrl start server query eventId ->" + eventId, false);
        Message msg = grsHandler.obtainMessage();
        msg.what = 700;
        msg.obj = eventId;
        // The "-900" status is registered before the timeout is scheduled, so the handler always
        // finds an entry to check.
        GrsTimeOutManager.getInstance().addTimeOutEvent(eventId,
                "-900");
        // The timeout is configured in seconds and converted to milliseconds, e.g. 10 becomes
        // 10000 ms.
        grsHandler.sendMessageDelayed(msg,
                grsServerBean.recieveGrsQueryTimeout() * 1000L);

        IGrsObtainRooter grsObtainRooter = new GrsObtainRooterImpl();
        grsObtainRooter.obtainGrsRooter(grsParams, grsServerBean,
                new IRequestCallback<GrsResponse>() {
                    @Override
                    public void onRequestResponse(GrsResponse grsResponse) {
                        GrsLogC.i("getGrsUrl onRequestResponse.", false);
                        boolean isRespSuccess = false;
                        // A valid response is written to the cache even when the timeout has
                        // already delivered a result, so later queries can use it.
                        if (!checkGrsResponse(grsResponse)) {
                            GrsLogC.d("getGrsUrl onRequestResponse server query fail.", false);
                        } else {
                            isRespSuccess = true;
                            GrsLogC.i("getGrsUrl onRequestResponse isSuccess value--->"
                                    + grsResponse.recieveIsSuccess(), false);
                            saveResultToSp(grsResponse);
                        }

                        String timeOutStatus = GrsTimeOutManager.getInstance().getTimeOutValue(
                                eventId);
                        GrsLogC.i("getGrsUrl onRequestResponse timeOutStatus ->" + timeOutStatus, false);
                        // 如果grs server返回的状态不是“超时”的，就不再使用本地的合法性文件了
                        if ("-900".equals(timeOutStatus)) {
                            // Removes every pending 700 message on this handler, not only the one
                            // for this event id.
                            grsHandler
                                    .removeMessages(700);
                            // Reads the cache without the expiry check, so it picks up what was
                            // just saved, or older cached data when the response was rejected.
                            String serviceUrl = getUrlFromSp(false);
                            if (!TextUtils.isEmpty(serviceUrl)) {
                                GrsLogC.d("onRequestResponse sp get serviceUrl success.", false);
                            } else {
                                GrsLogC.i("onRequestResponse sp get serviceUrl is null.", false);
                                serviceUrl = getUrlFromLocalConfig();
                            }

                            // The result is posted to the main-looper handler rather than handed
                            // to the callback directly, so the callback runs on the main thread.
                            Message msg = grsHandler.obtainMessage();
                            if (TextUtils.isEmpty(serviceUrl)) {
                                GrsLogC.d("onRequestResponse get serviceUrl fail.", false);
                                msg.what = MSG_QUERY_FAIL;
                            } else {
                                GrsLogC.d("onRequestResponse get serviceUrl success.", false);
                                msg.what = MSG_QUERY_SUCCESS;
                                msg.obj = serviceUrl;
                            }
                            grsHandler.sendMessage(msg);

                            printLog(isRespSuccess, grsResponse);

                            // cp 上报性能和成功率
                            String cp = GrsUtils.getUTCtime() + "|"
                                    + (System.currentTimeMillis() - startTime);
                            GrsLogC.i("getGrsUrl onRequestResponse cp."+cp, false);
                            saveCpToSp(cp);
                        }
                    }
                });
    }

    /**
     * Because && binds tighter than ||, this rejects a null response or any status other than 1 or
     * 0; for example, a status of 2 is rejected.
     */
    private boolean checkGrsResponse(GrsResponse grsResponse) {
        if (grsResponse == null
                || (1 != grsResponse.recieveIsSuccess())
                && grsResponse.recieveIsSuccess() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Only logs, telling apart three cases: a rejected response, an accepted one with status 0,
     * and one with status 1.
     */
    private void printLog(boolean isRespSuccess, GrsResponse grsResponse) {
        if (!isRespSuccess) {
            // Request Server EXCEPTION.
            GrsLogC.i("getGrsUrl isRespSuccess reportServerQueryError.", false);
        } else if (1 != grsResponse.recieveIsSuccess()) {
            GrsLogC.i("getGrsUrl reportServerQueryError.", false);
        } else {
            GrsLogC.i("getGrsUrl reportServerQuerySuccess.", false);
        }

    }

    /**
     * Mirrors getGrsUrl but returns every entry of the service; mKey is not set here and keeps its
     * value from an earlier call.
     */
    public void getGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        mServiceName = serviceName;
        GrsLogC.i("getGrsUrls serviceName-->" + serviceName, false);
        iQueryUrlsCallBack = callBack;
        // Cleared so that notifyQueryFailCall, which prefers the single-URL callback, sends
        // failures to this query's callback and not to one left over from an earlier getGrsUrl
        // call.
        iQueryUrlInfoCallBack = null;
        // 1.参数合法性判断
        if (!isParameterOk(true)) {
            GrsLogC.e("getGrsUrls Parameter error.", false);
            return;
        }

        // 2.从缓存中取
        Map<String, String> serviceNameUrlmap = getUrlsFromSp(true);
        // A cache hit with data answers synchronously and skips the server request.
        if (GrsUtils.checkMaphasdata(serviceNameUrlmap)) {
            GrsLogC.i("getGrsUrls sp query success.", false);
            notifyQuerySuccessCall(serviceNameUrlmap);
            return;
        }
        // 3.请求grs server
        GrsLogC.d("getGrsUrls sp query fail.", false);
        if (null == grsServerBean) {
            GrsLogC.e("getGrsUrls grsServerBean is null.", false);
            notifyQueryFailCall(701);
            return;
        }

        long startTime = System.currentTimeMillis();
        final String eventId = String.valueOf(startTime);
        GrsLogC.i("getGrsUrls start server query eventId ->" + eventId, false);
        
        Message msg = grsHandler.obtainMessage();
        // 706 keeps this timeout apart from single-URL timeouts, so each server callback removes
        // only its own kind.
        msg.what = 706;
        msg.obj = eventId;
        GrsTimeOutManager.getInstance().addTimeOutEvent(eventId,
                "-900");
        grsHandler.sendMessageDelayed(msg,
                grsServerBean.recieveGrsQueryTimeout() * 1000L);

        IGrsObtainRooter grsObtainRooter = new GrsObtainRooterImpl();
        grsObtainRooter.obtainGrsRooter(grsParams, grsServerBean,
                new IRequestCallback<GrsResponse>() {
                    @Override
                    public void onRequestResponse(GrsResponse grsResponse) {
                        GrsLogC.i("getGrsUrls onRequestResponse.", false);
                        boolean isRespSuccess = false;
                        if (!checkGrsResponse(grsResponse)) {
                            GrsLogC.d("getGrsUrls onRequestResponse server query fail.", false);
                        } else {
                            isRespSuccess = true;
                            GrsLogC.i("getGrsUrls onRequestResponse isSuccess value--->"
                                    + grsResponse.recieveIsSuccess(), false);
                            saveResultToSp(grsResponse);
                        }

                        String timeOutStatus = GrsTimeOutManager.getInstance().getTimeOutValue(
                                eventId);
                        GrsLogC.i("getGrsUrls onRequestResponse timeOutStatus ->" + timeOutStatus, false);
                        // 如果grs server返回的状态不是“超时”的，就不再使用本地的合法性文件了
                        if ("-900".equals(timeOutStatus)) {
                            // Cancels every pending 706 message on this handler before delivering.
                            grsHandler
                                    .removeMessages(706);

                            // Cache read without the expiry check; it falls back to the local
                            // config when the map has no data.
                            Map<String, String> serviceNameUrlmap = getUrlsFromSp(false);
                            if (GrsUtils.checkMaphasdata(serviceNameUrlmap)) {
                                GrsLogC.d("onRequestResponse sp get getGrsUrls success.", false);
                            } else {
                                GrsLogC.i("onRequestResponse sp get getGrsUrls is null.", false);
                                serviceNameUrlmap = getUrlsFromLocalConfig();
                            }

                            Message msg = grsHandler.obtainMessage();
                            if (!GrsUtils.checkMaphasdata(serviceNameUrlmap)) {
                                GrsLogC.d("onRequestResponse get getGrsUrls fail.", false);
                                msg.what = MSG_QUERY_FAIL;
                            } else {
                                GrsLogC.d("onRequestResponse get getGrsUrls success.", false);
                                msg.what = MSG_QUERY_URLS_SUCCESS;
                                msg.obj = serviceNameUrlmap;
                            }
                            grsHandler.sendMessage(msg);

                            printLog(isRespSuccess, grsResponse);

                            // cp 上报性能和成功率
                            String cp = GrsUtils.getUTCtime() + "|"
                                    + (System.currentTimeMillis() - startTime);
                            GrsLogC.i("getGrsUrls onRequestResponse cp." + cp, false);
                            saveCpToSp(cp);

                        }
                    }
                });

    }

    /**
     * The cached JSON is stored under the getGrsParamsKey key and its expiry under the same key
     * plus "time". With isJudgeExpire true, an expired entry yields "". With false, the expiry is
     * ignored, which is how the fallback paths read stale data.
     */
    private String getUrlFromSp(boolean isJudgeExpire) {
        GrsLogC.i("getUrlFromSp isJudgeExpire ->" + isJudgeExpire, false);
        String url = "";
        String grsParamKey = GrsUtils.getGrsParamsKey(grsParams, false, true);

        String spValue = GrsPreferences.getInstance(mContext).getString(grsParamKey, "");
        String spExpiretime = GrsPreferences.getInstance(mContext).getString(
                grsParamKey + "time", "");
        GrsLogC.i("getUrlFromSp " + (!TextUtils.isEmpty(spValue) ? "sp value is exist." : "sp value is not exist."), false);

        boolean isExpire = isSpExpire(spExpiretime);
        GrsLogC.i("getUrlFromSp isExpire ->" + isExpire, false);
        // 如果是本地优先, 忽略过期判断,一定返回值。
        if (!isJudgeExpire || !isExpire) {
            url = getServiceNameUrl(spValue, mServiceName, mKey);
        }

        // Only logs that a stale value is being returned; the result is unchanged.
        if (!isJudgeExpire && isExpire && !TextUtils.isEmpty(url)) {
            GrsLogC.i("getUrlFromSp isExpire ", false);
        }
        return url;
    }

    /**
     * Same cache logic as getUrlFromSp, but it returns null instead of an empty map when the
     * expiry check rejects the entry.
     */
    private Map<String, String> getUrlsFromSp(boolean isJudgeExpire) {
        GrsLogC.i("getUrlsFromSp isJudgeExpire ->" + isJudgeExpire, false);
        Map<String, String> map = null;
        String grsParamKey = GrsUtils.getGrsParamsKey(grsParams, false, true);

        String spValue = GrsPreferences.getInstance(mContext).getString(grsParamKey, "");
        String spExpiretime = GrsPreferences.getInstance(mContext).getString(
                grsParamKey + "time", "");
        GrsLogC.i("getUrlFromSp " + (!TextUtils.isEmpty(spValue) ? "sp value is exist." : "sp value is not exist."), false);

        boolean isExpire = isSpExpire(spExpiretime);
        GrsLogC.i("getUrlFromSp isExpire ->" + isExpire, false);
        // 如果是本地优先, 忽略过期判断,一定返回值。
        if (!isJudgeExpire || !isExpire) {
            map = getServiceNameUrls(spValue, mServiceName);
        }

        if (!isJudgeExpire && isExpire && null != map && map.size() > 0) {
            GrsLogC.i("getUrlFromSp isExpire ", false);
        }
        return map;
    }

    /**
     * Looks up mKey in the local config map for the current service; it returns "" when mKey is
     * empty or absent.
     */
    private String getUrlFromLocalConfig() {
        Map<String, String> serviceNameUrls = getUrlsFromLocalConfig();
        String url = "";
        if (!TextUtils.isEmpty(mKey) && GrsUtils.checkMaphasdata(serviceNameUrls)
                && serviceNameUrls.containsKey(mKey)) {
            url = serviceNameUrls.get(mKey);
        }
        GrsLogC.i("onLocalQueryGrsSuccess parse json ok serviceNameUrl ->" + url, true);
        return url;
    }

    /**
     * 本地合法性配置文件读取
     * 
     * @return Map<String, String>
     */
    private Map<String, String> getUrlsFromLocalConfig() {
        // 根据grsParams指定的三个国家码
        GrsLoacalQueryMgr grsLoacalQueryMgr = new GrsLoacalQueryMgr(
                grsParams.recieveAppName(),
                grsParams.recieveRegCountry(),
                grsParams.recieveSerCountry(),
                grsParams.recieveIssueCountry());
        // 获取GRS SDK包中配置文件信息
        Context context = GrsContext.getInstance()
                .getApplicationContext();
        // getServiceUrls is read right after startLoacalQuery returns, so only entries the
        // callback has stored by then are returned; otherwise the map is empty.
        LocalQueryGrsCallBackIml localQueryGrsCallBackIml = new LocalQueryGrsCallBackIml(mServiceName);
        grsLoacalQueryMgr.startLoacalQuery(context, localQueryGrsCallBackIml);

        return localQueryGrsCallBackIml.getServiceUrls();
    }

    /**
     * Collects the key-to-URL entries of one service from the local config JSON; the map is
     * cleared on every failure path.
     */
    private class LocalQueryGrsCallBackIml implements ILocalQueryGrsCallBack {
        private Map<String, String> serviceNameUrls = new HashMap<String, String>();
        private String serviceName;

        public LocalQueryGrsCallBackIml(String mServiceName) {
            serviceName = mServiceName;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLocalQueryGrsSuccess(String result) {
            GrsLogC.i("onLocalQueryGrsSuccess.", false);
            if (TextUtils.isEmpty(result)) {
                GrsLogC.d("onLocalQueryGrsSuccess result is null.", false);
                serviceNameUrls.clear();
            } else {
                // Writes the whole local JSON to the same cache value key that server results use,
                // without touching the stored expiry entry.
                saveValueToSp(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getJSONObject throws JSONException when the service is absent, which lands
                    // in the catch and leaves the map empty.
                    JSONObject serviceJSONObj = jsonObject
                            .getJSONObject(this.serviceName);
                    if (null == serviceJSONObj) {
                        GrsLogC.i("onLocalQueryGrsSuccess serviceJSONObj null.", false);
                        return;
                    }

                    // Copies every key of the service object, turning each value into a string.
                    for (Iterator ite = serviceJSONObj.keys(); ite.hasNext();) {
                        String key = ite.next().toString();
                        String value = serviceJSONObj.get(key).toString();
                        serviceNameUrls.put(key, value);
                    }

                } catch (JSONException e) {
                    GrsLogC.e("onLocalQueryGrsSuccess JSONException: ", e, false);
                    serviceNameUrls.clear();
                }
            }
        }

        @Override
        public void onLocalQueryGrsFail(int code) {
            serviceNameUrls.clear();
            GrsLogC.d("onLocalQueryGrsFail code ->" + code, false);
            if (-601 == code) {
                // 设备上不存在对应的SDK包配置信息 或者 解析.json数据失败
                GrsLogC.d("onLocalQueryGrsFail LocalConcant.LOAD_DATA_CONFIG_FAIL", false);
            } else if (-602 == code) {
                // 设备上不存在对应服务名的合法性数据信息（SDK包配置）
                GrsLogC.d("onLocalQueryGrsFail LocalConcant.APP_SERVICE_NOT_EXIST" + code, false);
            } else if (-603 == code) {
                GrsLogC.d("onLocalQueryGrsFail LocalConcant.NOT_SUPPORT", false);
            }
        }

        public Map<String, String> getServiceUrls() {
            return serviceNameUrls;
        }
    }

    /**
     * A missing callback returns false silently, since there is nothing to report to. Otherwise a
     * null context reports 702, null params 703 and an empty app name 704, each through
     * notifyQueryFailCall.
     */
    private boolean isParameterOk(boolean isGeturls) {
        if (!isGeturls) {
            if (null == iQueryUrlInfoCallBack) {
                GrsLogC.e("isParameterOk iObtainGrsInfoCallBack is null.", false);
                return false;
            }
        } else {
            if (null == iQueryUrlsCallBack) {
                GrsLogC.e("isParameterOk iQueryUrlsCallBack is null.", false);
                return false;
            }
        }

        if (null == mContext) {
            GrsLogC.e("isParameterOk mContext is null.", false);
            notifyQueryFailCall(702);
            return false;
        }
        if (null == grsParams) {
            GrsLogC.e("isParameterOk grsParams is null.", false);
            notifyQueryFailCall(703);
            return false;
        }

        if (TextUtils.isEmpty(grsParams.recieveAppName())) {
            GrsLogC.e("isParameterOk grsParams appName is null.", false);
            notifyQueryFailCall(704);
            return false;
        }
        return true;
    }

    /**
     * The stored value is an absolute expiry time in milliseconds. Only a parsable value at or
     * after the current time counts as unexpired. For example, a stored 5000 at a current time of
     * 4000 gives 1000, which is not below 0, so the result is false. An empty or unparsable value
     * counts as expired.
     */
    private boolean isSpExpire(String spValue) {
        long cacheExpire = 0;
        if (!TextUtils.isEmpty(spValue)) {
            try {
                cacheExpire = Long.parseLong(spValue);
                long currentTime = System.currentTimeMillis();
                boolean isExpire = (cacheExpire - currentTime) < 0;
                if (!isExpire)
                {
                    GrsLogC.i("isSpExpire false.", false);
                    return false;
                }
                {
                    GrsLogC.d("isSpExpire true.", false);
                }
            } catch (NumberFormatException e) {
                GrsLogC.i("isSpExpire spValue NumberFormatException.", false);
            }
        } else {
            GrsLogC.i("isSpExpire spValue is null.", false);
        }
        return true;
    }

    /**
     * Returns the string at serviceName then key, e.g. {"svc":{"ROOT":"u"}} with "svc" and "ROOT"
     * gives "u". Bad JSON, a missing service or a missing key is caught and yields "".
     */
    private String getServiceNameUrl(String spValue, String serviceName,
            String key) {
        String serviceNameUrl = "";
        if (!TextUtils.isEmpty(spValue)) {
            GrsLogC.i("getServiceNameUrl jsonResult is right.", false);
            JSONObject jsonObject = null;
            JSONObject jsObject = null;
            try {
                jsonObject = new JSONObject(spValue);
                jsObject = jsonObject.getJSONObject(serviceName);
                serviceNameUrl = jsObject.getString(key);
            } catch (JSONException e) {
                GrsLogC.e("getServiceNameUrl JSONException: ", e, false);
            }

        } else {
            GrsLogC.d("isSpExpire jsonValue is null.", false);
        }
        return serviceNameUrl;

    }

    /**
     * Returns every entry under serviceName as strings. Empty input, bad JSON or a missing service
     * (which throws in getJSONObject) gives an empty map, never null.
     */
    private Map<String, String> getServiceNameUrls(String spValue,
            String serviceName) {
        Map<String, String> urlsmap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(spValue)) {
            GrsLogC.i("getServiceNameUrl jsonResult is right.", false);
            JSONObject jsonObject = null;
            JSONObject jsObject = null;
            try {
                jsonObject = new JSONObject(spValue);
                jsObject = jsonObject.getJSONObject(serviceName);
                if (null == jsObject) {
                    GrsLogC.i("getServiceNameUrls jsObject null.", false);
                    return urlsmap;
                }

                for (Iterator ite = jsObject.keys(); ite.hasNext();) {
                    String key = ite.next().toString();
                    String value = jsObject.get(key).toString();
                    urlsmap.put(key, value);
                }
                return urlsmap;
            } catch (JSONException e) {
                GrsLogC.e("getServiceNameUrl JSONException: ", e, false);
            }
        } else {
            GrsLogC.d("isSpExpire jsonValue is null.", false);
        }
        return urlsmap;
    }

    /**
     * 存放查询结果到SharedPreference
     * 
     * @param grsResponse
     *            grs server查询结果
     */
    private void saveResultToSp(GrsResponse grsResponse) {
        // Writes both the result and its expiry only when the result is non-empty, so an empty
        // reply leaves the previous cache entry in place.
        String jsonResult = grsResponse.getResult();
        String jsonTime = grsResponse.getCacheexpiretime();
        if (!TextUtils.isEmpty(jsonResult)) {
            GrsLogC.i("getGrsUrl onRequestResponse server query success, save to sp.", false);
            GrsLogC.i("getGrsUrl onRequestResponse server jsonResult-> " + jsonResult, true);
            saveValueToSp(jsonResult);
            saveExpireTimeToSp(jsonTime);
        } else {
            GrsLogC.d("getGrsUrl onRequestResponse server jsonResult is null.", false);
        }
    }

    /**
     * 存放数据到SharedPreference
     * 
     * @param result
     *            要保存的查询结果
     */
    private void saveValueToSp(String result) {
        Context context = GrsContext.getInstance().getApplicationContext();
        GrsPreferences.getInstance(context).putString(
                GrsUtils.getGrsParamsKey(grsParams, false, true),
                result);
    }

    /**
     * The expiry string is stored as received; isSpExpire treats anything unparsable as expired.
     */
    private void saveExpireTimeToSp(String result) {
        Context context = GrsContext.getInstance().getApplicationContext();
        GrsPreferences.getInstance(context).putString(
                GrsUtils.getGrsParamsKey(grsParams, false, true) + "time",
                result);

    }

    /**
     * 存放CP数据到SharedPreference
     * 
     * @param result
     *            要保存的CP数据
     */
    private void saveCpToSp(String result) {
        Context context = GrsContext.getInstance().getApplicationContext();
        // Stored under the fixed key "cp", so each delivered server query overwrites the previous
        // value.
        GrsPreferences.getInstance(context).putString("cp", result);

    }

    /**
     * 回调成功，返回查询结果
     * 
     * @param url
     */
    private void notifyQuerySuccessCall(String url) {
        // Does nothing but log when no single-URL callback is set, e.g. during a URL-map query.
        GrsLogC.i("notifyQuerySuccessCall url ->" + url, true);
        if (null == iQueryUrlInfoCallBack) {
            GrsLogC.d("notifyQuerySuccessCall iQueryGrsInfoCallBack is null.", false);
        } else {
            iQueryUrlInfoCallBack.onCallBackSuccess(url);
        }
    }

    /**
     * 回调成功，返回查询结果
     * 
     * @param serviceNameUrlmap
     */
    private void notifyQuerySuccessCall(Map<String, String> serviceNameUrlmap) {
        GrsLogC.i("notifyQuerySuccessCall urls ", true);
        if (null == iQueryUrlsCallBack) {
            GrsLogC.d("notifyQuerySuccessCall iQueryUrlsCallBack is null.", false);
        } else {
            iQueryUrlsCallBack.onCallBackSuccess(serviceNameUrlmap);
        }
    }

    /**
     * 回调失败，返回码
     * 
     * @param code
     */
    private void notifyQueryFailCall(int code) {
        // When both callbacks are set, the single-URL callback takes precedence; when neither is,
        // the failure is only logged.
        GrsLogC.i("notfiyQueryFailCall code ->" + code, false);
        if (null == iQueryUrlInfoCallBack) {
            if (null == iQueryUrlsCallBack) {
                GrsLogC.d("notfiyQueryFailCall iQueryGrsInfoCallBack is null.", false);
            } else {
                iQueryUrlsCallBack.onCallBackFail(code);
            }
        } else {
            iQueryUrlInfoCallBack.onCallBackFail(code);
        }
    }

    /**
     * Removes the whole preferences file, including every cached result, expiry entry and the cp
     * value.
     */
    public void clearSp() {
        GrsLogC.i("clearSp.", false);
        GrsPreferences.getInstance(GrsContext
                .getInstance().getApplicationContext()).removeSpFile();
    }

    /**
     * Blocks through getUrls, so it also throws on the main thread; it returns "" when the map has
     * no data.
     */
    public String getUrl(String serviceName, String key) {
        Map<String, String> urlsmap = getUrls(serviceName);
        String url = "";
        if (GrsUtils.checkMaphasdata(urlsmap)) {
            url = urlsmap.get(key);
        }
        return url;
    }

    public String getUrl(String serviceName)
    {
        // Uses "ROOT" as the default key.
        return getUrl(serviceName, "ROOT");
    }

    
    /**
     * On the main thread this would deadlock: await would block the main looper, which must handle
     * the success, failure and timeout messages that release the latch.
     */
    public Map<String, String> getUrls(final String serviceName) throws IllegalThreadStateException {
        if (GrsUtils.isInMainThread()) {
            GrsLogC.e("getUrls is not allow InMainThread, please use this in new thread!", false);
            throw new IllegalThreadStateException("getUrls is not allow InMainThread, please use this in new thread!");
        }
        // A fresh map per call means a failed query returns an empty map rather than a previous
        // result.
        mUrlsmap = new HashMap<String, String>();
        final CountDownLatch latch = new CountDownLatch(1);
        // The query runs on a new thread; a cache hit calls back on that thread, while server
        // results arrive through the main-looper handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getGrsUrls(serviceName, new IQueryUrlsCallBack() {

                    @Override
                    public void onCallBackSuccess(Map<String, String> urls) {
                        GrsLogC.i("HwGrsTest onCallBackSuccess(String url).", false);
                        if (GrsUtils.checkMaphasdata(urls)) {
                            // Replaces the map only when it has data; otherwise the empty map from
                            // above is returned.
                            mUrlsmap = urls;
                            GrsLogC.i("getUrls--->" + urls.toString(), false);
                        } else
                        {
                            GrsLogC.i("getUrls is null.", false);
                        }
                        latch.countDown();
                    }

                    @Override
                    public void onCallBackFail(int code) {
                        GrsLogC.d("onCallBackFail(int code) code-->" + code, false);
                        latch.countDown();
                    }

                });
            }
        }).start();
        // Waits with no time limit until one of the two callbacks counts down; if interrupted, it
        // returns whatever mUrlsmap holds at that moment.
        try {
            latch.await();
        } catch (InterruptedException e1) {
            GrsLogC.e("latch.await InterruptedException", false);
        }
        GrsLogC.i("getUrla[0]--->" + mUrlsmap.toString(), false);
        return mUrlsmap;
    }


}
