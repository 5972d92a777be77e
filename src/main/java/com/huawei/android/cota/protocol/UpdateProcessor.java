/*
 * Runs each step of an update protocol on its own background thread and reports the outcome to an
 * Android Handler as a Message whose what code names the result. Each start method builds a
 * Runnable, starts it on a named Thread and returns it at once; the stop methods only suppress the
 * outcome message by clearing a flag or a handler, and never interrupt the thread. CheckNewVersion
 * asks a server for new version information, follows redirects and stores the reply in
 * CotaDownloadProvision. PullFileList takes components from such a reply, fetches a filelist.xml
 * for each into per-mode lists there and copies some fields into CotaConfig. PullChangeLog fetches
 * a localized change log, CalculateMD5 compares a file digest with an expected value, and
 * NotifyUpdateLog posts an update log; the run bodies of CalculateMD5, CheckNewVersion and
 * PullFileList are synchronized on their class, so two runs of the same kind never overlap.
 */
package com.huawei.android.cota.protocol;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.cota.protocol.XmlManager.ChangeLogXML;
import com.huawei.android.cota.protocol.XmlManager.FileListXML;
import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML;
import com.huawei.android.cota.protocol.XmlManager.UpdateLogXML;
import com.huawei.android.cota.protocol.XmlManager.VersionFilterXML;
import com.huawei.android.cota.util.CotaConfig;
import com.huawei.android.torbenex.util.Log;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.TorbeNexUtility;

import java.util.ArrayList;
import java.util.List;

public class UpdateProcessor {
    
    /**
     * Appended to a component URL to form the full-package directory; PullChangeLog also uses it
     * as a split delimiter, which works literally because it holds no regex metacharacters.
     */
    public static final String FULL_DOWNLOAD_PATH = "full/";
    
    public static final String INCREMENT_DOWNLOAD_PATH = "increment/";
    
    /**
     * Fetched from the full/ directory of each component: with a component URL of "base/" the
     * request goes to "base/full/filelist.xml", because the parts are joined with no separator
     * added.
     */
    private static final String FILE_LIST = "filelist.xml";
    
    /**
     * Number of redirects CheckNewVersion follows, so it makes the first request plus at most
     * three redirected ones before giving up with message 0.
     */
    public static final int MAX_REDIRECTS = 3;
    
    /**
     * Fetched by PullChangeLog from the full/ directory derived from a component's download URL.
     */
    private static final String CHANGE_LOG = "changelog.xml";
    
    /**
     * Returns the Runnable immediately while the check runs on CheckNewVersionThread; postFlag
     * seeds the flag that later decides whether the result is posted to handler.
     */
    public static CheckNewVersion startCheckNewVersion(Handler handler, int mode, boolean postFlag, boolean auto) {
        CheckNewVersion checkNewVersion = new CheckNewVersion(handler, mode, postFlag, auto);
        new Thread(checkNewVersion, "CheckNewVersionThread").start();
        
        return checkNewVersion;
    }
    
    /**
     * Only clears the flag tested in CheckNewVersion.sendMessage, so a running check still makes
     * its network calls and still stores its reply in CotaDownloadProvision, but posts no message;
     * a null argument is ignored.
     */
    public static void stopCheckNewVersion(CheckNewVersion checkNewVersion) {
        if (checkNewVersion != null) {
            Log.d("OUC_COTA", "checkNewVersion.mFlag = false");
            checkNewVersion.mFlag = false;
        }
    }
    
    /**
     * The worker keeps the given list reference itself and iterates it on its own thread.
     */
    public static PullFileList startPullFileList(List<NewVersionInfoXML.CotaComponent> componentList,
            Handler handler, int mode, boolean postFlag, boolean isAutoCheck) {
        PullFileList pullFileList = new PullFileList(componentList, handler, mode, postFlag, isAutoCheck);
        new Thread(pullFileList, "PullFileListThread").start();
        
        return pullFileList;
    }
    
    /**
     * Clears the private flag of the nested class, so the file lists are still filled in
     * CotaDownloadProvision but message 2 or 3 is dropped.
     */
    public static void stopPullFileList(PullFileList pullFileList) {
        if (pullFileList != null) {
            Log.d("OUC_COTA", "pullFileList.mFlag = false");
            pullFileList.mFlag = false;
        }
    }
    
    /**
     * Unlike CheckNewVersion and PullFileList, the change-log worker's run is not synchronized, so
     * several change-log pulls can run at the same time.
     */
    public static PullChangeLog startPullChangeLog(NewVersionInfoXML.CotaComponent component,
            Handler handler, boolean postFlag) {
        Log.i("OUC_COTA", "startPullChangeLog");
        PullChangeLog pullChangeLog = new PullChangeLog(component, handler, postFlag);
        new Thread(pullChangeLog, "PullChangeLogThread").start();
        
        return pullChangeLog;
    }
    
    /**
     * Suppresses the result message by clearing the flag; the download itself goes on.
     */
    public static void stopPullChangeLog(PullChangeLog pullChangeLog) {
        if (pullChangeLog != null) {
            Log.d("OUC_COTA", "pullChangeLog.mFlag = false");
            pullChangeLog.mFlag = false;
        }
    }
    
    /**
     * component comes back unchanged as the message obj, letting the handler tell which report
     * finished when several run at once.
     */
    public static NotifyUpdateLog startNotifyUpdateLog(String queryServerUri, Handler handler,
            int operation, String messageID, int component, String currentVersion, String logInfo) {
        NotifyUpdateLog notifyUpdateLog = new NotifyUpdateLog(queryServerUri, handler,
                operation, messageID, component, currentVersion, logInfo);
        new Thread(notifyUpdateLog, "notifyUpdateLogThread").start();
        
        return notifyUpdateLog;
    }
    
    /**
     * Nulls the handler of the given PullChangeLog, which makes its sendMessage skip posting; its
     * flag is left as it was.
     */
    public static void stopNotifyUpdateLog(PullChangeLog pullChangeLog) {
        if (pullChangeLog != null) {
            pullChangeLog.mHandler = null;
        }
    }

    /**
     * mhandler receives the outcome; md5VerifyingDialogHandler, when non-null, is first told that
     * verification is starting.
     */
    public static CalculateMD5 startCalculateMD5(String mFilePath, Handler mhandler, String md5,
            Handler md5VerifyingDialogHandler) {
        CalculateMD5 mCalculateMD5 = new CalculateMD5(mFilePath, mhandler, md5,
            md5VerifyingDialogHandler);
        new Thread(mCalculateMD5, "calculateMD5Thread").start();
        return mCalculateMD5;
    }

    /**
     * Only the outcome message is suppressed; the start notice to md5VerifyingDialogHandler is not
     * affected.
     */
    public static void stopCalculateMD5(CalculateMD5 mCalculateMD5) {
        if (mCalculateMD5 != null) {
            mCalculateMD5.mHandler = null;
        }
    }

    /**
     * mHandler is public so stopCalculateMD5 can clear it from another thread while the check
     * runs; the other fields are fixed by the constructor.
     */
    public static class CalculateMD5 implements Runnable {
        
        public Handler mHandler = null;

        private String mFilePath = null;

        private String md5 = null;

        private Handler md5VerifyingDialogHandler = null;

        public CalculateMD5(String filePath, Handler hdlr, String md5value, Handler md5Handler) {
            mFilePath = filePath;
            mHandler = hdlr;
            md5 = md5value;
            md5VerifyingDialogHandler = md5Handler;
        }

        @Override
        public void run() {
            Log.d("OUC_COTA", "CalculateMD5.class = " + CalculateMD5.class);
            // Locking on the class object lets only one MD5 check run at a time across all
            // instances; a second one blocks until the first finishes, and its start notice is
            // sent only once it holds the lock.
            synchronized (CalculateMD5.class) {
                Log.i("OUC_COTA", "CalculateMD5 synchronized run");
                if (md5VerifyingDialogHandler != null) {
                    Log.d("OUC_COTA", "send md5 message");
                    // The start notice uses what 0 with a marker string as obj.
                    Message md5Mssage = new Message();
                    md5Mssage.obj = "BEGIN_VERIFYING_MD5";
                    md5Mssage.what = 0;
                    md5VerifyingDialogHandler.sendMessage(md5Mssage);
                }
                // A null digest is posted as what 8 with null obj, the same code as a mismatch;
                // equals is case-sensitive and is false when the expected md5 is null, so that
                // case also yields 8 with the computed digest as obj, and only an exact match
                // gives 9.
                String newMd5 = MD5Calculator.calculateMD5(mFilePath);
                if (newMd5 == null) {
                    sendMessage(8, null);
                } else if (newMd5.equals(md5)) {
                    sendMessage(9, newMd5);
                } else {
                    sendMessage(8, newMd5);
                }
            }
        }

        /**
         * Posts nothing once stopCalculateMD5 has nulled the handler; obj carries the computed
         * digest or null.
         */
        private void sendMessage(int what, Object obj) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Carries the fields needed for one update log; the initial 1 and -1 are always overwritten by
     * the constructor.
     */
    private static class NotifyUpdateLog implements Runnable {
        
        public Handler mHandler = null;
        
        private String mServerUri = null;
        
        private int mOpeType = 1;
        
        private String mVersionID = null;
        
        private int mId = -1;
        
        private String mClientVersion = null;
        
        private String mDescInfo = null;
        
        public NotifyUpdateLog(String serverUri, Handler handler, int operation, String messageID,
                int id, String currentVersion, String descInfo) {
            mServerUri = serverUri;
            mHandler = handler;
            mOpeType = operation;
            mVersionID = messageID;
            mId = id;
            mClientVersion = currentVersion;
            mDescInfo = descInfo;
        }
        
        public void run() {
            // Builds the XML from operation, version ID, client version and description, then
            // posts 7 when sendUpdateLogToServer returns true and 6 otherwise, each with the boxed
            // id as obj.
            UpdateLogXML updateLog = XmlManager.buildUpdateLogXML(mOpeType, mVersionID,
                    mClientVersion, mDescInfo);
            boolean success = HttpCommunicator.sendUpdateLogToServer(mServerUri, updateLog);
            if (success) {
                sendMessage(7, mId);
            } else {
                sendMessage(6, mId);
            }
        }
        
        private void sendMessage(int what, Object obj) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                mHandler.sendMessage(msg);
            }
        }
    }
    
    /**
     * mFlag is public so stopCheckNewVersion can clear it; mQueryUri starts null and is replaced
     * on each redirect.
     */
    public static class CheckNewVersion implements Runnable {
        
        public Handler mHandler = null;
        
        private String mQueryUri = null;
        
        private int mUpdateMode = -1;
        
        public boolean mFlag = true;
        
        private boolean mIsAutoCheck = false;
        
        public CheckNewVersion(Handler handler, int mode, boolean postFlag, boolean auto) {
            mHandler = handler;
            mUpdateMode = mode;
            mFlag = postFlag;
            mIsAutoCheck = auto;
        }
        
        /**
         * Returns null before run has picked a URI or for any mode outside 3 through 9; after a
         * redirect it returns the last URI asked, not the configured one.
         */
        public String getQueryServerUri() {
            return mQueryUri;
        }
        
        public void run() {
            // Serializes checks across all instances, so a check for one mode waits while another
            // mode's check, including all its redirects, completes.
            synchronized (CheckNewVersion.class) {
                Log.i("OUC_COTA", "CheckNewVersion synchronized run");
                int count = 0;
                // Never assigned below, so every filter is built with a null component list.
                List<String> componentList = null;
                // Modes 3, 4 and 8 take the URI from getQueryServerSeCotaUri and modes 5, 6, 7 and
                // 9 from getQueryServerCotaUri; any other mode leaves mQueryUri null for the first
                // request.
                if ((mUpdateMode == 3)||
                    (mUpdateMode == 4)||
                    (mUpdateMode == 8)) {
                    mQueryUri = CotaConfig.getDefault().getQueryServerSeCotaUri();
                    Log.i("OUC_COTA", "[mainFlow]CheckNewVersion:query server uri is " + mQueryUri);
                } else if((mUpdateMode == 5)||
                        (mUpdateMode == 6)||
                        (mUpdateMode == 9)||
                        (mUpdateMode == 7)){
                    mQueryUri = CotaConfig.getDefault().getQueryServerCotaUri();
                    Log.i("OUC_COTA", "[mainFlow]CheckNewVersion:query server uri is "+mQueryUri);
                }
                // follow server redirects until a final answer or the redirect limit
                while (true) {
                    // The filter is rebuilt on each pass, so every redirected request carries the
                    // same mode and component list as the first.
                    VersionFilterXML versionFilterXML =
                            XmlManager.buildVersionFilterXML(mUpdateMode, componentList);
                    NewVersionInfoXML newVersionInfoXML =
                            HttpCommunicator.getNewVersionInfoXMLFromServer(mQueryUri,
                                    versionFilterXML, mIsAutoCheck, mUpdateMode);
                    // A null reply and a STATUS of -1 both end the check with message 0 and no
                    // obj, and nothing is stored in CotaDownloadProvision.
                    if (newVersionInfoXML == null) {
                        Log.i("OUC_COTA", "network error, cannot pull new version information");
                        sendMessage(0, null);
                        return;
                    }
                    int status = newVersionInfoXML.STATUS;
                    if (status == -1) {
                        Log.i("OUC_COTA", "network error, cannot pull new version information");
                        sendMessage(0, null);
                        return;
                    }
                    // Any status other than 4 and -1 is a final answer: the reply is stamped with
                    // its mode, stored, and then posted as message 1 with the reply as obj.
                    if (status != 4) {
                        if(mUpdateMode==3){
                            setAtlNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==4){
                            setBtlNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==8){
                            setEuiNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==5){
                            setRoamingParaNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==6){
                            setDplmnParaNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==7){
                            setApnParaNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        } else if(mUpdateMode==9){
                            setWifiParaNewVersionInfo(mIsAutoCheck, mUpdateMode, newVersionInfoXML);
                        }
                        sendMessage(1,
                                newVersionInfoXML);
                        return;
                    }
                    // Trace: count goes from 0 to 1, 2 and 3 on the first three status-4 replies;
                    // a fourth status-4 reply finds count at 3 and breaks, so at most four
                    // requests are made.
                    if (count >= MAX_REDIRECTS) {
                        break;
                    }
                    count++;
                    // The next pass sends its request to whatever REDIRECT holds.
                    mQueryUri = newVersionInfoXML.REDIRECT;
                    Log.i("OUC_COTA", "request has been redirected to " + mQueryUri);
                }
                // Reached only through the break above, and the caller sees the same message 0 as
                // for a network failure.
                Log.i("OUC_COTA", "redirect times up...");
                sendMessage(0, null);
            }
        }
        
        /**
         * obtainMessage(what) sets the code and obj stays null for failures; the message is built
         * even when mFlag is false, but it is then discarded.
         */
        private void sendMessage(int what, NewVersionInfoXML newVersionInfoXML) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage(what);
                if (newVersionInfoXML != null) {
                    msg.obj = newVersionInfoXML;
                }
                if (mFlag) {
                    mHandler.sendMessage(msg);
                }
            }
        }
        
        /**
         * Each setter stamps MODE with the same value that selected it before storing the reply;
         * modes 3, 4 and 8 keep automatic and manual replies in separate slots, and the parameters
         * shadow the fields of the same name.
         */
        private void setAtlNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML) {
            newVersionInfoXML.MODE = 3;
            if (mIsAutoCheck) {
                CotaDownloadProvision.setmAutoAtlNewVersionInfo(newVersionInfoXML);
            } else {
                CotaDownloadProvision.setmAtlNewVersionInfo(newVersionInfoXML);
            }
        }
        
        private void setBtlNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML) {
            newVersionInfoXML.MODE = 4;
            if (mIsAutoCheck) {
                CotaDownloadProvision.setmAutoBtlNewVersionInfo(newVersionInfoXML);
            } else {
                CotaDownloadProvision.setmBtlNewVersionInfo(newVersionInfoXML);
            }
        }
        
        private void setEuiNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML) {
            newVersionInfoXML.MODE = 8;
            if (mIsAutoCheck) {
                CotaDownloadProvision.setmAutoEuiNewVersionInfo(newVersionInfoXML);
            } else {
                CotaDownloadProvision.setmEuiNewVersionInfo(newVersionInfoXML);
            }
        }

        /**
         * Modes 5, 6, 7 and 9 have one slot each, so automatic and manual checks overwrite the
         * same stored reply; the auto and mode arguments are not read.
         */
        private void setRoamingParaNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML){
            newVersionInfoXML.MODE = 5;
            CotaDownloadProvision.setmSuRoamNewVersionInfo(newVersionInfoXML);
        }

        private void setDplmnParaNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML){
            newVersionInfoXML.MODE = 6;
            CotaDownloadProvision.setmSuDplmnNewVersionInfo(newVersionInfoXML);
        }

        private void setApnParaNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML){
            newVersionInfoXML.MODE = 7;
            CotaDownloadProvision.setmSuApnNewVersionInfo(newVersionInfoXML);
        }

        private void setWifiParaNewVersionInfo(boolean mIsAutoCheck, int mUpdateMode,
                NewVersionInfoXML newVersionInfoXML){
            newVersionInfoXML.MODE = 9;
            CotaDownloadProvision.setmSuWifiNewVersionInfo(newVersionInfoXML);
        }
    }
    
    /**
     * Appends one fetch result per component to the CotaDownloadProvision list chosen by mode and,
     * for modes 3, 4 and 8, by the auto flag.
     */
    public static class PullFileList implements Runnable {
        
        public Handler mHandler = null;
        
        private List<NewVersionInfoXML.CotaComponent> mComponentList = null;
        
        private int mMode = -1;
        
        private boolean mFlag = true;
        
        private boolean mIsAutoCheck = false;
        
        public PullFileList(List<NewVersionInfoXML.CotaComponent> list, Handler handler, int mode,
                boolean postFlag, boolean auto) {
            mComponentList = list;
            mHandler = handler;
            mMode = mode;
            mFlag = postFlag;
            mIsAutoCheck = auto;
        }
        
        public void run() {
            Log.d("OUC_COTA", "PullFileList.class = " + PullFileList.class);
            // Serializes pulls across all instances, so list preparation and appending for one run
            // never interleave with another run.
            synchronized (PullFileList.class) {
                Log.i("OUC_COTA", "PullFileList synchronized run");
                // The auto flag picks which set of mode 3, 4 and 8 lists is prepared, matching the
                // set the add methods append to; the lists for modes 5, 6, 7 and 9 are prepared on
                // every run because their add methods ignore the flag.
                if (mIsAutoCheck) {
                    initAutoFileListForCota(mMode);
                } else {
                    initFileListForCota(mMode);
                }
                initAutoFileListForSilentUpgrade(mMode);
                boolean flag = false;
                // A failed fetch does not stop the loop; flag records whether at least one
                // component returned a file list, and an empty component list leaves it false.
                for (int i = 0; i < mComponentList.size(); i++) {
                    NewVersionInfoXML.CotaComponent component = mComponentList.get(i);
                    String downloadBasePath = component.URL + UpdateProcessor.FULL_DOWNLOAD_PATH;
                    String downloadPathUri = downloadBasePath + UpdateProcessor.FILE_LIST;
                    FileListXML fileListInfo = null;
                        
                    // The result is appended before the null check below, so the per-mode lists
                    // can hold null entries for components whose fetch failed.
                    fileListInfo = HttpCommunicator.getFileListXMLFromServer(downloadPathUri,
                            mMode);
                    if (mMode == 3) {
                        addAtlFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 4) {
                        addBtlFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 8) {
                        addEuiFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 5) {
                        addRoamingParaFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 6) {
                        addDplmnParaFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 7) {
                        addApnParaFileList(mIsAutoCheck, fileListInfo);
                    } else if (mMode == 9) {
                        addWifiParaFileList(mIsAutoCheck, fileListInfo);
                    }
                    if (fileListInfo == null) {
                        Log.i("OUC_COTA",
                                "filelist is NULL !!!!! Skip to next !!! uri=" + component.URL
                                        + downloadPathUri);
                    } else {
                        Log.d("OUC_COTA", "filelist uri=" + component.URL + downloadPathUri);
                        flag = true;
                    }
                }
                // Message 3 carries the mode as a boxed Integer so the handler knows which list
                // was filled; message 2 means every fetch returned null or there were no
                // components.
                if (flag) {
                    sendMessage(3, mMode);
                } else {
                    sendMessage(2, null);
                }
            }
        }
        
        /**
         * Nothing is posted once the handler is null or stopPullFileList has cleared mFlag.
         */
        private void sendMessage(int what, Object obj) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                if (mFlag) {
                    mHandler.sendMessage(msg);
                }
            }
        }
        
        /**
         * A list is replaced by a new empty one when it is null, or when it belongs to the current
         * mode and is non-empty; lists of other modes keep their entries. With mode 4, a two-entry
         * auto Atl list is kept, a one-entry auto Btl list is emptied and a null auto Eui list is
         * created, so the current mode's list starts empty and every list the add methods may
         * touch is non-null.
         */
        private void initAutoFileListForCota(int mMode) {
            // filter auto list filelist UPDATE
            if (CotaDownloadProvision.getmAutoAtlFileList() == null
                    || (mMode == 3
                            && CotaDownloadProvision.getmAutoAtlFileList() != null 
                            && CotaDownloadProvision.getmAutoAtlFileList().size() != 0)) {
                CotaDownloadProvision.setmAutoAtlFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter AUTO UPDATE_Atl Reset");
            }
            if (CotaDownloadProvision.getmAutoBtlFileList() == null
                    || (mMode == 4
                            && CotaDownloadProvision.getmAutoBtlFileList() != null 
                            && CotaDownloadProvision.getmAutoBtlFileList().size() != 0)) {
                CotaDownloadProvision.setmAutoBtlFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter AUTO UPDATE_Btl Reset");
            }
            if (CotaDownloadProvision.getmAutoEuiFileList() == null
                || (mMode == 8
                        && CotaDownloadProvision.getmAutoEuiFileList() != null 
                        && CotaDownloadProvision.getmAutoEuiFileList().size() != 0)) {
                    CotaDownloadProvision.setmAutoEuiFileList(new ArrayList<FileListXML>(0));
                    Log.d("OUC_COTA", "Filter AUTO UPDATE_Eui Reset");
            }
        }
        
        /**
         * Applies the same reset rule to the manual lists for modes 3, 4 and 8.
         */
        private void initFileListForCota(int mMode) {
            // filter filelist UPDATE
            if (CotaDownloadProvision.getmAtlFileList() == null
                    || (mMode == 3
                            && CotaDownloadProvision.getmAtlFileList() != null 
                            && CotaDownloadProvision.getmAtlFileList().size() != 0)) {
                CotaDownloadProvision.setmAtlFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_Atl Reset");
            }
            if (CotaDownloadProvision.getmBtlFileList() == null
                    || (mMode == 4
                            && CotaDownloadProvision.getmBtlFileList() != null 
                            && CotaDownloadProvision.getmBtlFileList().size() != 0)) {
                CotaDownloadProvision.setmBtlFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_Btl Reset");
            }
            if (CotaDownloadProvision.getmEuiFileList() == null
                || (mMode == 8
                        && CotaDownloadProvision.getmEuiFileList() != null 
                        && CotaDownloadProvision.getmEuiFileList().size() != 0)) {
                    CotaDownloadProvision.setmEuiFileList(new ArrayList<FileListXML>(0));
                    Log.d("OUC_COTA", "Filter UPDATE_Eui Reset");
            }
        }
        
        /**
         * Applies the same reset rule to the four lists for modes 5, 6, 7 and 9, whatever the auto
         * flag.
         */
        private void initAutoFileListForSilentUpgrade(int mMode) {
            //filter UPDATE_RoamingPara
            if (CotaDownloadProvision.getmSuRoamFileList() == null
            || (mMode == 5
                    && CotaDownloadProvision.getmSuRoamFileList() != null 
                    && CotaDownloadProvision.getmSuRoamFileList().size() != 0)) {
                CotaDownloadProvision.setmSuRoamFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_RoamingPara Reset");
            }
            //filter UPDATE_DplmnPara
            if (CotaDownloadProvision.getmSuDplmnFileList() == null
            || (mMode == 6
                    && CotaDownloadProvision.getmSuDplmnFileList() != null 
                    && CotaDownloadProvision.getmSuDplmnFileList().size() != 0)) {
                CotaDownloadProvision.setmSuDplmnFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_DplmnPara Reset");
            }
            //filter UPDATE_ApnPara
            if (CotaDownloadProvision.getmSuApnFileList() == null
            || (mMode == 7
                    && CotaDownloadProvision.getmSuApnFileList() != null 
                    && CotaDownloadProvision.getmSuApnFileList().size() != 0)) {
                CotaDownloadProvision.setmSuApnFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_ApnPara Reset");
            }
            //filter UPDATE_WifiPara
            if (CotaDownloadProvision.getmSuWifiFileList() == null
            || (mMode == 9
                    && CotaDownloadProvision.getmSuWifiFileList() != null 
                    && CotaDownloadProvision.getmSuWifiFileList().size() != 0)) {
                CotaDownloadProvision.setmSuWifiFileList(new ArrayList<FileListXML>(0));
                Log.d("OUC_COTA", "Filter UPDATE_WifiPara Reset");
            }
        }
        
        
        /**
         * Besides storing the list, copies the logo, the CUSTOMIZED value as customization type,
         * the irremovable-notification and data-free settings and the custom version number into
         * CotaConfig; with several components each non-null list overwrites these, so the last
         * successful one wins.
         */
        private void addAtlFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            if (mIsAutoCheck) {
                CotaDownloadProvision.getmAutoAtlFileList().add(fileListInfo);
            } else {
                CotaDownloadProvision.getmAtlFileList().add(fileListInfo);
            }
            
            if( null != fileListInfo){
                Log.d("OUC_COTA", "addAtlFileList, fileList.COTA_LOGO is: " + fileListInfo.COTA_LOGO);
                CotaConfig.getDefault().setLogoForAtl(fileListInfo.COTA_LOGO);
                Log.i("OUC_COTA", "addAtlFileList, fileList.CUSTOMIZED is: " + fileListInfo.CUSTOMIZED);
                CotaConfig.getDefault().setCustType(fileListInfo.CUSTOMIZED);
                Log.i("OUC_COTA", "irremovable notification:" + fileListInfo.IRREMOVABLE_NOTIFICATION);
                CotaConfig.getDefault().setIrremovableNotification(fileListInfo.IRREMOVABLE_NOTIFICATION);
                Log.i("OUC_COTA", "data free:" + fileListInfo.DATA_FREE);
                CotaConfig.getDefault().setDataFree(fileListInfo.DATA_FREE);
                CotaConfig.getDefault().setCustomVersion(fileListInfo.CUSTOM_VERSION_NUMBER);
            }
        }
        
        /**
         * For mode 4 only the logo is copied to CotaConfig, and as with mode 3 the last non-null
         * list's logo is kept.
         */
        private void addBtlFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            if (mIsAutoCheck) {
                CotaDownloadProvision.getmAutoBtlFileList().add(fileListInfo);
            } else {
                CotaDownloadProvision.getmBtlFileList().add(fileListInfo);
            }
            
            if( null != fileListInfo){
                Log.d("OUC_COTA", "addBtlFileList, fileList.COTA_LOGO is: " + fileListInfo.COTA_LOGO);
                CotaConfig.getDefault().setLogoForBtl(fileListInfo.COTA_LOGO);
            }
        }
        
        /**
         * Mode 8 stores lists only and changes no configuration.
         */
        private void addEuiFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            if (mIsAutoCheck) {
                CotaDownloadProvision.getmAutoEuiFileList().add(fileListInfo);
            } else {
                CotaDownloadProvision.getmEuiFileList().add(fileListInfo);
            }
        }
        
        /**
         * These four add methods each append to one shared list per mode whatever the auto flag,
         * matching the single reply slot CheckNewVersion uses for these modes.
         */
        private void addRoamingParaFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            Log.d("OUC_COTA", "addRoamingParaFileList");
            CotaDownloadProvision.getmSuRoamFileList().add(fileListInfo);
        }

        private void addDplmnParaFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            Log.d("OUC_COTA", "addDplmnParaFileList");
            CotaDownloadProvision.getmSuDplmnFileList().add(fileListInfo);
        }
        
        private void addApnParaFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            Log.d("OUC_COTA", "addApnParaFileList");
            CotaDownloadProvision.getmSuApnFileList().add(fileListInfo);
        }
        
        private void addWifiParaFileList(boolean mIsAutoCheck, FileListXML fileListInfo) {
            Log.d("OUC_COTA", "addwifiParaFileList");
            CotaDownloadProvision.getmSuWifiFileList().add(fileListInfo);
        }
    }
    
    /**
     * mHandler is public so stopNotifyUpdateLog can clear it; the component and flag are fixed at
     * construction apart from stopPullChangeLog clearing the flag.
     */
    public static class PullChangeLog implements Runnable {
        
        public Handler mHandler = null;
        
        private NewVersionInfoXML.CotaComponent mComponent = null;
        
        private boolean mFlag = true;
        
        public PullChangeLog(NewVersionInfoXML.CotaComponent component, Handler handler,
                boolean sendFlag) {
            mHandler = handler;
            mComponent = component;
            mFlag = sendFlag;
        }
        
        public void run() {
            // Any exception, including one from a null component, still ends with message 4 before
            // the stack trace is printed, so the handler hears back unless posting is suppressed.
            try {
                ChangeLogXML changeLogInfo = null;
                if (mComponent.DOWNLOADURL != null) {
                    // Keeps the text before the first "full/" and appends "full/changelog.xml": a
                    // DOWNLOADURL of "base/full/pkg.zip" yields "base/full/changelog.xml", while a
                    // URL without "full/" keeps the whole URL as the prefix.
                    String[] substring = mComponent.DOWNLOADURL.split(FULL_DOWNLOAD_PATH);
                    String downloadPathUri = substring[0] + "full/" + CHANGE_LOG;
                    // The raw language-region value is saved as the last local language before any
                    // fetch, so it is recorded even if the download fails.
                    String language = TorbeNexUtility.getLanguageRegion();
                    TorbeNexConfig mTorbeNexConfig = TorbeNexApplication.getTorbeNexConfig();
                    mTorbeNexConfig.setLastLocalLanguage(language);
                    // XmlManager maps the locale to a change-log language; a null or empty result
                    // falls back to TorbeNexUtility.getLanguage(), and the value chosen is saved
                    // as the last default language and sent with the request.
                    String newLanguage = XmlManager.getLanguageFromXML(language);
                    Log.d("OUC_COTA", "PullChangeLog current system  xmlLangugeValue="+ newLanguage);
                    if (TextUtils.isEmpty(newLanguage)) {
                        newLanguage = TorbeNexUtility.getLanguage();
                        Log.d("OUC_COTA", "PullChangeLog, language is null from reading xml,"
                                + " use system language = " + newLanguage);
                    } else {
                        Log.d("OUC_COTA", "PullChangeLog,  language = " + newLanguage);
                    }
                    mTorbeNexConfig.setLastDefaultLanguage(newLanguage);
                    changeLogInfo = HttpCommunicator.getChangeLogFromServer(downloadPathUri,
                                newLanguage);
                } else {
                    Log.d("OUC_COTA", "mComponent.DOWNLOADURL is null");
                }
                // A null DOWNLOADURL skips the fetch and also ends in message 4; message 5 carries
                // the parsed change log.
                if (changeLogInfo == null) {
                    sendMessage(4, null);
                } else {
                    sendMessage(5, changeLogInfo);
                }
            } catch (Exception e) {
                sendMessage(4, null);
                e.printStackTrace();
            }
        }
        
        /**
         * Posts only while the handler is set and mFlag is still true.
         */
        private void sendMessage(int what, Object obj) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = what;
                msg.obj = obj;
                if (mFlag) {
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
