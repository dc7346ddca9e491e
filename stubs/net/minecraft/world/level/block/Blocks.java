// Stand-in for Minecraft's Blocks: the blocks that the mod names and a few for the host, with vanilla hardness and tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Each block has a single state, and a block's tags are fixed at construction rather than loaded
 * from data packs.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(0.0F));
    public static final Block STONE = register("stone", new Block(1.5F, "mineable/pickaxe", "base_stone_overworld"));
    public static final Block DIRT = register("dirt", new Block(0.5F, "mineable/shovel", "dirt"));
    public static final Block f_50135_ = register("soul_sand", new Block(0.5F, "mineable/shovel", "soul_speed_blocks"));
    public static final Block f_50136_ = register("soul_soil", new Block(0.5F, "mineable/shovel", "soul_speed_blocks"));
    public static final Block f_50126_ = register("ice", new Block(0.5F, "mineable/pickaxe", "ice"));
    public static final Block f_50354_ = register("packed_ice", new Block(0.5F, "mineable/pickaxe", "ice"));
    public static final Block f_50568_ = register("blue_ice", new Block(2.8F, "mineable/pickaxe", "ice"));
    public static final Block f_50449_ = register("frosted_ice", new Block(0.5F, "mineable/pickaxe", "ice"));

    private static Block register(String id, Block block) {
        return BuiltInRegistries.f_256975_.register(id, block);
    }
}
