/*
 * Entry point of the taczexpands Forge mod: construction stores the singleton and logger, hooks
 * mod-bus and Forge-bus listeners, registers the server config and gives ModCore an init delegate.
 * Skill data arrives as bytes, which applyData parses as YAML and hands to ChainRegistry, logging
 * and skipping on failure. Native functions back init, eC and rF; onCommonSetup calls
 * NativeLoader.init and ignores an UnsatisfiedLinkError.
 */
package group.taczexpands.dist

import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.AddPackFindersEvent
import net.minecraftforge.event.AddReloadListenerEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent
import net.minecraftforge.fml.loading.FMLLoader
import org.slf4j.Logger
import thedarkcolour.kotlinforforge.KotlinModLoadingContext

@Mod("taczexpands")
class TaczExpandsMod {

    companion object {
        /**
         * Set in the constructor; reading it before the mod is constructed throws.
         */
        lateinit var LOGGER: Logger

        lateinit var INSTANCE: TaczExpandsMod

        fun getInstance() = INSTANCE

        /**
         * Exposes the same singleton to Java as instance(), next to getInstance().
         */
        @get:JvmName("instance")
        val instance get() = INSTANCE
    }

    /**
     * Implemented natively; a call before the native library is linked throws
     * UnsatisfiedLinkError.
     */
    external fun init(): Boolean

    external fun eC(bytes: ByteArray): ByteArray?

    external fun rF(bytes: ByteArray): Boolean

    /**
     * Public wrapper over the native eC; returns null whenever eC does.
     */
    fun decode(bytes: ByteArray) = eC(bytes)

    // A skill data file: plain YAML with skills, shared condition chains and shared action groups
    fun applyData(bytes: ByteArray) = try {
        // decodeToString reads the bytes as UTF-8 before parsing.
        ChainRegistry.register(yaml.decodeFromString(SkillData.serializer(), bytes.decodeToString()))
    } catch (e: Exception) {
        LOGGER.error("Skill data skipped", e)
    }

    init {
        // Assigned first so code run during the rest of construction can already reach the
        // singleton.
        INSTANCE = this

        LOGGER = LoggerHolder.logger

        // Register the event subscriber
        Mod.EventBusSubscriber.Bus.FORGE.bus().get().register(this)

        // Register setup event
        KotlinModLoadingContext.get().kEventBus.addListener(this::onCommonSetup)

        KotlinModLoadingContext.get().kEventBus.addListener(this::onAddPackFinders)

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SERVER_CONFIG)

        // When ModCore runs the delegate, cached data files are applied before the native init,
        // whose Boolean becomes the lambda's result.
        ModCore.setInitDelegate {
            DataFileLoader.applyCachedData()
            init()
        }

        registerAll()
    }

    // The mod's entries, packets, listeners and value stores; the client's part only on a client
    private fun registerAll() {
        val modBus = KotlinModLoadingContext.get().kEventBus
        LoggerHolder.register(modBus)
        NetworkMessages.register()
        ClientConfig.register()
        BulletHitTracker.registerHooks()
        for (subscriber in listOf(ModCore, PlayerDashHandler, BulletHitTracker, AttachmentPropertyHandler, HurtByGunEventHandler))
            MinecraftForge.EVENT_BUS.register(subscriber)
        EntityDisplayRegistry.registerListeners()
        TagStorage.register()
        VolatileVariablesConfig.register()
        EntityVariableBridge.registerFunctions()
        if (!FMLLoader.getDist().isClient) return
        ClientConfigHolder.register()
        PlayerDataStore.register()
        EntityValueResolver.registerCallbacks()
        GunDisplayCache.registerListeners()
        for (subscriber in listOf(CameraOverride, CreativeFilterScreenHandler, GunSmithPreviewRenderer, PowderSnowOverlay, AmmoSelectScreen,
                ClientSessionManager, ClientSyncer, ActionKeys))
            MinecraftForge.EVENT_BUS.register(subscriber)
        modBus.addListener(PowderSnowOverlay::registerOverlay)
        modBus.addListener(FlashEffects::registerOverlay)
        modBus.addListener(GunEntityRenderer::registerRenderer)
        modBus.addListener(AmmoSelectScreen::registerKey)
        modBus.addListener(ActionKeys::registerKeys)
    }

    /**
     * Reached because the constructor registers this instance on the Forge bus; both data loaders
     * are added on each reload.
     */
    @SubscribeEvent
    fun onAddReloadListener(event: AddReloadListenerEvent) {
        event.addListener(DataFileLoader)
        event.addListener(PackSkillDataLoader)
    }

    fun onCommonSetup(event: FMLCommonSetupEvent) {
        try {
            // A missing native library is tolerated here; the native methods then fail only when
            // called.
            NativeLoader.init()
        } catch (_: UnsatisfiedLinkError) {}
    }

    fun onAddPackFinders(event: AddPackFindersEvent) {
        event.addRepositorySource(GamePackSource)
    }
}
