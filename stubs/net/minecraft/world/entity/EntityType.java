// Stand-in for Minecraft's EntityType: an entity type's id and the entity type tags it is in.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class EntityType<T extends Entity> {
    public final ResourceLocation id;
    public final Set<ResourceLocation> tags = new HashSet<>();

    public EntityType(String id, String... tags) {
        this.id = new ResourceLocation(id);
        for (String tag : tags) this.tags.add(new ResourceLocation(tag));
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return tags.contains(tag.f_203868_()); }
}
