package group.taczexpands.client

import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.PoseStack
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.client.gui.GunSmithTableScreen
import com.tacz.guns.client.resource.ClientAssetsManager
import com.tacz.guns.client.resource.pojo.PackInfo
import com.tacz.guns.client.resource.pojo.model.BedrockModelPOJO
import com.tacz.guns.init.ModCreativeTabs
import group.taczexpands.common.accessor.IAccessorGunData
import group.taczexpands.dist.*
import java.nio.file.Files
import launcher.Launcher
import net.minecraft.client.KeyMapping
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.SimpleContainer
import net.minecraft.world.entity.Entity
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.Slot
import net.minecraft.world.phys.Vec3
import org.joml.Matrix4f
import org.joml.Vector2f
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

// The client jobs on the launcher's stand-in client: screens, renderers, the depth pass, the overlay, sounds, config
class ClientJobsTest {
    companion object {
        lateinit var game: Launcher
        private const val PACK = """{"guns": {"test:rifle": {"name": "Rifle", "type": "rifle", "preview": true, "previewScale": 2.0,
            "data": {"ammo": "test:ammo", "ammo_amount": 30, "extra": {"extra_ammo": [{"ammo": "test:ammo2", "drop_ammo": false}],
            "switch_ammo_condition": "NONE", "drop_ammo": false, "durability": 0}}},
            "a:r": {"type": "rifle"}, "b:r": {"type": "rifle"}, "c:r": {"type": "rifle"}, "d:r": {"type": "rifle"}},
            "ammo": {"test:ammo": {"name": "A"}, "test:ammo2": {"name": "B"}}}"""

        @JvmStatic
        @BeforeAll
        fun start() {
            val folder = Files.createTempDirectory("client")
            Files.writeString(folder.resolve("test.gunpack.json"), PACK)
            game = Launcher.start(folder)
        }
    }

    private val gun get() = game.player.m_21205_()

    @Test
    fun ammoScreenOpensOnItsKeyAndSendsTheChoice() {
        game.player.m_150109_().m_36054_(AmmoItemBuilder.create().setId(ResourceLocation("test:ammo2")).setCount(8).build())
        val data = TimelessAPI.getCommonGunIndex(ResourceLocation("test:rifle")).get().gunData
        // Two ammo types: the second sector lies below the centre; a release at the centre picks none
        for (below in listOf(0, 80)) {
            KeyMapping.ALL.getValue("key.taczexpands.select_ammo").click()
            game.tick(1)
            val screen = game.minecraft.f_91080_ as AmmoSelectScreen
            val x = screen.f_96543_ / 2
            val y = screen.f_96544_ / 2 + below
            game.minecraft.render(0f, x, y)
            screen.m_6348_(x.toDouble(), y.toDouble(), 0)
            assertNull(game.minecraft.f_91080_)
            assertEquals(ResourceLocation(if (below == 0) "test:ammo" else "test:ammo2"), IAccessorGunData.getCurrentAmmoId(data, gun))
        }
    }

    @Test
    fun creativeFilterButtonsFilterAndScrollByPack() {
        ClientAssetsManager.INSTANCE.packInfos.clear()
        for (pack in listOf("test", "a", "b", "c", "d")) ClientAssetsManager.INSTANCE.packInfos[pack] = PackInfo(pack)
        CreativeModeInventoryScreen.selectedTab = ModCreativeTabs.GUN_RIFLE_TAB.get()
        val screen = CreativeModeInventoryScreen(game.minecraft.f_91074_)
        game.minecraft.setScreen(screen)
        val items = screen.m_6262_().f_98639_
        assertEquals(5, items.size)
        val click = { b: Button -> screen.mouseClicked(b.m_252754_() + 1.0, b.m_252907_() + 1.0, 0) }
        val buttons = screen.children().filterIsInstance<CreativeFilterScreenHandler.FilterButton>()
        val shown = { buttons.filter { it.f_93624_ }.map { it.filter.namespace }.toSet() }
        val first = buttons.first { it.f_93624_ }
        assertTrue(click(first))
        assertEquals(4, items.size)
        assertTrue(items.none { IGun.getIGunOrNull(it)!!.getGunId(it).m_135827_() == first.filter.namespace })
        click(first)
        assertEquals(5, items.size)
        // Four of the five pack buttons show; one step down shows the fifth, and there scrolling down stops
        val before = shown()
        assertEquals(4, before.size)
        val (up, down) = screen.children().filterIsInstance<CreativeFilterScreenHandler.IconButton>()
        assertFalse(up.f_93623_)
        assertTrue(click(down))
        assertEquals(4, shown().size)
        assertEquals(5, (before + shown()).size)
        assertFalse(down.f_93623_)
        assertTrue(up.f_93623_)
        game.minecraft.setScreen(null)
    }

    @Test
    fun gunSmithPreviewDrawsTheHoveredGun() {
        val stack = gun
        val menu = object : AbstractContainerMenu() {
            init { addSlot(Slot(SimpleContainer(1).apply { m_6836_(0, stack) }, 0, 8, 8)) }
        }
        val screen = GunSmithTableScreen(menu, game.player.m_150109_(), Component.m_237113_(""))
        game.minecraft.setScreen(screen)
        game.minecraft.render(0f, screen.guiLeft + 10, screen.guiTop + 10)
        val renderer = game.minecraft.m_91291_()
        assertSame(stack, renderer.lastStack)
        // Panel left of the screen, model drawn 60+8 in and 27+8 down, above the panel; scaled by the pack's preview scale
        val pose = renderer.lastPose
        assertEquals(Vector3f(screen.guiLeft - 136 + 68f, screen.guiTop - 50 + 35f, 1100f), pose.getTranslation(Vector3f()))
        assertEquals(2f, pose.getScale(Vector3f()).x, 1e-4f)
        game.minecraft.setScreen(null)
    }

    @Test
    fun depthPassRendersFromItsOwnCamera() {
        val before = RenderSystem.getProjectionMatrix()
        val context = RenderCameraContext(game.minecraft.f_91074_, pose = Vector3f(1f, 2f, 3f) to Vector2f(90f, 10f))
        DepthPassRenderer.renderDepthPass(context)
        assertEquals(Vec3(1.0, 2.0, 3.0), context.camera().m_90583_())
        val window = game.minecraft.m_91268_()
        val fov = Math.toRadians(70.0).toFloat()
        val aspect = window.m_85441_().toFloat() / window.m_85442_()
        assertTrue(context.projectionMatrix().equals(Matrix4f().perspective(fov, aspect, 0.05f, 1024f), 1e-4f))
        val view = Matrix4f().rotateX(Math.toRadians(10.0).toFloat()).rotateY(Math.toRadians(270.0).toFloat())
        assertTrue(context.modelViewMatrix().equals(view, 1e-4f))
        assertEquals(window.m_85441_(), context.renderTargetHolder().target().width)
        assertSame(before, RenderSystem.getProjectionMatrix())
        assertFalse(DepthPassRenderer.depthRendering)
    }

    @Test
    fun gunEntityRendererPosesTheDisplayModel() {
        // Every render data key is a hidden string, so the last value written (the property list) names model and texture
        val model = ResourceLocation("test:model")
        ClientAssetsManager.INSTANCE.bedrockModels[model] = BedrockModelPOJO("1.12.0", null, "geometry")
        val entity = DelegatedLivingEntity(game.level, Vec3(0.0, 1.0, 0.0), 30f, 20f, "", "", "", "", 0, "test:model")
        game.level.m_7967_(entity)
        @Suppress("UNCHECKED_CAST")
        val renderer = (game.renderers[LoggerHolder.LivingEntity.get()] as EntityRendererProvider<Entity>)
            .create(EntityRendererProvider.Context()) as EntityRenderer<Entity>
        renderer.m_7392_(entity, 30f, 1f, PoseStack(), MultiBufferSource.BufferSource(), 0xF000F0)
        val display = GunDisplayCache.getInstance(entity)!!
        val expected = Matrix4f().rotateY(Math.toRadians(-150.0).toFloat()).rotateX(Math.toRadians(20.0).toFloat())
            .translate(0f, 1.5f, 0f).scale(-1f, -1f, 1f)
        assertTrue(display.model.lastPose.equals(expected, 1e-4f))
        assertEquals(model, display.model.lastRenderType.texture)
        assertEquals(model, renderer.m_5478_(entity))
    }

    @Test
    fun frostbiteOverlayCountsDown() {
        assertTrue(PowderSnowOverlay in game.minecraft.gui.overlays.values)
        NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.Frostbite, 3), game.player)
        assertEquals(3, PowderSnowOverlay.time)
        game.tick(2)
        assertEquals(1, PowderSnowOverlay.time)
        game.tick(2)
        assertEquals(0, PowderSnowOverlay.time)
    }

    @Test
    fun gunSoundPlaysFadedByDistanceAndStops() {
        val sounds = game.minecraft.m_91106_()
        val at = game.player.m_20182_().m_82520_(4.0, 0.0, 0.0)
        NetworkSender.sendToPlayer(PlaySoundPacket("", "shots", "test:shot", 0, 16, 0.5f, 1f, false, at, -1), game.player)
        val sound = sounds.getPlaying().filterIsInstance<GunSoundInstance>().single { it.soundName.toString() == "test:shot" }
        assertEquals(0.375f * 0.375f, sound.volume, 1e-5f)
        game.tick(1)
        assertTrue(sounds.isActive(sound))
        // Both packet actions are hidden strings (""), so a packet always plays: the group is stopped directly
        GunSoundManager.stop("shots")
        game.tick(1)
        assertFalse(sounds.isActive(sound))
    }

    @Test
    fun changedRayDistanceReachesTheHitVariables() {
        game.run("look 0 0")
        val eye = game.player.m_20299_(1f)
        val z = Math.floor(eye.f_82481_).toInt() + 3
        game.run("block ${Math.floor(eye.f_82479_).toInt()} ${Math.floor(eye.f_82480_).toInt()} $z minecraft:stone")
        val context = ActionContext(game.player)
        assertEquals(z - eye.f_82481_, HitDistanceVariable().evaluate(context, game.player).toDouble(), 1e-3)
        ClientConfig.rayDistance().set(2.0)
        try {
            assertEquals(-1f, HitDistanceVariable().evaluate(context, game.player))
        } finally {
            ClientConfig.rayDistance().set(64.0)
        }
    }
}
