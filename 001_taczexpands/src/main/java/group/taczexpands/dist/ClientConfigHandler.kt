/*
 * Builds a client-side Forge config spec with one boolean option and loads it from a given file
 * path, outside Forge's usual config tracking. The spec is built once in the init block.
 * createClientConfig wraps it in a PreLoadModConfig, and loadConfigFromPath fills that config from
 * disk, fires the loading event and saves it.
 */
package group.taczexpands.dist

import com.tacz.guns.config.PreLoadModConfig
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.nio.file.Path
import net.minecraftforge.common.ForgeConfigSpec
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.config.ConfigTracker
import net.minecraftforge.fml.config.IConfigEvent
import net.minecraftforge.fml.config.ModConfig

object ClientConfigHandler {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this array exists
     * before init reads indexes 3 and 4.
     */
    private val strings: Array<String> = run key@{
        arrayOf(
        /* 0 */ StringDecoder.decode("", longArrayOf()),
        /* 1 */ StringDecoder.decode("", longArrayOf()),
        /* 2 */ StringDecoder.decode("", longArrayOf()),
        /* 3 */ StringDecoder.decode("", longArrayOf()),
        /* 4 */ StringDecoder.decode("", longArrayOf()),
        /* 5 */ StringDecoder.decode("", longArrayOf()),
        /* 6 */ StringDecoder.decode("", longArrayOf())
        )
    }

    var enableDefaultStateMachineReplacement: ForgeConfigSpec.BooleanValue
    private val spec: ForgeConfigSpec

    fun createClientConfig(
    ): PreLoadModConfig {
        val context = ModLoadingContext.get();
        val config = PreLoadModConfig(
            ModConfig.Type.CLIENT,
            spec,
            context.activeContainer,
            strings[1]
        )
        val tracker = ConfigTracker.INSTANCE
        val configSets = tracker.configSets()
        val configs = configSets[ModConfig.Type.CLIENT]

        // Remove the config from the tracker again.
        configs!!.remove(config)
        tracker.fileMap().remove(config.fileName, config)

        return config
    }

    fun loadConfigFromPath(
        path: Path
    ) {
        // Once the spec is loaded, later calls return at once, so the file is read once per loaded
        // spec.
        if (spec.isLoaded) return
        val config = createClientConfig()
        config.setConfigData(config.handler.reader(path).apply(config))
        config.fireEvent(IConfigEvent.loading(config))
        config.save()
    }

    init {
        val builder = ForgeConfigSpec.Builder();
        builder.push(strings[3])

        enableDefaultStateMachineReplacement =
            builder.define(strings[4], false)

        builder.pop()
        spec = builder.build();
    }
}
