/*
 * Holds the three cota values that get serialized: vendor cota, country and vendor expiry time,
 * each under the key given by its SerializedName. The no-arg constructor and setters let the
 * object be filled field by field, while the DependCheckInfo constructor picks one source for all
 * three values at construction.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Cota信息封装，统一cota信息的出处：
 * 一已配置cota时，取本地配置的cota信息；
 * 二未配置cota时，取Rp相关的cota信息
 */
@Keep
public class CotaInfo {

    @SerializedName("vendorCota")
    private String vendorCota;

    @SerializedName("country")
    private String country;

    @SerializedName("vendorExpiredTime")
    private String vendorExpiredTime;

    public CotaInfo() {
    }

    public String getCountry() {
        return country;
    }

    public String getVendorCota() {
        return vendorCota;
    }

    public String getVendorExpiredTime() {
        return vendorExpiredTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setVendorCota(String vendorCota) {
        this.vendorCota = vendorCota;
    }

    public void setVendorExpiredTime(String vendorExpiredTime) {
        this.vendorExpiredTime = vendorExpiredTime;
    }

    /**
     * A null checkInfo leaves all three fields null. When cota is configured the local values are
     * copied; otherwise the Rp values are used, with vendorCota taken from getRpVendorCountry.
     */
    public CotaInfo(DependCheckInfo checkInfo) {
        if (checkInfo == null) {
            return;
        }
        if (checkInfo.isCotaConfigured()) {
            this.vendorCota = checkInfo.getVendorCota();
            this.country = checkInfo.getCountry();
            this.vendorExpiredTime = checkInfo.getVendorCotaExpireTime();
        } else {
            this.vendorCota = checkInfo.getRpVendorCountry();
            this.country = checkInfo.getRpCountry();
            this.vendorExpiredTime = checkInfo.getRpExpiredTime();
        }

    }
}
