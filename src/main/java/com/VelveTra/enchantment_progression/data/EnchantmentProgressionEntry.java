/*
 * Holds one enchantment's progression settings parsed from a JSON file. Any field the file omits
 * is taken from a DefaultProgressionConfig supplied by the loader. fromJson tests each key with
 * json.has before reading it, and builds triggers through ProgressionTrigger.fromJson using the
 * defaults' trigger XP values.
 */
package com.VelveTra.enchantment_progression.data;

import com.VelveTra.enchantment_progression.data.trigger.ProgressionTrigger;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public record EnchantmentProgressionEntry(
        ResourceLocation enchantmentId,
        double baseXp,
        double levelMultiplier,
        int maxLevelOverride,
        boolean enabled,
        List<ProgressionTrigger> triggers,
        double combineXpPerLevel,
        double combineXpPercent
) {
    public static EnchantmentProgressionEntry fromJson(ResourceLocation fileId, JsonObject json, DefaultProgressionConfig defaults) {
        // The file id's string form is passed as the fallback, so a file without an "enchantment"
        // key targets an id in the file's own namespace; any exception thrown while parsing here
        // is caught and logged by ProgressionDataLoader.
        String enchStr = GsonHelper.m_13851_(json, "enchantment", fileId.toString());
        ResourceLocation enchantmentId = new ResourceLocation(enchStr);

        // Keys override the defaults field by field; for example, a file holding only base_xp 500
        // keeps levelMultiplier from the defaults, which is 2.0 under FALLBACK.
        double baseXp = json.has("base_xp") ? GsonHelper.m_144784_(json, "base_xp") : defaults.baseXp();
        double levelMultiplier = json.has("level_multiplier") ? GsonHelper.m_144784_(json, "level_multiplier") : defaults.levelMultiplier();
        int maxLevelOverride = json.has("max_level_override") ? GsonHelper.m_13927_(json, "max_level_override") : defaults.maxLevelOverride();
        boolean enabled = json.has("enabled") ? GsonHelper.m_13912_(json, "enabled") : defaults.enabled();

        double combineXpPerLevel = json.has("combine_xp_per_level") ? GsonHelper.m_144784_(json, "combine_xp_per_level") : defaults.combineXpPerLevel();
        double combineXpPercent = json.has("combine_xp_percent") ? GsonHelper.m_144784_(json, "combine_xp_percent") : defaults.combineXpPercent();

        // The list starts empty, so a file without "triggers" yields an empty list rather than
        // null.
        List<ProgressionTrigger> triggers = new ArrayList<>();
        if (json.has("triggers")) {
            // getAsJsonArray throws if "triggers" is not an array, which fails the whole entry
            // rather than just the triggers.
            JsonArray arr = json.getAsJsonArray("triggers");
            for (JsonElement el : arr) {
                // Non-object elements are skipped silently; for example, ["x", {...}] yields
                // exactly one trigger.
                if (el.isJsonObject()) {
                    triggers.add(ProgressionTrigger.fromJson(
                            el.getAsJsonObject(),
                            defaults.triggerXp(),
                            defaults.triggerXpMultiplier()
                    ));
                }
            }
        }

        return new EnchantmentProgressionEntry(enchantmentId, baseXp, levelMultiplier, maxLevelOverride, enabled, triggers, combineXpPerLevel, combineXpPercent);
    }
}
