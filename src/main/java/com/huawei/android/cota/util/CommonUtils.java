/*
 * Helpers that decide whether the inserted SIM belongs to a configured virtual network by
 * comparing card data with expected values. The SPN is matched exactly and the IMSI by prefix.
 * GID1 is read from TelephonyManager as a hex string, turned into bytes and tested against a
 * "0x"-prefixed value and mask. The two hex converters are inverses, with lowercase output.
 */
package com.huawei.android.cota.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.Log;

public class CommonUtils {
    private static final int DEC_VALUE_TEN = 10;
    private static final int DEC_VALUE_TWO = 2;
    private static final int DEC_VALUE_FOUR = 4;
    private static final int DEC_VALUE_SIX = 6;
    /**
     * Despite the name this is 0x0F, a one-nibble mask that also clears the sign-extended bits of
     * a negative byte.
     */
    private static final int DEC_VALUE_FF = 15;
    /**
     * Byte -1 is 0xFF, the all-bits-set filler of an unwritten SIM file.
     */
    private static final byte DEC_VALUE_B_FF = -1;
    private static final String TAG = "OUC_COTA";

    /**
     * Maps one hex digit of either case to 0..15, e.g. 'b' gives 11; any other character throws
     * RuntimeException.
     */
    public static int hexCharToInt(char testChar) {
        if (testChar >= '0' && testChar <= '9') {
            return testChar - '0';
        }
        if (testChar >= 'A' && testChar <= 'F') {
            return (testChar - 'A') + DEC_VALUE_TEN;
        }
        if (testChar >= 'a' && testChar <= 'f') {
            return (testChar - 'a') + DEC_VALUE_TEN;
        }
        throw new RuntimeException("invalid hex char '" + testChar + "'");
    }

    public static byte[] hexStringToBytes(String inHex) {
        byte[] result;
        if (inHex == null) {
            return null;
        }
        int size = inHex.length();
        result = new byte[size / DEC_VALUE_TWO];
        // Each pair of characters gives one byte, high nibble first, so "1A" becomes (1<<4)|10 =
        // 26. The input must have even length, since charAt(i + 1) is read.
        for (int i = 0; i < size; i += DEC_VALUE_TWO) {
            result[i / DEC_VALUE_TWO] = (byte) (
                (hexCharToInt(inHex.charAt(i)) << DEC_VALUE_FOUR) | hexCharToInt(
                    inHex.charAt(i + 1)));
        }
        return result;
    }

    public static String bytesToHexString(byte[] bytes) {
        String result;
        if (bytes == null) {
            result = null;
        } else {
            StringBuilder ret = new StringBuilder(bytes.length * DEC_VALUE_TWO);
            for (int i = 0; i < bytes.length; i++) {
                // The shift is arithmetic, so byte -1 >> 4 is -1; masking with 15 keeps 15, giving
                // 'f'.
                ret.append("0123456789abcdef".charAt((bytes[i] >> DEC_VALUE_FOUR) & DEC_VALUE_FF));
                ret.append("0123456789abcdef".charAt(bytes[i] & DEC_VALUE_FF));
            }
            result = ret.toString();
        }
        return result;
    }

    public static boolean matchByteWithMask(byte[] card, String value, String mask) {
        if (card == null || value == null || mask == null) { return false; }

        int length = card.length * DEC_VALUE_TWO;
        // 8.字符长度为0x|MASK|VALUE length 即XX*2
        if (length < value.length() - 2 || value.length() < 2) {
            return false;
        }
        if (!value.substring(0, 2).equalsIgnoreCase("0x")
            || mask.length() < 2 || !mask.substring(0, 2).equalsIgnoreCase("0x")) {
            return false;
        }

        // An all-0xFF card, including an empty array, matches only when value and mask are both
        // exactly "0xFF".
        if (isCheckDefault(value, mask) || !isEmptySimFile(card)) {
            String val = value.substring(2); // 8.去掉开头0x
            String msk = mask.substring(2);
            // A non-hex character in value or mask throws here via hexCharToInt.
            byte[] valBytes = hexStringToBytes(val);
            byte[] mskBytes = hexStringToBytes(msk);
            if (valBytes.length != mskBytes.length) {
                // MASK VALUE 长度不同时，不通过，返回false
                return false;
            }
            boolean result = true;
            // 8.当长度为0时返回正确,当长度大于0时逐个位上相应
            for (int i = 0; i < mskBytes.length; i++) {
                // Only the first mask-length card bytes are compared; e.g. card 0x12, mask 0xF0,
                // value 0x10 gives 0x12 & 0xF0 = 0x10, a match.
                if ((card[i] & mskBytes[i]) != valBytes[i]) {
                    result = false;
                }
            }
            return result;
        }
        Log.d(TAG, "matchByteWithMask data is null");
        return false;
    }

    private static boolean isCheckDefault(String value, String mask) {
        return "0xFF".equals(value) && "0xFF".equals(mask);
    }

    /**
     * An empty array has nothing to reject, so it counts as empty.
     */
    private static boolean isEmptySimFile(byte[] card) {
        boolean isEmptyFile = true;
        for (byte val : card) {
            // 检查SIM文件是否为全F文件,如果是全0xFF，即返回true
            if (val != DEC_VALUE_B_FF) {
                isEmptyFile = false;
            }
        }
        return isEmptyFile;
    }

    public static String getSpn() {
        TelephonyManager tm = (TelephonyManager) TorbeNexApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String spn = tm.getSimOperatorName();
        return spn;
    }

    public static boolean isSpnVirtualNet(String spn, String tmpSpn) {
        Log.d(TAG, "[COTA_VirtualNet]spn is " + spn + ", " + "compareSpn is " + tmpSpn);
        if (spn == null || tmpSpn == null) {
            return false;
        }

        // Exact, case-sensitive comparison.
        return spn.equals(tmpSpn);
    }

    public static boolean isGid1VirtualNet(byte[] gid1, String gid1FileValue, String gid1FileMask) {
        Log.i(TAG, "[mainFlow][COTA_VirtualNet]isGid1VirtualNet" + " card gid1 = " + bytesToHexString(gid1)
            + "; gid1Value = " + gid1FileValue + "; gidMask = " + gid1FileMask);
        return matchByteWithMask(gid1, gid1FileValue, gid1FileMask);
    }

    public static byte[] getGid1() {
        TelephonyManager tm = (TelephonyManager) TorbeNexApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String gid1Str = tm.getGroupIdLevel1();
        // A null GID1 string gives a null array, which matchByteWithMask rejects.
        byte[] gid1Byte = CommonUtils.hexStringToBytes(gid1Str);
        return gid1Byte;
    }

    public static boolean isImsiVirtualNet(String imsi, String tmpImsiStart) {
        if (imsi != null && tmpImsiStart != null) {
            // only the IMSI prefix is logged, the subscriber part is masked
            Log.d(TAG, "[COTA_VirtualNet]imsi is " + imsi.substring(0, Math.min(DEC_VALUE_SIX, imsi.length()))
                + "****, " + "tmpImsiStart is " + tmpImsiStart);

            // Prefix match, e.g. "46001..." matches a configured start of "460".
            return imsi.startsWith(tmpImsiStart);
        } else {
            return false;
        }
    }
}
