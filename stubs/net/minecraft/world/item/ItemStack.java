// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag; save and load round-trip all three.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/**
 * Unlike Minecraft's ItemStack, the count never changes, an elytra can fly at any durability, the
 * correct-tool check tests only the block's tag and ignores tool tier, and a custom name is stored
 * as plain text instead of component JSON.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean m_41619_() { return item == Items.AIR || count <= 0; }

    public Item m_41720_() { return item; }

    public boolean m_150930_(Item other) { return item == other; }

    public boolean m_204117_(TagKey<Item> itemTag) { return item.tags.contains(itemTag.f_203868_()); }

    public boolean m_41782_() { return tag != null; }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        display.putString("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    public void m_41787_() {
        if (tag != null) tag.m_128469_("display").remove("Name");
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        out.m_128347_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(new ResourceLocation(in.getString("id"))), (int) in.m_128459_("Count"));
        if (in.m_128425_("tag", 10)) stack.tag = in.m_128469_("tag").copy();
        return stack;
    }

    public int m_41779_() { return item.useDuration; }

    public UseAnim m_41780_() { return item.useAnim; }

    public boolean m_41735_(BlockState state) {
        return item.correctToolFor != null && state.m_60734_().tags.contains(item.correctToolFor);
    }

    public boolean canElytraFly(LivingEntity entity) { return item instanceof ElytraItem; }

    public boolean canPerformAction(ToolAction action) {
        return item instanceof ShieldItem && ToolActions.SHIELD_BLOCK.equals(action);
    }
}
