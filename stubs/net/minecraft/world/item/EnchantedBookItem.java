// Stand-in for Minecraft's EnchantedBookItem.
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * Its enchantments sit under Enchantments, not Minecraft's StoredEnchantments.
 */
public class EnchantedBookItem extends Item {
    public EnchantedBookItem(EnchantmentCategory... categories) {
        super(categories);
    }
}
