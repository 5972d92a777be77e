/*
 * Carries nine descriptive values for one package, two ints and seven strings, in a mutable bean
 * with a plain getter and setter for each field. No method reads another field, so the values are
 * independent and may be set in any order.
 */
package com.huawei.android.torbenex.upgrade.model;

public class PackageMetaInfo {
    /**
     * Int fields start at zero, so an unset sequence or level cannot be told apart from an
     * explicit zero.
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Digest, hash and fingerprint are stored as separate strings, and nothing here compares them
     * or derives one from another.
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
