package com.huawei.android.cota.protocol;

import java.util.List;

public class CotaDownloadProvision
{
    private static XmlManager.NewVersionInfoXML mAutoAtlNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mAutoAtlFileList = null;
    private static XmlManager.NewVersionInfoXML mAutoBtlNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mAutoBtlFileList = null;
    private static XmlManager.NewVersionInfoXML mAutoEuiNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mAutoEuiFileList = null;
    private static XmlManager.NewVersionInfoXML mSuRoamNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mSuRoamFileList = null;
    private static XmlManager.NewVersionInfoXML mSuDplmnNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mSuDplmnFileList = null;
    private static XmlManager.NewVersionInfoXML mSuApnNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mSuApnFileList = null;
    private static XmlManager.NewVersionInfoXML mSuWifiNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mSuWifiFileList = null;
    private static XmlManager.NewVersionInfoXML mAtlNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mAtlFileList = null;
    private static XmlManager.NewVersionInfoXML mBtlNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mBtlFileList = null;
    private static XmlManager.NewVersionInfoXML mEuiNewVersionInfo = null;
    private static List<XmlManager.FileListXML> mEuiFileList = null;
    private static List<XmlManager.UpdateCotaParaNewVersionInfoXML> mUpdateCotaParaNewVersionInfos = null;
    private static List<XmlManager.ConfigXML> mUpdateCotaParaConfig = null;

    /**
     * Gets mAutoAtlFileList
     * @return the mAutoAtlFileList
     */
    public static List<XmlManager.FileListXML> getmAutoAtlFileList() 
    {
        return mAutoAtlFileList;
    }

    /**
     * Sets mAutoAtlFileList
     * @param mAutoAtlFileList the mAutoAtlFileList to set
     */
    public static void setmAutoAtlFileList(List<XmlManager.FileListXML> mAutoAtlFileList)
    {
        CotaDownloadProvision.mAutoAtlFileList = mAutoAtlFileList;
    }

    /**
     * Gets mAutoBtlNewVersionInfo
     * @return the mAutoBtlNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmAutoBtlNewVersionInfo()
    {
        return mAutoBtlNewVersionInfo;
    }

    /**
     * Sets mAutoBtlNewVersionInfo
     * @param mAutoBtlNewVersionInfo the mAutoBtlNewVersionInfo to set
     */
    public static void setmAutoBtlNewVersionInfo(XmlManager.NewVersionInfoXML mAutoBtlNewVersionInfo)
    {
        CotaDownloadProvision.mAutoBtlNewVersionInfo = mAutoBtlNewVersionInfo;
    }

    /**
     * Gets mAutoBtlFileList
     * @return the mAutoBtlFileList
     */
    public static List<XmlManager.FileListXML> getmAutoBtlFileList() 
    {
        return mAutoBtlFileList;
    }

    /**
     * Sets mAutoBtlFileList
     * @param mAutoBtlFileList the mAutoBtlFileList to set
     */
    public static void setmAutoBtlFileList(List<XmlManager.FileListXML> mAutoBtlFileList)
    {
        CotaDownloadProvision.mAutoBtlFileList = mAutoBtlFileList;
    }

    /**
     * Gets mAtlNewVersionInfo
     * @return the mAtlNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmAtlNewVersionInfo()
    {
        return mAtlNewVersionInfo;
    }

    /**
     * Sets mAtlNewVersionInfo
     * @param mAtlNewVersionInfo the mAtlNewVersionInfo to set
     */
    public static void setmAtlNewVersionInfo(XmlManager.NewVersionInfoXML mAtlNewVersionInfo)
    {
        CotaDownloadProvision.mAtlNewVersionInfo = mAtlNewVersionInfo;
    }

    /**
     * Gets mEuiNewVersionInfo
     * @return the mEuiNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmEuiNewVersionInfo()
    {
        return mEuiNewVersionInfo;
    }

    /**
     * Sets mEuiNewVersionInfo
     * @param mEuiNewVersionInfo the mEuiNewVersionInfo to set
     */
    public static void setmEuiNewVersionInfo(XmlManager.NewVersionInfoXML mEuiNewVersionInfo)
    {
        CotaDownloadProvision.mEuiNewVersionInfo = mEuiNewVersionInfo;
    }

    /**
     * Gets mAtlFileList
     * @return the mAtlFileList
     */
    public static List<XmlManager.FileListXML> getmAtlFileList() 
    {
        return mAtlFileList;
    }

    /**
     * Sets mAtlFileList
     * @param mAtlFileList the mAtlFileList to set
     */
    public static void setmAtlFileList(List<XmlManager.FileListXML> mAtlFileList)
    {
        CotaDownloadProvision.mAtlFileList = mAtlFileList;
    }

    /**
     * Gets mEuiFileList
     * @return the mEuiFileList
     */
    public static List<XmlManager.FileListXML> getmEuiFileList() 
    {
        return mEuiFileList;
    }

    /**
     * Sets mEuiFileList
     * @param mEuiFileList the mEuiFileList to set
     */
    public static void setmEuiFileList(List<XmlManager.FileListXML> mEuiFileList)
    {
        CotaDownloadProvision.mEuiFileList = mEuiFileList;
    }

    /**
     * Gets mBtlNewVersionInfo
     * @return the mBtlNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmBtlNewVersionInfo()
    {
        return mBtlNewVersionInfo;
    }

    /**
     * Sets mBtlNewVersionInfo
     * @param mBtlNewVersionInfo the mBtlNewVersionInfo to set
     */
    public static void setmBtlNewVersionInfo(XmlManager.NewVersionInfoXML mBtlNewVersionInfo)
    {
        CotaDownloadProvision.mBtlNewVersionInfo = mBtlNewVersionInfo;
    }

    /**
     * Gets mBtlFileList
     * @return the mBtlFileList
     */
    public static List<XmlManager.FileListXML> getmBtlFileList() 
    {
        return mBtlFileList;
    }

    /**
     * Sets mBtlFileList
     * @param mBtlFileList the mBtlFileList to set
     */
    public static void setmBtlFileList(List<XmlManager.FileListXML> mBtlFileList)
    {
        CotaDownloadProvision.mBtlFileList = mBtlFileList;
    }

    /**
     * Sets mAutoAtlNewVersionInfo
     * @param mAutoAtlNewVersionInfo the mAutoAtlNewVersionInfo to set
     */
    public static void setmAutoAtlNewVersionInfo(XmlManager.NewVersionInfoXML mAutoAtlNewVersionInfo)
    {
        CotaDownloadProvision.mAutoAtlNewVersionInfo = mAutoAtlNewVersionInfo;
    }

    /**
     * Gets mAutoAtlNewVersionInfo
     * @return the mAutoAtlNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmAutoAtlNewVersionInfo()
    {
        return mAutoAtlNewVersionInfo;
    }

    /**
     * Gets mSuRoamNewVersionInfo
     * @return the mSuRoamNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmSuRoamNewVersionInfo()
    {
        return mSuRoamNewVersionInfo;
    }

    /**
     * Sets mSuRoamNewVersionInfo
     * @param mSuRoamNewVersionInfo the mSuRoamNewVersionInfo to set
     */
    public static void setmSuRoamNewVersionInfo(XmlManager.NewVersionInfoXML mSuRoamNewVersionInfo)
    {
        CotaDownloadProvision.mSuRoamNewVersionInfo = mSuRoamNewVersionInfo;
    }

    /**
     * Gets mSuRoamFileList
     * @return the mSuRoamFileList
     */
    public static List<XmlManager.FileListXML> getmSuRoamFileList() 
    {
        return mSuRoamFileList;
    }

    /**
     * Sets mSuRoamFileList
     * @param mSuRoamFileList the mSuRoamFileList to set
     */
    public static void setmSuRoamFileList(List<XmlManager.FileListXML> mSuRoamFileList)
    {
        CotaDownloadProvision.mSuRoamFileList = mSuRoamFileList;
    }

    /**
     * Gets mSuDplmnNewVersionInfo
     * @return the mSuDplmnNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmSuDplmnNewVersionInfo()
    {
        return mSuDplmnNewVersionInfo;
    }

    /**
     * Sets mSuDplmnNewVersionInfo
     * @param mSuDplmnNewVersionInfo the mSuDplmnNewVersionInfo to set
     */
    public static void setmSuDplmnNewVersionInfo(XmlManager.NewVersionInfoXML mSuDplmnNewVersionInfo)
    {
        CotaDownloadProvision.mSuDplmnNewVersionInfo = mSuDplmnNewVersionInfo;
    }

    /**
     * Gets mSuDplmnFileList
     * @return the mSuDplmnFileList
     */
    public static List<XmlManager.FileListXML> getmSuDplmnFileList() 
    {
        return mSuDplmnFileList;
    }

    /**
     * Sets mSuDplmnFileList
     * @param mSuDplmnFileList the mSuDplmnFileList to set
     */
    public static void setmSuDplmnFileList(List<XmlManager.FileListXML> mSuDplmnFileList)
    {
        CotaDownloadProvision.mSuDplmnFileList = mSuDplmnFileList;
    }

    /**
     * Gets mSuApnNewVersionInfo
     * @return the mSuApnNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmSuApnNewVersionInfo()
    {
        return mSuApnNewVersionInfo;
    }

    /**
     * Sets mSuApnNewVersionInfo
     * @param mSuApnNewVersionInfo the mSuApnNewVersionInfo to set
     */
    public static void setmSuApnNewVersionInfo(XmlManager.NewVersionInfoXML mSuApnNewVersionInfo)
    {
        CotaDownloadProvision.mSuApnNewVersionInfo = mSuApnNewVersionInfo;
    }

    /**
     * Gets mSuApnFileList
     * @return the mSuApnFileList
     */
    public static List<XmlManager.FileListXML> getmSuApnFileList() 
    {
        return mSuApnFileList;
    }

    /**
     * Sets mSuApnFileList
     * @param mSuApnFileList the mSuApnFileList to set
     */
    public static void setmSuApnFileList(List<XmlManager.FileListXML> mSuApnFileList)
    {
        CotaDownloadProvision.mSuApnFileList = mSuApnFileList;
    }

    /**
     * Sets mAutoEuiNewVersionInfo
     * @param mAutoEuiNewVersionInfo the mAutoEuiNewVersionInfo to set
     */
    public static void setmAutoEuiNewVersionInfo(XmlManager.NewVersionInfoXML mAutoEuiNewVersionInfo)
    {
        CotaDownloadProvision.mAutoEuiNewVersionInfo = mAutoEuiNewVersionInfo;
    }

    /**
     * Gets mAutoEuiNewVersionInfo
     * @return the mAutoEuiNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmAutoEuiNewVersionInfo()
    {
        return mAutoEuiNewVersionInfo;
    }

    /**
     * Gets mAutoEuiFileList
     * @return the mAutoEuiFileList 
     */
    public static List<XmlManager.FileListXML> getmAutoEuiFileList() 
    {
        return mAutoEuiFileList;
    }

    /**
     * Sets mAutoEuiFileList
     * @param mAutoEuiFileList the mAutoEuiFileList to set
     */
    public static void setmAutoEuiFileList(List<XmlManager.FileListXML> mAutoEuiFileList)
    {
        CotaDownloadProvision.mAutoEuiFileList = mAutoEuiFileList;
    }

    /**
     * Gets mSuWifiFileList
     * @return the mSuWifiFileList
     */
    public static List<XmlManager.FileListXML> getmSuWifiFileList() 
    {
        return mSuWifiFileList;
    }

    /**
     * Sets mSuWifiFileList
     * @param mSuWifiFileList the mSuWifiFileList to set
     */
    public static void setmSuWifiFileList(List<XmlManager.FileListXML> mSuWifiFileList)
    {
        CotaDownloadProvision.mSuWifiFileList = mSuWifiFileList;
    }

    /**
     * Gets mSuWifiNewVersionInfo
     * @return the mSuWifiNewVersionInfo
     */
    public static XmlManager.NewVersionInfoXML getmSuWifiNewVersionInfo()
    {
        return mSuWifiNewVersionInfo;
    }

    /**
     * Sets mSuWifiNewVersionInfo
     * @param mSuWifiNewVersionInfo the mSuWifiNewVersionInfo to set
     */
    public static void setmSuWifiNewVersionInfo(XmlManager.NewVersionInfoXML mSuWifiNewVersionInfo)
    {
        CotaDownloadProvision.mSuWifiNewVersionInfo = mSuWifiNewVersionInfo;
    }

    /**
     * Gets the COTA parameter files that the last parameter query found
     * @return the files
     */
    public static List<XmlManager.UpdateCotaParaNewVersionInfoXML> getUpdateCotaParaNewVersionInfos()
    {
        return mUpdateCotaParaNewVersionInfos;
    }

    /**
     * Sets the COTA parameter files that the last parameter query found
     * @param updateCotaParaNewVersionInfos the files
     */
    public static void setUpdateCotaParaNewVersionInfos(
            List<XmlManager.UpdateCotaParaNewVersionInfoXML> updateCotaParaNewVersionInfos)
    {
        CotaDownloadProvision.mUpdateCotaParaNewVersionInfos = updateCotaParaNewVersionInfos;
    }

    /**
     * Gets the configs of the COTA parameter files, in the order of the files
     * @return the configs
     */
    public static List<XmlManager.ConfigXML> getUpdateCotaParaConfig()
    {
        return mUpdateCotaParaConfig;
    }

    /**
     * Sets the configs of the COTA parameter files
     * @param updateCotaParaConfig the configs
     */
    public static void setUpdateCotaParaConfig(List<XmlManager.ConfigXML> updateCotaParaConfig)
    {
        CotaDownloadProvision.mUpdateCotaParaConfig = updateCotaParaConfig;
    }
}
