// Stand-in for Forge's ForgeRegistries: the enchantment registry, holding vanilla enchantments with their vanilla
// rarity, category and max level, and the exclusive groups of the protection, damage and boots enchantments.
package net.minecraftforge.registries;

import static net.minecraft.world.item.enchantment.Enchantment.Rarity.*;
import static net.minecraft.world.item.enchantment.EnchantmentCategory.*;

import net.minecraft.core.Registry;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ForgeRegistries {
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS;

    static {
        Registry<Enchantment> registry = new Registry<>();
        // Unlike vanilla, fortune, infinity, fire_aspect, flame, multishot, aqua_affinity and
        // binding_curse are not registered, and riptide shares no group with loyalty or
        // channeling, which vanilla makes exclusive.
        Object[][] vanilla = {
                {"protection", COMMON, ARMOR, 4, "protection"}, {"fire_protection", UNCOMMON, ARMOR, 4, "protection"},
                {"feather_falling", UNCOMMON, ARMOR_FEET, 4}, {"blast_protection", RARE, ARMOR, 4, "protection"},
                {"projectile_protection", UNCOMMON, ARMOR, 4, "protection"}, {"respiration", RARE, ARMOR_HEAD, 3},
                {"thorns", VERY_RARE, ARMOR_CHEST, 3}, {"depth_strider", RARE, ARMOR_FEET, 3, "boots"},
                {"frost_walker", RARE, ARMOR_FEET, 2, "boots"}, {"soul_speed", VERY_RARE, ARMOR_FEET, 3},
                {"swift_sneak", VERY_RARE, ARMOR_LEGS, 3}, {"sharpness", COMMON, WEAPON, 5, "damage"},
                {"smite", UNCOMMON, WEAPON, 5, "damage"}, {"bane_of_arthropods", UNCOMMON, WEAPON, 5, "damage"},
                {"knockback", UNCOMMON, WEAPON, 2}, {"looting", RARE, WEAPON, 3}, {"sweeping", RARE, WEAPON, 3},
                {"efficiency", COMMON, DIGGER, 5}, {"silk_touch", VERY_RARE, DIGGER, 1},
                {"unbreaking", UNCOMMON, BREAKABLE, 3}, {"power", COMMON, BOW, 5}, {"punch", RARE, BOW, 2},
                {"luck_of_the_sea", RARE, FISHING_ROD, 3}, {"lure", RARE, FISHING_ROD, 3},
                {"loyalty", UNCOMMON, TRIDENT, 3}, {"impaling", RARE, TRIDENT, 5}, {"riptide", RARE, TRIDENT, 3},
                {"channeling", VERY_RARE, TRIDENT, 1}, {"quick_charge", UNCOMMON, CROSSBOW, 3},
                {"piercing", COMMON, CROSSBOW, 4}, {"mending", RARE, BREAKABLE, 1}
        };
        for (Object[] e : vanilla) {
            registry.register((String) e[0], new Enchantment((Enchantment.Rarity) e[1], (EnchantmentCategory) e[2], (int) e[3], false, e.length > 4 ? (String) e[4] : null));
        }
        registry.register("vanishing_curse", new Enchantment(VERY_RARE, VANISHABLE, 1, true, null));
        ENCHANTMENTS = registry;
    }
}
