/*
 * Hashes files with SHA-1 and keeps their last digest in the default shared preferences, so
 * callers can learn whether a file changed since the previous check. Also streams an XML file
 * through a pull parser and passes it, once the root element's name and optional version attribute
 * are checked, to an IOnDataReaded callback. The remaining static helpers advance a pull parser to
 * the next start tag and empty a database table, logging failures rather than throwing them.
 */
package com.huawei.android.cota.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Xml;

import com.huawei.android.torbenex.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlReaderUtils {
    /**
     * Value stored when no digest is known yet.
     */
    private static final String DIGEST_DEFAULT_VALUE = "still_no_digest";

    /**
     * Returns the raw 20-byte SHA-1 of the file's contents, or an empty array when the file is
     * missing, cannot be read or the algorithm is unavailable, so callers must check the length as
     * well as null.
     */
    private static byte[] computeSha1Digest(String filePath) {
        FileInputStream file = null;
        byte[] digestValue;
        try {
            digestValue = null;
            file = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("SHA1");

            byte[] buff = new byte[1024];
            int nRead = 0;
            // Only the first nRead bytes of the buffer are fed to the digest, because the last
            // read is usually partial; a 2500-byte file gives reads of 1024, 1024 and 452 bytes,
            // then -1.
            while ((nRead = file.read(buff)) != -1) {
                digest.update(buff, 0, nRead);
            }
            digestValue = digest.digest();

        } catch (FileNotFoundException e) {
            Log.w("OUC_COTA", "[COTA][COTA_VirtualNet]Got execption FileNotFound.", e);
            return new byte[0];
        } catch (NoSuchAlgorithmException e) {
            Log.w("OUC_COTA", "[COTA][COTA_VirtualNet]Got execption NoSuchAlgorithm.", e);
            return new byte[0];
        } catch (IOException e) {
            Log.w("OUC_COTA", "[COTA][COTA_VirtualNet]Got execption IOException.", e);
            return new byte[0];
        } finally {
            // This runs on the early error returns too, so the stream is closed on every path once
            // it has been opened.
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    Log.w("OUC_COTA", "[COTA][COTA_VirtualNet]Got execption close fileinputstream.", e);
                }
            }
        }
        return digestValue;
    }

    /**
     * caculateSH1Digest for file. <br>
     * 
     * @param filePath filePath
     * @return String
     */
    public static String caculateSH1Digest(String filePath) {
        byte[] digest = computeSha1Digest(filePath);
        Log.i("OUC_COTA", "[COTA_VirtualNet]SHA1 for file " + filePath + "; value:" + Arrays.toString(digest));
        String newDigest = null;
        // An empty array means computeSha1Digest failed, so null is returned instead of encoding
        // zero bytes.
        if (digest != null && digest.length != 0) {
            try {
                // A 20-byte digest encodes to 28 Base64 characters, short enough to stay on one
                // line; trim drops the trailing CRLF the encoder appends, so the stored value is a
                // bare token.
                newDigest = Base64.encodeToString(digest, Base64.CRLF).trim();
            } catch (Exception e) {
                Log.w("OUC_COTA", "[COTA_VirtualNet]Got execption convert disgest to string.", e);
            }
            Log.i("OUC_COTA", "[COTA_VirtualNet]digest for file " + filePath + "; value:" + newDigest);
        } else {
            Log.v("OUC_COTA", "[mainFlow][COTA_VirtualNet]caculateSH1Digest::computeSha1Digest return null");
        }
        return newDigest;
    }

    /**
     * clearDigist.
     * 
     * @param context context
     * @param digestKey digestKey
     */
    public static void clearDigist(Context context, String digestKey) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The sentinel holds an underscore, which the standard Base64 alphabet never produces, so
        // the next isDigestChanged for this key will report a change for any readable file.
        sp.edit().putString(digestKey, DIGEST_DEFAULT_VALUE).apply();
    }

    /**
     * isDigestChanged.
     * 
     * @param context context
     * @param digestKey digestKey
     * @param filePath filePath
     * @return boolean
     */
    public static boolean isDigestChanged(Context context, String digestKey, String filePath) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A key never written reads as the same sentinel as a cleared one, so the first check of a
        // readable file returns true.
        String oldDigest = sp.getString(digestKey, DIGEST_DEFAULT_VALUE);
        String newDigest = caculateSH1Digest(filePath);
        Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet]compare digest for file " + filePath + "; newDigest="
                + newDigest + "; oldDigest=:" + oldDigest);
        // When the file cannot be hashed the stored digest is left as it was and false is
        // returned, so a missing file never counts as a change.
        if (newDigest == null) {
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet] isDigestChanged is false: new digest is null");

        } else if (oldDigest.equals(newDigest)) {
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet] isDigestChanged is false: new digest equals old digest");
        } else {
            // The new digest is saved only on a change, so each check both compares and records; a
            // second call on an unchanged file returns false.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(digestKey, newDigest);
            editor.apply();
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet] isDigestChanged is true: new digest not equals old digest");
            return true;
        }

        return false;
    }

    /**
     * loadConfiguration.
     * 
     * @param confFile confFile
     * @param document document
     * @param reader reader
     * @return int
     */
    public static int loadConfiguration(File confFile, String document, IOnDataReaded reader) {
        // A version of -1 turns off the version check in the overload below.
        return loadConfiguration(confFile, document, -1, reader);
    }

    /**
     * loadConfiguration.
     * 
     * @param confFile confFile
     * @param document document
     * @param version version
     * @param reader reader
     * @return int
     */
    public static int loadConfiguration(File confFile, String document, int version, IOnDataReaded reader) {
        InputStreamReader br = null;
        XmlPullParser confparser = null;
        try {
            // A missing file throws FileNotFoundException here, which the first catch swallows, so
            // the callback is simply never called.
            br = new InputStreamReader(new FileInputStream(confFile), Charset.defaultCharset());
            confparser = Xml.newPullParser();
            confparser.setInput(br);
            beginDocument(confparser, document);
            // The parser now sits on the root start tag, so this reads the root's version
            // attribute; if that attribute is absent, parseInt fails and the exception is logged
            // by the generic catch like a mismatch.
            if (version != -1 && Integer.parseInt(confparser.getAttributeValue(null, "version")) != version) {
                throw new IllegalStateException("[mainFlow][COTA_VirtualNet]Internal APNS " + "file version doesn't match "
                        + confFile.getAbsolutePath());
            }
            // The callback's int result is ignored; the method returns 0 whether parsing
            // succeeded, failed or the file was missing.
            reader.onDataReaded(confparser);
        } catch (FileNotFoundException e) {
            // a missing configuration file is silently ignored
        } catch (Exception e) {
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet]Exception while parsing '" + confFile.getAbsolutePath() + "'", e);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                // Setting the input to null drops the parser's reference to the closed reader;
                // resource parsers are skipped.
                if (confparser != null && !XmlResourceParser.class.isInstance(confparser)) {
                    confparser.setInput(null);
                }
            } catch (IOException e) {
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Receives the parser positioned on the document's root start tag and consumes the rest of the
     * document.
     */
    public interface IOnDataReaded {
        int onDataReaded(XmlPullParser parser);
    }

    /**
     * deleteTableData.
     * 
     * @param db db
     * @param tableName tableName
     */
    public static void deleteTableData(SQLiteDatabase db, String tableName) {
        try {
            // Null where-arguments delete every row in the table; a SQLException is logged and not
            // thrown back.
            db.delete(tableName, null, null);
        } catch (SQLException e) {
            Log.e("OUC_COTA", "[mainFlow][COTA_VirtualNet]initAPNDatabase::got exception when deleting to restore: " + e);
        }
    }

    /**
     * Advances the parser to the first start tag and checks that it has the expected name.
     * 
     * @param parser the parser to be advanced
     * @param firstElementName the expected name of the first element
     * @throws XmlPullParserException if no start tag is found or its name differs
     * @throws IOException IOException
     */
    public static final void beginDocument(XmlPullParser parser, String firstElementName)
            throws XmlPullParserException, IOException {
        int type;
        // Comments, text and processing events before the root are skipped until a start tag or
        // the document end is met.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }

        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("[COTA][COTA_VirtualNet]No start tag found");
        }

        if (!parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("[COTA][COTA_VirtualNet]Unexpected start tag: found " + parser.getName()
                    + ", expected " + firstElementName);
        }
    }

    /**
     * nextElement.
     * 
     * @param parser parser
     * @throws XmlPullParserException XmlPullParserException
     * @throws IOException IOException
     */
    public static final void nextElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type;
        // Steps into children as well as siblings, since any start tag at any depth stops the
        // loop; at the document end it stops on END_DOCUMENT, so callers must check the event type
        // before reading the element.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
    }
}
