package com.huawei.android.torbenex.ohupgrade.check.bean;

/**
 * The kinds of item of the OpenHarmony upgrade's "what changes" list (disadv-notify).
 */
public enum OHDisAdvanceItemType {
    /**
     * The list's opening text.
     */
    START_ITEM,

    /**
     * A plain item.
     */
    NORMAL_ITEM,

    /**
     * The apps that move to OpenHarmony.
     */
    TRANSFER_OH_ITEM,

    /**
     * The apps that the upgrade deletes.
     */
    DELETED_ITEM,

    /**
     * The apps that stay.
     */
    RESERVED_ITEM,

    /**
     * The apps that run in a container.
     */
    CONTAINER_ITEM,

    /**
     * The list's closing item (the backup link).
     */
    END_ITEM
}
