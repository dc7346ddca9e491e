// Stand-in for Minecraft's ThrownTrident: an arrow-like projectile that carries its trident item, saved and loaded
// under "Trident".
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Saves and loads only the trident stack, none of the arrow data that Minecraft's AbstractArrow
 * also stores.
 */
public class ThrownTrident extends AbstractArrow {
    private ItemStack tridentItem;

    public ThrownTrident(Level level, LivingEntity owner, ItemStack stack) {
        super(new EntityType<>("trident"), level, owner);
        this.tridentItem = stack.m_41777_();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128365_("Trident", tridentItem.m_41739_(new CompoundTag()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128425_("Trident", 10)) tridentItem = ItemStack.m_41712_(tag.m_128469_("Trident"));
    }
}
