// Stand-in for Minecraft's SimpleJsonResourceReloadListener: on reload, parses every data/<namespace>/<directory>/*.json
// of the resource manager's packs and hands the map to m_5787_; a file that is not valid JSON is logged and left out.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    public void reload(ResourceManager manager) {
        Map<ResourceLocation, JsonElement> parsed = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Path> file : manager.listResources(directory, ".json").entrySet()) {
            try (Reader reader = Files.newBufferedReader(file.getValue())) {
                parsed.put(file.getKey(), JsonParser.parseReader(reader));
            } catch (Exception e) {
                System.err.println("Couldn't parse data file " + file.getKey() + " from " + file.getValue() + ": " + e);
            }
        }
        m_5787_(parsed, manager, null);
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> resources, ResourceManager manager, ProfilerFiller profiler);
}
