// Stand-in for Huawei's android.apex.HepInfo: what the system knows of an installed HEP (extension package).
package android.apex;

/**
 * An installed HEP: the file it was installed from.
 */
public class HepInfo {
    /**
     * The path of the installed package file.
     */
    public String packagePath;
}
