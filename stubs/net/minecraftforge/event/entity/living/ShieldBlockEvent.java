// Stand-in for Forge's ShieldBlockEvent: an entity blocks damage with a shield.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class ShieldBlockEvent extends LivingEvent {
    private final float blockedDamage;

    public ShieldBlockEvent(LivingEntity blocker, float blockedDamage) {
        super(blocker);
        this.blockedDamage = blockedDamage;
    }

    public float getBlockedDamage() { return blockedDamage; }
}
