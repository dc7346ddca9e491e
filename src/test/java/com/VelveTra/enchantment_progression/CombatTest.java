/*
 * Checks how combat events pay enchantment XP: melee hits, sweeps, projectiles, kills, critical
 * hits, armor and shield blocks are posted on the Forge bus, and each test reads back the XP
 * stored on the item that should have earned it. The helpers build mobs at a chosen x position and
 * mob type, damage sources whose causing entity is always the test player, and hurt events.
 * nextTick ends a server tick, which resets the per-tick target count the sweep test depends on.
 * config writes an entry into the config folder and reloads, so later posts in the same test run
 * under the new triggers.
 */
package com.VelveTra.enchantment_progression;

import static com.VelveTra.enchantment_progression.TestHost.post;
import static com.VelveTra.enchantment_progression.TestHost.stack;
import static com.VelveTra.enchantment_progression.TestHost.write;
import static com.VelveTra.enchantment_progression.TestHost.xp;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;

import org.junit.jupiter.api.Test;

class CombatTest extends HostTest {
    /**
     * Builds a zombie-typed living entity with the given mob type, entity-type tags and x
     * position; y and z stay at 0.
     */
    private LivingEntity mob(MobType type, double x, String... typeTags) {
        LivingEntity mob = new LivingEntity(new EntityType<>("zombie", typeTags), host.level);
        mob.mobType = type;
        mob.setPos(x, 0, 0);
        return mob;
    }

    /**
     * The causing entity is always the test player. The direct entity is the player for melee, or
     * a projectile for ranged hits.
     */
    private DamageSource source(Entity direct, String type, String... tags) {
        return new DamageSource(new DamageType(type, tags), direct, host.player);
    }

    private DamageSource melee() {
        return source(host.player, "player_attack");
    }

    private void hurt(LivingEntity target, DamageSource source, float amount) {
        post(new LivingHurtEvent(target, source, amount));
    }

    private void nextTick() {
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /**
     * Writes <name>.json into the config folder and reloads, replacing that enchantment's triggers
     * for the rest of the test.
     */
    private void config(String name, String json) throws Exception {
        write(host.config(name + ".json"), json);
        host.reload();
    }

    @Test
    void meleeHitGivesKnockbackWhileSprintingAndDamageByCategory() {
        ItemStack sword = host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "knockback", 1, "sharpness", 1));
        // A hit without sprinting pays sharpness its 6 damage and pays knockback nothing.
        hurt(mob(MobType.UNDEFINED, 2), melee(), 6);
        assertEquals(0, xp(sword, "knockback"));
        assertEquals(6, xp(sword, "sharpness"));

        // Ends the tick so the next hit counts as the first target of a new tick.
        nextTick();
        host.player.sprinting = true;
        hurt(mob(MobType.UNDEFINED, 2), melee(), 6);
        assertEquals(6, xp(sword, "knockback"));
        // While sprinting, knockback earns the 6 damage and sharpness gains 12 more, reaching 18.
        assertEquals(18, xp(sword, "sharpness"));
    }

    @Test
    void sweepPaysFromTheSecondTargetOfATickUntilTheTickEnds() {
        ItemStack sword = host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "sweeping", 1));
        // The first target of a tick pays sweeping nothing; the second and third targets pay 4
        // each.
        hurt(mob(MobType.UNDEFINED, 1), melee(), 4);
        assertEquals(0, xp(sword, "sweeping"));
        hurt(mob(MobType.UNDEFINED, 1), melee(), 4);
        // A START-phase tick does not reset the count, so the third hit still pays.
        post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        hurt(mob(MobType.UNDEFINED, 1), melee(), 4);
        assertEquals(8, xp(sword, "sweeping"));
        nextTick();
        hurt(mob(MobType.UNDEFINED, 1), melee(), 4);
        // After the END tick the next hit is a first target again and adds nothing.
        assertEquals(8, xp(sword, "sweeping"));
    }

    @Test
    void entityConditionsMatchUndeadAndArthropodsByMobTypeAndOtherTagsByType() throws Exception {
        ItemStack sword = host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "smite", 1, "bane_of_arthropods", 1, "sharpness", 1));
        config("sharpness", "{'enchantment': 'minecraft:sharpness', 'triggers': [{'type': 'deal_damage', 'entity_type_tag': 'minecraft:raiders'},"
                + " {'type': 'deal_damage', 'target_on_fire': true}, {'type': 'deal_damage', 'damage_type_tag': 'minecraft:is_fire'}]}");
        hurt(mob(MobType.f_21641_, 1), melee(), 2);
        // An entity that overrides m_21222_ to return true earns smite its 3 damage, so smite sums
        // 2 + 3 = 5.
        hurt(new LivingEntity(new EntityType<>("husk"), host.level) {
            @Override
            public boolean m_21222_() { return true; }
        }, melee(), 3);
        assertEquals(5, xp(sword, "smite"));
        // The arthropods entity-type tag alone does not satisfy bane_of_arthropods; the f_21642_
        // mob type does.
        hurt(mob(MobType.UNDEFINED, 1, "arthropods"), melee(), 4);
        assertEquals(0, xp(sword, "bane_of_arthropods"));
        hurt(mob(MobType.f_21642_, 1), melee(), 4);
        assertEquals(4, xp(sword, "bane_of_arthropods"));
        // None of the hits so far meets the replacement sharpness triggers.
        assertEquals(0, xp(sword, "sharpness"));

        hurt(mob(MobType.UNDEFINED, 1, "raiders"), melee(), 1);
        LivingEntity burning = mob(MobType.UNDEFINED, 1);
        burning.onFire = true;
        hurt(burning, melee(), 2);
        hurt(mob(MobType.UNDEFINED, 1), source(host.player, "in_fire", "is_fire"), 4);
        // The raiders tag, the burning target and the is_fire damage each match one trigger,
        // giving 1 + 2 + 4 = 7, and none of them touches smite.
        assertEquals(7, xp(sword, "sharpness"));
        assertEquals(5, xp(sword, "smite"));
    }

    @Test
    void meleeKillPaysMaxHealthTimesTheKillMultiplier() throws Exception {
        ItemStack sword = host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "looting", 1, "smite", 1));
        post(new LivingDeathEvent(mob(MobType.f_21641_, 1), melee()));
        LivingEntity weak = mob(MobType.UNDEFINED, 1);
        weak.maxHealth = 0.5F;
        post(new LivingDeathEvent(weak, melee()));
        // Looting's 21 is 20 for the first kill plus 1 for the 0.5-health mob, which counts as 1.
        // Smite is paid only for the first kill, 20.
        assertEquals(21, xp(sword, "looting"));
        assertEquals(20, xp(sword, "smite"));

        // The kill multiplier is a static config value shared by every test, so the test sets it
        // back to 1 at the end.
        Config.KILL_XP_MULTIPLIER.set(2);
        config("looting", "{'enchantment': 'minecraft:looting', 'triggers': [{'type': 'looting_kill', 'min_target_max_health': 10}]}");
        post(new LivingDeathEvent(weak, melee()));
        post(new LivingDeathEvent(mob(MobType.UNDEFINED, 1), melee()));
        // The 0.5-health mob now falls below min_target_max_health and pays nothing. The 20-health
        // mob pays 20 × 2 = 40, so looting reaches 21 + 40 = 61.
        assertEquals(61, xp(sword, "looting"));
        Config.KILL_XP_MULTIPLIER.set(1);
    }

    @Test
    void impalingNeedsAWaterCreatureOrWaterOrRainWhereTheTriggerAsks() throws Exception {
        ItemStack trident = host.hold(MAINHAND, stack(Items.f_42713_, "impaling", 1));
        hurt(mob(MobType.f_21644_, 1), melee(), 5);
        LivingEntity rained = mob(MobType.UNDEFINED, 1);
        rained.inWaterOrRain = true;
        hurt(rained, melee(), 5);
        post(new LivingDeathEvent(mob(MobType.f_21644_, 1), melee()));
        // Under the default triggers, the hit on the f_21644_ mob, the rained hit and the kill add
        // 25 in all.
        assertEquals(25, xp(trident, "impaling"));

        config("impaling", "{'enchantment': 'minecraft:impaling', 'triggers': [{'type': 'impaling_hit', 'in_water_or_rain': true}]}");
        // With only the in_water_or_rain trigger left, the rained mob's hit adds its 5.
        hurt(rained, melee(), 5);
        assertEquals(30, xp(trident, "impaling"));
    }

    @Test
    void arrowsPayTheRangedWeaponForPunchPierceAndCombat() {
        host.hold(MAINHAND, stack(Items.DIAMOND_SWORD));
        // The bow sits in the off hand, with a sword in the main hand, and still earns the arrow's
        // XP.
        ItemStack bow = host.hold(OFFHAND, stack(Items.f_42411_, "punch", 1));
        AbstractArrow arrow = new AbstractArrow(new EntityType<>("arrow"), host.level, host.player);
        hurt(mob(MobType.UNDEFINED, 20), source(arrow, "arrow", "is_projectile"), 5);
        hurt(mob(MobType.UNDEFINED, 5), source(arrow, "arrow", "is_projectile"), 5);
        Phantom phantom = new Phantom(host.level);
        phantom.setPos(5, 0, 0);
        hurt(phantom, source(arrow, "arrow", "is_projectile"), 3);
        // Hits of 5, 5 and 3 leave punch at 8, so the phantom's 3 and exactly one of the two 5s
        // are paid.
        assertEquals(8, xp(bow, "punch"));

        ItemStack crossbow = host.hold(MAINHAND, stack(Items.f_42717_, "piercing", 1, "quick_charge", 1));
        AbstractArrow bolt = new AbstractArrow(new EntityType<>("arrow"), host.level, host.player);
        LivingEntity second = mob(MobType.UNDEFINED, 5);
        // The bolt's first target pays piercing nothing; the second hit and the two kills that
        // follow add 24 together.
        hurt(mob(MobType.UNDEFINED, 5), source(bolt, "arrow"), 4);
        assertEquals(0, xp(crossbow, "piercing"));
        hurt(second, source(bolt, "arrow"), 4);
        post(new LivingDeathEvent(second, source(bolt, "arrow")));
        post(new LivingDeathEvent(mob(MobType.UNDEFINED, 5), source(new AbstractArrow(new EntityType<>("arrow"), host.level, host.player), "arrow")));
        assertEquals(24, xp(crossbow, "piercing"));
        assertEquals(0, xp(crossbow, "quick_charge"));

        Ghast ghast = new Ghast(host.level);
        ghast.setPos(10, 0, 0);
        host.level.addFreshEntity(ghast);
        // The arrow made before the crossbow was held now pays the crossbow in the main hand. With
        // a ghast added at x = 10, its 4-point hit gives quick_charge 4.
        hurt(mob(MobType.UNDEFINED, 5), source(arrow, "arrow"), 4);
        assertEquals(4, xp(crossbow, "quick_charge"));
    }

    @Test
    void thrownTridentXpIsWrittenBackIntoTheEntity() {
        // The stack is handed to the thrown entity, so no hand holds it.
        ThrownTrident thrown = new ThrownTrident(host.level, host.player, stack(Items.f_42713_, "loyalty", 1, "impaling", 1));
        LivingEntity fish = mob(MobType.f_21644_, 3);
        hurt(fish, source(thrown, "trident", "is_projectile"), 8);
        hurt(mob(MobType.UNDEFINED, 3), source(thrown, "trident", "is_projectile"), 2);
        post(new LivingDeathEvent(fish, source(thrown, "trident")));
        // Rebuilds the stack from the entity's "Trident" compound, so the assertions see only XP
        // written into the entity. Loyalty gets 8 + 2 = 10 from both hits; impaling gets 8 + 20 =
        // 28 from the f_21644_ mob's hit and kill.
        ItemStack saved = ItemStack.m_41712_(thrown.m_20240_(new CompoundTag()).m_128469_("Trident"));
        assertEquals(10, xp(saved, "loyalty"));
        assertEquals(28, xp(saved, "impaling"));
    }

    @Test
    void vanillaCriticalHitPaysKnockbackTwiceTheModifier() {
        ItemStack sword = host.hold(MAINHAND, stack(Items.DIAMOND_SWORD, "knockback", 1));
        post(new CriticalHitEvent(host.player, 1.5F, true));
        post(new CriticalHitEvent(host.player, 1.5F, false));
        // Only the event flagged as a vanilla critical pays, 2 × 1.5 = 3.
        assertEquals(3, xp(sword, "knockback"));
    }

    @Test
    void armorTakesDamageByDamageTagOrFromALivingAttacker() throws Exception {
        config("protection", "{'enchantment': 'minecraft:protection', 'triggers': [{'type': 'take_damage'}]}");
        ItemStack helmet = host.hold(HEAD, stack(Items.IRON_HELMET, "protection", 1));
        ItemStack chest = host.hold(CHEST, stack(Items.IRON_CHESTPLATE, "fire_protection", 1, "thorns", 1));
        ItemStack boots = host.hold(FEET, stack(Items.IRON_BOOTS, "feather_falling", 1, "unbreaking", 1));
        LivingEntity zombie = mob(MobType.f_21641_, 1);
        hurt(host.player, new DamageSource(new DamageType("mob_attack"), zombie, zombie), 4);
        hurt(host.player, new DamageSource(new DamageType("in_fire", "is_fire"), null, null), 3);
        // Armor XP is twice the damage: protection gets 2 × 4 from the zombie and fire_protection
        // gets 2 × 3 from the fire. The boots' unbreaking gets 0.75 × 2 × (4 + 3) = 10.5.
        assertEquals(8, xp(helmet, "protection"));
        assertEquals(6, xp(chest, "fire_protection"));
        assertEquals(0, xp(boots, "feather_falling"));
        assertEquals(10.5, xp(boots, "unbreaking"));

        hurt(zombie, source(host.player, "thorns"), 2);
        // Thorns earns three times its 2 damage.
        assertEquals(6, xp(chest, "thorns"));
    }

    @Test
    void shieldBlockPaysTheBlockedDamageAtLeastOne() {
        host.player.useItem = stack(Items.SHIELD, "unbreaking", 1);
        post(new ShieldBlockEvent(host.player, 4));
        post(new ShieldBlockEvent(host.player, 0.5F));
        // The 0.5 block counts as 1, so unbreaking gets 0.75 × (4 + 1) = 3.75.
        assertEquals(3.75, xp(host.player.useItem, "unbreaking"));
        ItemStack sword = stack(Items.DIAMOND_SWORD, "unbreaking", 1);
        host.player.useItem = sword;
        post(new ShieldBlockEvent(host.player, 4));
        // Blocking while a sword is in use pays nothing.
        assertEquals(0, xp(sword, "unbreaking"));
    }
}
