/*
 * Fills the cota_virtual table from the virtual net configuration XML, which VirtualNet later
 * queries. initVirtualNetDatabase loads the file only when it exists and its digest has changed.
 * It then streams the file into loadVirtualNetProfiles through a callback. That method deletes all
 * existing rows and inserts one row per consecutive virtualNet element, with every attribute
 * copied as text.
 */
package com.huawei.android.cota.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.android.torbenex.util.Log;
import com.huawei.android.cota.util.XmlReaderUtils;

import com.huawei.cust.HwCfgFilePolicy;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VirtualnetLoader {
    public static final String COTA_VIRTUAL_TABLE = "cota_virtual";
    private static final String COTA_VIRTUAL_START_TAG = "virtualNets";
    private static final String COTA_VIRTUAL_ELAMENT_TAG = "virtualNet";
    /**
     * Key passed to the digest check to identify this configuration file.
     */
    private static final String DIGEST_VIRTUALNETS_KEY = "virtualnets_config_digest";

    private static VirtualnetLoader mVirtualnetLoader;

    private VirtualnetLoader() {

    }

    /**
     * getInstance
     * 
     * @return the shared loader
     */
    public static synchronized VirtualnetLoader getInstance() {
        if (mVirtualnetLoader == null) {
            mVirtualnetLoader = new VirtualnetLoader();
        }
        return mVirtualnetLoader;
    }

    /**
     * Reloads the virtual net table from the config file when its digest has changed.
     * 
     * @param db
     * @param mContext
     */
    public void initVirtualNetDatabase(final SQLiteDatabase db, Context mContext) {
        File confFile = HwCfgFilePolicy.getCfgFile("xml/Cota_VirtualNets-conf.xml", 4);
        // A missing file also takes the else branch and logs the same unchanged-digest message.
        if (confFile != null && XmlReaderUtils.isDigestChanged(mContext, DIGEST_VIRTUALNETS_KEY, confFile.getPath())) {
            XmlReaderUtils.loadConfiguration(confFile, COTA_VIRTUAL_START_TAG, new XmlReaderUtils.IOnDataReaded() {
                public int onDataReaded(XmlPullParser parser) {
                    loadVirtualNetProfiles(db, parser);
                    return 0;
                }
            });
        } else {
            Log.v("OUC_COTA", "[COTA_VirtualNet]initVirtualNetDatabase::the digest is not changed, do not need update the data!");
        }
    }

    /**
     * Replaces the table contents with the virtual net elements read from the parser.
     * 
     * @param db
     * @param parser
     */
    private void loadVirtualNetProfiles(SQLiteDatabase db, XmlPullParser parser) {
        // A null parser leaves the table as it is, since nothing has been deleted yet.
        if (parser == null) {
            return;
        }

        ContentValues row = null;
        try {
            // The whole table is cleared before parsing, so if parsing throws midway, only the
            // rows inserted before the failure remain.
            db.delete(COTA_VIRTUAL_TABLE, null, null);
            XmlReaderUtils.nextElement(parser);
            // Insertion stops at the first element whose name is not virtualNet, which ends the
            // load.
            while ((row = getVirtualNetRow(parser)) != null) {
                db.insert(COTA_VIRTUAL_TABLE, null, row);
                XmlReaderUtils.nextElement(parser);
            }
        } catch (XmlPullParserException e) {
            Log.e("OUC_COTA", "[COTA_VirtualNet]Got XmlPullParserException while loadVirtualNetProfiles", e);
        } catch (IOException e) {
            Log.e("OUC_COTA", "[COTA_VirtualNet]Got execption while loadVirtualNetProfiles", e);
        }
    }

    /**
     * Builds a table row from the current element, or returns null if it is not a virtual net element.
     * 
     * @param parser
     * @return the row values or null
     */
    private ContentValues getVirtualNetRow(XmlPullParser parser) {
        ContentValues map = null;
        String prof_type = parser.getName();

        // Returns null for any other element name, which signals the end of the loop in
        // loadVirtualNetProfiles.
        if (!COTA_VIRTUAL_ELAMENT_TAG.equals(prof_type)) {
            return map;
        }

        map = new ContentValues();
        String gid1 = null;
        String gid_mask = null;
        String imsi_start = null;
        String numeric = null;
        String ons_name = null;
        String operator_key = null;
        String spn = null;
        String virtual_net_rule = null;

        // getAttributeValue returns null for an absent attribute, so a missing attribute becomes a
        // null column value.
        gid1 = parser.getAttributeValue(null, "gid1");
        map.put("gid1", gid1);

        gid_mask = parser.getAttributeValue(null, "gid_mask");
        map.put("gid_mask", gid_mask);

        imsi_start = parser.getAttributeValue(null, "imsi_start");
        map.put("imsi_start", imsi_start);

        numeric = parser.getAttributeValue(null, "numeric");
        map.put("numeric", numeric);

        ons_name = parser.getAttributeValue(null, "ons_name");
        map.put("ons_name", ons_name);

        operator_key = parser.getAttributeValue(null, "operator_key");
        map.put("operator_key", operator_key);

        spn = parser.getAttributeValue(null, "spn");
        map.put("spn", spn);

        // The rule is stored as the attribute text; VirtualNet reads it back with getInt and
        // compares it with its RULE constants.
        virtual_net_rule = parser.getAttributeValue(null, "virtual_net_rule");
        map.put("virtual_net_rule", virtual_net_rule);

        return map;
    }
}
