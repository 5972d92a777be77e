/*
 * Holds one customization entry read from XML: a name used as its lookup key, plus mode, switch
 * and choose values, all kept as raw strings. AccessoryConfigManager fills it through the setters
 * and compares the two settings against "on".
 */
package app.update.accessory;

/**
 * 定制配置
 *
 */

public class AccessoryConfig {

    private String name;

    private String mode;

    private String switchSetting;

    private String chooseSetting;

    public String getChooseSetting() {
        return chooseSetting;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getSwitchSetting() {
        return switchSetting;
    }

    public void setChooseSetting(String chooseSetting) {
        this.chooseSetting = chooseSetting;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwitchSetting(String switchSetting) {
        this.switchSetting = switchSetting;
    }
}
