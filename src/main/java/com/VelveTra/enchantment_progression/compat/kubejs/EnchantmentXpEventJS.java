/*
 * Carries one XP award to KubeJS scripts: the player, item, enchantment, a trigger label and an XP
 * amount that handlers may read and replace through setXp. cancel both records a local flag and
 * delegates to the base class, so KubeJSCompat can check the outcome through isCanceled once
 * posting returns.
 */
package com.VelveTra.enchantment_progression.compat.kubejs;

import dev.latvian.mods.kubejs.event.EventExit;
import dev.latvian.mods.kubejs.event.EventJS;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentXpEventJS extends EventJS {
    private final ServerPlayer player;
    private final ItemStack itemStack;
    private final Enchantment enchantment;
    private final String triggerType;

    /**
     * Stays false unless some handler calls cancel; KubeJSCompat.postXpEvent reads it to choose
     * between the -1 result and the XP amount.
     */
    private boolean canceled = false;

    /**
     * Starts as the amount offered by the caller and holds whatever the last setXp call stored,
     * which is the value returned to Java.
     */
    private double xp;

    public EnchantmentXpEventJS(ServerPlayer player, ItemStack itemStack, Enchantment enchantment, String triggerType, double xp) {
        this.player = player;
        this.itemStack = itemStack;
        this.enchantment = enchantment;
        this.triggerType = triggerType;
        this.xp = xp;
    }

    public ServerPlayer getPlayer() { return player; }
    public ItemStack getItem() { return itemStack; }
    public Enchantment getEnchantment() { return enchantment; }

    public String getEnchantmentId() {
        ResourceLocation key = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        // An enchantment with no registry key yields an empty string rather than null, so scripts
        // can compare the id without a null check.
        return key != null ? key.toString() : "";
    }

    public String getTriggerType() { return triggerType; }

    public double getXp() { return xp; }

    @Override
    public Object cancel() throws EventExit {
        // The base cancel is declared to throw EventExit, so the flag has to be set before that
        // call or it might never be recorded.
        this.canceled = true;
        return super.cancel();
    }

    public boolean isCanceled() { return canceled; }

    public void setXp(double xp) { this.xp = xp; }
}
