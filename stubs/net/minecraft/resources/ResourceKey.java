// Stand-in for Minecraft's ResourceKey: the id of an entry in the registry named by registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registryKey, String id) {
        return new ResourceKey<>(registryKey.location(), new ResourceLocation(id));
    }
}
