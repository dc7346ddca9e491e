/*
 * Checks the non-combat triggers: block breaks, fishing, falls, riptide use, and the per-tick
 * checks for elytra flight, air, sneaking and walking. breakBlock posts a break at a fixed spot.
 * tickAt sets the block under the player, moves the player, sets its tick counter and posts an END
 * player tick, so each test steps through chosen ticks and positions in order.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.post;
import static com.VelveTra.enchantment_progression.TestHost.stack;
import static com.VelveTra.enchantment_progression.TestHost.xp;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class MovementTest extends HostTest {
    private void breakBlock(Block block) {
        post(new BlockEvent.BreakEvent(host.level, new BlockPos(0, 0, 1), block.defaultBlockState(), host.player));
    }

    private void tickAt(int tick, double x, double y, Block below) {
        // The block goes at y − 0.5, so at y = 64 it fills y 63, directly under the feet.
        host.level.setBlock(BlockPos.m_274561_(x, y - 0.5, 0), below.defaultBlockState());
        host.player.setPos(x, y, 0);
        host.player.f_19797_ = tick;
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, host.player));
    }

    @Test
    void miningPaysHardnessWithTheCorrectToolAndTheTriggerBlockFilters() throws Exception {
        ItemStack pickaxe = host.hold(MAINHAND, stack(Items.DIAMOND_PICKAXE, "efficiency", 1));
        breakBlock(Blocks.STONE);
        breakBlock(Blocks.DIRT);
        // The mine multiplier is static config shared by all tests, so it is reset right after
        // use.
        Config.MINE_XP_MULTIPLIER.set(2);
        breakBlock(Blocks.f_50126_);
        Config.MINE_XP_MULTIPLIER.set(1);
        // Stone pays 1.5 and dirt nothing; f_50126_ pays 0.5, doubled to 1, for a total of 2.5.
        assertEquals(2.5, xp(pickaxe, "efficiency"));

        host.datapack("efficiency", "{'triggers': [{'type': 'break_block', 'block_tag': 'minecraft:ice'},"
                + " {'type': 'break_block', 'specific_block': 'minecraft:blue_ice'}]}");
        host.reload();
        breakBlock(Blocks.STONE);
        breakBlock(Blocks.f_50126_);
        breakBlock(Blocks.f_50568_);
        // Stone now matches no trigger, f_50126_ adds 0.5, and f_50568_ adds 2.8 twice, once for
        // each trigger it matches.
        assertEquals(2.5 + 0.5 + 2.8 * 2, xp(pickaxe, "efficiency"), 1e-6);
    }

    @Test
    void fishingPaysTheRodInTheMainHandElseTheOffHand() throws Exception {
        host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "unbreaking", 1));
        ItemStack offRod = host.hold(OFFHAND, stack(Items.f_42523_, "lure", 1, "luck_of_the_sea", 1));
        // With a sword in the main hand, the off-hand rod takes the catch.
        post(new ItemFishedEvent(host.player, List.of(new ItemStack(Items.COD), new ItemStack(Items.SADDLE))));
        assertEquals(1, xp(offRod, "lure"));
        assertEquals(4, xp(offRod, "luck_of_the_sea"));

        TestHost.write(host.config("luck_of_the_sea.json"), "{'enchantment': 'minecraft:luck_of_the_sea', 'triggers': [{'type': 'fish_loot', 'item_tag': 'minecraft:fishes'}]}");
        host.reload();
        ItemStack mainRod = host.hold(MAINHAND, stack(Items.f_42523_, "luck_of_the_sea", 1));
        post(new ItemFishedEvent(host.player, List.of(new ItemStack(Items.COD), new ItemStack(Items.SADDLE))));
        // A rod in the main hand now takes the catch ahead of the off-hand one. The fishes
        // item_tag filter cuts luck_of_the_sea from 4 to 1 for the same catch.
        assertEquals(1, xp(mainRod, "luck_of_the_sea"));
        assertEquals(4, xp(offRod, "luck_of_the_sea"));
    }

    @Test
    void fallsOverThreeBlocksPayTheBoots() {
        ItemStack boots = host.hold(FEET, stack(Items.IRON_BOOTS, "feather_falling", 1));
        post(new LivingFallEvent(host.player, 5));
        post(new LivingFallEvent(host.player, 3));
        // The 5-block fall pays 5; the 3-block fall pays nothing.
        assertEquals(5, xp(boots, "feather_falling"));
    }

    @Test
    void riptideDashPaysInWaterOrRainAfterTenTicksOfUse() {
        ItemStack trident = stack(Items.f_42713_, "riptide", 1);
        post(new LivingEntityUseItemEvent.Finish(host.player, trident, 0));
        host.player.inWaterOrRain = true;
        post(new LivingEntityUseItemEvent.Finish(host.player, trident, 0));
        // 72000 minus the remaining count gives the ticks used: 10 here and 9 in the next event.
        post(new LivingEntityUseItemEvent.Stop(host.player, trident, 72000 - 10));
        post(new LivingEntityUseItemEvent.Stop(host.player, trident, 72000 - 9));
        assertEquals(8, xp(trident, "riptide"));
    }

    @Test
    void elytraAndUnderwaterChecksFollowTheirTickCadence() {
        ItemStack elytra = host.hold(CHEST, stack(Items.ELYTRA, "unbreaking", 1));
        ItemStack helmet = host.hold(HEAD, stack(Items.IRON_HELMET, "respiration", 1));
        host.player.fallFlying = true;
        host.player.underWater = true;
        tickAt(10, 0, 64, Blocks.AIR);
        tickAt(15, 0, 64, Blocks.AIR);
        // Air runs out only before the third tick, at 20.
        host.player.airSupply = 0;
        tickAt(20, 0, 64, Blocks.AIR);
        // Over ticks 10, 15 and 20, the elytra's unbreaking reaches 0.75 and respiration reaches
        // 4.
        assertEquals(0.75, xp(elytra, "unbreaking"));
        assertEquals(4, xp(helmet, "respiration"));
    }

    @Test
    void movementPaysLeggingsAndBootsFromTheSecondCheckOn() {
        ItemStack leggings = host.hold(LEGS, stack(Items.IRON_LEGGINGS, "swift_sneak", 1));
        ItemStack boots = host.hold(FEET, stack(Items.IRON_BOOTS, "soul_speed", 1, "depth_strider", 1, "frost_walker", 1));
        host.player.crouching = true;
        tickAt(10, 0, 64, Blocks.f_50135_);
        tickAt(20, 0.1, 64, Blocks.f_50135_);
        // The first check and a 0.1-block move pay nothing.
        assertEquals(0, xp(leggings, "swift_sneak") + xp(boots, "soul_speed"));
        tickAt(30, 1, 64, Blocks.f_50135_);
        assertEquals(1, xp(leggings, "swift_sneak"));
        // Moving a full block on the third check pays swift_sneak 1 and soul_speed 1.5.
        assertEquals(1.5, xp(boots, "soul_speed"));

        // Standing on soul soil with air under the feet, in the deep dark.
        host.level.setBlock(new BlockPos(2, 64, 0), Blocks.f_50136_.defaultBlockState());
        host.level.setBiome(new BlockPos(2, 64, 0), Biomes.f_220594_);
        // At y = 64.3, tickAt's y − 0.5 lands in y 63, so the air it writes leaves the block at y
        // 64 in place. soul_speed gains another 1.5.
        tickAt(40, 2, 64.3, Blocks.AIR);
        assertEquals(3, xp(boots, "soul_speed"));

        Ghast ghast = new Ghast(host.level);
        ghast.setPos(3, 64, 10);
        host.level.addFreshEntity(ghast);
        // With a ghast 10 blocks away on z, swift_sneak has climbed from 1 to 7 by this check, and
        // frost_walker gets 2.
        tickAt(50, 3, 64, Blocks.f_50354_);
        assertEquals(7, xp(leggings, "swift_sneak"));
        assertEquals(2, xp(boots, "frost_walker"));

        host.player.crouching = false;
        host.player.underWater = true;
        tickAt(60, 4, 64, Blocks.AIR);
        // Without crouching, swift_sneak stays at 7, while being underwater pays depth_strider 1.
        assertEquals(7, xp(leggings, "swift_sneak"));
        assertEquals(1, xp(boots, "depth_strider"));
    }
}
