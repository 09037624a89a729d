// Stand-in for the loader's ConfigFileTypeHandler: opens and loads a mod config's file under a folder.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import java.util.function.Function;

public class ConfigFileTypeHandler {
    static final ConfigFileTypeHandler TOML = new ConfigFileTypeHandler();

    public Function<ModConfig, CommentedFileConfig> reader(Path configBasePath) {
        return config -> {
            CommentedFileConfig data = CommentedFileConfig.builder(configBasePath.resolve(config.getFileName())).sync().build();
            data.load();
            return data;
        };
    }
}
