package com.huawei.android.torbenex.check.model.checkinfo;

import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.hms.dupdateengine.config.CommonConfig;

/**
 * What a check depends on from the device: the COTA vendor, country and their expiry time.
 */
public class DependCheckInfo {
    public boolean isCotaConfigured() {
        return CommonConfig.isCotaConfigured();
    }

    public String getVendorCota() {
        return StringTypeConfigEnum.VENDOR_COTA.readValue();
    }

    public String getCountry() {
        return StringTypeConfigEnum.COUNTRY_CODE.readValue();
    }

    public String getVendorCotaExpireTime() {
        return StringTypeConfigEnum.VENDOR_EXPIRED_TIME.readValue();
    }

    public String getRpVendorCountry() {
        return getVendorCota();
    }

    public String getRpCountry() {
        return getCountry();
    }

    public String getRpExpiredTime() {
        return getVendorCotaExpireTime();
    }
}
