package com.huawei.android.torbenex.cloudrom.appbundle;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's request for feature splits of its app bundle: the package, the split and language names, and the
 * version of the request, which the replies carry back under "int.version".
 */
public class AppBundleInfo {
    private final String name;

    private final ArrayList<String> splitNames;

    private final ArrayList<String> langNames;

    private final int version;

    public AppBundleInfo(String name, List<String> splitNames, List<String> langNames, int version) {
        this.name = name;
        this.splitNames = new ArrayList<>(splitNames);
        this.langNames = new ArrayList<>(langNames);
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getSplitNames() {
        return splitNames;
    }

    /**
     * The language splits asked for.
     *
     * @return the language names
     */
    public ArrayList<String> getExtraSplits() {
        return langNames;
    }

    /**
     * The version of the request (the replies' "int.version").
     *
     * @return the version
     */
    public int getTaskId() {
        return version;
    }
}
