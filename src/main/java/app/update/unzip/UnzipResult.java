package app.update.unzip;

/**
 * A downloaded package to unpack: its name, its zip and the folder it goes to.
 */
public class UnzipResult {
    private String name;

    private String zipPath;

    private String dirPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }
}
