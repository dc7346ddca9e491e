// Stand-in for Minecraft's Ghast: a hostile flying mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Ghast extends FlyingMob implements Enemy {
    public Ghast(Level level) {
        super(new EntityType<>("ghast"), level);
    }
}
