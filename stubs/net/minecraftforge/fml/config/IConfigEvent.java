// Stand-in for the loader's IConfigEvent: an event about one mod config.
package net.minecraftforge.fml.config;

import net.minecraftforge.fml.event.config.ModConfigEvent;

public interface IConfigEvent {
    ModConfig getConfig();

    static IConfigEvent loading(ModConfig config) { return new ModConfigEvent.Loading(config); }
}
