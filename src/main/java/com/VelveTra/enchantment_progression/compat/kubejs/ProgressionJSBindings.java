/*
 * Lets scripts grant XP to one enchantment on an item, naming it by its registry id string, and
 * forwards the award to ProgressionManager.
 */
package com.VelveTra.enchantment_progression.compat.kubejs;

import com.VelveTra.enchantment_progression.logic.ProgressionManager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class ProgressionJSBindings {
    public static void addXp(ServerPlayer player, ItemStack stack, String enchId, double amount) {
        Enchantment ench = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(enchId));
        // An unregistered id returns here without error or logging, as does a stack that fails the
        // m_41619_ check.
        if (ench == null || stack.m_41619_()) return;

        int lvl = EnchantmentHelper.m_44843_(ench, stack);
        // A level of zero or less stops here, so awardXp only ever receives a positive level read
        // from this stack.
        if (lvl <= 0) return;

        ProgressionManager.awardXp(player, stack, ench, lvl, ench.m_6586_(), amount);
    }
}
