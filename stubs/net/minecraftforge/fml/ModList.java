// Stand-in for Forge's ModList: the mods whose META-INF/mods.toml is on the class path, each with the root that holds
// it, plus minecraft, forge and kubejs, which this stand-in host stands for.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;

public class ModList {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;

    /** Mod id to the root of its files; null for the mods of the stand-in host. */
    private final Map<String, Path> mods = new LinkedHashMap<>();

    private ModList() throws Exception {
        for (String hostMod : new String[] {"minecraft", "forge", "kubejs"}) mods.put(hostMod, null);
        for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String root = url.toString().substring(0, url.toString().length() - "META-INF/mods.toml".length());
            // Only the [[mods]] entries name mods of this file; the dependencies come after them.
            Matcher matcher = MOD_ID.matcher(text.split("\\[\\[dependencies")[0]);
            while (matcher.find()) mods.put(matcher.group(1), rootPath(root));
        }
    }

    private static Path rootPath(String root) throws IOException {
        if (!root.startsWith("jar:")) return Path.of(URI.create(root));
        return FileSystems.newFileSystem(URI.create(root.substring(0, root.length() - 2)), Map.of()).getPath("/");
    }

    public static synchronized ModList get() {
        if (instance == null) {
            try {
                instance = new ModList();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot discover mods on the class path", e);
            }
        }
        return instance;
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Set<String> getModIds() { return mods.keySet(); }

    public IModFileInfo getModFileById(String modId) {
        Path root = mods.get(modId);
        return root == null ? null : () -> path -> root.resolve(String.join("/", path));
    }
}
