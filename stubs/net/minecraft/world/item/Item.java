// Stand-in for Minecraft's Item: the enchantment categories that accept it, its item tags, the block tag it is the
// correct tool for, and how it is used.
package net.minecraft.world.item;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class Item {
    public final Set<EnchantmentCategory> categories;
    public final Set<ResourceLocation> tags = new HashSet<>();
    public ResourceLocation correctToolFor;
    public UseAnim useAnim = UseAnim.NONE;
    public int useDuration;

    public Item(EnchantmentCategory... categories) {
        this.categories = Set.copyOf(List.of(categories));
    }

    public Item tool(String blockTag) {
        this.correctToolFor = new ResourceLocation(blockTag);
        return this;
    }

    public Item use(UseAnim anim, int duration) {
        this.useAnim = anim;
        this.useDuration = duration;
        return this;
    }

    public Item tag(String itemTag) {
        tags.add(new ResourceLocation(itemTag));
        return this;
    }
}
