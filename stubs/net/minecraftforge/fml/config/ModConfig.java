// Stand-in for the loader's ModConfig: one config file of a mod (type, spec, file name); tracked by ConfigTracker when made.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.common.Mod;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;
    private final ModContainer container;
    private CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
        this.container = container;
        ConfigTracker.INSTANCE.trackConfig(this);
    }

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this(type, spec, container, String.format(Locale.ROOT, "%s-%s.toml", container.getModId(), type.extension()));
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() { return fileName; }

    public String getModId() { return container.getModId(); }

    public ConfigFileTypeHandler getHandler() { return ConfigFileTypeHandler.TOML; }

    public CommentedConfig getConfigData() { return configData; }

    public void setConfigData(CommentedConfig configData) {
        this.configData = configData;
        spec.setConfig(configData);
    }

    // Config events go to the mod bus
    public void fireEvent(IConfigEvent event) { Mod.EventBusSubscriber.Bus.MOD.bus().get().post((Event) event); }

    /**
     * Data that is not a file config is skipped without error here, where Forge casts it to a file
     * config and saves it.
     */
    public void save() { if (configData instanceof FileConfig file) file.save(); }
}
