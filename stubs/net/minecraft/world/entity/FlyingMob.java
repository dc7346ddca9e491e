// Stand-in for Minecraft's FlyingMob: a mob that flies.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class FlyingMob extends LivingEntity {
    public FlyingMob(EntityType<?> type, Level level) {
        super(type, level);
    }
}
