/*
 * Fires a missile gun with active-radar guidance from an emptied, cleared area toward two mobs,
 * the nearer at x 3, z 7 and the farther at x -3.5, z 14. It then checks that only the nearer one
 * loses the bullet's 5 damage. BulletHitTracker's hooks are registered before the game starts.
 */
package group.taczexpands

import com.tacz.guns.item.ModernKineticGunItem
import group.taczexpands.dist.BulletHitTracker
import java.nio.file.Files
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.core.BlockPos
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.Mob
import net.minecraft.world.level.block.Blocks
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

// Plain slips mended in place
class SlipsTest {
    @Test
    fun `an active radar missile takes the nearest target in its cone`() {
        val dir = Files.createTempDirectory("slips")
        dir.resolve("g.gunpack.json").writeText("""{"guns":{"tacz:gun":{"data":{"bullet":{"damage":5,"speed":20,"extra":{"missileData":{
            "isMissile":true,"isSimpleLocking":true,"maxLockingDistance":64,"maxOffAxisAngleOnLocking":30,"maxOffAxisAngleOnGuidance":90,
            "guidanceType":"ACTIVE_RADAR","fuel":100,"thrustPerTick":0.1,"maxSpeedPerTick":2,"accelerationLimitPerTick":1}}}}}}}""")
        BulletHitTracker.registerHooks()
        val game = Launcher.start(dir)
        // Removes every entity but the player, so only the two mobs placed below can be targets.
        game.level.getAllEntities().filter { it !== game.player }.forEach { it.m_146870_() }
        // Sets every block in x -6..6, y 1..3, z 1..15 to the same default block state.
        for (x in -6..6) for (y in 1..3) for (z in 1..15) game.level.setBlock(BlockPos(x, y, z), Blocks.f_50016_.defaultBlockState())
        val gun = game.player.m_21205_()
        (gun.m_41720_() as ModernKineticGunItem).setCurrentAmmoCount(gun, 10)
        val (near, far) = listOf(3.0 to 7.0, -3.5 to 14.0).map { (x, z) ->
            EntityType.f_20501_.m_20615_(game.level)!!.also { it.m_20242_(true); it.m_6034_(x, 1.0, z); game.level.m_7967_(it) } as Mob
        }
        game.run("shoot")
        game.run("tick 20")
        // The near mob loses the bullet damage of 5, and the far one keeps its full value.
        assertEquals(near.m_21233_() - 5, near.m_21223_())
        assertEquals(far.m_21233_(), far.m_21223_())
    }
}
