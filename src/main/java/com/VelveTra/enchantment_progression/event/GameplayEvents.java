/*
 * Turns gameplay events into progression XP for the item stacks a player holds or wears. Every
 * handler checks that the actor is a ServerPlayer, picks the stack involved, and calls
 * ProgressionManager.processItemProgression with a trigger name, an XP amount, a predicate over
 * each ProgressionTrigger and a set of enchantment categories. Three static maps carry state
 * between events: per-tick sweep counts cleared at server tick end, arrow hit counts written by
 * onLivingHurt and read by onLivingDeath, and each player's last sampled position used by
 * onPlayerTick. Data reloads register ProgressionDataLoader, and anvil results are delegated to
 * ProgressionManager.applyAnvilCombination.
 */
package com.VelveTra.enchantment_progression.event;

import com.VelveTra.enchantment_progression.Config;
import com.VelveTra.enchantment_progression.data.ProgressionDataLoader;
import com.VelveTra.enchantment_progression.data.trigger.ProgressionTrigger;
import com.VelveTra.enchantment_progression.logic.ProgressionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The handlers are instance methods, but all tracking state is static, so every registered
 * instance shares the same maps.
 */
public class GameplayEvents {

    /**
     * These sets are the category filter passed as the last argument of processItemProgression;
     * TRIDENT is in both the weapon and ranged sets, so trident stacks are offered on melee and
     * projectile paths alike.
     */
    private static final Set<EnchantmentCategory> WEAPON_CATEGORIES = Set.of(EnchantmentCategory.WEAPON, EnchantmentCategory.TRIDENT);
    private static final Set<EnchantmentCategory> DIGGER_CATEGORIES = Set.of(EnchantmentCategory.DIGGER);
    private static final Set<EnchantmentCategory> RANGED_CATEGORIES = Set.of(EnchantmentCategory.BOW, EnchantmentCategory.CROSSBOW, EnchantmentCategory.TRIDENT);
    private static final Set<EnchantmentCategory> FISHING_CATEGORIES = Set.of(EnchantmentCategory.FISHING_ROD);

    // Runtime tracking state
    private static final Map<UUID, Integer> PLAYER_SWEEP_TARGETS = new HashMap<>();
    /**
     * Hit counts per arrow, keyed by its entity id. onLivingHurt increments them and onLivingDeath
     * reads them. Nothing removes entries.
     */
    private static final Map<Integer, Integer> ARROW_PIERCE_HITS = new HashMap<>();
    /**
     * Keyed by player UUID and overwritten only on the every-10-ticks checks in onPlayerTick, so
     * each stored value is the position from the previous check, not the previous tick.
     */
    private static final Map<UUID, Vec3> LAST_TICK_POSITIONS = new HashMap<>();

    @SubscribeEvent
    public void onAddReloadListeners(AddReloadListenerEvent event) {
        // A new loader is added on each AddReloadListenerEvent, so it runs as part of every server
        // data reload.
        event.addListener(new ProgressionDataLoader());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Clearing only at END makes sweep counts span the hurt events of a single server tick:
        // one swing that hurts three mobs in that tick yields counts 1, 2 and 3, so the second and
        // third hits grant sweep_attack and the first does not.
        if (event.phase == TickEvent.Phase.END) {
            // Clear per-tick sweep tracking
            PLAYER_SWEEP_TARGETS.clear();
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs only at END and only when the level is not client side.
        if (event.phase == TickEvent.Phase.END && !event.player.m_9236_().f_46443_) {
            // The pattern match gives the ServerPlayer type that processItemProgression is called
            // with; other player types are skipped.
            if (event.player instanceof ServerPlayer player) {
                // 1. Elytra Flight (checked every 20 ticks)
                if (player.f_19797_ % 20 == 0 && player.m_21255_()) {
                    ItemStack chestplate = player.m_6844_(EquipmentSlot.CHEST);
                    // isElytra also accepts any stack that reports canElytraFly, not only
                    // ElytraItem instances.
                    if (!chestplate.m_41619_() && isElytra(chestplate, player)) {
                        // Every trigger passes the predicate, and the only category offered is
                        // BREAKABLE rather than an armor category.
                        ProgressionManager.processItemProgression(player, chestplate, "elytra_flight", 1.0, trigger -> true, Set.of(EnchantmentCategory.BREAKABLE));
                    }
                }

                // The remaining checks run every 10 ticks
                if (player.f_19797_ % 10 != 0) return;

                // 2. Underwater Tick (Helmet)
                if (player.m_5842_()) {
                    // Reached only on ticks divisible by 10, so a tick divisible by 20 runs both
                    // the elytra grant and everything below.
                    ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
                    if (!helmet.m_41619_()) {
                        // Gives 3.0 XP when the air supply is at or below zero, otherwise 1.0.
                        double xp = player.m_20146_() <= 0 ? 3.0 : 1.0;
                        ProgressionManager.processItemProgression(player, helmet, "underwater_tick", xp, trigger -> true, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_HEAD));
                    }
                }

                // 3. Sneak Walk (Leggings) - movement is measured against the position stored on the previous check
                UUID uuid = player.m_20148_();
                Vec3 currentPos = player.m_20182_();
                // put stores the new position and returns the old one in one step, so the position
                // is recorded even when the method returns on the next line.
                Vec3 lastPos = LAST_TICK_POSITIONS.put(uuid, currentPos);

                if (lastPos == null) {
                    // A player's first check has no baseline, so the sneak and boot grants are
                    // skipped once; later checks compare against the stored position.
                    return;
                }

                double dx = currentPos.f_82479_ - lastPos.f_82479_;
                double dz = currentPos.f_82481_ - lastPos.f_82481_;
                // Compared squared to avoid a square root; 0.04 is 0.2 blocks squared. For
                // example, dx 0.15 and dz 0.15 give 0.045 and count as moving, while dx 0.1 and dz
                // 0.1 give 0.02 and do not. Vertical movement is ignored.
                double horizontalDistanceSq = dx * dx + dz * dz;
                boolean isMoving = horizontalDistanceSq > 0.04D;

                if (player.m_6047_() && isMoving) {
                    ItemStack leggings = player.m_6844_(EquipmentSlot.LEGS);
                    if (!leggings.m_41619_()) {
                        BlockPos playerPos = player.m_20183_();

                        boolean isDeepDark = player.m_9236_().m_204166_(playerPos).m_203565_(Biomes.f_220594_);
                        // Same Enemy-and-alive query as isPlayerInCombat, with a fixed 12.0
                        // radius.
                        boolean nearEnemies = !player.m_9236_().m_6443_(LivingEntity.class,
                                player.m_20191_().m_82400_(12.0D), e -> e instanceof Enemy && e.m_6084_()).isEmpty();

                        // Baseline grants light XP. Threat zones grant more XP.
                        double xp = (isDeepDark || nearEnemies) ? 3.0 : 1.0;

                        ProgressionManager.processItemProgression(player, leggings, "sneak_walk", xp, trigger -> true, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_LEGS));
                    }
                }

                // 4. Foot Walking & Swimming (Boots)
                ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
                // Every boot grant, swimming included, sits behind the same isMoving result, so
                // standing still in water grants no swim_distance XP.
                if (!boots.m_41619_() && isMoving) {

                    // a) Specific block walking checks
                    BlockPos underFeetPos = BlockPos.m_274561_(player.m_20185_(), player.m_20186_() - 0.5, player.m_20189_());
                    BlockState blockUnder = player.m_9236_().m_8055_(underFeetPos);

                    // If the block below is air, fall back to the block state the player stands on
                    BlockState actualStepState = blockUnder.m_60795_() ? player.m_20075_() : blockUnder;
                    // The block id is resolved once here so trigger predicates can compare it with
                    // specificBlock.
                    ResourceLocation actualBlockId = BuiltInRegistries.f_256975_.m_7981_(actualStepState.m_60734_());

                    // block_walk is only considered on these two blocks. Inside the predicate, a
                    // set blockTag and a set specificBlock must both match, and an unset one
                    // always passes; a trigger naming a different block therefore never fires
                    // here.
                    if (actualStepState.m_60713_(Blocks.f_50135_) || actualStepState.m_60713_(Blocks.f_50136_)) {
                        ProgressionManager.processItemProgression(player, boots, "block_walk", 1.5, trigger -> {
                            boolean tagMatches = trigger.blockTag() == null || actualStepState.m_204336_(trigger.blockTag());
                            boolean blockMatches = trigger.specificBlock() == null || trigger.specificBlock().equals(actualBlockId);
                            return tagMatches && blockMatches;
                        }, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_FEET));
                    }

                    // b) Swimming
                    if (player.m_5842_()) {
                        // Swimming is checked independently of the block checks, so one check can
                        // grant more than one boot trigger.
                        ProgressionManager.processItemProgression(player, boots, "swim_distance", 1.0, trigger -> true, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_FEET));
                    }

                    // c) Frost step surfaces
                    if (actualStepState.m_60713_(Blocks.f_50449_) || actualStepState.m_60713_(Blocks.f_50126_) || actualStepState.m_60713_(Blocks.f_50354_) || actualStepState.m_60713_(Blocks.f_50568_)) {
                        // Another independent grant on four block types, at 2.0 XP per qualifying
                        // check.
                        ProgressionManager.processItemProgression(player, boots, "frost_step", 2.0, trigger -> true, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_FEET));
                    }
                }
            }
        }
    }

    // Whether any living enemy is within the given radius of the player
    private static boolean isPlayerInCombat(ServerPlayer player, double radius) {
        AABB box = player.m_20191_().m_82400_(radius);
        // The search area is an AABB, so it is box-shaped rather than a sphere; any living Enemy
        // inside counts, whether or not it is the one being attacked.
        return !player.m_9236_().m_6443_(LivingEntity.class, box,
                entity -> entity instanceof Enemy && entity.m_6084_()).isEmpty();
    }

    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        // With either slot empty the event is left untouched and no output is set here.
        if (left.m_41619_() || right.m_41619_()) return;

        // output starts as a copy of left and is only published when applyAnvilCombination reports
        // the pair handled.
        ItemStack output = left.m_41777_();
        // applyAnvilCombination gets the untouched inputs plus the copy to write into; when it
        // returns false the copy is discarded and the event keeps its own output.
        boolean handled = ProgressionManager.applyAnvilCombination(left, right, output);

        if (handled) {
            String name = event.getName();

            // 1. Vanilla-compatible name handling
            if (name != null && !name.isBlank()) {
                // Apply the custom name
                output.m_41714_(Component.m_237113_(name));
            } else if (left.m_41788_()) {
                // If name was removed (blank) but original had one, remove it
                output.m_41787_();
            }

            // 2. Cost parameters
            event.setOutput(output);
            // A positive incoming cost is kept and anything else becomes 2; for example, a cost of
            // 5 stays 5 and a cost of 0 becomes 2.
            event.setCost(Math.max(1, event.getCost() > 0 ? event.getCost() : 2));
            event.setMaterialCost(1); // Consume one right-side reagent item
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // The branches are tried in order (arrow, thrown trident, melee), and the first two return
        // early, so a projectile kill never also reaches the melee branch.
        LivingEntity target = event.getEntity();

        // 1. Arrow Kills
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow && !(arrow instanceof ThrownTrident) && arrow.m_19749_() instanceof ServerPlayer player) {
            // The weapon is read from the player's hands at death time, not from the arrow, so
            // switching items after shooting changes which stack gains the XP.
            ItemStack rangedWeapon = getRangedWeapon(player);
            // A max health below 1 is floored to 1 before scaling. For example, 20 with a
            // multiplier of 0.5 gives 10 XP, and 0.5 with the same multiplier gives 0.5.
            double xp = Math.max(1.0, target.m_21233_()) * Config.KILL_XP_MULTIPLIER.get();

            // Piercing XP (if the arrow hit 2 or more entities)
            int hitCount = ARROW_PIERCE_HITS.getOrDefault(arrow.m_19879_(), 1);
            // The default of 1 means an arrow with no recorded hurt never counts as a pierce. An
            // arrow whose count already reached 2 during onLivingHurt grants pierce_hit again
            // here, scaled by the target's health rather than the damage.
            if (hitCount >= 2) {
                ProgressionManager.processItemProgression(player, rangedWeapon, "pierce_hit", xp, trigger -> true, RANGED_CATEGORIES);
            }

            // kill_entity is filtered through matchesEntityCondition, using the damage source of
            // the death.
            ProgressionManager.processItemProgression(player, rangedWeapon, "kill_entity", xp, trigger -> matchesEntityCondition(trigger, target, event.getSource()), RANGED_CATEGORIES);
            return;
        }

        // 2. Trident Kills
        if (event.getSource().m_7640_() instanceof ThrownTrident trident && trident.m_19749_() instanceof ServerPlayer player) {
            // The trident's item is rebuilt from the entity's NBT, so XP is applied to a separate
            // stack that the lines below store back.
            ItemStack tridentStack = getTridentItemStack(trident);
            double xp = Math.max(1.0, target.m_21233_()) * Config.KILL_XP_MULTIPLIER.get();

            // Passes for a water creature whatever the trigger says, or when the trigger asks for
            // inWaterOrRain and the target is in water or rain.
            ProgressionManager.processItemProgression(player, tridentStack, "impaling_kill", xp, trigger -> (isWaterCreature(target) || (trigger.inWaterOrRain() && isInWaterOrRain(target))), Set.of(EnchantmentCategory.TRIDENT));
            ProgressionManager.processItemProgression(player, tridentStack, "kill_entity", xp, trigger -> true, Set.of(EnchantmentCategory.TRIDENT, EnchantmentCategory.BREAKABLE));

            // Write-back: the entity is saved into a tag, its "Trident" entry is replaced with the
            // progressed stack, and the tag is read back into the entity, so the progress stays
            // with the thrown trident.
            CompoundTag tridentEntityTag = new CompoundTag();
            trident.m_20240_(tridentEntityTag);
            tridentEntityTag.m_128365_("Trident", tridentStack.m_41739_(new CompoundTag()));
            trident.m_20258_(tridentEntityTag);
            return;
        }

        // 3. Melee Kills (thorns damage also names the player as its entity, but is no melee)
        if (event.getSource().m_7639_() instanceof ServerPlayer meleeAttacker && !event.getSource().m_276093_(DamageTypes.f_268440_)) {
            // The weapon is whatever the attacker holds when the target dies.
            ItemStack weapon = meleeAttacker.m_21205_();
            double xp = Math.max(1.0, target.m_21233_()) * Config.KILL_XP_MULTIPLIER.get();
            ProgressionManager.processItemProgression(meleeAttacker, weapon, "looting_kill", xp, trigger -> {
                // A threshold of 0 or less accepts every kill; with a threshold of 40, a target
                // with max health 40 or more qualifies and one with 30 does not.
                return trigger.minTargetMaxHealth() <= 0.0 || target.m_21233_() >= trigger.minTargetMaxHealth();
            }, WEAPON_CATEGORIES);

            // Same item as the fallback stack built in getTridentItemStack, so only a held trident
            // also earns impaling_kill on a melee kill.
            if (weapon.m_150930_(Items.f_42713_)) {
                ProgressionManager.processItemProgression(meleeAttacker, weapon, "impaling_kill", xp, trigger -> (isWaterCreature(target) || (trigger.inWaterOrRain() && isInWaterOrRain(target))), Set.of(EnchantmentCategory.TRIDENT));
            }
            ProgressionManager.processItemProgression(meleeAttacker, weapon, "kill_entity", xp, trigger -> matchesEntityCondition(trigger, target, event.getSource()), WEAPON_CATEGORIES);
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();

        // 1. Projectile Hit
        if (event.getSource().m_7640_() instanceof AbstractArrow arrow && !(arrow instanceof ThrownTrident) && arrow.m_19749_() instanceof ServerPlayer player) {
            // The same hand-based lookup as in onLivingDeath, done when the hit happens.
            ItemStack weapon = getRangedWeapon(player);
            double distance = player.m_20270_(target);
            boolean isFlying = isEntityFlying(target);

            // Punch XP
            ProgressionManager.processItemProgression(player, weapon, "punch_shot", event.getAmount(), trigger -> {
                // XP equals the damage dealt. The trigger passes either on a positive minDistance
                // that the shot distance reaches (minDistance 20, distance 25) or on targetFlying
                // with a target that isEntityFlying accepts; minDistance 0 with targetFlying false
                // never passes.
                return (trigger.minDistance() > 0.0 && distance >= trigger.minDistance()) || (trigger.targetFlying() && isFlying);
            }, RANGED_CATEGORIES);

            // Track Piercing
            int arrowId = arrow.m_19879_();
            int hitCount = ARROW_PIERCE_HITS.getOrDefault(arrowId, 0) + 1;
            // Every arrow hurt is counted, the first included, so the second entity hurt by the
            // same arrow raises the count to 2.
            ARROW_PIERCE_HITS.put(arrowId, hitCount);

            if (hitCount >= 2) {
                // pierce_hit is granted on the second and each later hit of the same arrow, with
                // the damage of that hit as XP.
                ProgressionManager.processItemProgression(player, weapon, "pierce_hit", event.getAmount(), trigger -> true, RANGED_CATEGORIES);
            }

            // Quick Charge XP
            if (weapon.m_150930_(Items.f_42717_) && isPlayerInCombat(player, 16.0D)) {
                // The combat check looks for any living Enemy within 16.0 of the shooter, not at
                // the target that was hit.
                ProgressionManager.processItemProgression(player, weapon, "shoot_in_combat", event.getAmount(), trigger -> true, RANGED_CATEGORIES);
            }

            // deal_damage goes last and applies to every qualifying arrow hit that passes
            // matchesEntityCondition.
            ProgressionManager.processItemProgression(player, weapon, "deal_damage", event.getAmount(), trigger -> matchesEntityCondition(trigger, target, event.getSource()), RANGED_CATEGORIES);
            return;
        }

        // 2. Trident Attack Hit
        if (event.getSource().m_7640_() instanceof ThrownTrident trident && trident.m_19749_() instanceof ServerPlayer player) {
            // Same copy-then-write-back handling as the trident branch of onLivingDeath.
            ItemStack tridentStack = getTridentItemStack(trident);

            // Loyalty XP
            double distance = player.m_20270_(target);
            ProgressionManager.processItemProgression(player, tridentStack, "loyalty_throw", event.getAmount(), trigger -> {
                // Unlike punch_shot, a non-positive minDistance here passes every hit.
                return trigger.minDistance() <= 0.0 || distance >= trigger.minDistance();
            }, Set.of(EnchantmentCategory.TRIDENT));

            ProgressionManager.processItemProgression(player, tridentStack, "impaling_hit", event.getAmount(), trigger -> (isWaterCreature(target) || (trigger.inWaterOrRain() && isInWaterOrRain(target))), Set.of(EnchantmentCategory.TRIDENT));
            // For thrown tridents, deal_damage ignores entity conditions and also offers the
            // BREAKABLE category.
            ProgressionManager.processItemProgression(player, tridentStack, "deal_damage", event.getAmount(), trigger -> true, Set.of(EnchantmentCategory.TRIDENT, EnchantmentCategory.BREAKABLE));

            CompoundTag tridentEntityTag = new CompoundTag();
            trident.m_20240_(tridentEntityTag);
            tridentEntityTag.m_128365_("Trident", tridentStack.m_41739_(new CompoundTag()));
            trident.m_20258_(tridentEntityTag);
            return;
        }

        // 3. Melee Hit (thorns damage also names the player as its entity, but is no melee)
        if (event.getSource().m_7639_() instanceof ServerPlayer meleeAttacker && !event.getSource().m_276093_(DamageTypes.f_268440_)) {
            // Reached only for non-thorns damage after both projectile branches have returned.
            ItemStack weapon = meleeAttacker.m_21205_();

            // Knockback XP
            if (meleeAttacker.m_20142_()) {
                // onCriticalHit grants this same trigger as well, with a different amount and
                // condition.
                ProgressionManager.processItemProgression(meleeAttacker, weapon, "knockback_hit", event.getAmount(), trigger -> true, WEAPON_CATEGORIES);
            }

            // Trident Melee Impaling
            if (weapon.m_150930_(Items.f_42713_)) {
                ProgressionManager.processItemProgression(meleeAttacker, weapon, "impaling_hit", event.getAmount(), trigger -> (isWaterCreature(target) || (trigger.inWaterOrRain() && isInWaterOrRain(target))), Set.of(EnchantmentCategory.TRIDENT));
            }

            // Sweep Attack Check
            int targetsHit = PLAYER_SWEEP_TARGETS.getOrDefault(meleeAttacker.m_20148_(), 0) + 1;
            PLAYER_SWEEP_TARGETS.put(meleeAttacker.m_20148_(), targetsHit);
            // Counts are per attacker and reset by onServerTick, so hurting two targets in one
            // tick makes the second and later hits sweep_attack grants.
            if (targetsHit >= 2) {
                ProgressionManager.processItemProgression(meleeAttacker, weapon, "sweep_attack", event.getAmount(), trigger -> true, WEAPON_CATEGORIES);
            }

            // Melee deal_damage uses matchesEntityCondition with this hurt event's source.
            ProgressionManager.processItemProgression(meleeAttacker, weapon, "deal_damage", event.getAmount(), trigger -> matchesEntityCondition(trigger, target, event.getSource()), WEAPON_CATEGORIES);
        }

        // 4. Thorns Trigger (thorns damage dealt by the player)
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && event.getSource().m_276093_(DamageTypes.f_268440_)) {
            // Branches 3 and 4 exclude each other through the thorns test, but either can be
            // followed by branch 5 in the same event.
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    ItemStack armor = attacker.m_6844_(slot);
                    if (!armor.m_41619_()) {
                        // Each worn armor piece gets three times the damage; 2 damage gives 6 XP
                        // to every non-empty armor stack.
                        ProgressionManager.processItemProgression(attacker, armor, "thorns_counter", event.getAmount() * 3.0D, trigger -> true, Set.of(EnchantmentCategory.ARMOR));
                    }
                }
            }
        }

        // 5. Player Taking Damage Trigger (Tank Progression)
        if (target instanceof ServerPlayer victim) {
            // With 5 damage, each worn piece is offered 10 XP.
            double damageXp = event.getAmount() * 2.0D; // 2 XP points per point of damage
            // True for any LivingEntity cause, players included, not only hostile mobs.
            boolean isDirectMobAttack = event.getSource().m_7639_() instanceof LivingEntity;

            for (EquipmentSlot slot : EquipmentSlot.values()) {
                if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) {
                    ItemStack armor = victim.m_6844_(slot);
                    if (!armor.m_41619_()) {
                        // Resolve the category set for this slot
                        Set<EnchantmentCategory> slotCategories = switch (slot) {
                            case HEAD -> Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_HEAD);
                            case CHEST -> Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_CHEST);
                            case LEGS -> Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_LEGS);
                            case FEET -> Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_FEET);
                            // The default arm offers only the generic ARMOR category.
                            default -> Set.of(EnchantmentCategory.ARMOR);
                        };

                        // The predicate runs per trigger on each piece, so a piece progresses only
                        // through triggers whose condition matches this damage source.
                        ProgressionManager.processItemProgression(victim, armor, "take_damage", damageXp, trigger -> {
                            // A trigger with damageTypeTag set matches by tag alone. Without one,
                            // it matches only when the attacker is a LivingEntity.
                            if (trigger.damageTypeTag() != null) {
                                return event.getSource().m_269533_(trigger.damageTypeTag());
                            }
                            return isDirectMobAttack;
                        }, slotCategories);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onCriticalHit(CriticalHitEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.isVanillaCritical()) {
            ItemStack weapon = player.m_21205_();
            // XP is double the damage modifier; a modifier of 1.5 gives 3.0. Only vanilla
            // criticals count, so critical hits added through the event are skipped.
            ProgressionManager.processItemProgression(player, weapon, "knockback_hit", event.getDamageModifier() * 2.0, trigger -> true, WEAPON_CATEGORIES);
        }
    }

    @SubscribeEvent
    public void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem();
            // Both Finish here and Stop below can grant riptide_dash, each requiring a Riptide
            // level above 0 and the player in water or rain.
            if (stack.m_150930_(Items.f_42713_) && EnchantmentHelper.m_44932_(stack) > 0) {
                if (player.m_20070_()) {
                    ProgressionManager.processItemProgression(player, stack, "riptide_dash", 4.0, trigger -> true, Set.of(EnchantmentCategory.TRIDENT));
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
            // Without boots nothing is granted, however far the fall.
            if (boots.m_41619_()) return;

            float distance = event.getDistance();
            // Cushioning XP: Grants XP when falling more than 3 blocks
            if (distance > 3.0F) {
                // XP equals the fall distance: a 7.5-block fall gives 7.5, and a fall of exactly
                // 3.0 gives nothing.
                ProgressionManager.processItemProgression(player, boots, "fall_damage", distance, trigger -> true, Set.of(EnchantmentCategory.ARMOR, EnchantmentCategory.ARMOR_FEET));
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            ItemStack tool = player.m_21205_();
            BlockState state = event.getState();

            // Check if tool is proper for breaking this block
            if (!tool.m_41735_(state)) {
                // Blocks the held tool fails this check for grant no mining XP.
                return;
            }

            ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
            // Hardness is floored at 0.5. With a multiplier of 2, hardness 0 gives 1.0 XP and
            // hardness 3 gives 6.0; negative hardness values are floored as well.
            float hardness = Math.max(0.5F, state.m_60800_(event.getLevel(), event.getPos()));

            // Same predicate as block_walk: a set tag and a set specific block must both match,
            // and unset ones pass.
            ProgressionManager.processItemProgression(player, tool, "break_block", hardness * Config.MINE_XP_MULTIPLIER.get(), trigger -> {
                boolean tagMatches = trigger.blockTag() == null || state.m_204336_(trigger.blockTag());
                boolean blockMatches = trigger.specificBlock() == null || trigger.specificBlock().equals(blockId);
                return tagMatches && blockMatches;
            }, DIGGER_CATEGORIES);
        }
    }

    @SubscribeEvent
    public void onItemFished(ItemFishedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The main hand is preferred and the off hand is the fallback. If neither holds
            // a fishing rod, nothing is granted.
            ItemStack rod = player.m_21205_().m_150930_(Items.f_42523_) ? player.m_21205_() : player.m_21206_();
            if (!rod.m_150930_(Items.f_42523_)) return;

            // Each drop is processed on its own, so a catch with several items grants several
            // times.
            for (ItemStack caughtItem : event.getDrops()) {
                boolean isFish = caughtItem.m_204117_(ItemTags.f_13156_);

                // 1. Tag "Fish Caught" specifically updates if the item drop is a fish
                if (isFish) {
                    ProgressionManager.processItemProgression(player, rod, "fish_caught", 1.0, trigger -> {
                        // A trigger without an itemTag accepts every fish; with one, the caught
                        // stack must carry that tag.
                        return trigger.itemTag() == null || caughtItem.m_204117_(trigger.itemTag());
                    }, FISHING_CATEGORIES);
                }

                // 2. Tag "Fish Loot" updates for every caught item
                double lootXp = isFish ? 1.0 : 3.0; // Higher XP for non-fish loot
                // A fish drop gets both fish_caught and fish_loot at 1.0 each, while any other
                // drop gets only fish_loot at 3.0.
                ProgressionManager.processItemProgression(player, rod, "fish_loot", lootXp, trigger -> {
                    return trigger.itemTag() == null || caughtItem.m_204117_(trigger.itemTag());
                }, FISHING_CATEGORIES);
            }
        }
    }

    @SubscribeEvent
    public void onUseItemStop(LivingEntityUseItemEvent.Stop event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem();
            if (stack.m_150930_(Items.f_42713_) && EnchantmentHelper.m_44932_(stack) > 0) {
                // The used time is the use duration minus the remaining duration. For example,
                // 100 - 88 = 12, which passes the 10-tick minimum.
                int durationUsed = stack.m_41779_() - event.getDuration();
                // Trigger when held for at least 10 ticks and in water or rain
                if (durationUsed >= 10) {
                    if (player.m_20070_()) {
                        ProgressionManager.processItemProgression(player, stack, "riptide_dash", 4.0, trigger -> true, Set.of(EnchantmentCategory.TRIDENT));
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onShieldBlock(ShieldBlockEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The item currently being used to block
            ItemStack shield = player.m_21211_();

            // The item in use may be a non-shield item, so the stack must pass isShield.
            if (shield.m_41619_() || !isShield(shield)) return;

            // XP scales with the blocked damage, at least 1
            double xp = Math.max(1.0, event.getBlockedDamage());
            // Only the BREAKABLE category is offered. For example, 0.4 blocked damage gives 1.0 XP
            // and 6 gives 6.0.
            ProgressionManager.processItemProgression(player, shield, "shield_block", xp, trigger -> true, Set.of(EnchantmentCategory.BREAKABLE));
        }
    }

    private static ItemStack getTridentItemStack(ThrownTrident trident) {
        CompoundTag tag = new CompoundTag();
        // The entity is saved into a fresh tag so its stored item can be read without touching the
        // entity.
        trident.m_20240_(tag);
        // Type 10 is the NBT compound type. Without a compound "Trident" entry, a fresh trident
        // stack is used.
        if (tag.m_128425_("Trident", 10)) {
            return ItemStack.m_41712_(tag.m_128469_("Trident"));
        }
        // The fallback is a plain new stack with no enchantments or progress; the callers'
        // write-back then stores that stack into the entity.
        return new ItemStack(Items.f_42713_);
    }

    private static ItemStack getRangedWeapon(ServerPlayer player) {
        ItemStack main = player.m_21205_();
        // Main hand wins whenever it holds one of the three listed items, then the off hand is
        // checked.
        if (main.m_150930_(Items.f_42411_) || main.m_150930_(Items.f_42717_) || main.m_150930_(Items.f_42713_)) return main;
        ItemStack off = player.m_21206_();
        if (off.m_150930_(Items.f_42411_) || off.m_150930_(Items.f_42717_) || off.m_150930_(Items.f_42713_)) return off;
        // With neither hand matching, the main-hand stack is returned anyway, even if it is empty
        // or not a ranged item.
        return main;
    }

    private static boolean isElytra(ItemStack stack, LivingEntity entity) {
        if (stack.m_41619_()) return false;
        // Empty stacks are rejected before the item or canElytraFly is consulted.
        return stack.m_41720_() instanceof ElytraItem || stack.canElytraFly(entity);
    }

    private static boolean isShield(ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Any one test is enough: a ShieldItem, a BLOCK use animation, or support for the
        // SHIELD_BLOCK tool action.
        return stack.m_41720_() instanceof ShieldItem || stack.m_41780_() == UseAnim.BLOCK || stack.canPerformAction(ToolActions.SHIELD_BLOCK);
    }
    private static boolean isEntityFlying(LivingEntity target) {
        // Decided by class alone, not by whether the target is airborne at that moment.
        return target instanceof FlyingMob ||
                target instanceof Phantom ||
                target instanceof Ghast ||
                target instanceof EnderDragon ||
                target instanceof WitherBoss;
    }

    private static boolean isWaterCreature(LivingEntity target) {
        // A single mob-type comparison; impaling predicates use it to pass regardless of the
        // trigger's weather setting.
        return target.m_6336_() == MobType.f_21644_;
    }

    private static boolean isInWaterOrRain(LivingEntity target) {
        // Kept separate so the impaling predicates read the same way for the water-or-rain case.
        return target.m_20070_();
    }

    /**
     * Conditions are checked in order and the first failure returns false; when an entity tag is
     * set, it decides the result alone.
     */
    private static boolean matchesEntityCondition(ProgressionTrigger trigger, LivingEntity target, DamageSource source) {
        // 1. Target State Check (e.g., on fire)
        if (trigger.targetOnFire() && !target.m_6060_()) {
            return false;
        }

        // 2. Damage Type Check
        if (trigger.damageTypeTag() != null && !source.m_269533_(trigger.damageTypeTag())) {
            return false;
        }

        // 3. Target Type Check
        if (trigger.entityTypeTag() != null) {
            // The tag id is compared as a string, so only these two exact ids use the mob-type
            // checks and every other tag goes through the entity type.
            String tagId = trigger.entityTypeTag().f_203868_().toString();

            // Undead and arthropod tags are matched by mob type
            if (tagId.equals("minecraft:undead")) {
                // Undead is matched by mob type or by the second method's result, not by the tag's
                // contents.
                return target.m_6336_() == MobType.f_21641_ || target.m_21222_();
            }
            if (tagId.equals("minecraft:arthropods")) {
                return target.m_6336_() == MobType.f_21642_;
            }

            // Any other tag is checked against the target's entity type.
            return target.m_6095_().m_204039_(trigger.entityTypeTag());
        }

        // A trigger with no target, damage or entity condition set matches every target.
        return true;
    }

}
