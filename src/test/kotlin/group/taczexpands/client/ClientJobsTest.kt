package group.taczexpands.client

import com.mojang.blaze3d.systems.RenderSystem
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.client.gui.GunSmithTableScreen
import group.taczexpands.common.accessor.IAccessorGunData
import group.taczexpands.dist.*
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.client.KeyMapping
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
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
            folder.resolve("p/data/t").createDirectories()
            folder.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
            folder.resolve("p/data/t/s.yml").writeText("""Skills: [{Name: d, Lore: "", Guns: [test:rifle], Trigger: ON_ACTION_1, Flags: {},
                Conditions: [], Actions: [!<Projectile> {displayId: d, properties: "test:rifle", life: 3}]}]""")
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
        // One ammo type, once the reload that follows the switch ends: its sector is the whole ring
        game.tick(40)
        game.minecraft.m_91152_(AmmoSelectScreen(listOf(ResourceLocation("test:ammo"))))
        val screen = game.minecraft.f_91080_ as AmmoSelectScreen
        game.minecraft.render(0f, screen.f_96543_ / 2 + 80, screen.f_96544_ / 2)
        screen.m_6348_(0.0, 0.0, 0)
        assertEquals(ResourceLocation("test:ammo"), IAccessorGunData.getCurrentAmmoId(data, gun))
    }

    @Test
    fun creativeFilterShowsEachPackAndScrolls() {
        game.run("mode creative")
        assertTrue("client.screen: null -> CreativeModeInventoryScreen" in game.run("key key.inventory"))
        // The rifle tab is the eleventh registered: the top row's last, 116 + 270 px in
        assertTrue("-> tacz:rifle" in game.run("click 390 40"))
        // The pack buttons (test, a, b, c; d below) lie 29 px apart left of the screen; a click toggles its pack
        assertTrue("-> [a:r, b:r, c:r, d:r]" in game.run("click 100 70"))
        game.run("click 100 70")
        assertTrue("-> [test:rifle, b:r, c:r, d:r]" in game.run("click 100 99"))
        game.run("click 100 99")
        // One step down shows d in fourth place; a second step does nothing
        game.run("click 100 185")
        game.run("click 100 185")
        assertTrue("-> [test:rifle, a:r, b:r, c:r]" in game.run("click 100 157"))
        game.minecraft.setScreen(null)
        game.run("mode survival")
    }

    @Test
    fun gunSmithPreviewDrawsTheHoveredGunThatHasOne() {
        game.run("block 3 1 3 tacz:gun_smith_table")
        assertTrue("client.screen: null -> GunSmithTableScreen" in game.run("use 3 1 3"))
        // The table's slots hold the guns in pack order, from the screen's (125, 37) + (8, 18): test:rifle has a preview, a:r none
        assertTrue("client.drawn: null -> item test:rifle" in game.run("click 134 56"))
        val screen = game.minecraft.f_91080_ as GunSmithTableScreen
        // Panel left of the screen, model drawn 60+8 in and 27+8 down, above the panel; scaled by the pack's preview scale
        val pose = game.minecraft.m_91291_().lastPose
        assertEquals(Vector3f(screen.guiLeft - 136 + 68f, screen.guiTop - 50 + 35f, 1100f), pose.getTranslation(Vector3f()))
        assertEquals(2f, pose.getScale(Vector3f()).x, 1e-4f)
        assertTrue("client.drawn: item test:rifle -> null" in game.run("click 152 56"))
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
    fun displayEntityIsDrawnEachFrameWhileItLives() {
        // The display takes its target's head yaw and pitch
        game.run("look 30 20")
        game.run("key key.taczexpands.action_1")
        // Every render data key is a hidden string, so the last value written (the properties) names model and texture: the
        // rifle's blank placeholder model
        repeat(2) {
            game.tick(1)
            assertEquals(ResourceLocation("test:rifle"), (game.minecraft.drawn.single() as RenderType).texture)
        }
        val display = GunDisplayCache.getCachedInstances().values.last()
        val expected = Matrix4f().rotateY(Math.toRadians(-150.0).toFloat()).rotateX(Math.toRadians(20.0).toFloat())
            .translate(0f, 1.5f, 0f).scale(-1f, -1f, 1f)
        assertTrue(display.model.lastPose.equals(expected, 1e-4f))
        assertTrue("client.drawn: model test:rifle -> null" in game.run("tick 2"))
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
