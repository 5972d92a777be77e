package com.huawei.android.cota.util;

import com.huawei.android.cota.protocol.XmlManager.NewVersionInfoXML.CotaComponent;

/**
 * Reads a combined COTA component that may be missing.
 */
public class NormalHelper {
    /**
     * The state of a component.
     *
     * @param component the component, or null
     * @return its state, -1 when there is none
     */
    public static int getStatefromComponent(CotaComponent component) {
        return component == null ? -1 : component.STATE;
    }

    /**
     * The size of a component.
     *
     * @param component the component, or null
     * @return its size in bytes, 0 when there is none
     */
    public static long getBytesizefromComponent(CotaComponent component) {
        return component == null ? 0L : component.BYTESIZE;
    }
}
