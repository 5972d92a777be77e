/*
 * Carries one version's vdp_list request inputs (URL, voice flag, session, expected version) and
 * the language groups parsed from the response, which VdpListLauncher fills and VoiceCheckTask
 * reads.
 */
package com.huawei.accessory.model.check;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * vdp data entry
 */
public class VdpEntry {
    private String url;
    private boolean voice;
    private int status;
    /**
     * Appended to in place by the parser and cleared on a parse error, so an empty list marks a
     * failed or empty document.
     */
    private List<LanguageGroup> languages = new ArrayList<>(32);
    private AccessoryInfo session;
    private String version; // new version
    /**
     * Used as the key of the map VdpListLauncher sends back, so entries with equal version IDs
     * replace one another there.
     */
    private String name; // versionId

    public VdpEntry(@NonNull VersionInfo versionInfo, @NonNull AccessoryInfo session) {
        this.name = versionInfo.getVersionId();
        this.url = UpdateCheckUtils.getFileUrlByType(versionInfo, 2);
        this.voice = "2".equalsIgnoreCase(versionInfo.getVersionType());
        this.session = session;
        // The parser compares this with the vdp element's version attribute and rejects a document
        // where they differ.
        this.version = versionInfo.getVersion();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<LanguageGroup> getLanguages() {
        return languages;
    }

    public void setLanguages(List<LanguageGroup> languages) {
        this.languages = languages;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVoice() {
        return voice;
    }

    public void setVoice(boolean voice) {
        this.voice = voice;
    }

    public AccessoryInfo getSession() {
        return session;
    }

    public void setSession(AccessoryInfo session) {
        this.session = session;
    }
}
