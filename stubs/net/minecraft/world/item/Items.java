// Stand-in for Minecraft's Items: the items that the mod names and those the host hands out, with their vanilla
// enchantment categories, tags and use.
package net.minecraft.world.item;

import static net.minecraft.world.item.enchantment.EnchantmentCategory.*;

import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Bow and crossbow here have no use animation and a 72000-tick use, whereas Minecraft gives them
 * the bow and crossbow animations and bases the crossbow's use time on its charge duration.
 */
public class Items {
    public static final Item AIR = register("air", new Item());
    public static final Item f_42713_ = register("trident", new Item(TRIDENT, BREAKABLE, VANISHABLE).use(UseAnim.SPEAR, 72000));
    public static final Item f_42411_ = register("bow", new Item(BOW, BREAKABLE, VANISHABLE).use(UseAnim.NONE, 72000));
    public static final Item f_42717_ = register("crossbow", new Item(CROSSBOW, BREAKABLE, VANISHABLE).use(UseAnim.NONE, 72000));
    public static final Item f_42523_ = register("fishing_rod", new Item(FISHING_ROD, BREAKABLE, VANISHABLE));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(DIGGER, BREAKABLE, VANISHABLE).tool("mineable/pickaxe"));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(WEAPON, BREAKABLE, VANISHABLE));
    public static final Item IRON_HELMET = register("iron_helmet", new Item(ARMOR, ARMOR_HEAD, BREAKABLE, WEARABLE, VANISHABLE));
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(ARMOR, ARMOR_CHEST, BREAKABLE, WEARABLE, VANISHABLE));
    public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(ARMOR, ARMOR_LEGS, BREAKABLE, WEARABLE, VANISHABLE));
    public static final Item IRON_BOOTS = register("iron_boots", new Item(ARMOR, ARMOR_FEET, BREAKABLE, WEARABLE, VANISHABLE));
    public static final Item ELYTRA = register("elytra", new ElytraItem(BREAKABLE, WEARABLE, VANISHABLE));
    public static final Item SHIELD = register("shield", new ShieldItem(BREAKABLE, VANISHABLE).use(UseAnim.BLOCK, 72000));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem());
    public static final Item COD = register("cod", new Item().tag("fishes"));
    public static final Item SADDLE = register("saddle", new Item());

    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(id, item);
    }
}
