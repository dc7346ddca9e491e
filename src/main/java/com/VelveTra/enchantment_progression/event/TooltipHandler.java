/*
 * On the client, adds progression lines to the tooltip of any enchanted stack. While the check on
 * Screen fails, it adds only a hold-shift hint. Otherwise it adds a header and one line for each
 * upgradeable enchantment. Each line shows either a maxed label or a ten-cell bar with a
 * percentage, built from the XP that ProgressionNbtHelper stores and the threshold that
 * ProgressionManager.getThreshold gives for the current level. The cap uses the same override rule
 * as ProgressionManager, so the bar disappears at the level where XP stops accruing.
 */
package com.VelveTra.enchantment_progression.event;

import com.VelveTra.enchantment_progression.data.EnchantmentProgressionEntry;
import com.VelveTra.enchantment_progression.data.ProgressionDataLoader;
import com.VelveTra.enchantment_progression.logic.ProgressionManager;
import com.VelveTra.enchantment_progression.logic.ProgressionNbtHelper;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds tooltips to enchanted items showing the progression bar for every upgradeable enchantment.
 */
public class TooltipHandler {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) return;

        // The hint replaces the details and the method returns, so nothing below runs until this
        // check passes.
        if (!Screen.m_96638_()) {
            event.getToolTip().add(Component.m_237115_("tooltip.enchantment_progression.hold_shift")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            return;
        }

        event.getToolTip().add(Component.m_237115_("tooltip.enchantment_progression.header")
                .m_130940_(ChatFormatting.GRAY));

        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            Enchantment ench = entry.getKey();
            int currentLevel = entry.getValue();

            // Curses are skipped, and so are enchantments whose effective max (below) is 1.
            if (ench.m_6589_()) continue;

            EnchantmentProgressionEntry config = ProgressionDataLoader.getEntry(
                    ForgeRegistries.ENCHANTMENTS.getKey(ench));
            // A positive maxLevelOverride wins. A zero or negative override, or no entry at all,
            // falls back to the enchantment's own m_6586_ value, which matches the cap
            // ProgressionManager uses.
            int effectiveMax = (config != null && config.maxLevelOverride() > 0) ? config.maxLevelOverride() : ench.m_6586_();
            if (effectiveMax <= 1) continue;

            // A level at or above the cap shows the maxed label instead of a bar, even if the item
            // was enchanted past the cap.
            if (currentLevel >= effectiveMax) {
                event.getToolTip().add(Component.m_237113_("  ")
                        .m_7220_(ench.m_44700_(currentLevel))
                        .m_130946_(" - ")
                        .m_7220_(Component.m_237115_("tooltip.enchantment_progression.maxed")
                                .m_130940_(ChatFormatting.GOLD)));
                continue;
            }

            double currentXp = ProgressionNbtHelper.getEnchantmentXp(stack, ench);
            double requiredXp = ProgressionManager.getThreshold(ench, currentLevel);
            // Capping the fraction at 1.0 lets stored XP above the threshold still draw a full
            // bar. For example, 60 of 130 XP gives 0.4615, which is shown as 46%.
            double percent = Math.min(1.0, currentXp / requiredXp);

            event.getToolTip().add(Component.m_237113_("  ")
                    .m_7220_(ench.m_44700_(currentLevel))
                    .m_130946_(" ")
                    .m_7220_(renderProgressBar(percent))
                    .m_130946_(String.format(" %.0f%%", percent * 100)));
        }
    }

    /**
     * Rounds the fraction to the nearest of ten cells: 0.4615 gives round(4.615) = 5 filled and 5
     * empty. The Math.max guards keep the repeat counts from going negative.
     */
    private Component renderProgressBar(double percent) {
        int totalBars = 10;
        int filledBars = (int) Math.round(percent * totalBars);

        String filled = "■".repeat(Math.max(0, filledBars));

        String empty = "□".repeat(Math.max(0, totalBars - filledBars));

        return Component.m_237113_("[").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(filled).m_130940_(ChatFormatting.GREEN))
                .m_7220_(Component.m_237113_(empty).m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_("]").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
