/*
 * Rebuilds enchantment progression settings on each reload pass. It first loads global defaults
 * from config/enchantment_progression/_default.json, writing that file from FALLBACK if it is
 * absent. It then parses each datapack JSON into an entry, copies bundled JSON files from the mod
 * jar into the config folder, and parses those as well. Results live in a static map keyed by
 * enchantment id, and other code reads them through the static getters. Defaults must load before
 * any entry is parsed, because every parse fills its gaps from currentDefaults.
 */
package com.VelveTra.enchantment_progression.data;

import com.VelveTra.enchantment_progression.EnchProgressionMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModFileInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProgressionDataLoader extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Keyed by enchantment id, not file id, so when two files name the same enchantment only the
     * one parsed last remains.
     */
    private static final Map<ResourceLocation, EnchantmentProgressionEntry> ENTRIES = new ConcurrentHashMap<>();
    /**
     * Holds FALLBACK until the first reload, then whatever loadGlobalDefaults last assigned.
     */
    private static DefaultProgressionConfig currentDefaults = DefaultProgressionConfig.FALLBACK;
    private static final String DEFAULT_FILE_NAME = "_default.json";
    /**
     * Folder inside the mod jar that holds the bundled JSON files copied out by
     * extractDefaultsFromResources.
     */
    private static final String RESOURCE_DATA_PATH = "data/" + EnchProgressionMod.MOD_ID + "/enchantment_progression";

    public ProgressionDataLoader() {
        // Datapack files under data/<namespace>/enchantment_progression reach apply keyed by
        // namespace and file name; for example,
        // data/minecraft/enchantment_progression/sharpness.json arrives as minecraft:sharpness.
        super(GSON, "enchantment_progression");
    }

    protected void apply(Map<ResourceLocation, JsonElement> resources, ResourceManager resourceManager, ProfilerFiller profiler) {
        // Clearing first means an entry whose file was removed does not survive a reload.
        ENTRIES.clear();
        loadGlobalDefaults();

        for (Map.Entry<ResourceLocation, JsonElement> entry : resources.entrySet()) {
            ResourceLocation fileId = entry.getKey();
            // Datapack files named _default are not parsed as entries, since global defaults come
            // only from the config folder.
            if (fileId.m_135815_().equals("_default")) continue;

            try {
                // A top-level value that is not an object, such as an array, is skipped without
                // any log line.
                if (entry.getValue().isJsonObject()) {
                    EnchantmentProgressionEntry parsed = EnchantmentProgressionEntry.fromJson(fileId, entry.getValue().getAsJsonObject(), currentDefaults);
                    ENTRIES.put(parsed.enchantmentId(), parsed);
                }
            } catch (Exception e) {
                // A bad file is logged and skipped while the remaining files still load.
                LOGGER.error("Failed to parse enchantment progression JSON from datapack at {}", fileId, e);
            }
        }

        // Config files are parsed after datapack files, so one naming the same enchantment
        // replaces the datapack entry.
        loadFromConfigDirectory();
        LOGGER.info("Loaded {} enchantment progression entries (including configs).", ENTRIES.size());
    }

    private void loadGlobalDefaults() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(EnchProgressionMod.MOD_ID);
        Path defaultFile = configDir.resolve(DEFAULT_FILE_NAME);

        try {
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            // On first run the file is written from FALLBACK, and FALLBACK is used directly
            // without reading the file back.
            if (!Files.exists(defaultFile)) {
                try (FileWriter writer = new FileWriter(defaultFile.toFile())) {
                    GSON.toJson(DefaultProgressionConfig.FALLBACK.toJson(), writer);
                    LOGGER.info("Created default progression config at {}", defaultFile);
                }
                currentDefaults = DefaultProgressionConfig.FALLBACK;
            } else {
                try (FileReader reader = new FileReader(defaultFile.toFile())) {
                    JsonElement el = JsonParser.parseReader(reader);
                    // An existing file that is not a JSON object leaves currentDefaults as it was
                    // after the previous reload.
                    if (el.isJsonObject()) {
                        currentDefaults = DefaultProgressionConfig.fromJson(el.getAsJsonObject());
                        LOGGER.info("Loaded global default progression settings from {}", DEFAULT_FILE_NAME);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Failed to load or create {}", defaultFile, e);
            // Any I/O or parse failure resets the defaults to FALLBACK for this reload.
            currentDefaults = DefaultProgressionConfig.FALLBACK;
        }
    }

    private void loadFromConfigDirectory() {
        Path configDir = FMLPaths.CONFIGDIR.get().resolve(EnchProgressionMod.MOD_ID);
        try {

            // Extraction runs first so that freshly copied files are parsed in this same pass.
            extractDefaultsFromResources(configDir);

            // _default.json is excluded because loadGlobalDefaults already handled it.
            File[] files = configDir.toFile().listFiles((dir, name) ->
                    name.endsWith(".json") && !name.equals(DEFAULT_FILE_NAME));
            // listFiles returns null when the directory is missing or cannot be listed.
            if (files == null) return;

            for (File file : files) {
                try (FileReader reader = new FileReader(file)) {
                    JsonElement jsonElement = JsonParser.parseReader(reader);
                    if (jsonElement.isJsonObject()) {
                        // replace removes every ".json", so "sharpness.json" becomes "sharpness"
                        // and "a.json.json" becomes "a"; the resulting id only matters when the
                        // file lacks an "enchantment" key.
                        String cleanName = file.getName().replace(".json", "");
                        ResourceLocation fileId = new ResourceLocation(EnchProgressionMod.MOD_ID, cleanName);

                        EnchantmentProgressionEntry parsed = EnchantmentProgressionEntry.fromJson(fileId, jsonElement.getAsJsonObject(), currentDefaults);
                        ENTRIES.put(parsed.enchantmentId(), parsed);
                    }
                } catch (Exception e) {
                    LOGGER.error("Failed to read enchantment progression JSON from config file: {}", file.getName(), e);
                }
            }
        } catch (Exception e) {
            LOGGER.error("Could not access enchantment progression config folder at {}", configDir, e);
        }
    }


    /**
     * Copies bundled top-level JSON files into the config folder without overwriting existing
     * ones, so user edits persist, while a deleted copy comes back on the next reload.
     */
    private void extractDefaultsFromResources(Path targetDir) {
        IModFileInfo modFileInfo = ModList.get().getModFileById(EnchProgressionMod.MOD_ID);
        // Without mod file info there is nothing to extract, and the method returns quietly.
        if (modFileInfo == null) return;

        Path rootPath = modFileInfo.getFile().findResource(RESOURCE_DATA_PATH);
        if (!Files.exists(rootPath)) return;

        // Depth 1 limits the walk to direct children, so files in subfolders are never extracted.
        try (Stream<Path> stream = Files.walk(rootPath, 1)) {

            stream.filter(path -> !Files.isDirectory(path) && path.getFileName().toString().endsWith(".json"))
                    .forEach(sourcePath -> {
                        String fileName = sourcePath.getFileName().toString();
                        // A bundled _default.json is never copied out; loadGlobalDefaults writes
                        // that file from FALLBACK instead.
                        if (fileName.equals(DEFAULT_FILE_NAME)) return;

                        Path destinationFile = targetDir.resolve(fileName);
                        if (!Files.exists(destinationFile)) {
                            try (InputStream in = Files.newInputStream(sourcePath)) {
                                // The existence check above already skips present files, so
                                // REPLACE_EXISTING only matters if the file appears between that
                                // check and the copy.
                                Files.copy(in, destinationFile, StandardCopyOption.REPLACE_EXISTING);
                                LOGGER.info("Extracted default progression config: {}", fileName);
                            } catch (IOException e) {
                                LOGGER.error("Failed to extract default config: {}", fileName, e);
                            }
                        }
                    });
        } catch (IOException e) {
            LOGGER.error("Failed to scan default resources in {}", RESOURCE_DATA_PATH, e);
        }
    }

    public static DefaultProgressionConfig getCurrentDefaults() {
        return currentDefaults;
    }

    public static EnchantmentProgressionEntry getEntry(ResourceLocation enchantmentId) {
        // Returns null for an enchantment with no entry loaded.
        return ENTRIES.get(enchantmentId);
    }

    public static Map<ResourceLocation, EnchantmentProgressionEntry> getAllEntries() {
        // Returns the internal map itself, so callers see later reloads and any change they make
        // alters the loaded state.
        return ENTRIES;
    }

    // Reload entry point of the base listener; delegates to apply
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> o, ResourceManager manager, ProfilerFiller filler) {
        apply(o, manager, filler);
    }
}
