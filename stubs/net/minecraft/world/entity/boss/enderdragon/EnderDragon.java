// Stand-in for Minecraft's EnderDragon: a hostile flying boss.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/**
 * Extends LivingEntity directly, whereas Minecraft's EnderDragon is a Mob.
 */
public class EnderDragon extends LivingEntity implements Enemy {
    public EnderDragon(Level level) {
        super(new EntityType<>("ender_dragon"), level);
    }
}
