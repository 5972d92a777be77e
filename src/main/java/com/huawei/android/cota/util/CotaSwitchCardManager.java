/*
 * Relates the SIM's operator key to BTL data. It reads the BTL version recorded in a per-key
 * local.prop under /data/cota/btl, tells whether that file exists for the current card's key, and
 * compares the key embedded in the current BTL version with the card's key.
 */
package com.huawei.android.cota.util;

import com.huawei.android.torbenex.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CotaSwitchCardManager {

    /**
     * Scans every line of /data/cota/btl/<opKey>/prop/local.prop. A line that contains
     * ro.build.btl.version and does not start with # gives its text after the first "=", and a
     * later such line overrides an earlier one. A line with no "=" gives the whole line, because
     * indexOf returns -1. The result is upper-cased; an empty key, a missing file or a read error
     * gives "".
     */
    public static String getBtlVersionByOpKeyFromCacheFile(String opKey) {
        String btlVersion = "";
        String fileName = "";

        if (opKey == null || "".equals(opKey)) {
            return btlVersion;
        }
        fileName = "/data/cota/btl/" + opKey + "/prop/local.prop";

        BufferedReader br = null;
        try {
            File FlocalPropFile = null;
            try {
                FlocalPropFile = new File(fileName);
                if (FlocalPropFile.exists()) {
                    br = new BufferedReader(new InputStreamReader(
                            new FileInputStream(FlocalPropFile), "UTF-8"));
                    String temp = br.readLine();
                    while (temp != null) {
                        if (temp.trim().contains("ro.build.btl.version") && !temp.trim().startsWith("#")) {
                            int index = temp.indexOf("=");
                            btlVersion = temp.substring(index + 1);
                        }
                        temp = br.readLine();
                    }
                }
            } catch (Exception e) {
                Log.i("OUC_COTA", " getBtlVersionByPlmn failure");
            }

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    Log.e("OUC_COTA", "IOException: " + ioe.getMessage(), ioe);
                }
            }
        }
        Log.d("OUC_COTA", " getBtlVersionByPlmnFromCacheFile, opKey is " + opKey
                + " btlVersion is " + btlVersion);
        return btlVersion.toUpperCase();
    }

    /**
     * Checks only that local.prop exists for the current card's key, not whether it holds a
     * version.
     */
    public static boolean isBtlLocalPackagesExists() {

        String opKey = CotaUtils.getOperatorKey();
        if (opKey == null || "".equals(opKey)) {
            return false;
        }
        String fileName = "/data/cota/btl/" + opKey + "/prop/local.prop";

        File FlocalPropFile = new File(fileName);
        if (FlocalPropFile.exists()) {
            Log.d("OUC_COTA", " isBtlLocalPackagesExists: true, opKey is " + opKey);
            return true;
        }
        Log.d("OUC_COTA", " isBtlLocalPackagesExists: false, opKey is " + opKey);
        return false;
    }

    /**
     * True when the key in the current BTL version is the default "00000" or equals the card's
     * key; with "A12345D001" installed, a card key of "12345" matches.
     */
    public static boolean isCardAndBtlMatched() {
        String currCardOpKey = CotaUtils.getOperatorKey();
        String currVserionOpKey = getOpetratorKeyFromBtlVersion(CotaVersionTracker
                .getCurrentBtlVersion());

        Log.d("OUC_COTA", " isCardAndBtlMatched currCardOpKey is " + currCardOpKey
                + " and currVserionOpKey is " + currVserionOpKey);

        return CotaConstants.DEFAULT_OPERATOR_KEY.equals(currVserionOpKey) ||
                currCardOpKey.equals(currVserionOpKey);
    }

    /**
     * Upper-cases first, so "a12345d001" also parses. The key is the text between the leading A
     * and the first D, giving "12345"; a version without a leading A or without any D gives "".
     */
    private static String getOpetratorKeyFromBtlVersion(String btlVersion) {
        String opKey = "";

        btlVersion = btlVersion.toUpperCase();
        if (btlVersion == null || !btlVersion.startsWith("A") || !btlVersion.contains("D")) {
            return opKey;
        }

        // BTL versions look like "A<opKey>D<...>"
        int indexA = btlVersion.indexOf("A");
        int indexD = btlVersion.indexOf("D");
        opKey = btlVersion.substring(indexA + 1, indexD);

        return opKey;
    }
}
