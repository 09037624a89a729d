// Stand-in for the gun mod's ModSounds: the sound event guns play through.
package com.tacz.guns.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.f_256840_, "tacz");

    public static final RegistryObject<SoundEvent> GUN = SOUNDS.register("gun", () -> new SoundEvent(new ResourceLocation("tacz", "gun")));

    static { SOUNDS.register(MinecraftForge.EVENT_BUS); }
}
