// Stand-in for Minecraft's ElytraItem.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ElytraItem extends Item {
    /**
     * This stub takes enchantment categories, unlike Minecraft's ElytraItem, whose constructor
     * takes Item.Properties.
     */
    public ElytraItem(EnchantmentCategory... categories) {
        super(categories);
    }
}
