// Stand-in for Forge's CriticalHitEvent: a player's attack is checked for a critical hit.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CriticalHitEvent extends LivingEvent {
    /**
     * Final here, unlike Forge, where listeners may change it.
     */
    private final float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public float getDamageModifier() { return damageModifier; }

    public boolean isVanillaCritical() { return vanillaCritical; }
}
