// Stand-in for Minecraft's LivingEntity: keeps its max health, mob type, equipment, item in use, air and fall-flying.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Max health is a plain field here, not read from the max-health attribute as in Minecraft's
 * LivingEntity.
 */
public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public float maxHealth = 20.0F;
    public MobType mobType = MobType.UNDEFINED;
    public ItemStack useItem = ItemStack.EMPTY;
    public int airSupply = 300;
    public boolean fallFlying;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float m_21233_() { return maxHealth; }

    public MobType m_6336_() { return mobType; }

    public boolean m_21222_() { return m_6336_() == MobType.f_21641_; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public ItemStack m_21211_() { return useItem; }

    public boolean m_21255_() { return fallFlying; }

    public int m_20146_() { return airSupply; }
}
