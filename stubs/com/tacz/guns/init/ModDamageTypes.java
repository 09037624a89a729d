// Stand-in for the gun mod's ModDamageTypes: the bullet damage type, added to a level's damage type registry when first asked for.
package com.tacz.guns.init;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;

public class ModDamageTypes {
    public static final ResourceKey<DamageType> BULLET = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("tacz", "bullet"));

    public static Holder<DamageType> bullet(Level level) {
        Registry<DamageType> registry = level.m_9598_().m_175515_(Registries.f_268580_);
        return registry.m_203636_(BULLET).orElseGet(() -> registry.register(BULLET, new DamageType("bullet", 0.1f)));
    }
}
