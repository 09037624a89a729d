// Stand-in for the loader's ConfigTracker: every mod config, by file name and by type.
package net.minecraftforge.fml.config;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<String, ModConfig> fileMap = new ConcurrentHashMap<>();
    private final Map<ModConfig.Type, Set<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    /**
     * Each set here is a plain LinkedHashSet, while Forge wraps each one in
     * Collections.synchronizedSet.
     */
    private ConfigTracker() { for (ModConfig.Type type : ModConfig.Type.values()) configSets.put(type, new LinkedHashSet<>()); }

    void trackConfig(ModConfig config) {
        if (fileMap.putIfAbsent(config.getFileName(), config) != null) throw new IllegalStateException("Duplicate config file " + config.getFileName());
        configSets.get(config.getType()).add(config);
    }

    public Map<ModConfig.Type, Set<ModConfig>> configSets() { return configSets; }

    public Map<String, ModConfig> fileMap() { return fileMap; }
}
