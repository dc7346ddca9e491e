// Stand-in for Minecraft's ResourceManager: the data of a list of packs, each a folder holding data/<namespace>/...;
// a later pack's file replaces an earlier one's of the same id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = packs;
    }

    /** Every file under data/<namespace>/<folder>/ that ends in extension, by <namespace>:<path under folder>. */
    public Map<ResourceLocation, Path> listResources(String folder, String extension) {
        Map<ResourceLocation, Path> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(extension)).toList()) {
                            String path = dir.relativize(file).toString().replace('\\', '/');
                            found.put(new ResourceLocation(namespace.getFileName().toString(),
                                    path.substring(0, path.length() - extension.length())), file);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
