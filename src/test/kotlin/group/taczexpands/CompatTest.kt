/*
 * Runs a Bukkit-dependent condition and a Bukkit-dependent action in a launcher, then checks that
 * each has no effect. start writes the gun and the two skills, fires ON_ACTION_1 once and checks
 * the control counter, so each test only asserts the variable or cast count of interest.
 */
package group.taczexpands

import group.taczexpands.dist.ActionContext
import group.taczexpands.dist.ChainRegistry
import group.taczexpands.dist.SwitchEventType
import group.taczexpands.dist.TaczExpressionEvaluator
import io.lumine.mythic.bukkit.MythicBukkit
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

// The plugin hosts' paths: the hidden class name that detects Bukkit names no class, so each takes its fallback
class CompatTest {
    private lateinit var game: Launcher

    /**
     * Builds a Modify action that adds 1 to the named float variable.
     */
    private fun inc(v: String) = """[!<Modify> {params: [{name: "float:$v", expression: "$v + 1"}]}]"""

    // the control skill k runs beside each: the file was read and the trigger fired
    private fun count(v: String) = TaczExpressionEvaluator.build(v, ActionContext(game.player), game.player).evaluate().numberValue.toInt()

    private fun start(conditions: String, actions: String) {
        val dir = Files.createTempDirectory("compat")
        dir.resolve("r.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Skill s carries the test's conditions and actions, and skill k counts. Both are bound to
        // tacz:rifle and ON_ACTION_1, so the single fire runs both.
        dir.resolve("p/data/t/s.yml").writeText("""Skills:
  - {Name: s, Lore: "", Guns: [tacz:rifle], Trigger: ON_ACTION_1, Flags: {}, Conditions: $conditions, Actions: $actions, ReverseActions: []}
  - {Name: k, Lore: "", Guns: [tacz:rifle], Trigger: ON_ACTION_1, Flags: {}, Conditions: [], Actions: ${inc("k")}, ReverseActions: []}
""")
        game = Launcher.start(dir)
        ChainRegistry.fire(SwitchEventType.ON_ACTION_1, ActionContext(game.player))
        assertEquals(1, count("k"))
    }

    @Test
    fun `without Bukkit a HasPermission condition is false`() {
        start("[!<HasPermission> {node: tacz.use}]", inc("n"))
        // n would be 1 had the HasPermission condition passed.
        assertEquals(0, count("n"))
    }

    @Test
    fun `without Bukkit a MythicMobsSkill action casts nothing`() {
        var casts = 0
        // Any cast of boom would raise casts to 1.
        MythicBukkit.inst().skillManager.registerSkill("boom") { casts++ }
        start("[]", "[!<MythicMobsSkill> {name: boom}]")
        assertEquals(0, casts)
    }
}
