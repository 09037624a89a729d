/*
 * Starts a new Launcher game before each test, from a temp folder with a gun pack for tacz:rifle
 * and a data pack that binds five triggers to one skill each. The tests then send messages through
 * PacketSender, MessageSender and NetworkSender, and check the state kept on the receiving side.
 * The tick counts in the tests follow from the timings written in that YAML. Many assertions read
 * singleton objects such as GunActionDispatcher, ShootStateController, CameraShakeController,
 * ValueLookup, ClientSyncer and BulletHitTracker, whose state is not reset by start.
 */
package group.taczexpands

import com.tacz.guns.api.client.animation.AnimationController
import com.tacz.guns.api.client.animation.ObjectAnimation
import com.tacz.guns.api.client.animation.statemachine.AnimationStateMachine
import com.tacz.guns.api.item.IGun
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext
import com.tacz.guns.client.resource.ClientAssetsManager
import com.tacz.guns.client.resource.GunDisplayInstance
import group.taczexpands.dist.*
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.world.entity.EntityType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// Each message as the mod sends it, through the channel, to its handler on the other side
class NetworkTest {
    /**
     * Set again by start before each test.
     */
    private lateinit var game: Launcher

    @BeforeEach
    fun start() {
        val dir = Files.createTempDirectory("net")
        dir.resolve("a.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Builds one flow-style YAML list entry whose Name is its trigger, limited to tacz:rifle,
        // with no flags or conditions. The leading newline lets the entries join one after another
        // under Skills.
        fun skill(trigger: String, actions: String) = """
  - {Name: $trigger, Lore: "", Guns: [tacz:rifle], Trigger: $trigger, Flags: {}, Conditions: [], Actions: [$actions]}"""
        // Sets up five skills: a flash lasting 2 with strength 100, a sudo BindTarget with signal
        // 9, a shake of amplitude 2.5, a one-point relative camera path of x 1 lasting 500 ms, and
        // an invalidation of variable v on the flashlight key.
        dir.resolve("p/data/t/net.yml").writeText("Skills:" +
            skill("ON_ACTION_1", "!<FlashEmitter> {duration: 2, strength: 100}") +
            skill("ON_ACTION_2", "!<SudoAction> {action: BindTarget, signal: 9}") +
            skill("ON_ACTION_3", "!<ScreenShake> {amplitude: 2.5}") +
            skill("ON_ACTION_4", "!<CameraPath> {allowMove: true, paths: [{x: 1, y: null, z: null, yaw: null, pitch: null, " +
                "roll: null, durationMillis: 500, coordinateType: RELATIVE}]}") +
            skill("ON_SWITCH_FLASHLIGHT", "!<InvalidateCache> {name: v}") + "\n")
        game = Launcher.start(dir)
    }

    /**
     * Sends the ActionMessage the client sends for a key, so the server handles it as if the key
     * had been pressed.
     */
    private fun key(action: ActionMessage.Action) = PacketSender.sendPacket(ActionMessage(action))

    @Test
    fun `an action key fires its skill on the server, whose flash the client draws over the screen, fading out`() {
        game.run("key key.taczexpands.action_1")
        // 200 ms fade-in, 100 ms full, 1000 ms fade-out
        game.tick(4)
        // At 50 ms a tick, 4 ticks are 200 ms, the end of the fade-in, so the fill has full alpha
        // ff.
        assertEquals("fill 0 0 427 240 #ffffffff", game.minecraft.gui.drawn["flash"])
        game.tick(13)
        // 17 ticks are 850 ms. The fade-out started at 300 ms, so it is 550 of 1000 ms in, and 255
        // × 0.45 = 114.75 truncates to 0x72.
        assertEquals("fill 0 0 427 240 #72ffffff", game.minecraft.gui.drawn["flash"])
        game.tick(10)
        // 27 ticks are 1350 ms, past the 1300 ms total, so nothing is drawn.
        assertNull(game.minecraft.gui.drawn["flash"])
    }

    @Test
    fun `a blocked key action stays blocked on the server for its ticks, and the client learns it`() {
        val player = game.player
        MessageSender.sendFailure(player, ActionPacket.Action.ShootKey, 2)
        MessageSender.sendFailure(player, ActionPacket.Action.Aim, 20)
        // The failure's tick count is what the client-side dispatcher keeps for that action.
        assertEquals(20, GunActionDispatcher.states[ActionPacket.Action.Aim])
        key(ActionMessage.Action.SHOOT_DOWN)
        // ShootKey is blocked for 2 ticks, so this press does not flag the gun data.
        assertEquals(false, PlayerGunDataAccess.getGunData(player).isFlagged())
        game.tick(3)
        key(ActionMessage.Action.SHOOT_DOWN)
        // After 3 ticks the 2-tick block has run out, so the press goes through and flags the gun
        // data.
        assertEquals(true, PlayerGunDataAccess.getGunData(player).isFlagged())
        key(ActionMessage.Action.SHOOT_RELEASE)
        assertEquals(false, PlayerGunDataAccess.getGunData(player).isFlagged())
        MessageSender.sendSuccess(player, ActionPacket.Action.Aim)
        // A success message for Aim resets its kept count from 20 to 0.
        assertEquals(0, GunActionDispatcher.states[ActionPacket.Action.Aim])
    }

    @Test
    fun `a sudo action reaches the client's missile lock state`() {
        key(ActionMessage.Action.ACTION_2)
        // The stage takes the signal number 9 from ACTION_2's BindTarget action.
        assertEquals(9, ShootStateController.stage)
    }

    @Test
    fun `animations play and stop on an extra track of the held gun, and names redirect`() {
        val controller = AnimationController(listOf(ObjectAnimation("spin", 1f)), null)
        val gunId = IGun.getIGunOrNull(game.player.m_21205_())!!.getGunId(game.player.m_21205_())
        // Registers a display for the held gun's id, so the animation packets below reach this
        // controller.
        ClientAssetsManager.INSTANCE.gunDisplays[gunId] = GunDisplayInstance(AnimationStateMachine(controller, GunAnimationStateContext()))
        NetworkSender.sendToPlayer(AnimationPacket(AnimationPacket.Action.PLAY, 1, "spin"), game.player)
        // PLAY with track 1 puts "spin" on track 1 of the controller, and STOP clears that track.
        assertEquals("spin", controller.getAnimation(1)?.name)
        NetworkSender.sendToPlayer(AnimationPacket(AnimationPacket.Action.STOP, 1, "spin"), game.player)
        assertNull(controller.getAnimation(1))
        NetworkSender.sendToPlayer(AnimationPacket(AnimationPacket.Action.ADD_REDIRECT, 0, "a", "b"), game.player)
        // Redirects are kept in CameraShakeController, not in the animation controller.
        assertEquals("b", CameraShakeController.redirects["a"])
        NetworkSender.sendToPlayer(AnimationPacket(AnimationPacket.Action.REMOVE_REDIRECT, 0, "a"), game.player)
        assertNull(CameraShakeController.redirects["a"])
    }

    @Test
    fun `a variable the server sends stays cached until a skill invalidates it, then is asked again`() {
        NetworkSender.sendToPlayer(VariableUpdate(VariableUpdate.Type.VARIABLE, "v", "5"), game.player)
        // The sent value is cached on the client and read back without asking the server.
        assertEquals("5", ValueLookup.getValue("v"))
        key(ActionMessage.Action.FLASHLIGHT)
        // the server evaluates str(v); with the function names hidden ("") its answer is ""
        assertEquals("", ValueLookup.getValue("v"))
    }

    @Test
    fun `a screen shake turns the camera for its duration, fading, until it ends or the server stops it`() {
        val camera = game.minecraft.f_91063_.getMainCamera()
        key(ActionMessage.Action.ACTION_3)
        game.tick(5)
        // 2.5 degrees at a quarter of a 1 Hz wave, faded by a quarter of its 20 ticks
        assertEquals(1.875f, camera.m_90589_(), 1e-4f)
        assertEquals(1.875f, camera.m_90590_(), 1e-4f)
        // At 20 ticks in total, the shake's 20 ticks are over, so the reading is 0.
        game.tick(15)
        assertEquals(0f, camera.m_90589_())
        key(ActionMessage.Action.ACTION_3)
        // StopShake arrives before any of the new shake's ticks run, so 5 ticks later the reading
        // is still 0.
        NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.StopShake), game.player)
        game.tick(5)
        assertEquals(0f, camera.m_90589_())
    }

    @Test
    fun `a camera path moves the camera, holding the player's turning, and ends, and a bullet's place reaches the client`() {
        val camera = game.minecraft.f_91063_.getMainCamera()
        key(ActionMessage.Action.ACTION_4)
        // The look command turns the player by 40 while the path runs. The second camera reading
        // staying 0 shows the path holds the player's turning.
        game.run("look 40 0")
        game.tick(5)
        // The path lasts 500 ms, or 10 ticks. Halfway through, the first camera coordinate is 1.0,
        // and at the end below it is 0.5, with cameraPath cleared.
        assertEquals(1.0, camera.m_90583_().f_82479_, 1e-6)
        assertEquals(0f, camera.m_90590_())
        game.tick(5)
        assertEquals(0.5, camera.m_90583_().f_82479_, 1e-6)
        assertNull(ClientSyncer.cameraPath)
        val bullet = EntityType.f_20501_.m_20615_(game.level)!!
        game.level.m_7967_(bullet)
        // Sends a sync packet with position 1, 2, 3 to the clients tracking the bullet entity. The
        // read below gives the third coordinate, 3.0.
        NetworkSender.sendToTracking(BulletSyncPacket(bullet.m_19879_(), 1.0, 2.0, 3.0, 0f, 0f, 0.0, 0.0, 0.0).toBuffer(), bullet)
        assertEquals(3.0, bullet.m_20189_())
    }

    @Test
    fun `a camera bound to an entity returns to the player when the entity is gone, and the server hears it`() {
        val zombie = EntityType.f_20501_.m_20615_(game.level)!!.also { it.m_6034_(0.5, 1.0, 3.5); game.level.m_7967_(it) }
        // Adds an entry the server should drop once the client reports that its camera went back
        // to the player.
        BulletHitTracker.tvGuidancePlayers[game.player] = BulletAimData()
        NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.BindCamera, zombie.m_19879_()), game.player)
        game.tick(1)
        assertSame(zombie, game.minecraft.f_91075_)
        zombie.m_146870_()
        game.tick(1)
        // After the bound entity is removed, one tick brings the checked client field back to the
        // local player, and the server removes the guidance entry.
        assertSame(game.minecraft.f_91074_, game.minecraft.f_91075_)
        assertNull(BulletHitTracker.tvGuidancePlayers[game.player])
    }
}
