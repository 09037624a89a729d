/*
 * Starts games through Launcher with a pack whose single skill hurts on each player tick, both in
 * this JVM and as separate processes. The first test checks the mod instance and a health change
 * over two ticks. The second runs the launcher twice in one game folder, editing the generated
 * config between runs, to show the edit is read at the next start.
 */
package group.taczexpands

import group.taczexpands.dist.TaczExpandsMod
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.readText
import kotlin.io.path.writeText
import launcher.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// The launcher builds the mod as the loader does, loads a pack's skill and plays host actions on it
class StartTest {
    @Test
    fun `the start loads a skill that host actions then fire`() {
        val dir = Files.createTempDirectory("start")
        dir.resolve("rifle.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        dir.resolve("p/data/t/skills.yml").writeText("""
Skills:
  - {Name: burn, Lore: "", Guns: [tacz:rifle], Trigger: ON_PLAYER_TICK, Flags: {}, Conditions: [],
     Actions: [!<Hurt> {type: "minecraft:generic", amount: "1"}]}
""")
        val game = Launcher.start(dir)
        // The launcher leaves INSTANCE and instance pointing at one object.
        assertSame(TaczExpandsMod.INSTANCE, TaczExpandsMod.instance)
        val health = game.player.m_21223_()
        val changes = game.run("tick 2")
        // run returns a text of the changes; it must name player.health.
        assertTrue(changes.contains("player.health"), changes)
        // Two ticks each run the Hurt of 1, so health drops by 2.
        assertEquals(health - 2, game.player.m_21223_())
    }

    @Test
    fun `a config edited between two runs in the same game folder takes effect`() {
        val dir = Files.createTempDirectory("start")
        val gameDir = dir.resolve("game")
        dir.resolve("rifle.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        dir.resolve("p/data/t/skills.yml").writeText("""
Skills:
  - {Name: ray, Lore: "", Guns: [tacz:rifle], Trigger: ON_PLAYER_TICK, Flags: {}, Conditions: [],
     Actions: [!<Hurt> {type: "minecraft:generic", amount: "1", selector: {type: RAYCAST}}]}
""")
        // Starts a separate java process with this classpath, the pack folder and the shared game
        // folder, writes three commands on its input and closes it, then returns all output once
        // the process ends.
        fun run(): String {
            val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
            val process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "launcher.Launcher", "$dir", "$gameDir")
                .redirectErrorStream(true).start()
            process.outputStream.use { it.write("look 0 0\nspawn minecraft:zombie 0.5 1 6.5\ntick\n".toByteArray()) }
            return process.inputStream.readAllBytes().decodeToString().also { process.waitFor() }
        }
        val first = run()
        // In the first run the RAYCAST Hurt reaches the zombie spawned at z 6.5, taking it from 20
        // to 19.
        assertTrue(first.contains("health 20.0 -> 0.5 1.0 6.5 health 19.0"), first)
        val config = gameDir.resolve("config/taczexpands-common.toml")
        // Lowers rayDistance from 64 to 2, which leaves the zombie out of reach in the next run.
        config.writeText(config.readText().replace("rayDistance = 64.0", "rayDistance = 2.0"))
        val second = run()
        // The second run still gets to the tick but hurts nothing.
        assertTrue(second.contains("> tick\n") && "health 19.0" !in second, second)
    }
}
