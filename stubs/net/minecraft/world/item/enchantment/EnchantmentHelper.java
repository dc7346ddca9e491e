// Stand-in for Minecraft's EnchantmentHelper: an item's enchantments live in its tag under "Enchantments", as a
// compound of enchantment id to level.
package net.minecraft.world.item.enchantment;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Minecraft writes a list of id and lvl entries instead, keeps a book's under StoredEnchantments,
 * and drops the key when no enchantments remain; here the key is always written.
 */
public class EnchantmentHelper {
    private static final String KEY = "Enchantments";

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
        if (!stack.m_41782_()) return enchantments;
        CompoundTag stored = stack.m_41783_().m_128469_(KEY);
        for (String id : stored.getAllKeys()) {
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id));
            if (enchantment != null) enchantments.put(enchantment, (int) stored.m_128459_(id));
        }
        return enchantments;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        CompoundTag stored = new CompoundTag();
        enchantments.forEach((enchantment, level) -> {
            if (level > 0) stored.m_128347_(ForgeRegistries.ENCHANTMENTS.getKey(enchantment).toString(), level);
        });
        stack.m_41784_().m_128365_(KEY, stored);
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    public static boolean m_44859_(Collection<Enchantment> enchantments, Enchantment enchantment) {
        return enchantments.stream().allMatch(other -> other.m_44695_(enchantment));
    }

    public static int m_44932_(ItemStack stack) {
        return m_44843_(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("riptide")), stack);
    }
}
