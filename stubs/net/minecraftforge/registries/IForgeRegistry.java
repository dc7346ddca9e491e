// Stand-in for Forge's IForgeRegistry: id lookups both ways, null when absent.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    ResourceLocation getKey(T value);

    T getValue(ResourceLocation id);
}
