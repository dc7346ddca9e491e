// Stand-in for KubeJS's KubeJSPlugin: what a plugin may register; KubeJS.loadPlugins calls both.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

public class KubeJSPlugin {
    public void registerEvents() {
    }

    public void registerBindings(BindingsEvent event) {
    }
}
