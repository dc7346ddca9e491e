/*
 * Mod entry point. The loader runs the constructor, which registers the common config spec,
 * subscribes the gameplay event handler on the Forge bus on every side, and subscribes the tooltip
 * handler only on the physical client.
 */
package com.VelveTra.enchantment_progression;

import com.VelveTra.enchantment_progression.event.GameplayEvents;
import com.VelveTra.enchantment_progression.event.TooltipHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(EnchProgressionMod.MOD_ID)
public class EnchProgressionMod {
    public static final String MOD_ID = "enchantment_progression";
    public static final Logger LOGGER = LogManager.getLogger();

    public EnchProgressionMod() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        MinecraftForge.EVENT_BUS.register(new GameplayEvents());

        // The check is on the physical distribution, so a dedicated server never constructs or
        // registers the tooltip handler.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.register(new TooltipHandler());
        }

        LOGGER.info("Enchantment Progression initialized successfully!");
    }
}
