/*
 * Checks the level-up engine and the features built on it: thresholds, level caps, which
 * enchantments a call may pay, anvil merging and the progress tooltip. withXp stores XP straight
 * into a stack. award calls processItemProgression with the break_block trigger, a predicate that
 * accepts every trigger, and the given fallback categories. tooltip collects the lines the tooltip
 * event adds.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.*;
import static com.VelveTra.enchantment_progression.logic.ProgressionManager.getThreshold;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.VelveTra.enchantment_progression.logic.ProgressionManager;
import com.VelveTra.enchantment_progression.logic.ProgressionNbtHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class ProgressionTest extends HostTest {
    private static ItemStack withXp(ItemStack stack, String id, double xp) {
        ProgressionNbtHelper.setEnchantmentXp(stack, ench(id), xp);
        return stack;
    }

    private void award(ItemStack stack, double amount, EnchantmentCategory... fallback) {
        ProgressionManager.processItemProgression(host.player, stack, "break_block", amount, trigger -> true, Set.of(fallback));
    }

    @Test
    void oneAwardCanCrossTwoThresholdsAndTellsThePlayer() throws Exception {
        host.datapack("efficiency", "{'triggers': [{'type': 'break_block', 'xp': 400}]}");
        host.reload();
        ItemStack pickaxe = host.hold(EquipmentSlot.MAINHAND, stack(Items.DIAMOND_PICKAXE, "efficiency", 1, "unbreaking", 2));
        post(new BlockEvent.BreakEvent(host.level, new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState(), host.player));
        // One 400-XP trigger carries efficiency from level 1 to 3 with 100 left over. Unbreaking,
        // on the same pickaxe, stays at 2.
        assertEquals(3, level(pickaxe, "efficiency"));
        assertEquals(100, xp(pickaxe, "efficiency"));
        assertEquals(2, level(pickaxe, "unbreaking"));
        // The player gets a single action-bar message naming the final level, while level.effects
        // records two entries.
        assertEquals(List.of("[action bar] Efficiency III reached a new level!"), host.player.messages);
        assertEquals(2, host.level.effects.size());
    }

    @Test
    void thresholdsFollowTheConfigElseTheRarityCurve() throws Exception {
        // Before the override, knockback's config gives a threshold of 900 at level 3.
        assertEquals(900, getThreshold(ench("knockback"), 3));
        // base_xp 0 sends knockback onto the curve, as if no base were set.
        write(host.config("knockback.json"), "{'enchantment': 'minecraft:knockback', 'base_xp': 0}");
        host.reload();
        // 250 × 2^2.8 ≈ 1741 is the level-2 curve, and each enchantment scales it by its own
        // factor of 1, 1.8, 3.5 or 6.
        double curve = 250 * Math.pow(2, 2.8);
        assertEquals(curve, getThreshold(ench("efficiency"), 2), 1e-9);
        assertEquals(curve * 1.8, getThreshold(ench("knockback"), 2), 1e-9);
        assertEquals(curve * 3.5, getThreshold(ench("mending"), 2), 1e-9);
        assertEquals(curve * 6, getThreshold(ench("channeling"), 2), 1e-9);
    }

    @Test
    void levelsStopAtTheMaxWithTheLeftoverKeptUntilAnOverrideRaisesIt() throws Exception {
        ItemStack sword = stack(Items.DIAMOND_SWORD, "sweeping", 2);
        ProgressionManager.processItemProgression(host.player, sword, "sweep_attack", 2000, trigger -> true, Set.of());
        ProgressionManager.processItemProgression(host.player, sword, "sweep_attack", 10, trigger -> true, Set.of());
        assertEquals(3, level(sword, "sweeping"));
        // Level 3 is the cap here, so the XP past it is kept: 1600 after both awards.
        assertEquals(1600, xp(sword, "sweeping"));

        write(host.config("sweeping.json"), "{'enchantment': 'minecraft:sweeping', 'max_level_override': 5, 'triggers': [{'type': 'sweep_attack'}]}");
        host.reload();
        ProgressionManager.processItemProgression(host.player, sword, "sweep_attack", 0, trigger -> true, Set.of());
        // The override raises the cap to 5, and a zero award is enough to spend the kept XP and
        // reach level 4 with 701 left.
        assertEquals(4, level(sword, "sweeping"));
        assertEquals(701, xp(sword, "sweeping"));
    }

    @Test
    void configAndFallbackRulesDecideWhatProgresses() throws Exception {
        host.datapack("efficiency", "{'enabled': false, 'triggers': [{'type': 'break_block'}]}");
        // The upper-case type still matches, and together the two triggers give silk_touch 6 from
        // the 2-point award.
        host.datapack("silk_touch", "{'max_level_override': 2, 'triggers': [{'type': 'BREAK_BLOCK'}, {'type': 'break_block', 'xp': 2}]}");
        host.datapack("vanishing_curse", "{'max_level_override': 3, 'triggers': [{'type': 'break_block'}]}");
        host.reload();
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE, "efficiency", 1, "silk_touch", 1, "vanishing_curse", 1, "mending", 1, "unbreaking", 1);
        award(pickaxe, 2, EnchantmentCategory.DIGGER);
        // Disabled efficiency gets nothing, and so do vanishing_curse, despite its trigger, and
        // mending. Unbreaking gets 0.75 × 2 = 1.5.
        assertEquals(List.of(0.0, 6.0, 0.0, 0.0, 1.5), List.of(xp(pickaxe, "efficiency"), xp(pickaxe, "silk_touch"),
                xp(pickaxe, "vanishing_curse"), xp(pickaxe, "mending"), xp(pickaxe, "unbreaking")));

        ItemStack sword = stack(Items.DIAMOND_SWORD, "sharpness", 1);
        award(sword, 4);
        award(sword, 4, EnchantmentCategory.WEAPON);
        // Sharpness is paid only by the call whose fallback set holds WEAPON.
        assertEquals(4, xp(sword, "sharpness"));
    }

    @Test
    void anvilMergesStoredXpIntoACopyOfTheLeftItem() {
        ItemStack left = withXp(stack(Items.DIAMOND_SWORD, "sharpness", 1), "sharpness", 10);
        ItemStack right = withXp(withXp(stack(Items.DIAMOND_SWORD, "sharpness", 2, "knockback", 1, "vanishing_curse", 1), "sharpness", 1000), "knockback", 30);
        AnvilUpdateEvent event = post(new AnvilUpdateEvent(left, right, "Blade", 0));
        ItemStack out = event.getOutput();
        assertEquals(List.of(2, 1, 1), List.of(level(out, "sharpness"), level(out, "knockback"), level(out, "vanishing_curse")));
        // The output takes the higher sharpness level, 2. It keeps 110 sharpness XP out of the 10
        // and 1000 stored, plus the right item's 30 knockback XP.
        assertEquals(List.of(110.0, 30.0), List.of(xp(out, "sharpness"), xp(out, "knockback")));
        // The left stack itself stays at level 1, because the output is a copy.
        assertEquals(1, level(left, "sharpness"));
        assertEquals("Blade", out.m_41783_().m_128469_("display").getString("Name"));
        // The anvil charges a cost of 2 and takes one item from the right slot.
        assertEquals(List.of(2, 1), List.of(event.getCost(), event.getMaterialCost()));
    }

    @Test
    void anvilBringsOverOnlyWhatTheLeftAcceptsAndRemovesABlankName() {
        ItemStack book = stack(Items.ENCHANTED_BOOK, "efficiency", 7);
        ItemStack pickaxe = stack(Items.DIAMOND_PICKAXE).m_41714_(Component.m_237113_("Old"));
        AnvilUpdateEvent event = post(new AnvilUpdateEvent(pickaxe, book, " ", 5));
        // Efficiency 7 from the book is capped at 5, and the cost passed in, 5, is kept.
        assertEquals(5, level(event.getOutput(), "efficiency"));
        assertFalse(event.getOutput().m_41788_());
        assertEquals(5, event.getCost());

        // A book on the left takes the sword's sharpness.
        assertEquals(1, level(post(new AnvilUpdateEvent(stack(Items.ENCHANTED_BOOK), stack(Items.DIAMOND_SWORD, "sharpness", 1), "", 0)).getOutput(), "sharpness"));
        // A sword cannot take efficiency, so the output is EMPTY.
        assertSame(ItemStack.EMPTY, post(new AnvilUpdateEvent(stack(Items.DIAMOND_SWORD), book, "", 0)).getOutput());
        // Smite and sharpness cannot share an item, so this merge also gives EMPTY.
        assertSame(ItemStack.EMPTY, post(new AnvilUpdateEvent(stack(Items.DIAMOND_SWORD, "smite", 1), stack(Items.ENCHANTED_BOOK, "sharpness", 1), "", 0)).getOutput());
    }

    @Test
    void tooltipShowsAHintThenABarOrMaxedLinePerEnchantment() throws Exception {
        host = new TestHost(dir, Dist.CLIENT);
        write(host.config("mending.json"), "{'enchantment': 'minecraft:mending', 'max_level_override': 3}");
        host.reload();
        ItemStack pickaxe = withXp(stack(Items.DIAMOND_PICKAXE, "efficiency", 1, "unbreaking", 3, "silk_touch", 1, "mending", 1), "efficiency", 87.5);
        // Without shift, only the hint line is shown.
        assertEquals(List.of("Hold Shift to see enchantment progress"), tooltip(pickaxe));
        Screen.shiftDown = true;
        // 87.5 of the 250 needed is 35%, drawn as 4 of 10 cells. Unbreaking III is at its max,
        // silk_touch gets no line, and mending, raised to a max of 3 by its config, shows an empty
        // bar.
        assertEquals(List.of("Enchantment Progress:", "  Efficiency I [■■■■□□□□□□] 35%", "  Unbreaking III - Max Level",
                "  Mending [□□□□□□□□□□] 0%"), tooltip(pickaxe));
    }

    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        post(new ItemTooltipEvent(stack, host.player, lines));
        return lines.stream().map(Component::getString).toList();
    }
}
