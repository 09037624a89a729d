// Stand-in for Minecraft's ParticleArgument: reads a particle as the particle command takes it, a registered type's id then
// its settings.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ParticleArgument {
    public static ParticleOptions readParticle(StringReader reader, HolderLookup<ParticleType<?>> lookup) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        ResourceLocation id = ResourceLocation.m_135820_(reader.getString().substring(start, reader.getCursor()));
        if (id == null || lookup.get(ResourceKey.m_135785_(Registries.PARTICLE_TYPE, id)).isEmpty())
            throw new CommandSyntaxException("Unknown particle type", reader.getString(), start);
        // Settings are kept as raw text to the end of input, unchecked, where the game parses them
        // with the particle type's own reader.
        String settings = reader.getRemaining().trim();
        reader.setCursor(reader.getString().length());
        return () -> settings.isEmpty() ? id.toString() : id + " " + settings;
    }
}
