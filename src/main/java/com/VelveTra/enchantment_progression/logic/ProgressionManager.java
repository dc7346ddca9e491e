/*
 * Handles server-side XP gain and leveling for enchantments stored on item stacks.
 * processItemProgression turns a game event into XP for each enchantment, using configured
 * triggers or, when there is no config entry, a category-based fallback. It hands that XP to
 * awardXp, which adds it to the stack's per-enchantment NBT value and raises the level while the
 * XP covers getThreshold. applyAnvilCombination merges or copies XP from the right anvil input
 * into the output with the same threshold loop. Its NBT layout must match the one
 * ProgressionNbtHelper reads and writes.
 */
package com.VelveTra.enchantment_progression.logic;

import com.VelveTra.enchantment_progression.Config;
import com.VelveTra.enchantment_progression.compat.kubejs.KubeJSCompat;
import com.VelveTra.enchantment_progression.data.EnchantmentProgressionEntry;
import com.VelveTra.enchantment_progression.data.ProgressionDataLoader;
import com.VelveTra.enchantment_progression.data.trigger.ProgressionTrigger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public class ProgressionManager {
    /**
     * These keys have the same values as ProgressionNbtHelper's keys: awardXp writes this layout
     * directly, and the tooltip and anvil code read it through the helper.
     */
    public static final String ROOT_KEY = "EnchProgressionData";
    public static final String XP_KEY = "xp";

    /**
     * Curses, unregistered ids, disabled entries and enchantments already at their cap gain
     * nothing. Every matching trigger is awarded separately, so two matching triggers award XP
     * twice.
     */
    public static void processItemProgression(ServerPlayer player, ItemStack stack, String triggerType, double baseAmount, Predicate<ProgressionTrigger> condition, Set<EnchantmentCategory> fallbackCategories) {
        if (stack.m_41619_()) return;

        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        if (enchantments.isEmpty()) return;

        for (var enchEntry : enchantments.entrySet()) {
            Enchantment ench = enchEntry.getKey();
            int currentLevel = enchEntry.getValue();

            if (ench.m_6589_()) continue;

            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
            if (id == null) continue;

            EnchantmentProgressionEntry config = ProgressionDataLoader.getEntry(id);

            if (config != null) {
                if (!config.enabled()) continue;

                // A positive maxLevelOverride sets the cap; otherwise the enchantment's own
                // m_6586_ value does.
                int maxLevel = config.maxLevelOverride() > 0 ? config.maxLevelOverride() : ench.m_6586_();
                if (currentLevel >= maxLevel) continue;

                for (ProgressionTrigger trigger : config.triggers()) {
                    if (trigger.type().equalsIgnoreCase(triggerType) && condition.test(trigger)) {
                        double multiplier = trigger.xpMultiplier();
                        // With a positive baseAmount the XP is xp * baseAmount * xpMultiplier, so
                        // xp 2, base 4 and multiplier 0.5 give 4. With a zero or negative base,
                        // the multiplier is ignored and plain xp is given.
                        double xpToAdd = trigger.xp() * (baseAmount > 0 ? baseAmount * multiplier : 1.0);

                        // When KubeJS is loaded, scripts may change the amount. A negative result
                        // skips only this trigger, and the remaining triggers are still tried.
                        if (ModList.get().isLoaded("kubejs")) {
                            double modifiedXp = KubeJSCompat.postXpEvent(player, stack, ench, triggerType, xpToAdd);
                            if (modifiedXp < 0) continue;
                            xpToAdd = modifiedXp;
                        }

                        // The level is read again, since an earlier trigger may have raised it.
                        awardXp(player, stack, ench, EnchantmentHelper.m_44843_(ench, stack), maxLevel, xpToAdd);
                    }
                }
            } else {
                // Without a config entry, only enchantments whose category is in
                // fallbackCategories, or BREAKABLE ones regardless of that set, gain XP, up to
                // their own maximum.
                if (ench.m_6586_() <= 1 || currentLevel >= ench.m_6586_()) continue;

                boolean isMatchingCategory = fallbackCategories != null && fallbackCategories.contains(ench.f_44672_);
                boolean isBreakable = ench.f_44672_ == EnchantmentCategory.BREAKABLE;

                if (isMatchingCategory || isBreakable) {
                    // BREAKABLE enchantments get three quarters of the base amount (8 becomes 6),
                    // even when their category is also listed in fallbackCategories.
                    double xpToAdd = isBreakable ? baseAmount * 0.75 : baseAmount;
                    awardXp(player, stack, ench, currentLevel, ench.m_6586_(), xpToAdd);
                }
            }
        }
    }

    /**
     * Carries leftover XP across levels and stops at maxLevel, where any surplus stays stored. For
     * example, with baseXp 10 and levelMultiplier 2 the thresholds are 10 at level 1 and 40 at
     * level 2. Stored 5 plus 50 at level 1 gives 55; minus 10 leaves 45 at level 2; minus 40
     * leaves 5 at level 3, and 5 is saved.
     */
    public static void awardXp(ServerPlayer player, ItemStack stack, Enchantment ench, int currentLevel, int maxLevel, double amount) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
        if (id == null) return;

        CompoundTag tag = stack.m_41784_();
        CompoundTag root = tag.m_128469_(ROOT_KEY);
        CompoundTag xpMap = root.m_128469_(XP_KEY);
        String enchIdStr = id.toString();

        double currentXp = xpMap.m_128459_(enchIdStr) + amount;
        int targetLevel = currentLevel;
        boolean leveledUp = false;

        while (targetLevel < maxLevel && currentXp >= getThreshold(ench, targetLevel)) {
            currentXp -= getThreshold(ench, targetLevel);
            targetLevel++;
            leveledUp = true;
        }

        // The compounds are put back into their parents, so the value is kept even where the
        // lookups produced new compounds.
        xpMap.m_128347_(enchIdStr, currentXp);
        root.m_128365_(XP_KEY, xpMap);
        tag.m_128365_(ROOT_KEY, root);

        if (leveledUp) {
            // The whole enchantment map is rewritten with the new level. The feedback (a message,
            // a sound, and 25 particles on a ServerLevel) plays only when at least one level was
            // gained.
            Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(stack);
            enchants.put(ench, targetLevel);
            EnchantmentHelper.m_44865_(enchants, stack);
            player.m_240418_(Component.m_237110_("message.enchantment_progression.level_up", ench.m_44700_(targetLevel)).m_130940_(ChatFormatting.GOLD), true);
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.75F, 1.2F);
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123767_, player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 25, 0.4, 0.4, 0.4, 0.15);
            }
        }
    }

    /**
     * Returns whether the output's enchantments were rewritten. Merging starts from the XP already
     * stored on output, not on left, and all results are written to output.
     */
    public static boolean applyAnvilCombination(ItemStack left, ItemStack right, ItemStack output) {
        Map<Enchantment, Integer> leftEnchants = new HashMap<>(EnchantmentHelper.m_44831_(left));
        Map<Enchantment, Integer> rightEnchants = EnchantmentHelper.m_44831_(right);
        boolean modified = false;

        boolean isLeftBook = left.m_41720_() instanceof EnchantedBookItem;
        boolean isRightBook = right.m_41720_() instanceof EnchantedBookItem;

        for (var entry : rightEnchants.entrySet()) {
            Enchantment ench = entry.getKey();
            int rightLevel = entry.getValue();

            // Curses gain no XP, but one that the left item takes is carried over unchanged.
            if (ench.m_6589_()) {
                if (leftAccepts(left, isLeftBook, leftEnchants, ench)) leftEnchants.put(ench, rightLevel);
                continue;
            }

            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
            if (id == null) continue;

            EnchantmentProgressionEntry config = ProgressionDataLoader.getEntry(id);
            // Without a config entry, the loader's current defaults supply both combine rates, and
            // the cap falls back to the enchantment's m_6586_ value.
            double perLevel = config != null ? config.combineXpPerLevel() : ProgressionDataLoader.getCurrentDefaults().combineXpPerLevel();
            double percent = config != null ? config.combineXpPercent() : ProgressionDataLoader.getCurrentDefaults().combineXpPercent();
            int maxLevel = config != null && config.maxLevelOverride() > 0 ? config.maxLevelOverride() : ench.m_6586_();

            if (leftEnchants.containsKey(ench)) {
                int leftLevel = leftEnchants.get(ench);
                // An enchantment that left already holds at or above its cap is left unchanged.
                if (leftLevel >= maxLevel) continue;

                double rightStoredXp = ProgressionNbtHelper.getEnchantmentXp(right, id);
                // Right's stored XP is scaled by the percent, and each right level adds perLevel:
                // 100 stored at 0.5 plus level 2 at 10 per level gives 70. A total of zero or less
                // leaves this enchantment untouched.
                double xpToAdd = (rightStoredXp * percent) + (rightLevel * perLevel);

                if (xpToAdd > 0) {
                    double currentLeftXp = ProgressionNbtHelper.getEnchantmentXp(output, id);
                    double totalXp = currentLeftXp + xpToAdd;
                    int curLevel = leftLevel;

                    // Runs the same carry-over loop as awardXp, starting from left's level.
                    while (curLevel < maxLevel && totalXp >= getThreshold(ench, curLevel)) {
                        totalXp -= getThreshold(ench, curLevel);
                        curLevel++;
                    }

                    ProgressionNbtHelper.setEnchantmentXp(output, id, totalXp);
                    leftEnchants.put(ench, curLevel);
                    modified = true;
                }
            } else {
                // For an enchantment new to left, right's stored XP is copied unscaled and its
                // level is capped at maxLevel.
                if (leftAccepts(left, isLeftBook, leftEnchants, ench)) {
                    double rightStoredXp = ProgressionNbtHelper.getEnchantmentXp(right, id);

                    ProgressionNbtHelper.setEnchantmentXp(output, id, rightStoredXp);
                    leftEnchants.put(ench, Math.min(rightLevel, maxLevel));
                    modified = true;
                }
            }
        }

        // Curse carry-overs do not set modified themselves, so output is rewritten only when a
        // non-curse enchantment changed.
        if (modified) EnchantmentHelper.m_44865_(leftEnchants, output);
        return modified;
    }

    /**
     * A book on the left accepts any enchantment; other items only applicable ones. Neither takes
     * one that is exclusive with an enchantment it already holds.
     */
    private static boolean leftAccepts(ItemStack left, boolean isLeftBook, Map<Enchantment, Integer> leftEnchants, Enchantment ench) {
        return (isLeftBook || ench.m_6081_(left)) && EnchantmentHelper.m_44859_(leftEnchants.keySet(), ench);
    }

    /**
     * A config entry with a positive baseXp gives baseXp * level^levelMultiplier. Otherwise the
     * threshold is Config.BASE_XP_REQUIREMENT * level^2.8 times a rarity factor. With a base of
     * 10, level 2 RARE needs 10 * 6.96 * 3.5 ≈ 243.7, while level 1 COMMON needs 10.
     */
    public static double getThreshold(Enchantment ench, int level) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
        EnchantmentProgressionEntry config = id != null ? ProgressionDataLoader.getEntry(id) : null;

        if (config != null && config.baseXp() > 0) {
            return config.baseXp() * Math.pow(level, config.levelMultiplier());
        }

        double rarityMultiplier = switch (ench.m_44699_()) {
            case COMMON -> 1.0;
            case UNCOMMON -> 1.8;
            case RARE -> 3.5;
            case VERY_RARE -> 6.0;
        };

        double baseReq = Config.BASE_XP_REQUIREMENT.get();
        return baseReq * Math.pow(level, 2.8) * rarityMultiplier;
    }
}
