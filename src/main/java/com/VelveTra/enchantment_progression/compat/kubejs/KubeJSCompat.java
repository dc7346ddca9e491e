/*
 * Posts an xpGain event to scripts and reduces the outcome to a single number: -1 when a handler
 * cancelled, otherwise the XP amount after any setXp changes.
 */
package com.VelveTra.enchantment_progression.compat.kubejs;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class KubeJSCompat {

    public static double postXpEvent(ServerPlayer player, ItemStack stack, Enchantment ench, String triggerType, double xpToAdd) {
        var eventJS = new EnchantmentXpEventJS(player, stack, ench, triggerType, xpToAdd);
        EnchProgressionKubePlugin.XP_GAIN.post(eventJS);
        // Cancellation takes priority, so an XP value a script set before cancelling is discarded.
        if (eventJS.isCanceled()) return -1;
        return eventJS.getXp();
    }
}
