// Stand-in for Minecraft's ParticleType: a kind of particle, known by its id in the particle type registry.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {}
