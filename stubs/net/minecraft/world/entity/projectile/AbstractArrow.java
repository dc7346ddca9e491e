// Stand-in for Minecraft's AbstractArrow: an arrow-like projectile; the stand-in can be made directly as an arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AbstractArrow extends Projectile {
    public AbstractArrow(EntityType<?> type, Level level, Entity owner) {
        super(type, level, owner);
    }
}
