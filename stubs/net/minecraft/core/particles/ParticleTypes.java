// Stand-in for Minecraft's ParticleTypes: the particle shown on a level-up.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123767_ = new ParticleOptions("level_up");
}
