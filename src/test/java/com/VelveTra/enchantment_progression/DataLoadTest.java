/*
 * Checks how the data loader builds its defaults and entries from the config folder, datapacks and
 * bundled resources. Each test uses a fresh temp dir: it writes JSON files, reloads, and reads the
 * results back through ProgressionDataLoader's static getters.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.VelveTra.enchantment_progression.data.DefaultProgressionConfig;
import com.VelveTra.enchantment_progression.data.EnchantmentProgressionEntry;
import com.VelveTra.enchantment_progression.data.ProgressionDataLoader;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataLoadTest {
    @TempDir
    Path dir;

    private static EnchantmentProgressionEntry entry(String id) {
        return ProgressionDataLoader.getEntry(new ResourceLocation(id));
    }

    @Test
    void defaultsAreWrittenFromFallbackThenReadBack() throws Exception {
        TestHost host = TestHost.start(dir);
        Path defaults = host.config("_default.json");
        // Starting the host writes _default.json holding exactly FALLBACK's JSON.
        assertEquals(DefaultProgressionConfig.FALLBACK.toJson(), JsonParser.parseString(Files.readString(defaults)));

        write(defaults, "{'base_xp': 40}");
        host.reload();
        // A partial file fills the seven fields it omits with 2, 0, true, 50, 0.25, 1 and 1.
        assertEquals(new DefaultProgressionConfig(40, 2, 0, true, 50, 0.25, 1, 1), ProgressionDataLoader.getCurrentDefaults());

        write(defaults, "{'base_xp': ");
        host.reload();
        // Unparseable JSON resets the defaults to FALLBACK rather than keeping the last good
        // values of 40 and so on.
        assertEquals(DefaultProgressionConfig.FALLBACK, ProgressionDataLoader.getCurrentDefaults());
    }

    @Test
    void datapackEntriesTakeMissingKeysFromDefaultsAndBadFilesAreSkipped() throws Exception {
        TestHost host = new TestHost(dir, Dist.DEDICATED_SERVER);
        write(host.config("_default.json"), "{'level_multiplier': 3, 'trigger_xp': 5}");
        // With no enchantment key, the id comes from the file name. The bare 2 in triggers is
        // dropped, while the object beside it stays.
        host.datapack("efficiency", "{'base_xp': 7, 'triggers': [{'type': 'break_block'}, 2]}");
        host.datapack("no_type", "{'enchantment': 'minecraft:unbreaking', 'triggers': [{'xp': 1}]}");
        host.datapack("not_array", "{'enchantment': 'minecraft:mending', 'triggers': {}}");
        host.datapack("bad_id", "{'enchantment': 'minecraft:Bad Id'}");
        host.datapack("_default", "{'enchantment': 'minecraft:sharpness'}");
        host.reload();

        EnchantmentProgressionEntry efficiency = entry("minecraft:efficiency");
        // The keys this entry leaves out, level_multiplier and the trigger's xp, come from
        // _default.json.
        assertEquals(7, efficiency.baseXp());
        assertEquals(3, efficiency.levelMultiplier());
        assertEquals(1, efficiency.triggers().size());
        assertEquals(5, efficiency.triggers().get(0).xp());
        // A trigger without a type drops the whole entry, as do triggers that are not an array. A
        // datapack file named _default is not read as an entry.
        assertNull(entry("minecraft:unbreaking"));
        assertNull(entry("minecraft:mending"));
        assertNull(entry("minecraft:sharpness"));
        // knockback, which none of these files names, still loads with base_xp 100.
        assertEquals(100, entry("minecraft:knockback").baseXp());
    }

    @Test
    void bundledFilesAreExtractedOnceAndConfigFilesWinOverDatapacks() throws Exception {
        TestHost host = TestHost.start(dir);
        Path knockback = host.config("knockback.json");
        String bundled = new String(getClass().getResourceAsStream("/data/enchantment_progression/enchantment_progression/knockback.json").readAllBytes());
        // Extraction copies the bundled file byte for byte.
        assertEquals(bundled, Files.readString(knockback));
        // Besides _default.json, the folder holds 23 extracted files.
        assertEquals(23, Files.list(knockback.getParent()).count() - 1);

        write(knockback, "{'enchantment': 'minecraft:knockback', 'base_xp': 9}");
        Files.delete(host.config("lure.json"));
        host.datapack("knockback", "{'base_xp': 5}");
        host.datapack("piercing", "{'base_xp': 6}");
        host.reload();

        // The edited config file wins over the datapack's base_xp 5, and the reload does not
        // overwrite the edit.
        assertEquals(9, entry("minecraft:knockback").baseXp());
        assertEquals(9, JsonParser.parseString(Files.readString(knockback)).getAsJsonObject().get("base_xp").getAsInt());
        // Deleting lure.json does not drop lure; it still loads with its fish_caught trigger.
        assertEquals("fish_caught", entry("minecraft:lure").triggers().get(0).type());
        // The datapack entry stands until the config folder is read; the extracted piercing.json then replaces it.
        assertEquals(100, entry("minecraft:piercing").baseXp());
    }
}
