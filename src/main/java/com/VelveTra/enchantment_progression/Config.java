/*
 * Defines the mod's common config spec: one "general" section holding three bounded decimal
 * settings. The static block runs once when the class loads, so SPEC and the three value handles
 * are all assigned together before registration reads SPEC.
 */
package com.VelveTra.enchantment_progression;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue BASE_XP_REQUIREMENT;
    public static final ForgeConfigSpec.DoubleValue KILL_XP_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue MINE_XP_MULTIPLIER;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("general");

        // Accepted range is 10 to 10000 with a default of 250; the two multipliers below share a
        // range of 0.1 to 50 and default to 1.0.
        BASE_XP_REQUIREMENT = builder.comment("Base XP multiplier required to level up enchantments.")
                .defineInRange("baseXpRequirement", 250.0, 10.0, 10000.0);

        KILL_XP_MULTIPLIER = builder.comment("Multiplier for XP gained from killing mobs.")
                .defineInRange("killXpMultiplier", 1.0, 0.1, 50.0);

        MINE_XP_MULTIPLIER = builder.comment("Multiplier for XP gained from mining blocks.")
                .defineInRange("mineXpMultiplier", 1.0, 0.1, 50.0);

        builder.pop();
        SPEC = builder.build();
    }
}
