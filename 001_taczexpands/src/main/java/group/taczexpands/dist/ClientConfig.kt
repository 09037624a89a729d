package group.taczexpands.dist

import net.minecraftforge.common.ForgeConfigSpec
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.config.ModConfigEvent
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

// Settings that both sides read: the ray length of the hit variables and selectors, the block resistance lines
// ("block id or #tag, resistance, four flags"), the missile jamming entity lines ("type or #tag, chance, distance")
// and the radar and jamming scan intervals in ticks
object ClientConfig {
    private val BUILDER = ForgeConfigSpec.Builder()
    private val rayDistance: ForgeConfigSpec.DoubleValue = BUILDER.push("ray").defineInRange("rayDistance", 64.0, 0.0, 1024.0)
    val dataBlockResistances: ForgeConfigSpec.ConfigValue<List<out String>> =
        BUILDER.pop().push("data").defineList("blockResistances", emptyList<String>()) { it is String }
    private val jammingEntityList: ForgeConfigSpec.ConfigValue<List<out String>> =
        BUILDER.pop().push("missile").defineList("jammingEntities", emptyList<String>()) { it is String }
    private val radarScanInterval: ForgeConfigSpec.IntValue = BUILDER.defineInRange("radarScanInterval", 20, 1, Int.MAX_VALUE)
    private val jammingScanInterval: ForgeConfigSpec.IntValue = BUILDER.defineInRange("jammingScanInterval", 20, 1, Int.MAX_VALUE)
    val SPEC: ForgeConfigSpec = BUILDER.pop().build()

    fun rayDistance() = rayDistance

    fun raycastRange() = rayDistance

    fun getJammingEntityList() = jammingEntityList

    fun getRadarScanInterval() = radarScanInterval

    fun getJammingScanInterval() = jammingScanInterval

    fun register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC)
        KotlinModLoadingContext.get().getKEventBus().register(this)
    }

    // The block resistance and jamming entity lines are read again each time this config loads
    @SubscribeEvent
    fun onLoad(event: ModConfigEvent.Loading) {
        if (event.config.spec != SPEC) return
        BlockResistanceRegistry.reloadBlockResistances()
        BulletHitTracker.reloadJammingEntities()
    }
}
