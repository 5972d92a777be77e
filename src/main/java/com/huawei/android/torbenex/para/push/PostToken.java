/*
 * Decides whether the device's push token must be registered again with a parameter server and, if
 * so, posts a body that carries the token and the key chain. execute runs three checks in order
 * under a class-wide lock: needsTokenUpdate, isRetryAllowed and PKI readiness. It then records
 * whether the network is suitable and only then sends the request. State is shared through
 * persisted config entries (hashed token, ROM version, last success time, last request time and a
 * registration type), which doRegister and PushRegisterCallback write and the checks read on later
 * runs.
 */
package com.huawei.android.torbenex.para.push;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;
import app.update.accessory2.UpdateUtils;
import com.huawei.android.torbenex.negotiate.ServerRequestHelper;
import com.huawei.android.torbenex.para.ParaTask;
import com.huawei.android.torbenex.para.helper.ParaUrls;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.util.ServerResponseCallback;
import com.huawei.android.torbenex.util.KeyStoreUtil;
import com.huawei.android.torbenex.util.PkiManager;
import com.huawei.android.torbenex.util.SensitiveInfoMasker;
import com.huawei.android.torbenex.util.config.LongTypeConfigEnum;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.config.CommonConfig;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;
import com.huawei.hms.dupdateengine.version.VersionUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the push token with the parameter server.
 */
public class PostToken extends ParaTask {

    /**
     * Key read from the server's JSON reply in PushRegisterCallback.onResponse; a reply without it
     * keeps the invalid code.
     */
    private static final String RESULT_CODE_KEY = "resultcode";

    /**
     * A stored request time equal to this means no request was recorded, which turns off the retry
     * wait in isRetryAllowed.
     */
    private static final long ZERO_TIME = 0;

    /**
     * 30 days: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms; the long literal 30L keeps the product
     * from overflowing int.
     */
    private static final long MONTH_MILLIS = 30L * 24 * 60 * 60 * 1000;

    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, small enough to compute in int before widening; default
     * wait after a failed request.
     */
    private static final long HALF_DAY_MILLIS = 12 * 60 * 60 * 1000;

    private static final int RECEIVER_SOURCE = 2;

    private static final String TAG = "para push ";

    /**
     * Source of this run; values 2 and 3 skip the retry wait in isRetryAllowed.
     */
    protected long triggerSource;

    public PostToken(Context context, long triggerSource) {
        super(context, null);
        this.triggerSource = triggerSource;
    }

    @Override
    protected void execute(Context context) {
        // Locking on the class object, not the instance, keeps two PostToken runs from checking
        // and registering at the same time, which would send duplicate requests and interleave
        // config writes.
        synchronized (PostToken.class) {
            // The local checks run before the PKI query, and any failed check returns without
            // writing stored state.
            if (!needsTokenUpdate()) {
                TorbeNexLog.info("PARA_OUC", getLogPrefix() + "not need update token");
                return;
            }
            if (!isRetryAllowed()) {
                TorbeNexLog.info("PARA_OUC", getLogPrefix() + "not need retry");
                return;
            }
            if (!PkiManager.getInstance().isPkiInfoReady()) {
                TorbeNexLog.info("PARA_OUC", getLogPrefix() + "pki info is not ok");
                return;
            }
            // The type is saved even when the network is unsuitable, so a stored failure value 3
            // becomes 1 and the next run is no longer held by the retry wait.
            boolean isSuitableNetWork = ParaHelper2.isNetworkSuitable(context);

            saveRegisterType(isSuitableNetWork);
            if (isSuitableNetWork) {
                // Only sends; the outcome is written later by PushRegisterCallback.
                doRegister();
            }
        }
    }

    @Override
    protected boolean canStart() {
        // Without PKI support no key chain can be obtained for the body, so the task does not
        // start.
        if (!KeyStoreUtil.isPkiSupported()) {
            return false;
        }
        return true;
    }

    /**
     * Holds the SHA-256 form of the last token registered successfully, as written by
     * PushRegisterCallback.
     */
    protected String readSavedToken() {
        return StringTypeConfigEnum.PUSH_TOKEN.read();
    }

    protected String readSavedRomVersion() {
        return StringTypeConfigEnum.PUSH_ROM_VERSION.read();
    }

    protected long readLastSuccessTime() {
        return LongTypeConfigEnum.PUSH_SUCCESS_TIME.readValue();
    }

    protected long readRegisterTime() {
        return LongTypeConfigEnum.PUSH_REG_TIME.readValue();
    }

    protected long readRegisterType() {
        return LongTypeConfigEnum.PUSH_REG_TYPE.readValue();
    }

    /**
     * Compares hashes, not raw tokens: the current token is hashed and matched against the stored
     * hash. An empty stored hash, as before any success, always counts as changed. Both hashes are
     * masked before logging.
     */
    protected boolean isTokenChanged(String current) {
        String oldToken = readSavedToken();
        String encryptedNewToken = UpdateUtils.encryptSha256(current);
        if (!TextUtils.isEmpty(oldToken) && TextUtils.equals(oldToken, encryptedNewToken)) {
            return false;
        }
        TorbeNexLog.info("PARA_OUC", getLogPrefix() +
                "encrypt old:" + SensitiveInfoMasker.maskValue(oldToken) +
                ",new:" + SensitiveInfoMasker.maskValue(encryptedNewToken));
        return true;
    }

    /**
     * Trigger sources 2 and 3 always pass; otherwise only a stored type of 3 can block, and only
     * while the stored request time is non-zero and within the retry interval. Example: request at
     * T fails, a rerun at T + 5 h gives 5 h < 12 h, so false; at T + 13 h it returns true.
     * Math.abs also blocks when the clock moved back by less than the interval.
     */
    protected boolean isRetryAllowed() {
        if (triggerSource == 2L || triggerSource == 3L) {
            return true;
        }

        // 3: the last registration request failed
        long regResultType = readRegisterType();
        if (regResultType != 3L) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        long regTime = readRegisterTime();
        TorbeNexLog.info("PARA_OUC", getLogPrefix() +
                "retry currentTime:" + currentTime + ",regTime:" + regTime +
                ",interval:" + Math.abs(currentTime - regTime));
        if (regTime != ZERO_TIME && Math.abs(currentTime - regTime) < getRetryIntervalMillis()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true on the first of three reasons: the hashed token differs, the saved ROM version
     * is empty or differs, or the last success time is far enough from now. A missing current
     * token always returns false, so nothing is registered without a token.
     */
    protected boolean needsTokenUpdate() {
        String token = CommonConfig.getPushToken();
        if (TextUtils.isEmpty(token)) {
            TorbeNexLog.error("PARA_OUC", getLogPrefix() + "current token is null");
            return false;
        }

        // token
        if (isTokenChanged(token)) {
            return true;
        }

        // version
        String oldRomVer = readSavedRomVersion();
        String newRomVer = VersionUtil.getFirmwareVersion();
        // An empty saved version means no successful registration has stored one yet.
        if (TextUtils.isEmpty(oldRomVer) || !TextUtils.equals(oldRomVer, newRomVer)) {
            TorbeNexLog.info("PARA_OUC", getLogPrefix() +
                    "version change" + oldRomVer + ",new:" + newRomVer);
            return true;
        }

        // time
        long lastTime = readLastSuccessTime();
        long currentTime = System.currentTimeMillis();
        TorbeNexLog.info("PARA_OUC", getLogPrefix() +
                "last time:" + lastTime + ",now:" + currentTime +
                ",interval:" + Math.abs(currentTime - lastTime));

        // clock is at least six hours behind the last success time
        if (currentTime < lastTime && Math.abs(currentTime - lastTime) >= 21600000L) {
            return true;
        }
        // Example: last success at L; now = L + 31 days reaches L + 30 days and returns true,
        // while now = L + 10 days falls through to false.
        if (currentTime >= lastTime + MONTH_MILLIS) {
            return true;
        }
        TorbeNexLog.debug("PARA_OUC", getLogPrefix() + "currentTime is out of range");
        return false;
    }

    protected void doRegister() {
        // PushPara captures token, device data and key chain when built; the callback keeps the
        // same instance, so it stores exactly the ROM and token that were sent.
        String requestUrl = ParaUrls.buildRegisterUrl();
        PushPara paraBody = new PushPara();
        PushRegisterCallback callback = new PushRegisterCallback(paraBody);
        TorbeNexLog.info("PARA_OUC", getLogPrefix() + "paraBody:" + paraBody);
        // The raw token goes into the JSON body, while the log line above shows only its length
        // through PushPara.toString.
        ServerRequestHelper.postParameters(requestUrl, null,
                new JsonHelper().toJson(paraBody), callback,
                PowerKitManager.getGeneralReason(true, "token register"));

        // remembered for the retry interval check
        LongTypeConfigEnum.PUSH_REG_TIME.writeValue(System.currentTimeMillis());
    }

    /**
     * 0 marks a request about to be sent and 1 a run skipped for the network; the callback later
     * overwrites it with 2 on success or 3 on failure.
     */
    protected void saveRegisterType(boolean isSuitableNetWork) {
        if (isSuitableNetWork) {
            LongTypeConfigEnum.PUSH_REG_TYPE.writeValue(0L);
        } else {
            LongTypeConfigEnum.PUSH_REG_TYPE.writeValue(1L);
        }
    }

    /**
     * Overridable hooks let subclasses change the log tag and the retry wait without touching the
     * checks that use them.
     */
    protected String getLogPrefix() {
        return TAG;
    }

    protected long getRetryIntervalMillis() {
        return HALF_DAY_MILLIS;
    }

    /**
     * Request body of the token registration.
     */
    @Keep
    static class PushPara {

        /**
         * Field initializers run before the constructor body, so each instance captures these
         * values at the moment it is built.
         */
        private String traceId = ParaHelper2.getUuid();

        private String deviceToken = CommonConfig.getPushToken();

        private String deviceId = UDIDUtil.getSn();

        private String model = DeviceInfoUtil.getDeviceName();

        private String rom = VersionUtil.getFirmwareVersion();

        /**
         * On HarmonyOS this holds "HarmonyOS " plus the version number, otherwise the EMUI version
         * string.
         */
        private String emui =
                VersionUtil.isVersionHarmony() ? "HarmonyOS " + VersionUtil.getHarmonyVersionNum("") :
                        VersionUtil.getEmuiVersion();

        private String keyAttestation;

        private String cerChain;

        PushPara() {
            String[] keyChainInfo = PkiManager.getInstance().getKeyChainInfo();
            // A null key chain or one with fewer than two entries leaves both attestation fields
            // null.
            if (keyChainInfo != null && keyChainInfo.length >= 2) {
                keyAttestation = keyChainInfo[0];
                cerChain = keyChainInfo[1];
            }
        }

        public String getCerChain() {
            return cerChain;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public String getEmui() {
            return emui;
        }

        public String getKeyAttestation() {
            return keyAttestation;
        }

        public String getModel() {
            return model;
        }

        public String getRom() {
            return rom;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setCerChain(String cerChain) {
            this.cerChain = cerChain;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setEmui(String emui) {
            this.emui = emui;
        }

        public void setKeyAttestation(String keyAttestation) {
            this.keyAttestation = keyAttestation;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setRom(String rom) {
            this.rom = rom;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        @Override
        public String toString() {
            // The trace id is masked and the token and device id are reduced to lengths so these
            // identifiers stay out of the log; both must be non-null here.
            return "traceId:" + SensitiveInfoMasker.maskValue(getTraceId()) +
                    " tokenLen:" + getDeviceToken().length() +
                    " idLen:" + getDeviceId().length() +
                    " model:" + getModel() +
                    " rom:" + getRom() +
                    " osVersion:" + getEmui();
        }
    }

    /**
     * Stores the registration result.
     */
    static class PushRegisterCallback implements ServerResponseCallback {
        /**
         * Kept when the reply has no result code or cannot be parsed, so such replies still reach
         * the result-code check below.
         */
        private static final int INVALID_CODE = -1;

        private PushPara pushPara;

        PushRegisterCallback(@NonNull PushPara body) {
            this.pushPara = body;
        }

        /**
         * Marks the last request as failed with type 3, which makes isRetryAllowed hold off later
         * runs for the retry interval. onResponse also calls this with a rejected result code, so
         * the logged status may be a server code rather than an HTTP status.
         */
        @Override
        public void onFailure(int statusCode) {
            TorbeNexLog.info("PARA_OUC", "doPost fail status:" + statusCode);
            LongTypeConfigEnum.PUSH_REG_TYPE.writeValue(3L);
            AdapterManager.getAdapter().checkToKillSelf();
        }

        @Override
        public void onResponse(Map<String, String> headers, String response) {
            TorbeNexLog.info("PARA_OUC", "doPost OK status: " + response);
            // 0:sucess
            int resultCode = INVALID_CODE;
            try {
                JSONObject object = new JSONObject(response);
                if (object.has(RESULT_CODE_KEY)) {
                    resultCode = object.getInt(RESULT_CODE_KEY);
                }
            } catch (JSONException unused) {
                TorbeNexLog.error("PARA_OUC", "onSuccess error");
            }
            // Code 0 is accepted; any other code goes to PushTokenHelper.isNotResultCode, and the
            // reply counts as a failure only when that returns true. An unparsable reply keeps -1
            // and takes the same path.
            if (resultCode != 0 && PushTokenHelper.isNotResultCode(resultCode)) {
                onFailure(resultCode);
                return;
            }
            // Time, ROM version and hashed token are exactly what needsTokenUpdate compares, so
            // the next run sees no change until the token, the ROM or the 30-day window moves;
            // type 2 lifts any retry wait.
            LongTypeConfigEnum.PUSH_SUCCESS_TIME.writeValue(System.currentTimeMillis());
            StringTypeConfigEnum.PUSH_ROM_VERSION.writeValue(pushPara.getRom());
            StringTypeConfigEnum.PUSH_TOKEN.writeValue(UpdateUtils.encryptSha256(pushPara.getDeviceToken()));
            LongTypeConfigEnum.PUSH_REG_TYPE.writeValue(2L);
            AdapterManager.getAdapter().checkToKillSelf();
        }
    }
}
