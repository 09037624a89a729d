/*
 * Builds the server config spec with two switches, both on by default.
 */
package group.taczexpands.dist

import net.minecraftforge.common.ForgeConfigSpec

// Server settings: the switches of the plugin integrations on a hybrid server
object ServerConfig {
    private val BUILDER: ForgeConfigSpec.Builder = ForgeConfigSpec.Builder()
    /**
     * push opens the compat section, so both keys sit under it; pop closes it before build.
     */
    val enableMythicMobs: ForgeConfigSpec.BooleanValue = BUILDER.push("compat").define("enableMythicMobs", true)
    val enablePlaceholders: ForgeConfigSpec.BooleanValue = BUILDER.define("enablePlaceholderAPI", true)
    val SERVER_CONFIG: ForgeConfigSpec = BUILDER.pop().build()

    fun isMythicMobsEnabled(): Boolean = enableMythicMobs.get()

    fun placeholdersEnabled(): Boolean = enablePlaceholders.get()
}

typealias ServerFlags = ServerConfig
