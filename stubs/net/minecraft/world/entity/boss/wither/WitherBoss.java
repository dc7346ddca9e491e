// Stand-in for Minecraft's WitherBoss: a hostile flying boss.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

/**
 * Extends LivingEntity directly, whereas Minecraft's WitherBoss is a Monster.
 */
public class WitherBoss extends LivingEntity implements Enemy {
    public WitherBoss(Level level) {
        super(new EntityType<>("wither"), level);
    }
}
