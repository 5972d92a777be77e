/*
 * Records the bl version placement of one device. It pairs the current and target bl version ids
 * and numbers, and adds lane id and name, version group and subgroup, an update action string, and
 * an integer version type. Values are only stored and returned, and no comparison between current
 * and target is made here.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BlVersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This type is separate from the blVersionType field of BlVersionCheckResult. getBlLaneType
     * there reads its own field, not this one.
     */
    private int blVersionType;

    /**
     * The current and target values each come as an id plus a number, and nothing here keeps the
     * four consistent.
     */
    private String currentBlVersionId;

    private String currentBlVersionNumber;

    private String laneId;

    private String laneName;

    private String subGroup;

    private String targetBlVersionId;

    private String targetBlVersionNumber;

    /**
     * Kept as free text, so this class imposes no set of allowed actions.
     */
    private String updateAction;

    private String verGroup;

    public int getBlVersionType() {
        return blVersionType;
    }

    public String getCurrentBlVersionId() {
        return currentBlVersionId;
    }

    public String getCurrentBlVersionNumber() {
        return currentBlVersionNumber;
    }

    public String getLaneId() {
        return laneId;
    }

    public String getLaneName() {
        return laneName;
    }

    public String getSubGroup() {
        return subGroup;
    }

    public String getTargetBlVersionId() {
        return targetBlVersionId;
    }

    public String getTargetBlVersionNumber() {
        return targetBlVersionNumber;
    }

    public String getUpdateAction() {
        return updateAction;
    }

    public String getVerGroup() {
        return verGroup;
    }

    public void setBlVersionType(int blVersionType) {
        this.blVersionType = blVersionType;
    }

    public void setCurrentBlVersionId(String currentBlVersionId) {
        this.currentBlVersionId = currentBlVersionId;
    }

    public void setCurrentBlVersionNumber(String currentBlVersionNumber) {
        this.currentBlVersionNumber = currentBlVersionNumber;
    }

    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }

    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    public void setSubGroup(String subGroup) {
        this.subGroup = subGroup;
    }

    public void setTargetBlVersionId(String targetBlVersionId) {
        this.targetBlVersionId = targetBlVersionId;
    }

    public void setTargetBlVersionNumber(String targetBlVersionNumber) {
        this.targetBlVersionNumber = targetBlVersionNumber;
    }

    public void setUpdateAction(String updateAction) {
        this.updateAction = updateAction;
    }

    public void setVerGroup(String verGroup) {
        this.verGroup = verGroup;
    }
}
