/*
 * Builds the headers and JSON body of a request sent to the all-scene check URL taken from
 * DependCheckInfo. buildBody creates an AllSceneParamBuild, whose field initializer and
 * constructor copy device and version values out of the inherited info into a DeviceInfo and an
 * AllSceneVersionInfo, and JsonHelper then turns that object tree into the body string. The
 * headers come from OucCheckUtils.getHeaderParam on the same info. The builder classes are
 * non-static inner classes, so they read info from the enclosing request and can only be created
 * through a constructed request instance.
 */
package com.huawei.android.torbenex.check.model.checkinfo;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.check.model.bl.DeviceInfo;
import com.huawei.android.torbenex.check.utils.OucCheckUtils;

import java.util.List;
import java.util.Map;

/**
 * 订阅查询请求体
 */
public class AllSceneRequest extends Request {
    /**
     * 构造函数
     *
     * @param info 依赖项
     */
    public AllSceneRequest(@NonNull DependCheckInfo info) {
        // super(info) has to run first so that info is available to getHeaders, buildBody and the
        // inner builders; the url field from Request is then set from the info's all-scene check
        // address.
        super(info);
        url = info.getAsCheckUrl();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt from info on every call, so any change to info between calls shows
        // up in the next request.
        return OucCheckUtils.getHeaderParam(info);
    }

    @Override
    public String buildBody() {
        // A fresh builder is created on each call, so the body reflects the values info returns at
        // the moment buildBody runs, not when the request was constructed.
        AllSceneParamBuild build = new AllSceneParamBuild();
        return new JsonHelper().toJson(build);
    }

    @Keep
    public class AllSceneParamBuild {
        /**
         * This initializer runs before the constructor body and wraps the enclosing request's info
         * in a DeviceInfo.
         */
        private DeviceInfo deviceInfo = new DeviceInfo(info);

        private AllSceneVersionInfo allSceneVersionInfo;

        public AllSceneParamBuild() {
            allSceneVersionInfo = new AllSceneVersionInfo();
            allSceneVersionInfo.currentVersionName = info.getCurrentBlVersionName();
            allSceneVersionInfo.currentVersionNum = info.getCurrentBlVersionNum();
            allSceneVersionInfo.cVersion = info.getcVersion();
            allSceneVersionInfo.devModel = info.getDeviceName();
            allSceneVersionInfo.targetVersionName = info.getTargetBlVersionName();
            // Only an update query sets queryType to 1 and attaches the device list; otherwise
            // queryType keeps the int default 0 and queryPara stays null.
            if (info.isAllSceneUpdateQuery()) {
                allSceneVersionInfo.queryType = 1; // 查询
                AllSceneQueryPara para = new AllSceneQueryPara();
                // setDeviceInfos keeps the list reference it is given without copying it.
                para.setDeviceInfos(info.getQueryPara());
                allSceneVersionInfo.queryPara = para;
            }

            // 未指定目标版本号时使用当前版本号
            if (TextUtils.isEmpty(info.getTargetBlVersionNum())) {
                allSceneVersionInfo.targetVersionNum = info.getCurrentBlVersionNum();
            } else {
                allSceneVersionInfo.targetVersionNum = info.getTargetBlVersionNum();
            }
            allSceneVersionInfo.vendorCountry = info.getVendorCountryInfoForBl();
        }

        @Keep
        public class AllSceneVersionInfo {
            /**
             * 当前版本形态
             */
            private String currentVersionName;

            /**
             * 当前版本号
             */
            private String currentVersionNum;

            /**
             * C版本
             */
            private String cVersion;

            /**
             * 设备型号
             */
            private String devModel;

            /**
             * 1：查询
             */
            private int queryType;

            /**
             * 目标版本形态
             */
            private String targetVersionName;

            /**
             * 目标版本号
             */
            private String targetVersionNum;

            /**
             * vendorCountry cust版本路标信息
             */
            private String vendorCountry;

            /**
             * 查询参数
             */
            private AllSceneQueryPara queryPara;

            public String getCurrentVersionName() {
                return currentVersionName;
            }

            public String getCurrentVersionNum() {
                return currentVersionNum;
            }

            public String getCversion() {
                return cVersion;
            }

            public String getDevModel() {
                return devModel;
            }

            public AllSceneQueryPara getQueryPara() {
                return queryPara;
            }

            public int getQueryType() {
                return queryType;
            }

            public String getTargetVersionName() {
                return targetVersionName;
            }

            public String getTargetVersionNum() {
                return targetVersionNum;
            }

            public String getVendorCountry() {
                return vendorCountry;
            }

            public void setCurrentVersionName(final String currentVersionName) {
                this.currentVersionName = currentVersionName;
            }

            public void setCurrentVersionNum(final String currentVersionNum) {
                this.currentVersionNum = currentVersionNum;
            }

            public void setCversion(final String cVersion) {
                this.cVersion = cVersion;
            }

            public void setDevModel(final String devModel) {
                this.devModel = devModel;
            }

            public void setQueryPara(final AllSceneQueryPara queryPara) {
                this.queryPara = queryPara;
            }

            public void setQueryType(final int queryType) {
                this.queryType = queryType;
            }

            public void setTargetVersionName(final String targetVersionName) {
                this.targetVersionName = targetVersionName;
            }

            public void setTargetVersionNum(final String targetVersionNum) {
                this.targetVersionNum = targetVersionNum;
            }

            public void setVendorCountry(final String vendorCountry) {
                this.vendorCountry = vendorCountry;
            }
        }

        /**
         * Wraps the device list so that it appears nested as queryPara.deviceInfos in the body.
         */
        @Keep
        public class AllSceneQueryPara {
            private List<DeviceInfo> deviceInfos;

            public List<DeviceInfo> getDeviceInfos() {
                return deviceInfos;
            }

            public void setDeviceInfos(final List<DeviceInfo> deviceInfos) {
                this.deviceInfos = deviceInfos;
            }
        }

        public AllSceneVersionInfo getAllSceneVersionInfo() {
            return allSceneVersionInfo;
        }

        public DeviceInfo getDeviceInfo() {
            return deviceInfo;
        }

        /**
         * buildBody serializes right after construction and calls none of these setters, so the
         * body always carries the values the constructor built.
         */
        public void setAllSceneVersionInfo(final AllSceneVersionInfo allSceneVersionInfo) {
            this.allSceneVersionInfo = allSceneVersionInfo;
        }

        public void setDeviceInfo(final DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }
}
