// Stand-in for Huawei's HwCfgFilePolicy (layered config files): looks files up in the folders that the system property stub.cfg.dirs names.
package com.huawei.cust;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Finds configuration files in the config folders. The folders are listed, lowest priority first and separated
 * by ':', in the system property {@code stub.cfg.dirs}; a later folder overrides an earlier one.
 */
public class HwCfgFilePolicy {
    /**
     * Name of the system property that lists the config folders.
     */
    public static final String CFG_DIRS_PROPERTY = "stub.cfg.dirs";

    private static final String VERSION_FILE = "version.txt";

    private static ArrayList<File> find(String relativePath) {
        ArrayList<File> found = new ArrayList<>();
        String dirs = SystemProperties.get(CFG_DIRS_PROPERTY, "");
        if (TextUtils.isEmpty(dirs) || relativePath == null) {
            return found;
        }
        for (String dir : dirs.split(":")) {
            File file = new File(dir, relativePath);
            if (!dir.isEmpty() && file.exists()) {
                found.add(file);
            }
        }
        return found;
    }

    private static String readFirstLine(File file) {
        try (BufferedReader reader = new BufferedReader(
            new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Every copy of a config file, lowest priority first.
     *
     * @param relativePath path inside a config folder
     * @param type config type (all types share the folders)
     * @return the files that exist (empty when none does)
     */
    public static ArrayList<File> getCfgFileList(String relativePath, int type) {
        return find(relativePath);
    }

    /**
     * The copy of a config file with the highest priority.
     *
     * @param relativePath path inside a config folder
     * @param type config type (all types share the folders)
     * @return the file, or null when no folder has it
     */
    public static File getCfgFile(String relativePath, int type) {
        ArrayList<File> files = find(relativePath);
        return files.isEmpty() ? null : files.get(files.size() - 1);
    }

    /**
     * The version of a config type: the first line of {@code version/<type>.txt}.
     *
     * @param type config type
     * @return the version, or null when no folder has it
     */
    public static String getCfgVersion(int type) {
        File file = getCfgFile("version/" + type + ".txt", type);
        return file == null ? null : readFirstLine(file);
    }

    /**
     * A downloaded config and its version.
     *
     * @param cfgPath path inside a config folder (a folder or a file)
     * @param versionPath path of the version: a file, or a folder holding version.txt
     * @return {path of cfgPath, version}, or null when no folder has the version
     */
    public static String[] getDownloadCfgFile(String cfgPath, String versionPath) {
        File versionFile = getCfgFile(versionPath, 0);
        if (versionFile != null && versionFile.isDirectory()) {
            versionFile = new File(versionFile, VERSION_FILE);
        }
        File cfgFile = getCfgFile(cfgPath, 0);
        if (versionFile == null || cfgFile == null || !versionFile.isFile()) {
            return null;
        }
        return new String[] {cfgFile.getPath(), readFirstLine(versionFile)};
    }
}
