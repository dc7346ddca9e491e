// Stand-in for Minecraft's DamageTypes: the thorns damage type's key.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public class DamageTypes {
    public static final ResourceKey<DamageType> f_268440_ = ResourceKey.create(Registries.f_268580_, "thorns");
}
