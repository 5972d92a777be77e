/*
 * Mutable bean for one package's metadata: two int fields (sequence and level) and seven strings,
 * each read and written through a plain getter and setter with no validation or defaults.
 */
package com.huawei.android.torbenex.upgrade.model;

public class PackageMetaInfo {
    /**
     * The int fields start at 0 and the strings at null, so an unset sequence or level cannot be
     * told apart from an explicit 0.
     */
    private int sequence;
    private String hash;
    private String source;
    private String digest;
    private String label;
    private int level;
    private String note;
    private String caption;
    private String fingerprint;

    public int getLevel() {
        return this.level;
    }

    public String getSource() {
        return this.source;
    }

    public String getDigest() {
        return this.digest;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getNote() {
        return this.note;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getFingerprint() {
        return this.fingerprint;
    }

    public String getHash() {
        return this.hash;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setDigest(String str) {
        this.digest = str;
    }

    public void setCaption(String str) {
        this.caption = str;
    }

    public void setNote(String str) {
        this.note = str;
    }

    public void setSequence(int i) {
        this.sequence = i;
    }

    public void setFingerprint(String str) {
        this.fingerprint = str;
    }

    public void setHash(String str) {
        this.hash = str;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
