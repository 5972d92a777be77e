/*
 * Holds the integer state codes that AccessoryUpdateManager.getStateCode() is compared against;
 * CheckRegistry tests only STATUS_CHECKING, and only by equality. The constructor is private and
 * all members are static constants, so the class is never instantiated.
 */
package accessory.check;

/**
 * 设备检查任务状态
 */
public class DeviceStatus {
    /**
     * 检查状态0
     */
    public static final int STATUS_0 = 0;
    /**
     * 检查状态10
     */
    public static final int STATUS_10 = 10;
    /**
     * 检查状态20
     */
    public static final int STATUS_20 = 20;
    /**
     * 检查状态30
     */
    public static final int STATUS_30 = 30;
    /**
     * 检查状态40
     */
    public static final int STATUS_40 = 40;
    /**
     * 检查状态50
     */
    public static final int STATUS_50 = 50;
    /**
     * 检查状态60
     */
    public static final int STATUS_60 = 60;
    /**
     * 检查状态70
     */
    public static final int STATUS_70 = 70;
    /**
     * 检查状态90
     */
    public static final int STATUS_90 = 90;
    /**
     * 检查状态100
     */
    public static final int STATUS_100 = 100;
    /**
     * 检查状态110
     */
    public static final int STATUS_110 = 110;
    /**
     * 检查状态120
     */
    public static final int STATUS_120 = 120;
    /**
     * 检查状态130
     */
    public static final int STATUS_130 = 130;
    /**
     * 检查状态140
     */
    public static final int STATUS_140 = 140;
    /**
     * 检查状态150
     */
    public static final int STATUS_150 = 150;
    /**
     * 检查状态160
     */
    public static final int STATUS_160 = 160;
    /**
     * 检查状态170
     */
    public static final int STATUS_170 = 170;
    /**
     * 检查状态180
     */
    public static final int STATUS_180 = 180;
    /**
     * From here the codes continue in steps of 10 up to 320, with 235 as the one in-between value.
     */
    public static final int STATUS_190 = 190;
    public static final int STATUS_200 = 200;
    public static final int STATUS_210 = 210;
    public static final int STATUS_220 = 220;
    public static final int STATUS_230 = 230;
    public static final int STATUS_235 = 235;
    public static final int STATUS_240 = 240;
    public static final int STATUS_250 = 250;
    public static final int STATUS_260 = 260;
    public static final int STATUS_270 = 270;
    public static final int STATUS_280 = 280;
    public static final int STATUS_290 = 290;
    public static final int STATUS_300 = 300;
    public static final int STATUS_310 = 310;
    public static final int STATUS_320 = 320;
    /**
     * STATUS_CHECKING is 185, which falls numerically between STATUS_180 and STATUS_190 even
     * though it is declared after STATUS_320; the shown comparisons use equality, so declaration
     * order carries no meaning.
     */
    public static final int STATUS_CHECKING = 185;
    public static final int STATUS_400 = 400;
    /**
     * The only negative code; the declared codes range from -10 to 400.
     */
    public static final int STATUS_MINUS_10 = -10;

    private DeviceStatus() {
    }
}
