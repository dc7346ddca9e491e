// Stand-in for Minecraft's ParticleOptions: a particle type, known by name; particles are not rendered.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {
}
