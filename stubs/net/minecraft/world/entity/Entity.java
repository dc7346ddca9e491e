// Stand-in for Minecraft's Entity: keeps its type, level, position, tick count and the flags that the host sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's Entity, the box is always 0.6 wide and 1.8 tall whatever the type, and saving
 * or loading touches only a subclass's additional data, never position, UUID or other base fields.
 */
public class Entity {
    private static int nextId;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    public int f_19797_;
    public boolean sprinting;
    public boolean crouching;
    public boolean underWater;
    public boolean inWaterOrRain;
    public boolean onFire;
    public boolean alive = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public float m_20270_(Entity other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** The block under the entity's feet, 0.2 below its position. */
    public BlockState m_20075_() { return level.m_8055_(BlockPos.m_274561_(x, y - 0.2, z)); }

    public boolean m_20142_() { return sprinting; }

    public boolean m_6047_() { return crouching; }

    public boolean m_5842_() { return underWater; }

    public boolean m_20070_() { return inWaterOrRain || underWater; }

    public boolean m_6060_() { return onFire; }

    public boolean m_6084_() { return alive; }

    public CompoundTag m_20240_(CompoundTag tag) {
        addAdditionalSaveData(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
