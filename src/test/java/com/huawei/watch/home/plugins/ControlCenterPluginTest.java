/*
 * Checks that the plugin host finds a plugin class published as a service with the control-center
 * action, loads it, and passes it to an initialiser together with a context. The initialiser
 * records that context and opens the panel. The test then checks that the plugin kept both and
 * builds its panel item with that context.
 */
package com.huawei.watch.home.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.watch.home.PluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterPluginTest {
    @Test
    public void annotatedPluginIsFoundInitialisedAndBuildsItsPanelItem() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, ExampleControlCenterPlugin.class);
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.addServiceIfNotPresent(component);
        packageManager.addIntentFilterForService(component, new IntentFilter(ControlCenterPlugin.ACTION));
        List<Context> pluginContexts = new ArrayList<>();

        List<ControlCenterPlugin> plugins = new PluginHost(context).loadPlugins(ControlCenterPlugin.class,
            (plugin, pluginContext) -> {
                pluginContexts.add(pluginContext);
                // A null callback is enough here, because the example plugin's bindPanel stores
                // only the state.
                plugin.bindPanel(null, ControlCenterPlugin.PanelState.OPENED);
            });

        assertEquals(1, plugins.size());
        ExampleControlCenterPlugin plugin = (ExampleControlCenterPlugin) plugins.get(0);
        // The plugin's context must be the exact instance handed to the initialiser.
        assertSame(pluginContexts.get(0), plugin.getContext());
        assertEquals(ControlCenterPlugin.PanelState.OPENED, plugin.getPanelState());
        TextView item = (TextView) plugin.createView(new FrameLayout(context), plugin.getPanelType());
        // createView builds the item from getContext(), so the item carries that same context.
        assertSame(plugin.getContext(), item.getContext());
        assertEquals("System update", item.getText().toString());
    }
}
