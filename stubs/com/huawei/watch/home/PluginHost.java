// Stand-in for the watch home's plug-in loader (the host program of watch-home plug-ins).
package com.huawei.watch.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.huawei.watch.home.plugins.Plugin;
import com.huawei.watch.home.plugins.PluginInitializer;
import com.huawei.watch.home.plugins.annotation.PluginInfo;
import com.huawei.watch.home.plugins.annotation.PluginRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plug-ins of one plug-in type: the type's {@link PluginInfo} names the action under which packages offer
 * their plug-in classes (as services) and the version that the host speaks; a class is loaded when it is of the type
 * and a {@link PluginRegistration} of it names the type and that version. Each plug-in gets its package's context
 * and is handed to the initializer.
 */
public class PluginHost {
    private final Context hostContext;

    public PluginHost(Context hostContext) {
        this.hostContext = hostContext;
    }

    /**
     * Finds, creates and initialises the plug-ins of a type.
     *
     * @param type the plug-in type
     * @param initializer initialises each plug-in
     * @param <T> the plug-in type
     * @return the plug-ins loaded
     */
    public <T extends Plugin> List<T> loadPlugins(Class<T> type, PluginInitializer<T> initializer) {
        List<T> plugins = new ArrayList<>();
        PluginInfo info = type.getAnnotation(PluginInfo.class);
        if (info == null) {
            return plugins;
        }
        for (ResolveInfo resolved : hostContext.getPackageManager().queryIntentServices(new Intent(info.action()), 0)) {
            ServiceInfo service = resolved.serviceInfo;
            try {
                Context pluginContext = hostContext.createPackageContext(service.packageName,
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                Class<?> pluginClass = pluginContext.getClassLoader().loadClass(service.name);
                if (!type.isAssignableFrom(pluginClass) || !isRegistered(pluginClass, type, info.version())) {
                    continue;
                }
                T plugin = type.cast(pluginClass.getDeclaredConstructor().newInstance());
                plugin.onContextChanged(hostContext, pluginContext);
                initializer.initPlugin(plugin, pluginContext);
                initializer.onPluginBound(plugin);
                plugins.add(plugin);
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                android.util.Log.w("PluginHost", "plug-in not loaded: " + service.name);
            }
        }
        return plugins;
    }

    private static boolean isRegistered(Class<?> pluginClass, Class<?> type, int version) {
        for (PluginRegistration registration : pluginClass.getAnnotationsByType(PluginRegistration.class)) {
            if (registration.target() == type && registration.version() == version) {
                return true;
            }
        }
        return false;
    }
}
