/*
 * Serializable rule entry within the configuration tree: an expression string, several order and
 * version-id strings, a keyguard flag string, a tip id and an optional nested NotifyTip. Values
 * are kept as raw strings; nothing here parses the order fields as numbers or evaluates the
 * expression.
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
     * This tip is separate from the NotifyTip held by NotifyCustomXml; this class does not fall
     * back to that one when this field is null.
     */
    private NotifyTip notifyTip;
    private String order;
    private String showKeyguard;
    private String tipId;
    private String tipVersionId;
    private String versionId;

    /**
     * Only gmsList gets a default: it starts as an empty string, so reading it on a fresh rule
     * gives "", while every other field, including notifyTip, gives null.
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

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * Accepts null, which replaces the empty-string default set in the constructor, so after such
     * a call the getter returns null again.
     */
    public void setGmsList(String gmsList) {
        this.gmsList = gmsList;
    }

    public void setLevelOrder(String levelOrder) {
        this.levelOrder = levelOrder;
    }

    public void setLevelVersionId(String levelVersionId) {
        this.levelVersionId = levelVersionId;
    }

    public void setNotifyTip(NotifyTip notifyTip) {
        this.notifyTip = notifyTip;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setShowKeyguard(String showKeyguard) {
        this.showKeyguard = showKeyguard;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public void setTipVersionId(String tipVersionId) {
        this.tipVersionId = tipVersionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
