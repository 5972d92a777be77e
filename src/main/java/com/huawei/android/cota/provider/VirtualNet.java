/*
 * Resolves the operator key for the current SIM through a lazily created shared instance. At
 * construction the key defaults to the equivalent PLMN. The first getOperatorKey call runs
 * initVirtualNetConfig, which reads the virtual net rows stored for that PLMN and compares each
 * row's rule against the SIM's IMSI, GID1 or SPN, replacing the key whenever a row matches.
 * Because the loop checks every row, the last matching row decides the key. The initialized flag
 * is set only after a full pass, so a null cursor or an exception leaves it false and the next
 * getOperatorKey call retries.
 */
package com.huawei.android.cota.provider;

import android.content.Context;
import android.database.Cursor;

import com.huawei.android.cota.util.CommonUtils;
import com.huawei.android.cota.util.CotaUtils;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;

public class VirtualNet {

    private static VirtualNet mVirtualNet;
    private String operatorKey;
    private boolean isVirtualNetInitialized = false;

    /**
     * Values matched against the virtual_net_rule column; RULE_NONE and any unlisted value leave
     * the key unchanged.
     */
    public static final int RULE_NONE = 0;
    public static final int RULE_IMSI = 1;
    public static final int RULE_GID1 = 2;
    public static final int RULE_SPN = 3;

    private VirtualNet() {
        initValue();
    }

    public static VirtualNet getInstance() {
        // The instance is created on the first call and then reused.
        if (mVirtualNet == null) {
            mVirtualNet = new VirtualNet();
        }
        return mVirtualNet;
    }

    /**
     * 
     * get operator key description:
     *
     * @return String
     */
    public String getOperatorKey() {
        // The first call triggers the rule lookup; afterwards the key from that lookup is returned
        // without querying again.
        if (!isVirtualNetInitialized()) {
            initVirtualNetConfig();
        }
        return operatorKey;
    }

    /**
     * 
     * set operator key description:
     *
     * @param opKey
     *            operator key
     */
    private void setOperatorKey(String opKey) {
        operatorKey = opKey;
    }

    /**
     * 
     * is virtual network initialized description:
     *
     * @return boolean
     */
    public boolean isVirtualNetInitialized() {
        return isVirtualNetInitialized;
    }

    /**
     * 
     * set virtual network initialized description:
     *
     * @param flag
     *            initialized state
     */
    private void setVirtualNetInitialized(boolean flag) {
        isVirtualNetInitialized = flag;
    }

    /**
     * 
     * init virtual networks description:
     * the operator key defaults to the equivalent PLMN
     */
    private void initValue() {
        setOperatorKey(CotaUtils.getEquipollencePlmn());
    }

    /**
     * 
     * init virtual net config description:
     * matches the SIM against the virtual net rules of its PLMN
     */
    public void initVirtualNetConfig() {
        // Uses the application-wide context because this method has no context parameter.
        Context mContext = TorbeNexApplication.getInstance();
        String mccmnc = CotaUtils.getEquipollencePlmn();
        String[] projection = new String[] { "gid1", "gid_mask", "imsi_start", "numeric", "ons_name", "operator_key", "spn",
                "virtual_net_rule" };
        String selection = "numeric= ?";
        // Only rows whose numeric column equals the device's equivalent PLMN are considered.
        String[] selectionArgs = new String[] { mccmnc };
        Cursor mCursor = mContext.getContentResolver().query(CotaDownloads.CotaVirtualColumns.CONTENT_URI, projection, selection, selectionArgs,
                null);
        if (mCursor == null) {
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet]query virtual net db got a null cursor");
            return;
        }
        try {
            // SIM values are read once before the loop and compared against every row.
            byte[] gid1 = CommonUtils.getGid1();
            String spn = CommonUtils.getSpn();
            String imsi = CotaUtils.getImsi();
            String tmpGid1Value;
            String tmpGidMask;
            String tmpImsiStart;
            String tmpSpn;
            String tmpOperatorKey;
            int tmpVirtualNetRule;
            if (mCursor.moveToFirst()) {
                while (!mCursor.isAfterLast()) {
                    tmpVirtualNetRule = mCursor.getInt(mCursor.getColumnIndex("virtual_net_rule"));
                    tmpOperatorKey = mCursor.getString(mCursor.getColumnIndex("operator_key"));
                    switch (tmpVirtualNetRule) {
                    case RULE_NONE:
                        break;
                    case RULE_IMSI:
                        tmpImsiStart = mCursor.getString(mCursor.getColumnIndex("imsi_start"));
                        // An IMSI rule matches through the row's imsi_start value.
                        if (CommonUtils.isImsiVirtualNet(imsi, tmpImsiStart)) {
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] rule is RULE_IMSI, find imsi virtual net imsiStart=" + tmpImsiStart);
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] set opkey to "+tmpOperatorKey);
                            setOperatorKey(tmpOperatorKey);
                        }
                        break;
                    case RULE_GID1:
                        tmpGid1Value = mCursor.getString(mCursor.getColumnIndex("gid1"));
                        tmpGidMask = mCursor.getString(mCursor.getColumnIndex("gid_mask"));
                        // A GID1 rule compares the SIM's GID1 bytes with the row's value under the
                        // row's mask.
                        if (CommonUtils.isGid1VirtualNet(gid1, tmpGid1Value, tmpGidMask)) {
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] rule is RULE_GID1, find gid1 virtual net gid1=" + tmpGid1Value);
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] set opkey to "+tmpOperatorKey);
                            setOperatorKey(tmpOperatorKey);
                        }
                        break;
                    case RULE_SPN:
                        tmpSpn = mCursor.getString(mCursor.getColumnIndex("spn"));
                        if (CommonUtils.isSpnVirtualNet(spn, tmpSpn)) {
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] rule is RULE_SPN, find spn virtual net spn=" + tmpSpn);
                            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] set opkey to "+tmpOperatorKey);
                            setOperatorKey(tmpOperatorKey);
                        }
                        break;
                    default:
                        break;
                    }
                    mCursor.moveToNext();
                }
            }
            // The flag must be set before getOperatorKey below, otherwise that call would run this
            // method again.
            setVirtualNetInitialized(true);
            Log.i("OUC_COTA", "[mainFlow][COTA_VirtualNet] finally opkey is " + getOperatorKey());
        } catch (Exception e) {
            Log.e("OUC_COTA", e.getMessage());
        } finally {
            // The cursor is closed on success and on exception alike.
            mCursor.close();
        }
    }
}
