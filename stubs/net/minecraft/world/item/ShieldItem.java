// Stand-in for Minecraft's ShieldItem.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ShieldItem extends Item {
    /**
     * This stub takes enchantment categories, unlike Minecraft's ShieldItem, whose constructor
     * takes Item.Properties.
     */
    public ShieldItem(EnchantmentCategory... categories) {
        super(categories);
    }
}
