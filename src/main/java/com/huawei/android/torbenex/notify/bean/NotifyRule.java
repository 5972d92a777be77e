/*
 * Describes one notification rule: an expression string, order and version strings, a keyguard
 * flag, a tip id and an embedded NotifyTip. Every value is kept as a string, numeric-looking ones
 * included, so callers parse order and versions themselves. Nothing in this class checks those
 * values.
 */
package com.huawei.android.torbenex.notify.bean;

import java.io.Serializable;

public class NotifyRule implements Serializable {
    private static final long serialVersionUID = 3;
    private String expression;
    private String gmsList;
    private String levelOrder;
    private String levelVersionId;
    /**
     * This tip belongs to the rule itself and is separate from the top-level tip held by
     * NotifyCustomXml.
     */
    private NotifyTip notifyTip;
    private String order;
    private String showKeyguard;
    private String tipId;
    private String tipVersionId;
    private String versionId;

    /**
     * Only gmsList gets a default here, the empty string. getGmsList is therefore non-null for a
     * new rule, while every other getter returns null until its setter runs.
     */
    public NotifyRule() {
        gmsList = "";
    }

    public String getExpression() {
        return expression;
    }

    public String getGmsList() {
        return gmsList;
    }

    public String getLevelOrder() {
        return levelOrder;
    }

    public String getLevelVersionId() {
        return levelVersionId;
    }

    public NotifyTip getNotifyTip() {
        return notifyTip;
    }

    public String getOrder() {
        return order;
    }

    public String getShowKeyguard() {
        return showKeyguard;
    }

    public String getTipId() {
        return tipId;
    }

    public String getTipVersionId() {
        return tipVersionId;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setExpression(String str) {
        expression = str;
    }

    public void setGmsList(String str) {
        gmsList = str;
    }

    public void setLevelOrder(String str) {
        levelOrder = str;
    }

    public void setLevelVersionId(String str) {
        levelVersionId = str;
    }

    public void setNotifyTip(NotifyTip notifyTip2) {
        notifyTip = notifyTip2;
    }

    public void setOrder(String str) {
        order = str;
    }

    public void setShowKeyguard(String str) {
        showKeyguard = str;
    }

    public void setTipId(String str) {
        tipId = str;
    }

    public void setTipVersionId(String str) {
        tipVersionId = str;
    }

    public void setVersionId(String str) {
        versionId = str;
    }
}
