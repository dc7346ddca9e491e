/*
 * Reads and writes one double of progression XP for each enchantment, stored under
 * EnchProgressionData/xp in a stack's NBT and keyed by the id's string form. Reads return 0.0
 * whenever data is missing, so callers can treat absent data as zero XP. The Enchantment overloads
 * resolve the registry id first and then delegate to the id-based methods.
 */
package com.VelveTra.enchantment_progression.logic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public final class ProgressionNbtHelper {
    public static final String ROOT_KEY = "EnchProgressionData";
    public static final String XP_KEY = "xp";

    private ProgressionNbtHelper() {}

    public static double getEnchantmentXp(ItemStack stack, ResourceLocation id) {
        // An empty stack, a stack without NBT, a null id or a missing root all read as 0.0.
        if (stack.m_41619_() || !stack.m_41782_() || id == null) return 0.0;
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(ROOT_KEY)) return 0.0;
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        CompoundTag xpMap = root.m_128469_(XP_KEY);
        return xpMap.m_128459_(id.toString());
    }

    public static void setEnchantmentXp(ItemStack stack, ResourceLocation id, double xp) {
        if (stack.m_41619_() || id == null) return;
        // The compounds are put back into their parents so newly made ones stay attached. An empty
        // stack or a null id makes this method do nothing.
        CompoundTag tag = stack.m_41784_();
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        CompoundTag xpMap = root.m_128469_(XP_KEY);
        xpMap.m_128347_(id.toString(), xp);
        root.m_128365_(XP_KEY, xpMap);
        tag.m_128365_(ROOT_KEY, root);
    }

    public static double getEnchantmentXp(ItemStack stack, Enchantment enchantment) {
        // An enchantment missing from the registry yields a null id, so reads return 0.0 and
        // writes do nothing.
        return getEnchantmentXp(stack, ForgeRegistries.ENCHANTMENTS.getKey(enchantment));
    }

    public static void setEnchantmentXp(ItemStack stack, Enchantment enchantment, double xp) {
        setEnchantmentXp(stack, ForgeRegistries.ENCHANTMENTS.getKey(enchantment), xp);
    }
}
