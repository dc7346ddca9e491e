// Stand-in for Minecraft's Biome: only its keys are used.
package net.minecraft.world.level.biome;

public class Biome {
}
