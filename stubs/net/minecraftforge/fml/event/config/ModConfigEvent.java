// Stand-in for the loader's ModConfigEvent: a mod config was loaded.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.config.IConfigEvent;
import net.minecraftforge.fml.config.ModConfig;

public class ModConfigEvent extends Event implements IConfigEvent {
    private final ModConfig config;

    ModConfigEvent(ModConfig config) { this.config = config; }

    @Override
    public ModConfig getConfig() { return config; }

    /**
     * Forge also has Reloading; this stub has only Loading.
     */
    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) { super(config); }
    }
}
