// Stand-in for Minecraft's Registries: the keys of the registries that tags are made for.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Only four registry keys exist in this stub; Minecraft's Registries defines many more.
 */
public class Registries {
    private static final ResourceLocation ROOT = new ResourceLocation("root");

    public static final ResourceKey<Registry<Block>> f_256747_ = new ResourceKey<>(ROOT, new ResourceLocation("block"));
    public static final ResourceKey<Registry<Item>> f_256913_ = new ResourceKey<>(ROOT, new ResourceLocation("item"));
    public static final ResourceKey<Registry<EntityType<?>>> f_256939_ = new ResourceKey<>(ROOT, new ResourceLocation("entity_type"));
    public static final ResourceKey<Registry<DamageType>> f_268580_ = new ResourceKey<>(ROOT, new ResourceLocation("damage_type"));
}
