/*
 * Carries an app's plug-in request across Binder as a Parcelable: CREATOR rebuilds it through the
 * protected constructor, and writeToParcel writes the same seven fields in the same order. The
 * three lists are parallel, with one entry per plug-in at the same index, and
 * PluginUtils.isPluginInfoValid rejects a request whose lists are null, empty or of different
 * sizes. Every field is final and is set only from a parcel.
 */
package com.huawei.torbenex.plugin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What an app sends with a plug-in request: its package, plug-in SDK and install flag, how the request was
 * triggered, and for each of its plug-ins the name, the installed version code and the installed split path.
 */
public class OucPluginInfo implements Parcelable {
    public static final Creator<OucPluginInfo> CREATOR = new Creator<OucPluginInfo>() {
        @Override
        public OucPluginInfo createFromParcel(Parcel in) {
            return new OucPluginInfo(in);
        }

        @Override
        public OucPluginInfo[] newArray(int size) {
            return new OucPluginInfo[size];
        }
    };

    private final String packageName;

    private final String pluginSdk;

    private final int installFlag;

    private final int triggerMode;

    private final List<String> pluginNames;

    private final List<String> pluginVersionCodes;

    private final List<String> pluginInstallPaths;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field, and a list written as null comes back as null.
     */
    protected OucPluginInfo(Parcel in) {
        packageName = in.readString();
        pluginSdk = in.readString();
        installFlag = in.readInt();
        triggerMode = in.readInt();
        pluginNames = in.createStringArrayList();
        pluginVersionCodes = in.createStringArrayList();
        pluginInstallPaths = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(pluginSdk);
        dest.writeInt(installFlag);
        dest.writeInt(triggerMode);
        dest.writeStringList(pluginNames);
        dest.writeStringList(pluginVersionCodes);
        dest.writeStringList(pluginInstallPaths);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPluginSdk() {
        return pluginSdk;
    }

    public int getInstallFlag() {
        return installFlag;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public List<String> getPluginNames() {
        return pluginNames;
    }

    public List<String> getPluginVersionCodes() {
        return pluginVersionCodes;
    }

    public List<String> getPluginInstallPaths() {
        return pluginInstallPaths;
    }
}
