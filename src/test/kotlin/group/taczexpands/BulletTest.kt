/*
 * Drives a launcher built from a temporary gun pack and data pack through shots and ticks, then
 * checks entity health, block state, lock state and trigger counters. start must run first in each
 * test. It writes the single tacz:gun with that test's bullet JSON, the block and entity tags and
 * the skills, clears other entities and a box of blocks, and loads ten rounds. Most tests fire
 * through launcher commands. The resistance test instead builds bullets itself and calls
 * BulletClip.penetrate directly, so it sees the hit result.
 */
package group.taczexpands

import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.resource.CommonAssetsManager
import group.taczexpands.dist.ActionContext
import group.taczexpands.dist.BulletClip
import group.taczexpands.dist.MissileData
import group.taczexpands.dist.ModUtils
import group.taczexpands.dist.BlockBreakProgressTracker
import group.taczexpands.dist.BulletHitTracker
import group.taczexpands.dist.ShootStateController
import group.taczexpands.dist.PlayerStateManager
import group.taczexpands.dist.TaczExpressionEvaluator
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import kotlin.math.atan2
import launcher.Launcher
import net.minecraft.core.BlockPos
import net.minecraft.network.Connection
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob
import net.minecraft.world.level.ClipContext
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.phys.HitResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// A gun's bullets in the launcher: through blocks by their resistance, guided as missiles, firing the hit triggers
class BulletTest {
    private lateinit var game: Launcher

    // One gun with the given bullet; tags and skills in a data pack; the player on a floor, looking along +z
    private fun start(bullet: String, tags: Map<String, String> = mapOf(), skills: String = "") {
        val dir = Files.createTempDirectory("bullets")
        dir.resolve("g.gunpack.json").writeText("""{"guns":{"tacz:gun":{"data":{"bullet":$bullet}}}}""")
        dir.resolve("p/data/t/tags/blocks").createDirectories()
        dir.resolve("p/data/t/tags/entity_types").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Each map key names a tag file under tags, such as blocks/weak, and its value is the raw
        // JSON list body of ids.
        tags.forEach { (path, ids) -> dir.resolve("p/data/t/tags/$path.json").writeText("""{"values":[$ids]}""") }
        dir.resolve("p/data/t/skills.yml").writeText("Skills: [$skills]")
        game = Launcher.start(dir)
        // Removes every entity but the player, so selectors, locks and hits meet only what each
        // test spawns.
        game.level.getAllEntities().filter { it !== game.player }.forEach { it.m_146870_() }
        // Sets x -6..6, y 0..3, z 0..15 to Blocks.f_50016_, so only the blocks a test places stand
        // in a bullet's path.
        for (x in -6..6) for (y in 0..3) for (z in 0..15) game.level.setBlock(BlockPos(x, y, z), Blocks.f_50016_.defaultBlockState())
        game.run("block 0 0 0 minecraft:stone")
        // Ten rounds allow several shots, and the must-lock test reads this count back to see
        // whether a shot went off.
        val gun = game.player.m_21205_()
        (gun.m_41720_() as ModernKineticGunItem).setCurrentAmmoCount(gun, 10)
    }

    /**
     * Spawns the zombie at height 1 at the given x and z, with m_20242_(true) called before it is
     * added to the level.
     */
    private fun zombie(x: Double, z: Double): Mob = EntityType.f_20501_.m_20615_(game.level)!!.also {
        it.m_20242_(true)
        it.m_6034_(x, 1.0, z)
        game.level.m_7967_(it)
    }

    /**
     * Reads x 0, y 2, the row where the tests place obstacles across the line of fire.
     */
    private fun block(z: Int) = game.level.m_8055_(BlockPos(0, 2, z)).m_60734_()

    /**
     * The five ticks after the shot let the bullet finish before any assertion runs.
     */
    private fun shoot() = game.run("shoot").also { game.run("tick 5") }

    /**
     * Evaluates a skill variable by name and truncates it to Int. A variable no skill has set
     * reads 0, as the hitb check in the entity-first test relies on.
     */
    private fun value(v: String) = TaczExpressionEvaluator.build(v, ActionContext(game.player), game.player).evaluate().numberValue.toInt()

    /**
     * Builds a skill bound to tacz:gun that runs the given actions on ON_HIT_BLOCK.
     */
    private fun onHitBlock(actions: String) = """{Name: b, Lore: "", Guns: [tacz:gun], Trigger: ON_HIT_BLOCK, Flags: {}, Conditions: [], Actions: $actions}"""

    @Test
    fun `a bullet passes weak blocks with less damage, cracks then breaks a destroyable one, stops at a strong one`() {
        // Damage 10 with pierce 2. Weak planks resist 4 and let the bullet through. Glass resists
        // 12, is destroyable, and accumulates damage across hits.
        start("""{"damage":10,"speed":200,"pierce":2,"extra":{"resistanceTable":{"entries":[
            {"key":"t:weak","resistance":4},{"key":"t:crack","resistance":12,"destroyable":true,"accumulate_damage":true}]}}}""",
            mapOf("blocks/weak" to "\"minecraft:oak_planks\"", "blocks/crack" to "\"minecraft:glass\""))
        game.run("block 0 2 3 minecraft:oak_planks")
        game.run("block 0 2 5 minecraft:glass")
        game.run("block 0 2 9 minecraft:stone")
        val near = zombie(0.5, 7.5)
        val far = zombie(0.5, 11.5)
        shoot()
        // Passing the planks leaves 10 - 4 = 6 damage, and 6 / 12 = 0.5 of the glass's resistance
        // is recorded as progress.
        assertEquals(0.5f, BlockBreakProgressTracker.findProgress(game.level, BlockPos(0, 2, 5))!!.progress())
        assertSame(Blocks.GLASS, block(5))
        shoot()
        // A second 6 brings the glass to 12 of 12 and breaks it. Both shots stopped there, since
        // the near zombie is still unhurt.
        assertSame(Blocks.f_50016_, block(5))
        assertEquals(near.m_21233_(), near.m_21223_())
        shoot()
        // Planks are not destroyable, so passing them three times leaves them standing.
        assertSame(Blocks.OAK_PLANKS, block(3))
        // With the glass gone, the third bullet reaches the near zombie with 10 - 4 = 6 damage.
        assertEquals(near.m_21233_() - 6, near.m_21223_())
        // The far zombie stands behind the stone at z 9, and it stays untouched.
        assertEquals(far.m_21233_(), far.m_21223_())
    }

    @Test
    fun `a missile locks the target its filter lets through and steers to it`() {
        // Only zombies pass the t:marked filter. Holding aim for lockingTime 3 ticks locks a
        // target.
        start("""{"damage":5,"speed":20,"extra":{"missileData":{"isMissile":true,"isSimpleLocking":true,"lockingTime":3,
            "maxLockingDistance":64,"maxOffAxisAngleOnLocking":30,"maxOffAxisAngleOnGuidance":90,"guidanceType":"SEMI_ACTIVE_LASER",
            "fuel":100,"thrustPerTick":0.1,"maxSpeedPerTick":2,"accelerationLimitPerTick":1,"targetableEntityTypes":["t:marked"]}}}""",
            mapOf("entity_types/marked" to "\"minecraft:zombie\""))
        // The decoy is a second server player, nearer than the zombie and in the line of sight,
        // but it is not in the tag, so the lock skips it.
        val decoy = ServerPlayer(game.server, game.level, "Decoy")
        game.server.m_6846_().m_11261_(Connection(), decoy)
        decoy.m_20242_(true)
        decoy.m_6034_(0.5, 1.0, 5.0)
        val target = zombie(0.5, 12.0)
        game.run("aim on")
        // Five ticks exceed the locking time of 3, so the zombie is locked by the time of the
        // check.
        game.run("tick 5")
        assertSame(target, PlayerStateManager.getState(game.player).getLockingTarget())
        decoy.m_6034_(20.0, 1.0, 5.0)
        // Turning 20 degrees keeps the target within maxOffAxisAngleOnGuidance 90, so the missile
        // steers to it and deals its 5 damage.
        game.run("look 20 0")
        game.run("shoot")
        game.run("tick 20")
        assertEquals(target.m_21233_() - 5, target.m_21223_())
    }

    /**
     * The same locking missile with lockingTime 5 and a 20-degree locking cone. mustLock decides
     * whether an unlocked shot is refused.
     */
    private fun lockingMissile(mustLock: Boolean) = """{"damage":5,"speed":20,"extra":{"missileData":{"isMissile":true,
        "mustLocking":$mustLock,"isSimpleLocking":true,"lockingTime":5,"maxLockingDistance":64,"maxOffAxisAngleOnLocking":20,
        "maxOffAxisAngleOnGuidance":90,"guidanceType":"SEMI_ACTIVE_LASER","fuel":100,"thrustPerTick":0.1,"maxSpeedPerTick":2,
        "accelerationLimitPerTick":1}}}"""

    @Test
    fun `a missile gun that must lock refuses the client's shoot until its lock has held for the locking time`() {
        start(lockingMissile(true))
        zombie(0.5, 12.0)
        val ammo = { (game.player.m_21205_().m_41720_() as ModernKineticGunItem).getCurrentAmmoCount(game.player.m_21205_()) }
        game.run("aim on")
        game.run("tick 4")
        // After four ticks the lock has held less than 5, so the shot is refused and the ammo
        // stays at 10.
        game.run("shoot")
        assertEquals(10, ammo())
        game.run("tick 2")
        // Two more ticks make six, past the 5 needed, so this shot fires and leaves 9.
        game.run("shoot")
        assertEquals(9, ammo())
    }

    @Test
    fun `the client's lock display follows the locked zombie, its time counting up to the time needed`() {
        start(lockingMissile(false))
        game.run("aim on")
        val target = zombie(0.5, 12.0)
        game.run("tick 3")
        // After three ticks, stage holds the locked zombie's m_19879_ value, time has counted to
        // 2, and state holds the needed lockingTime of 5.
        assertEquals(listOf(target.m_19879_(), 2, 5), ShootStateController.run { listOf(stage, time, state) })
        game.run("tick 5")
        // Five more ticks would reach 7, but time stops at the needed 5.
        assertEquals(5, ShootStateController.time)
        // Looking 90 degrees away puts the zombie outside the 20-degree locking cone. On the next
        // tick the lock is dropped and stage and time return to 0.
        game.run("look 90 0")
        game.run("tick 1")
        assertEquals(listOf(0, 0), ShootStateController.run { listOf(stage, time) })
    }

    @Test
    fun `a TV-guided missile flies on the client's camera, turns to the client's look, and the camera comes back`() {
        // A TV missile has no locking fields. The zombie sits 4 blocks to the side, so only
        // steering can reach it.
        start("""{"damage":5,"speed":20,"extra":{"missileData":{"isMissile":true,"guidanceType":"TV","fuel":100,"thrustPerTick":0.1,
            "maxSpeedPerTick":1,"accelerationLimitPerTick":0.5}}}""")
        val target = zombie(4.5, 12.0)
        game.run("shoot")
        game.run("tick 2")
        // Two ticks after the shot the client's f_91075_ already holds the bullet, so the cast
        // succeeds.
        val bullet = game.minecraft.f_91075_ as EntityKineticBullet
        // One more tick straight on, then toward the zombie
        val from = bullet.m_20182_().m_82549_(bullet.m_20184_())
        // Minecraft faces along (-sin yaw, cos yaw), so yaw = degrees(-atan2(dx, dz)). For
        // example, from x 0.5, z 4 the zombie is dx 4, dz 8 away, giving about -26.6 degrees.
        game.run("look ${Math.toDegrees(-atan2(4.5 - from.f_82479_, 12.0 - from.f_82481_))} 0")
        game.run("tick 15")
        // Fifteen ticks let the missile turn to the new look and hit. Afterwards the client's
        // f_91075_ is f_91074_ again, and the player no longer has a tvGuidancePlayers entry.
        assertEquals(target.m_21233_() - 5, target.m_21223_())
        assertSame(game.minecraft.f_91074_, game.minecraft.f_91075_)
        assertNull(BulletHitTracker.tvGuidancePlayers[game.player])
    }

    @Test
    fun `a bullet's hits fire the block and entity hit triggers`() {
        // Builds a Modify action that adds 1 to the named float variable.
        val count = { v: String -> """[!<Modify> {params: [{name: "float:$v", expression: "$v + 1"}]}]""" }
        start("""{"damage":2,"speed":200}""", skills = """
            ${onHitBlock(count("hitb"))},
            {Name: e, Lore: "", Guns: [tacz:gun], Trigger: ON_HIT_ENTITY, Flags: {}, Conditions: [], Actions: ${count("hite")}}""")
        // The zombie at z 4.5 sits on the first shot's line, so that shot makes an entity hit.
        zombie(0.5, 4.5)
        shoot()
        // From x 5.5 the line has no zombie, only the stone at z 9, so the second shot makes a
        // block hit.
        game.run("tp 5.5 1 0.5")
        game.run("block 5 0 0 minecraft:stone")
        game.run("block 5 2 9 minecraft:stone")
        shoot()
        // Each trigger fired exactly once, so neither hit also fired the other trigger.
        assertEquals(1, value("hite"))
        assertEquals(1, value("hitb"))
    }

    @Test
    fun `the bullet meets an entity before the block behind it`() {
        // There is no pierce, and the weak planks at z 8 sit behind the zombie at z 5.
        start("""{"damage":6,"speed":200,"extra":{"resistanceTable":{"entries":[{"key":"t:weak","resistance":4}]}}}""",
            mapOf("blocks/weak" to "\"minecraft:oak_planks\""), onHitBlock("""[!<Modify> {params: [{name: "float:hitb", expression: "hitb + 1"}]}]"""))
        game.run("block 0 2 8 minecraft:oak_planks")
        val zombie = zombie(0.5, 5.0)
        shoot()
        // The full 6 lands, with no resistance taken off, and ON_HIT_BLOCK never fires because the
        // bullet ends at the zombie.
        assertEquals(zombie.m_21233_() - 6, zombie.m_21223_())
        assertEquals(0, value("hitb"))
    }

    @Test
    fun `a BULLET selector on a block hit picks the entities near the struck face that see it`() {
        // On a block hit, the BULLET selector chooses whom the 3-point Hurt reaches.
        start("""{"damage":2,"speed":200}""", skills = onHitBlock("""[!<Hurt> {type: "minecraft:generic", amount: "3", selector: {type: BULLET}}]"""))
        game.run("block 0 2 10 minecraft:stone")
        // The stone at x 2, z 8 stands between the struck stone at z 10 and the walled zombie at x
        // 3.5. The near zombie at x -1.5 has a clear line.
        game.run("block 2 2 8 minecraft:stone")
        val near = zombie(-1.5, 8.0)
        val walled = zombie(3.5, 8.0)
        shoot()
        assertEquals(listOf(near.m_21233_() - 3, walled.m_21233_()), listOf(near.m_21223_(), walled.m_21223_()))
    }

    @Test
    fun `resistance rules - a destroyable block stops a weaker bullet and breaks under a stronger, a crack heals, no entry stops`() {
        // The gun sets no damage. Each fire below sets its own damage on a bullet built for it, so
        // the resistance comparisons are exact.
        start("""{"extra":{"resistanceTable":{"entries":[{"key":"t:weak","resistance":4,"destroyable":true},
            {"key":"t:crack","resistance":12,"destroyable":true,"accumulate_damage":true}]}}}""",
            mapOf("blocks/weak" to "\"minecraft:oak_planks\"", "blocks/crack" to "\"minecraft:glass\""))
        val data = TimelessAPI.getCommonGunIndex(ResourceLocation("tacz:gun")).get().gunData.bulletData
        // Builds a bullet owned by the player and clips it from the eye 10 blocks along +z against
        // block colliders, ignoring fluids. It returns penetrate's hit result.
        val fire = { damage: Float ->
            val bullet = EntityKineticBullet(game.level, game.player, null, null, data).also { it.setDamageAmount(damage) }
            val eye = game.player.m_146892_()
            BulletClip.penetrate(bullet, ClipContext(eye, eye.m_82520_(0.0, 0.0, 10.0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, bullet))
        }
        game.run("block 0 2 3 minecraft:oak_planks")
        // Damage 4 equal to resistance 4 is not enough: the clip stops at z 3 and the planks stay.
        assertEquals(BlockPos(0, 2, 3), fire(4f).m_82425_())
        assertSame(Blocks.OAK_PLANKS, block(3))
        // Damage 5 exceeds 4, so the destroyable planks break. Nothing else lies within the 10
        // blocks, so the result is MISS.
        assertEquals(HitResult.Type.MISS, fire(5f).m_6662_())
        assertSame(Blocks.f_50016_, block(3))
        game.run("block 0 2 5 minecraft:glass")
        game.run("block 0 2 7 minecraft:stone")
        // Six is below the glass's 12, so this only cracks it. Within 150 ticks the progress entry
        // is gone, so the crack has healed.
        fire(6f)
        game.run("tick 150")
        assertNull(BlockBreakProgressTracker.findProgress(game.level, BlockPos(0, 2, 5)))
        game.run("block 0 2 5 minecraft:air")
        // Stone has no table entry, so even 100 damage stops at z 7.
        assertEquals(BlockPos(0, 2, 7), fire(100f).m_82425_())
    }

    @Test
    fun `filter rules - every entry must match, an unknown one matches nothing, an empty list matches all`() {
        start("{}", mapOf("entity_types/marked" to "\"minecraft:zombie\""))
        val zombie = zombie(0.5, 3.0)
        // Parses MissileData with only targetableEntityTypes set, then builds its filter. apply
        // takes the shooter and then the candidate target.
        val filter = { types: String -> ModUtils.createTargetFilter(CommonAssetsManager.GSON.fromJson("""{"targetableEntityTypes":[$types]}""", MissileData::class.java)) }
        assertTrue(filter("\"t:marked\"").apply(game.player, zombie))
        assertFalse(filter("\"t:marked\"").apply(game.player, game.player))
        // One unknown tag matches nothing, and every entry must match, so the zombie is refused.
        assertFalse(filter("\"t:marked\",\"t:none\"").apply(game.player, zombie))
        // An empty list matches everyone, the shooter included.
        assertTrue(filter("").apply(game.player, game.player))
    }
}

