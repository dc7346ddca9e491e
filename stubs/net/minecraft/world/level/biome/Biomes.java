// Stand-in for Minecraft's Biomes: the deep dark, and plains where a level has set no biome.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Biomes {
    private static final ResourceLocation REGISTRY = new ResourceLocation("worldgen/biome");

    public static final ResourceKey<Biome> PLAINS = new ResourceKey<>(REGISTRY, new ResourceLocation("plains"));
    public static final ResourceKey<Biome> f_220594_ = new ResourceKey<>(REGISTRY, new ResourceLocation("deep_dark"));
}
