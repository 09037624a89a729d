/*
 * Writes one skill per trigger into a data pack and starts the launcher before each test. The
 * tests fire those triggers directly and read the results from both sides: server and client
 * motion, client hook lists, display entities registered in EntityDisplayRegistry, particles sent
 * by the level, and skill variables.
 */
package group.taczexpands

import group.taczexpands.dist.*
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.world.entity.Mob
import net.minecraft.world.phys.Vec3
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// The actions that drive the hook, dash, velocity and display projectile machinery, each fired from a YAML skill
class EffectsTest {
    private lateinit var game: Launcher

    @BeforeEach
    fun start() {
        val dir = Files.createTempDirectory("effects")
        dir.resolve("a.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Each skill is named after its trigger and bound to tacz:rifle.
        fun skill(trigger: String, actions: String) = """
  - {Name: $trigger, Lore: "", Guns: [tacz:rifle], Trigger: $trigger, Flags: {}, Conditions: [], Actions: [$actions]}"""
        // Builds a Modify action that sets a float variable from an expression.
        fun set(v: String, e: String) = "!<Modify> {params: [{name: \"float:$v\", expression: \"$e\"}]}"
        dir.resolve("p/data/t/e.yml").writeText("Skills:" +
            skill("ON_ACTION_1", "!<Velocity> {x: \"0.5\", y: \"1\", z: \"0\"}") +
            skill("ON_ACTION_2", "!<Dash> {speed: 2.0, duration: 5}") +
            skill("ON_ACTION_3", "!<Pull> {hook: {type: CHASING, force: 0.5}}") +
            skill("ON_ACTION_4", "!<Projectile> {displayId: d, x: px, y: \"3\", z: \"1\", life: -1, healthExpression: \"4\", " +
                "onDeath: {actions: [${set("dead", "dead + 1")}]}}") +
            skill("ON_INSPECT", set("px", "px + 4")) +
            skill("ON_SWITCH_LASER", "!<Projectile> {displayId: d, life: 2}") +
            skill("ON_SWITCH_FLASHLIGHT", "!<ParticleEmitter> {type: \"minecraft:dust\", extraData: \"1 0 0 1\", mode: BALL, " +
                "x: \"0.5\", y: \"2.6\", z: \"3.5\", radius: 1, maxNum: 4, duration: 3, startDelay: 0, blockSight: true, gravity: 0.5}") +
            skill("ON_CHANGE_ATTACHMENT", "!<Hurt> {type: \"minecraft:generic\", amount: \"1\", selector: {type: RAYCAST}}") + "\n")
        game = Launcher.start(dir)
    }

    private fun fire(type: SwitchEventType) = ChainRegistry.fire(type, ActionContext(game.player))
    /**
     * Snapshots the registered display keys, fires the trigger, and returns the one new key. It
     * fails unless exactly one new key appears.
     */
    private fun spawned(type: SwitchEventType) = EntityDisplayRegistry.getInstances().keys.toSet().let { before ->
        fire(type)
        (EntityDisplayRegistry.getInstances().keys - before).single()
    }
    private fun value(v: String) = TaczExpressionEvaluator.build(v, ActionContext(game.player), game.player).evaluate().numberValue.toDouble()

    @Test
    fun `a velocity action sets the player's motion on the server and on the client`() {
        fire(SwitchEventType.ON_ACTION_1)
        // The server side gets y 1 and the client side gets x 0.5, so one action set the motion on
        // both.
        assertEquals(1.0, game.player.m_20184_().f_82480_)
        assertEquals(0.5, game.minecraft.f_91074_.m_20184_().f_82479_)
    }

    @Test
    fun `a dash throws the player along its look, once until the dash ends`() {
        game.run("look 0 0")
        fire(SwitchEventType.ON_ACTION_2)
        // Look 0 0 faces +z, so a dash of speed 2 puts all 2.0 on z.
        assertEquals(2.0, game.minecraft.f_91074_.m_20184_().f_82481_, 1e-6)
        game.player.m_20334_(0.0, 0.0, 0.0)
        // Inside the 5-tick duration a second dash does nothing, so the zeroed motion stays 0.
        fire(SwitchEventType.ON_ACTION_2)
        assertEquals(0.0, game.player.m_20184_().f_82481_)
        game.tick(6)
        // Six ticks pass the duration of 5, so the dash works again.
        fire(SwitchEventType.ON_ACTION_2)
        assertEquals(2.0, game.player.m_20184_().f_82481_, 1e-6)
    }

    @Test
    fun `a hook caught on a block pulls the player to it, one caught on a mob pulls the player to the mob`() {
        game.run("block 0 2 8 minecraft:stone")
        game.run("look 0 0")
        fire(SwitchEventType.ON_ACTION_3)
        game.tick(4)
        // The hook caught on the stone at z 8, and four ticks of CHASING pull move the player past
        // z 1.5.
        assertTrue(game.player.m_20189_() > 1.5, "${game.player.m_20189_()}")
        game.run("tp 0.5 1 0.5")
        // Clearing the block hook first means the next pull can only come from a hook caught on
        // the mob.
        ClientTicker.grappleHookStates.clear()
        game.run("spawn minecraft:zombie 0.5 1 5")
        fire(SwitchEventType.ON_ACTION_3)
        // Exactly one entity hook starts at the player.
        assertEquals(1, ClientTicker.entityHooks.count { it.from == game.player })
        game.tick(2)
        assertTrue(game.player.m_20189_() > 1.0, "${game.player.m_20189_()}")
    }

    @Test
    fun `a projectile moves by its expressions and runs its chain when it dies`() {
        val entity = spawned(SwitchEventType.ON_ACTION_4)
        // px is unset, so the projectile starts at x 0.
        assertEquals(0.0, entity.m_20185_())
        fire(SwitchEventType.ON_INSPECT)
        game.tick(1)
        // ON_INSPECT adds 4 to px, and one tick later the projectile's x is 4, so x is
        // re-evaluated each tick.
        assertEquals(4.0, entity.m_20185_())
        entity.m_21153_(0f)
        game.tick(3)
        // After m_21153_(0f), the death chain ran once within three ticks.
        assertEquals(1.0, value("dead"))
    }

    @Test
    fun `a sight-blocking particle cloud hides the zombie behind it from a sight-tested selector, and sends its particles`() {
        game.run("spawn minecraft:zombie 0.5 1 6.5")
        game.run("look 0 0")
        val zombie = game.level.getAllEntities().filterIsInstance<Mob>().single()
        val sent = game.level.sentParticles.size
        // The ball of radius 1 around (0.5, 2.6, 3.5) lies between the player and the zombie at z
        // 6.5.
        fire(SwitchEventType.ON_SWITCH_FLASHLIGHT)
        game.tick(1)
        fire(SwitchEventType.ON_CHANGE_ATTACHMENT)
        // The RAYCAST hurt is blocked by the cloud, so the zombie keeps 20 health.
        assertEquals(20f, zombie.m_21223_())
        val particles = game.level.sentParticles.drop(sent)
        assertEquals(4, particles.size)
        // maxNum 4 gives four particles, each within radius 1 of the centre, and each sent with
        // yDist -0.5 from gravity 0.5.
        assertTrue(particles.all { it.type.writeToString() == "minecraft:dust 1 0 0 1" && it.yDist == -0.5 && Vec3(it.x, it.y, it.z).m_82554_(Vec3(0.5, 2.6, 3.5)) <= 1 })
        game.tick(2)
        fire(SwitchEventType.ON_CHANGE_ATTACHMENT)
        // Three ticks reach the cloud's duration of 3. It no longer blocks sight, and the 1-point
        // hurt lands.
        assertEquals(19f, zombie.m_21223_())
    }

    @Test
    fun `a hook ends when its player lets go, a projectile when its life is over`() {
        game.run("spawn minecraft:zombie 0.5 1 20")
        game.run("look 0 0")
        fire(SwitchEventType.ON_ACTION_3)
        // The zombie at z 20 is far enough that the release comes before any pull.
        PacketSender.sendPacket(ActionMessage(ActionMessage.Action.RELEASE_HOOK))
        game.tick(2)
        assertTrue(ClientTicker.entityHooks.none { it.from == game.player })
        // The player is still at z 0.5, so the released hook never pulled.
        assertEquals(0.5, game.player.m_20189_())
        val entity = spawned(SwitchEventType.ON_SWITCH_LASER)
        game.tick(4)
        assertTrue(entity.m_213877_())
        // After four ticks, past its life of 2, the projectile is removed and dropped from the
        // registry.
        assertTrue(entity !in EntityDisplayRegistry.getInstances())
    }
}
