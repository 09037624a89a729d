// Stand-in for the loader's ModLoadingContext: the mod being loaded, and the configs it registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModContainer activeContainer = new ModContainer("mod");

    public static ModLoadingContext get() { return INSTANCE; }

    public ModContainer getActiveContainer() { return activeContainer; }

    public void setActiveContainer(ModContainer container) { activeContainer = container; }

    // The new config is kept by ConfigTracker
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { new ModConfig(type, spec, activeContainer); }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) { new ModConfig(type, spec, activeContainer, fileName); }
}
