// Stand-in for Minecraft's BuiltInRegistries: the block registry, and the item registry that ItemStack.m_41712_ reads.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();
}
