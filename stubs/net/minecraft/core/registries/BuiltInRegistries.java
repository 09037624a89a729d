// Stand-in for Minecraft's BuiltInRegistries: the particle type registry, holding a few of the game's particle types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class BuiltInRegistries {
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(Registries.PARTICLE_TYPE);

    static {
        for (String id : new String[] {"flame", "smoke", "large_smoke", "cloud", "dust", "end_rod", "explosion"})
            PARTICLE_TYPE.register(ResourceKey.m_135785_(Registries.PARTICLE_TYPE, new ResourceLocation(id)), new ParticleType<>());
    }

    private BuiltInRegistries() {}
}
