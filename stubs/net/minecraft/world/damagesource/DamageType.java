// Stand-in for Minecraft's DamageType: a damage type's key and the damage type tags it is in.
package net.minecraft.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageType {
    public final ResourceKey<DamageType> key;
    public final Set<ResourceLocation> tags = new HashSet<>();

    public DamageType(String id, String... tags) {
        this.key = ResourceKey.create(Registries.f_268580_, id);
        for (String tag : tags) this.tags.add(new ResourceLocation(tag));
    }
}
