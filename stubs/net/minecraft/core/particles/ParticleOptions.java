// Stand-in for Minecraft's ParticleOptions: a particle type with its settings, written as the particle command reads it.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String writeToString();
}
