/*
 * Checks what constructing the mod sets up. It registers Config.SPEC as the COMMON config with
 * fixed default, minimum and maximum values. It answers the reload event with one listener, and it
 * adds tooltip lines only on the client side.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.post;
import static com.VelveTra.enchantment_progression.TestHost.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @Test
    void constructingTheModRegistersItsConfigAndHandlers(@TempDir Path dir) {
        new TestHost(dir, Dist.DEDICATED_SERVER);
        ForgeConfigSpec spec = ModLoadingContext.get().configs.get(ModConfig.Type.COMMON);
        assertSame(Config.SPEC, spec);
        assertRange(spec, "general.baseXpRequirement", 250.0, 10.0, 10000.0);
        assertRange(spec, "general.killXpMultiplier", 1.0, 0.1, 50.0);
        assertRange(spec, "general.mineXpMultiplier", 1.0, 0.1, 50.0);

        // GameplayEvents answers the reload event with the data loader.
        assertEquals(1, post(new AddReloadListenerEvent()).getListeners().size());

        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, "efficiency", 1);
        List<Component> tooltip = new ArrayList<>();
        // On a dedicated server the tooltip event adds no line.
        post(new ItemTooltipEvent(pickaxe, null, tooltip));
        assertEquals(0, tooltip.size());

        // A new client-side host adds one line to the same list: the shift hint seen in
        // ProgressionTest.
        new TestHost(dir, Dist.CLIENT);
        post(new ItemTooltipEvent(pickaxe, null, tooltip));
        assertEquals(1, tooltip.size());
    }

    /**
     * Compares default, minimum and maximum as one list, so a failure shows all three values.
     */
    private static void assertRange(ForgeConfigSpec spec, String path, double defaultValue, double min, double max) {
        ForgeConfigSpec.DoubleValue value = spec.values.get(path);
        assertEquals(List.of(defaultValue, min, max), List.of(value.defaultValue, value.min, value.max));
    }
}
