/*
 * Keeps process-wide mutable state in static fields: submission flags, a version id, storage paths
 * and their availability, one shared download provision object and a check cycle value. Nothing
 * here is persisted or synchronised, so the values last only for the life of the process and fall
 * back to their initialisers after a restart. Components running in another process, such as the
 * ":appsupdate" process named in the constants, get their own copy.
 */
package com.huawei.android.torbenex.romsurvey.datasource.global;

import com.huawei.android.torbenex.romsurvey.protocol.RomsurveyDownloadProvision;

/**
 * Store Global Variables
 *
 */
public class RomsurveyGlobalVariable {

    // The submission process logic tag
    private static boolean mLogicalFlag = false;
    private static boolean mReSubmitFlag = false;
    public static boolean ismConfirmFinish() {
        return mConfirmFinish;
    }

    private static boolean mConfirmFinish= false;

    public static void setmSubmitFinised(boolean mSubmitFinised) {
        RomsurveyGlobalVariable.mSubmitFinised = mSubmitFinised;
    }

    /**
     * Starts true, while every other boolean here starts false.
     */
    private static boolean mSubmitFinised =true;

    public static String getVirtualPackageVersionId() {
        return VIRTUAL_PACKAGE_VERSIONID;
    }

    public static void setVirtualPackageVersionId(String virtualPackageVersionId) {
        VIRTUAL_PACKAGE_VERSIONID = virtualPackageVersionId;
    }

    /**
     * Stays null until setVirtualPackageVersionId is called, so readers must handle null.
     */
    private static String VIRTUAL_PACKAGE_VERSIONID = null;

    private static String mExternalSdcardPath = null;

    /**
     * internal sdcard path
     */
    private static String mInternalSdcardPath = null;

    private static boolean mIsExternalSdcardAvailable = false;

    private static boolean mIsInternalSdcardAvailable = false;

    /**
     * path of secondary external storage
     */
    public static String getExternalSdcardPath() {
        return mExternalSdcardPath;
    }

    /**
     * No validation: null or any string is stored as given, and the getter then returns that
     * value.
     */
    public static void setExternalSdcardPath(String externalSdcardPath) {
        RomsurveyGlobalVariable.mExternalSdcardPath = externalSdcardPath;
    }

    /**
     * path of primary external storage
     */
    public static String getInternalSdcardPath() {
        return mInternalSdcardPath;
    }

    public static void setInternalSdcardPath(String mInternalSdcardPath) {
        RomsurveyGlobalVariable.mInternalSdcardPath = mInternalSdcardPath;
    }

    public static boolean isExternalSdcardAvailable() {
        return mIsExternalSdcardAvailable;
    }

    public static void setExternalSdcardAvailable(boolean mIsExternalSdcardAvailable) {

        RomsurveyGlobalVariable.mIsExternalSdcardAvailable = mIsExternalSdcardAvailable;
    }

    public static boolean isInternalSdcardAvailable() {
        return mIsInternalSdcardAvailable;
    }

    public static void setInternalSdcardAvailable(boolean mIsInternalSdcardAvailable) {
        RomsurveyGlobalVariable.mIsInternalSdcardAvailable = mIsInternalSdcardAvailable;
    }

    public static RomsurveyDownloadProvision getDownloadProvision() {
        return mDownloadProvision;
    }
    /**
     * One instance is created when the class initialises, and the getter always returns that same
     * object, so a change made by one caller is seen by all.
     */
    private static RomsurveyDownloadProvision mDownloadProvision = new RomsurveyDownloadProvision();

    private static  boolean isActivityExist = false;

    public static  boolean isactivityexist(){
        return isActivityExist;
    }

    /**
     * 7 is the value until setCircleCheckNewVersion overrides it, and it returns to 7 when the
     * process restarts.
     */
    private static int DEFAULT_CIRCLE_CHECK_NEWVERSION = 7;

    public static int getCircleCheckNewVersion(){
        return DEFAULT_CIRCLE_CHECK_NEWVERSION;
    }

    /**
     * No range check: zero or a negative value is stored as is.
     */
    public static void setCircleCheckNewVersion(int circle){
        DEFAULT_CIRCLE_CHECK_NEWVERSION = circle;
    }

}
