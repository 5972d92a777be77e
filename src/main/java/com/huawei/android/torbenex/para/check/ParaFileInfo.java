package com.huawei.android.torbenex.para.check;

public class ParaFileInfo {
    private static final int INVALID_VALUE = -1;

    /**
     * item id to identify file.
     */
    private String itemId;

    /**
     * SHA256 of the file.
     */
    private String sha256;

    /**
     * size of the file.
     */
    private long size;

    /**
     * classify value of the file.
     */
    private int classify;

    /**
     * update priority.
     */
    private int updatePriority;

    /**
     * spath value of the file.
     */
    private String spath;

    private String paraVersion;

    /**
     * Maximum time to unpack the file.
     */
    private String maxUnpackTime;

    /**
     * Maximum remind time.
     */
    private String maxRemindTime;

    /**
     * Default constructor.
     */
    public ParaFileInfo() {
        itemId = null;
        sha256 = null;
        size = INVALID_VALUE;
        classify = 0;
        updatePriority = 0;
        spath = null;
        paraVersion = null;
        maxUnpackTime = null;
        maxRemindTime = null;
    }

    /**
     * Get classify.
     *
     * @return int
     */
    public int getClassify() {
        return classify;
    }

    /**
     * getItemId.
     *
     * @return String
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * Get maxRemindTime.
     *
     * @return String
     */
    public String getMaxRemindTime() {
        return maxRemindTime;
    }

    /**
     * Get maxUnpackTime.
     *
     * @return String
     */
    public String getMaxUnpackTime() {
        return maxUnpackTime;
    }

    /**
     * Get sha256.
     *
     * @return String
     */
    public String getSha256() {
        return sha256;
    }

    /**
     * Get size.
     *
     * @return long
     */
    public long getSize() {
        return size;
    }

    /**
     * Get spath.
     *
     * @return String
     */
    public String getSpath() {
        return spath;
    }

    /**
     * Get updatePriority.
     *
     * @return int
     */
    public int getUpdatePriority() {
        return updatePriority;
    }

    public String getParaVersion(){
        return paraVersion;
    }

    /**
     * Set classify.
     *
     * @param classify int
     */
    public void setClassify(int classify) {
        this.classify = classify;
    }

    /**
     * setItemId.
     *
     * @param itemId String
     */
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Set maxRemindTime.
     *
     * @param maxRemindTime String
     */
    public void setMaxRemindTime(String maxRemindTime) {
        this.maxRemindTime = maxRemindTime;
    }

    /**
     * Set maxUnpackTime.
     *
     * @param maxUnpackTime String
     */
    public void setMaxUnpackTime(String maxUnpackTime) {
        this.maxUnpackTime = maxUnpackTime;
    }

    /**
     * Set sha256.
     *
     * @param sha256 String
     */
    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    /**
     * Set size.
     *
     * @param size long
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Set spath.
     *
     * @param spath String
     */
    public void setSpath(String spath) {
        this.spath = spath;
    }

    /**
     * Set updatePriority.
     *
     * @param updatePriority int
     */
    public void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    public void setParaVersion(String paraVersion){
        this.paraVersion = paraVersion;
    }

}
