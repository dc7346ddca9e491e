/*
 * Checks the KubeJS bridge in two ways. Listeners on the xpGain handler of
 * EnchantmentProgressionEvents see every award and may scale or cancel it. The EnchProgression
 * binding's static addXp adds XP directly to an enchantment on a given stack.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.VelveTra.enchantment_progression.compat.kubejs.EnchantmentXpEventJS;

import dev.latvian.mods.kubejs.KubeJS;
import dev.latvian.mods.kubejs.event.EventGroup;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KubeJSTest {
    @Test
    void xpGainListenersSeeChangeAndCancelAwards(@TempDir Path dir) throws Exception {
        TestHost host = TestHost.start(dir);
        host.datapack("efficiency", "{'triggers': [{'type': 'break_block'}]}");
        host.reload();
        KubeJS.loadPlugins();
        List<String> seen = new ArrayList<>();
        // A one-element array lets the lambda read a factor that the test changes between breaks.
        double[] factor = {1};
        EventGroup.get("EnchantmentProgressionEvents").handlers.get("xpGain").listen(event -> {
            EnchantmentXpEventJS xpEvent = (EnchantmentXpEventJS) event;
            seen.add(xpEvent.getEnchantmentId() + " " + xpEvent.getTriggerType() + " " + xpEvent.getXp()
                    + " " + (xpEvent.getPlayer() == host.player) + " " + xpEvent.getItem().m_41720_());
            // A negative factor cancels the award; the setXp after it still runs.
            if (factor[0] < 0) xpEvent.cancel();
            xpEvent.setXp(xpEvent.getXp() * factor[0]);
        });
        ItemStack pickaxe = host.hold(EquipmentSlot.MAINHAND, stack(Items.DIAMOND_PICKAXE, "efficiency", 1));
        BlockEvent.BreakEvent breakStone = new BlockEvent.BreakEvent(host.level, new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState(), host.player);
        post(breakStone);
        factor[0] = 2;
        post(breakStone);
        factor[0] = -1;
        post(breakStone);
        // Stone pays 1.5, the second break doubles that to 3, and the cancelled third adds
        // nothing, yet the listener saw all three awards.
        assertEquals(1.5 + 3, xp(pickaxe, "efficiency"));
        assertEquals("minecraft:efficiency break_block 1.5 true " + Items.DIAMOND_PICKAXE, seen.get(0));
        assertEquals(3, seen.size());
    }

    @Test
    void theBindingAddsXpToAnEnchantmentTheStackHas(@TempDir Path dir) throws Exception {
        TestHost host = TestHost.start(dir);
        // The binding is a class, so its static addXp is invoked with null as the target.
        Class<?> binding = (Class<?>) KubeJS.loadPlugins().bindings.get("EnchProgression");
        Method addXp = binding.getMethod("addXp", ServerPlayer.class, ItemStack.class, String.class, double.class);
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, "efficiency", 1);
        addXp.invoke(null, host.player, pickaxe, "minecraft:efficiency", 300);
        addXp.invoke(null, host.player, pickaxe, "minecraft:unknown", 300);
        addXp.invoke(null, host.player, pickaxe, "minecraft:sharpness", 300);
        // 300 XP crosses the level-1 threshold of 250 and leaves 50. The unknown id, and
        // sharpness, which the stack lacks, change nothing.
        assertEquals(2, level(pickaxe, "efficiency"));
        assertEquals(50, xp(pickaxe, "efficiency"));
        assertEquals(0, xp(pickaxe, "sharpness"));
        // A malformed id makes addXp throw, which reflection reports as an exception from invoke.
        assertThrows(Exception.class, () -> addXp.invoke(null, host.player, pickaxe, "Bad Id", 1));
    }
}
