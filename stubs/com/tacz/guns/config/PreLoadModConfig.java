// Stand-in for the gun mod's PreLoadModConfig: a mod config file that is read before the usual config loading.
package com.tacz.guns.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.ModConfig;

public class PreLoadModConfig extends ModConfig {
    public PreLoadModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) { super(type, spec, container, fileName); }
}
