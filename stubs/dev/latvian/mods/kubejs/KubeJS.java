// Stand-in for KubeJS's plugin loading: makes each plugin class named in a kubejs.plugins.txt on the class path and
// calls its registerEvents, then its registerBindings; scripts are not run.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.script.BindingsEvent;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KubeJS {
    public static BindingsEvent loadPlugins() throws Exception {
        List<KubeJSPlugin> plugins = new ArrayList<>();
        for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
            try (InputStream in = url.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    String className = line.trim();
                    if (className.isEmpty() || className.startsWith("#")) continue;
                    plugins.add((KubeJSPlugin) Class.forName(className.split("\\s+")[0]).getDeclaredConstructor().newInstance());
                }
            }
        }
        plugins.forEach(KubeJSPlugin::registerEvents);
        BindingsEvent bindings = new BindingsEvent();
        plugins.forEach(plugin -> plugin.registerBindings(bindings));
        return bindings;
    }
}
