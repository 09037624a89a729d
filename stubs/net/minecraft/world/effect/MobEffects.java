// Stand-in for Minecraft's MobEffects: a few effects, registered under their ids in the effect registry.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19596_ = register("speed", new MobEffect(3402751));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(9154528));
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(9740385));

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
        return effect;
    }
}
