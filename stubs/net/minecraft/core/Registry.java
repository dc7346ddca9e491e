// Stand-in for Minecraft's Registry (and Forge's registries through IForgeRegistry): maps ids to objects both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    /**
     * A repeated id silently replaces the earlier entry here, while Minecraft's registry throws on
     * a duplicate key.
     */
    public <V extends T> V register(String id, V value) {
        byId.put(new ResourceLocation(id), value);
        byValue.put(value, new ResourceLocation(id));
        return value;
    }

    public ResourceLocation m_7981_(T value) { return getKey(value); }

    @Override
    public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override
    public T getValue(ResourceLocation id) { return byId.get(id); }
}
