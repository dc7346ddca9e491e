/*
 * Holds the global settings that fill in any field an enchantment progression entry leaves out,
 * and converts them to and from JSON using the same snake_case keys in both directions. fromJson
 * pairs each key with the matching FALLBACK field, and toJson writes all eight fields.
 * ProgressionDataLoader uses toJson to create the first _default.json from FALLBACK.
 */
package com.VelveTra.enchantment_progression.data;

import com.google.gson.JsonObject;

import net.minecraft.util.GsonHelper;

public record DefaultProgressionConfig(
        double baseXp,
        double levelMultiplier,
        int maxLevelOverride,
        boolean enabled,
        double combineXpPerLevel,
        double combineXpPercent,
        double triggerXp,
        double triggerXpMultiplier
) {
    /**
     * Serves as the per-key default inside fromJson, and the loader falls back to it whenever
     * _default.json is missing or cannot be read.
     */
    public static final DefaultProgressionConfig FALLBACK = new DefaultProgressionConfig(
            100.0, 2.0, 0, true, 50.0, 0.25, 1.0, 1.0
    );

    /**
     * Each read passes the matching FALLBACK field alongside the key, so FALLBACK is the only
     * source of values besides the JSON object itself.
     */
    public static DefaultProgressionConfig fromJson(JsonObject json) {
        double baseXp = GsonHelper.m_144742_(json, "base_xp", FALLBACK.baseXp());
        double levelMultiplier = GsonHelper.m_144742_(json, "level_multiplier", FALLBACK.levelMultiplier());
        int maxLevelOverride = GsonHelper.m_13824_(json, "max_level_override", FALLBACK.maxLevelOverride());
        boolean enabled = GsonHelper.m_13855_(json, "enabled", FALLBACK.enabled());
        double combineXpPerLevel = GsonHelper.m_144742_(json, "combine_xp_per_level", FALLBACK.combineXpPerLevel());
        double combineXpPercent = GsonHelper.m_144742_(json, "combine_xp_percent", FALLBACK.combineXpPercent());

        // These two are only stored here; EnchantmentProgressionEntry hands them to
        // ProgressionTrigger.fromJson as the defaults for every trigger it parses.
        double triggerXp = GsonHelper.m_144742_(json, "trigger_xp", FALLBACK.triggerXp());
        double triggerXpMultiplier = GsonHelper.m_144742_(json, "trigger_xp_multiplier", FALLBACK.triggerXpMultiplier());

        return new DefaultProgressionConfig(baseXp, levelMultiplier, maxLevelOverride, enabled, combineXpPerLevel, combineXpPercent, triggerXp, triggerXpMultiplier);
    }

    /**
     * Key names here must stay identical to those in fromJson, or a file written from this object
     * would not read back into the same fields.
     */
    public JsonObject toJson() {
        JsonObject obj = new JsonObject();
        obj.addProperty("base_xp", baseXp);
        obj.addProperty("level_multiplier", levelMultiplier);
        obj.addProperty("max_level_override", maxLevelOverride);
        obj.addProperty("enabled", enabled);
        obj.addProperty("combine_xp_per_level", combineXpPerLevel);
        obj.addProperty("combine_xp_percent", combineXpPercent);
        obj.addProperty("trigger_xp", triggerXp);
        obj.addProperty("trigger_xp_multiplier", triggerXpMultiplier);
        return obj;
    }
}
