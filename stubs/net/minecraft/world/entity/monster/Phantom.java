// Stand-in for Minecraft's Phantom: a hostile flying mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

public class Phantom extends FlyingMob implements Enemy {
    public Phantom(Level level) {
        super(new EntityType<>("phantom"), level);
    }
}
