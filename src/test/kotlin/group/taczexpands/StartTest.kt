package group.taczexpands

import group.taczexpands.dist.TaczExpandsMod
import java.nio.file.Files
import kotlin.io.path.createDirectories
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
        assertSame(TaczExpandsMod.INSTANCE, TaczExpandsMod.instance)
        val health = game.player.m_21223_()
        val changes = game.run("tick 2")
        assertTrue(changes.contains("player.health"), changes)
        assertEquals(health - 2, game.player.m_21223_())
    }
}
