package com.huawei.accessory.model.install.bean;

/**
 * 智能穿戴外设设备类型<br/>
 *
 */
public enum AccessoryCategory {

    /**
     * 设备类型 颈挂耳机
     */
    EXTERNAL_DEVICE_TYPE_NECKAROUND("NECKAROUND"),

    /**
     * 设备类型 智能头戴
     */
    EXTERNAL_DEVICE_TYPE_HEADWEAR("HEADWEAR"),

    /**
     * 设备类型 智能真无线耳机
     */
    EXTERNAL_DEVICE_TYPE_TRUEWIRELESS("TWS"),

    /**
     * 子设备类型 智能真无线扁平耳机
     */
    SUBEXTERNAL_DEVICE_TYPE_TRUEWIRELESS_FLAT("TWS_FLAT"),

    /**
     * 设备类型 智能耳机，按真无线耳机处理
     */
    EXTERNAL_DEVICE_TYPE_HEADSETS("HEADSETS"),

    /**
     * 设备类型 智能手环
     */
    EXTERNAL_DEVICE_TYPE_BRACELET("BRACELET"),

    /**
     * 设备类型 游戏手柄
     */
    EXTERNAL_DEVICE_TYPE_GAMEPAD("GAMEPAD"),

    /**
     * 设备类型 车机
     */
    EXTERNAL_DEVICE_TYPE_CAR("CAR"),

    /**
     * 设备类型 平板
     */
    EXTERNAL_DEVICE_TYPE_PAD("PAD"),

    /**
     * 设备类型 默认
     */
    EXTERNAL_DEVICE_TYPE_DEFAULT("DEFALUT"),

    /**
     * 设备类型 智能PC
     */
    EXTERNAL_DEVICE_TYPE_PC("PC"),

    /**
     * 设备类型 智能VR
     */
    EXTERNAL_DEVICE_TYPE_VR("VR"),

    /**
     * 设备类型 AI盒子
     */
    EXTERNAL_DEVICE_TYPE_AI_BOX("AI_BOX"),

    /**
     * 设备类型 智能手写笔
     */
    EXTERNAL_DEVICE_TYPE_PEN("PEN"),

    /**
     * 设备类型 无线键盘
     */
    EXTERNAL_DEVICE_TYPE_KEYBOARD("KEYBOARD"),

    /**
     * 设备类型 智能眼镜
     */
    EXTERNAL_DEVICE_TYPE_GLASS("GLASSES"),

    /**
     * 子设备类型 智能手持云台
     */
    SUBEXTERNAL_DEVICE_TYPE_HANDHELD_GIMBAL("HANDHELD_GIMBAL"),

    /**
     * 子设备类型 光谱仪
     */
    SUBEXTERNAL_DEVICE_TYPE_SPECTROSCOPE("SPECTROSCOPE"),

    /**
     * 设备类型 手机
     */
    EXTERNAL_DEVICE_TYPE_PHONE("PHONE"),

    /**
     * 设备类型 电视
     */
    EXTERNAL_DEVICE_TYPE_TV("TV"),

    /**
     * 设备类型 支架
     */
    EXTERNAL_DEVICE_TYPE_PHONE_HOLDER("PHONE_HOLDER"),

    /**
     * 设备类型 手表
     */
    EXTERNAL_DEVICE_TYPE_WATCH("WATCH"),

    /**
     * 设备类型 智能壳
     */
    EXTERNAL_DEVICE_TYPE_PHONESHELL("PHONESHELL"),

    /**
     * 不存在的外设设备类型
     */
    VALUE_DOES_NOT_EXIST("");

    /**
     * 设备类型
     */
    private String deviceTypeInputName;

    /**
     * AccessoryCategory 构造方法
     *
     * @param NAME 设备类型
     */
    AccessoryCategory(String NAME) {
        this.deviceTypeInputName = NAME;
    }

    /**
     * 获取设备类型
     *
     * @return deviceTypeInputName
     */
    public String getTypeName() {
        return deviceTypeInputName;
    }

    /**
     * 从外设基本信息获取category属性
     *
     * @param typeName 外设基本类型
     * @return category
     */
    public static AccessoryCategory fromTypeName(String typeName) {
        if (EXTERNAL_DEVICE_TYPE_HEADSETS.getTypeName().equals(typeName)) {
            return EXTERNAL_DEVICE_TYPE_TRUEWIRELESS;
        }
        for (AccessoryCategory category : AccessoryCategory.values()) {
            if (category.getTypeName().equals(typeName)) {
                return category;
            }
        }
        return VALUE_DOES_NOT_EXIST;
    }
}
