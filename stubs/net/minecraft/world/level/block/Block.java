// Stand-in for Minecraft's Block: its hardness and the block tags it is in.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final float hardness;
    public final Set<ResourceLocation> tags = new HashSet<>();
    private final BlockState defaultState = new BlockState(this);

    public Block(float hardness, String... tags) {
        this.hardness = hardness;
        for (String tag : tags) this.tags.add(new ResourceLocation(tag));
    }

    public BlockState defaultBlockState() { return defaultState; }
}
