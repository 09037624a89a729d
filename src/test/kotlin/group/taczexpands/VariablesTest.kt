/*
 * Starts a Launcher game from a temporary folder holding a one-gun pack and checks the gun display
 * variables by binding them into TaczExpressionEvaluator expressions as v0, v1 and so on. The eval
 * helper is the common path: it resolves each variable once against a context and an entity, binds
 * the result, and evaluates the expression. Tests that need a full gun call loaded() first.
 * skill() applies Modify or other effects through an ExpandTrigger for the player. Some tests
 * build a BulletContext or a captured hurt-event handler in place of the plain player context.
 */
package group.taczexpands

import com.ezylang.evalex.data.EvaluationValue
import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.dist.*
import java.nio.file.Files
import launcher.Launcher
import net.minecraft.world.entity.Entity
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.server.ServerLifecycleHooks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// Every variable's name is hidden (""), so an expression cannot name one: the registry holds the last variable under "",
// and every other undefined name reads the entity's saved float. The tests hand a variable's value to an expression the
// way the code lets a caller bind names (createExpression's configurator, as ExpressionProjectile does).
class VariablesTest {
    /**
     * start() sets this again before each test.
     */
    private lateinit var game: Launcher
    /**
     * This is a getter, so it reads the player of whichever game start() made last.
     */
    private val player get() = game.player

    /**
     * Gun t:rifle holds 30 rounds of t:round, with aim inaccuracy 0.25, bullet damage 6 and
     * gravity 0.01, and the missile locking flag in extra. The assertions below check these
     * numbers.
     */
    private val pack = """{"guns": {"t:rifle": {"data": {"ammo": "t:round", "ammo_amount": 30, "rpm": 600, "reload_time": 0.1,
        "inaccuracy": {"stand": 0, "aim": 0.25},
        "bullet": {"damage": 6, "speed": 100, "gravity": 0.01, "extra": {"missileData": {"isSimpleLocking": true}}}}}},
        "ammo": {"t:round": {}}}"""

    @BeforeEach
    fun start() {
        // Each test writes the pack to a fresh folder, so the game loads only this gun.
        val dir = Files.createTempDirectory("vars")
        Files.writeString(dir.resolve("t.gunpack.json"), pack)
        game = Launcher.start(dir)
    }

    // The level and the client outlive a test: its bullets, mobs and sounds go
    @AfterEach
    fun clear() {
        game.level.getAllEntities().filter { it != player }.forEach { it.m_146870_() }
        game.minecraft.m_91106_().let { s -> s.getPlaying().forEach(s::stop) }
        game.tick(1)
    }

    /**
     * Each variable is resolved once, before evaluation, and bound under its position: the first
     * argument is v0, the second v1. The configurator hands back the same expression x after
     * binding.
     */
    private fun eval(expr: String, ctx: ActionContext, e: Entity?, vararg vs: GunDisplayVariables.Variable): EvaluationValue =
        TaczExpressionEvaluator.createExpression(expr, ctx, e, null) { x ->
            vs.forEachIndexed { i, v -> x.with("v$i", v.resolve(ctx, e)) }; x
        }.evaluate()

    private fun ctx() = ActionContext(player)

    /**
     * Wraps the effects in a skill named t with default SkillFlags and empty lists, then fires it
     * once on a fresh player context. No tick has to pass.
     */
    private fun skill(vararg actions: Effect) =
        ExpandTrigger(SkillConfig("t", "", null, null, "ON_PLAYER_TICK", SkillFlags(), listOf(), actions.toList())).onTrigger(ctx())

    /**
     * The reload time of 0.1 s is 2 ticks at 20 ticks a second, so three ticks let the reload
     * finish before the next check.
     */
    private fun loaded() { game.run("reload"); game.tick(3) }

    @Test
    fun `the registry holds every variable under its hidden name, so "" finds the last`() {
        // Only one key exists, so each registration replaced the entry before it.
        assertEquals(setOf(""), GunDisplayVariables.variables.keys)
        assertTrue(GunDisplayVariables.find("") is UuidVariable)
        assertNull(GunDisplayVariables.findVariable("damage"))
        // The bound UuidVariable resolves to the player's m_20149_ string.
        assertEquals(player.m_20149_(), eval("v0", ctx(), player, GunDisplayVariables.find("")!!).stringValue)
    }

    @Test
    fun `gun stats and inaccuracy`() {
        val c = ctx()
        assertEquals(6, eval("v0", c, player, DamageVariable()).numberValue.toInt())
        // This variable resolves to a map, so v0.AIM reads its aim entry, the pack's 0.25.
        assertEquals("0.25", eval("v0.AIM", c, player, InaccuracyMapVariable()).numberValue.toString())
        // Before any modifier, held damage times stand inaccuracy gives 1.
        assertEquals(1f, eval("v0 * v1", c, player, HeldGunDamageVariable(), StandInaccuracyVariable()).numberValue.toFloat())
        skill(Modify(listOf(ModifierParameter(ModifierKeys.DAMAGE2, expressionStr = "1.5"),
            ModifierParameter(ModifierKeys.INACCURACY, expressionStr = "3"))))
        // 4.5 is 1 × 1.5 × 3: the DAMAGE2 and INACCURACY modifiers each scale one factor by their
        // expression.
        assertEquals(4.5f, eval("v0 * v1", c, player, HeldGunDamageVariable(), StandInaccuracyVariable()).numberValue.toFloat())
    }

    @Test
    fun `ammo and attachments`() {
        val c = ctx()
        // No reload has run yet, so the gun holds 0 rounds.
        assertEquals(0, eval("v0", c, player, CurrentAmmoCount()).numberValue.toInt())
        loaded()
        // After loading, the three values are 30, 30 and t:round. The + operator joins the numbers
        // and strings as text.
        assertEquals("30 30 t:round", eval("v0 + \" \" + v1 + \" \" + v2", c, player,
            CurrentAmmoCount(), AttachmentAmmoCount(), CurrentAmmoId()).stringValue)
        game.run("shoot")
        // One shot uses one round, so 30 becomes 29.
        assertEquals(29, eval("v0", c, player, CurrentAmmoCount()).numberValue.toInt())
    }

    @Test
    fun `bullet and missile`() {
        loaded()
        game.run("shoot")
        // single fails the test unless exactly one bullet owned by the player exists.
        val bullet = game.level.getAllEntities().filterIsInstance<EntityKineticBullet>().single { it.m_19749_() == player }
        val c = BulletContext(player, bullet)
        assertEquals(0.01f, eval("v0", c, player, BulletGravityVariable()).numberValue.toFloat())
        // Passes only if the removed flag and missile locking are true and the missile flag is
        // false.
        assertTrue(eval("v0 && v1 && !v2", c, player, BulletRemovedFlagVariable(), MissileLockingVariable(), BulletMissileFlagVariable()).booleanValue)
        // Index 1 of the position array is compared with the bullet's m_20186_ to within 1e-9.
        assertEquals(bullet.m_20186_(), eval("v0[1]", c, player, BulletPositionVariable()).numberValue.toDouble(), 1e-9)
    }

    @Test
    fun `player state`() {
        val c = ctx()
        // A fresh player is named Player and is neither sneaking nor aiming. The booleans print as
        // false when joined to text.
        assertEquals("Player false false", eval("v0 + \" \" + v1 + \" \" + v2", c, player, NameVariable(), SneakingCheck(), AimingStateVariable()).stringValue)
        game.run("sneak on")
        game.run("aim on")
        assertTrue(eval("v0 && v1", c, player, SneakingCheck(), AimingStateVariable()).booleanValue)
        game.run("reload")
        // Read right after the reload command, the player state variable is true.
        assertTrue(eval("v0", c, player, PlayerStateVariable()).booleanValue)
    }

    /**
     * Keeps the pre-hurt event of the latest hit made by a server player, as a handler that the
     * hit data test reads.
     */
    object Hurt {
        var context: HurtByGunEventHandler? = null
        @SubscribeEvent
        fun on(e: EntityHurtByGunEvent.Pre) {
            // Hits whose attacker is not a ServerPlayer leave context unchanged.
            val p = e.attacker as? net.minecraft.server.level.ServerPlayer ?: return
            context = HurtByGunEventHandler(p, e.hurtEntity, e.bullet, e)
        }
    }

    @Test
    fun `hit data`() {
        // Registered before the shot so the on method receives the hurt event.
        MinecraftForge.EVENT_BUS.register(Hurt)
        loaded()
        game.run("tp 0.5 1 0.5")
        // The zombie stands 4.5 blocks along z from the player.
        game.run("spawn minecraft:zombie 0.5 1 5")
        game.run("shoot")
        game.tick(2)
        // If the bullet has not hit within the two ticks, context is null and !! fails the test.
        val c = Hurt.context!!
        // The base amount equals the pack damage of 6, and the hit zone is 0.
        assertTrue(eval("v0 == 6 && v1 == 0", c, c.target, BaseAmountVariable(), HitZoneVariable()).booleanValue)
        // Index 2 of the hit position is compared with the z of the handler's position.
        assertEquals(c.position!!.f_82481_, eval("v0[2]", c, c.target, HitPosVariable()).numberValue.toDouble(), 1e-9)
    }

    @Test
    fun `saved values - a value that Modify writes reads back by its name`() {
        // Modify evaluates 3 + 4 and stores 7 under the key built from the dynamic-float prefix
        // and charge.
        skill(Modify(listOf(ModifierParameter(ModifierKeys.DYNAMIC_FLOAT_PREFIX + "charge", expressionStr = "3 + 4"))))
        // charge is not bound here, so the evaluator's fallback finds the stored 7.
        assertEquals(7, TaczExpressionEvaluator.createExpression("charge", ctx(), player).evaluate().numberValue.toInt())
        // VariableSpec reads the same value: 7 * 2 == 14 matches.
        assertTrue(VariableSpec(expression = "charge * 2 == 14").matches(ctx(), player))
    }

    @Test
    fun `scoreboard values are kept in tacz_ objectives`() {
        skill(Modify(listOf(ModifierParameter(ModifierKeys.SCOREBOARD_PREFIX + "kills", expressionStr = "5"))))
        val board = ServerLifecycleHooks.getCurrentServer().m_129896_()
        // The stored score is read back for the player's m_6302_ entry in the objective
        // tacz_kills.
        assertEquals(5, board.m_83471_(player.m_6302_(), board.m_83469_("tacz_kills")).m_83400_())
        // The scoreboard setter returns true and overwrites the same score with 9.
        assertTrue(CallbackRegistry.scoreboardSetter!!(player, "kills", 9))
        assertEquals(9, board.m_83471_(player.m_6302_(), board.m_83469_("tacz_kills")).m_83400_())
    }

    @Test
    fun `the client cache follows VariableUpdate`() {
        val client = game.minecraft.f_91074_
        NetworkSender.sendToPlayer(VariableUpdate(VariableUpdate.Type.VARIABLE, "mana", "5"), player)
        // The packet carries the text 5, and intResolver reads it from the client cache as the
        // number 5.
        assertEquals(5, CallbackRegistry.intResolver!!(client, "mana"))
        skill(InvalidateCache("mana"))
        // Dropped from the cache: the name is asked of the server again, whose answer is "" (its converter function is unnamed)
        assertEquals("", CallbackRegistry.stringResolver!!(client, "mana"))
        // A volatile name is asked again on every read, cached or not
        VolatileVariablesConfig.importFromBytes("variables: [heat]".toByteArray())
        // heat is now volatile, so the value this packet sends is not what the resolver returns.
        NetworkSender.sendToPlayer(VariableUpdate(VariableUpdate.Type.VARIABLE, "heat", "5"), player)
        assertEquals("", CallbackRegistry.stringResolver!!(client, "heat"))
    }

    @Test
    fun `evaluator rules`() {
        val c = ctx()
        // Every hidden prefix is "", so the first fallback (the entity's saved float) takes every undefined name
        TypedSavedData.getInstance().getOrCreateEntry(NbtValueType.getFloat(), "k").setValue(player, 2f)
        EntityVariableBridge.setScoreboardValue(player, "k", 8)
        // k holds saved float 2 and score 8. Reading 2 shows that the saved float is found before
        // the scoreboard.
        assertEquals(2, TaczExpressionEvaluator.createExpression("k", c, player).evaluate().numberValue.toInt())
        // A name with no saved value reads 0.
        assertEquals(0, TaczExpressionEvaluator.createExpression("unset", c, player).evaluate().numberValue.toInt())
        // $n is replaced by the n-th argument's value; text without arguments stays
        assertEquals("tp 3 x", TaczExpressionEvaluator.substituteArguments("tp $1 $2", listOf("1 + 2", "\"x\""), c, player))
        assertEquals("a $1", TaczExpressionEvaluator.substituteArguments("a $1", null, c, player))
        // With null text, the result is null whatever arguments are given.
        assertNull(TaczExpressionEvaluator.substituteArguments(null, listOf("1"), c, player))
    }
}
