// Stand-in for Minecraft's Enchantment: rarity, category, max level, curse flag and an exclusive group (enchantments
// of one group are incompatible with each other); the full name is translated.
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Compatibility comes from a shared exclusive-group string rather than each enchantment's own
 * check, and canEnchant reads the item's category set instead of asking the category.
 */
public class Enchantment {
    public enum Rarity {
        COMMON, UNCOMMON, RARE, VERY_RARE
    }

    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;
    private final int maxLevel;
    private final boolean curse;
    private final String exclusiveGroup;

    public Enchantment(Rarity rarity, EnchantmentCategory category, int maxLevel, boolean curse, String exclusiveGroup) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.maxLevel = maxLevel;
        this.curse = curse;
        this.exclusiveGroup = exclusiveGroup;
    }

    public Rarity m_44699_() { return rarity; }

    public int m_6586_() { return maxLevel; }

    public boolean m_6589_() { return curse; }

    public boolean m_44695_(Enchantment other) {
        return this != other && (exclusiveGroup == null || !exclusiveGroup.equals(other.exclusiveGroup));
    }

    public boolean m_6081_(ItemStack stack) { return stack.m_41720_().categories.contains(f_44672_); }

    public Component m_44700_(int level) {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        MutableComponent name = Component.m_237115_("enchantment." + id.getNamespace() + "." + id.m_135815_())
                .m_130940_(curse ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || maxLevel != 1) {
            name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }
}
