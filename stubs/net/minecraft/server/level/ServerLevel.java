// Stand-in for Minecraft's ServerLevel: a server-side level; particles are printed as one line and kept in effects.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        effect(String.format("[particles] %s x%d at %.1f %.1f %.1f", particle.name(), count, x, y, z));
        return count;
    }
}
