/*
 * Parses one XP trigger rule from JSON into an immutable record that holds a trigger type, XP
 * values and optional conditions. ProgressionManager keeps only the triggers whose type equals the
 * event's type, ignoring case, and that pass the caller's predicate. It then scales xp by the
 * event's base amount and xpMultiplier. The optional tags and the specific block stay null when
 * their keys are absent.
 */
package com.VelveTra.enchantment_progression.data.trigger;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Represents a single XP trigger rule within an enchantment progression entry.
 * Uses tags and specific IDs for flexible trigger conditions.
 */
public record ProgressionTrigger(
        String type,
        double xp,
        double xpMultiplier,
        TagKey<Block> blockTag,
        ResourceLocation specificBlock,
        TagKey<Item> itemTag,
        TagKey<EntityType<?>> entityTypeTag,
        TagKey<DamageType> damageTypeTag,
        boolean targetOnFire,
        boolean targetFlying,
        double minDistance,
        double minTargetMaxHealth,
        boolean inWaterOrRain
) {
    /**
     * Parses a JSON object into a ProgressionTrigger instance.
     */
    public static ProgressionTrigger fromJson(JsonObject json, double defaultXp, double defaultMultiplier) {
        String type = GsonHelper.m_13906_(json, "type");
        // The caller's defaults are passed as the fallbacks for xp and xp_multiplier, so per-entry
        // defaults can differ from the 1.0 that the one-argument overload uses.
        double xp = GsonHelper.m_144742_(json, "xp", defaultXp);
        double xpMultiplier = GsonHelper.m_144742_(json, "xp_multiplier", defaultMultiplier);

        // Each tag string becomes a TagKey in its own registry only when its key is present;
        // otherwise the field is null rather than an empty tag.
        TagKey<Block> blockTag = json.has("block_tag") ? TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(GsonHelper.m_13906_(json, "block_tag"))) : null;
        ResourceLocation specificBlock = json.has("specific_block") ? new ResourceLocation(GsonHelper.m_13906_(json, "specific_block")) : null;
        TagKey<Item> itemTag = json.has("item_tag") ? TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(GsonHelper.m_13906_(json, "item_tag"))) : null;
        TagKey<EntityType<?>> entityTypeTag = json.has("entity_type_tag") ? TagKey.m_203882_(Registries.f_256939_, new ResourceLocation(GsonHelper.m_13906_(json, "entity_type_tag"))) : null;
        TagKey<DamageType> damageTypeTag = json.has("damage_type_tag") ? TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(GsonHelper.m_13906_(json, "damage_type_tag"))) : null;

        // Missing flags fall back to false and missing minimums fall back to 0.0.
        boolean targetOnFire = GsonHelper.m_13855_(json, "target_on_fire", false);
        boolean targetFlying = GsonHelper.m_13855_(json, "target_flying", false);
        double minDistance = GsonHelper.m_144742_(json, "min_distance", 0.0);
        double minTargetMaxHealth = GsonHelper.m_144742_(json, "min_target_max_health", 0.0);
        boolean inWaterOrRain = GsonHelper.m_13855_(json, "in_water_or_rain", false);

        return new ProgressionTrigger(
                type, xp, xpMultiplier, blockTag, specificBlock, itemTag,
                entityTypeTag, damageTypeTag, targetOnFire, targetFlying,
                minDistance, minTargetMaxHealth, inWaterOrRain
        );
    }

    /**
     * With both defaults at 1.0 and an event base amount of 3, a trigger that has no xp fields
     * gets 1.0 * (3 * 1.0) = 3 XP in ProgressionManager. With a base amount of 0 it gets 1.0.
     */
    public static ProgressionTrigger fromJson(JsonObject json) {
        return fromJson(json, 1.0, 1.0);
    }
}
