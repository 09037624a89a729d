/*
 * Starts a game whose player-tick skill writes four values with one Modify action, then reads each
 * back through its own path: a gun variable, a flag variable, an expression, and TypedSavedData. A
 * second test checks that a tag stored for the server player arrives, equal, as the client's copy.
 */
package group.taczexpands

import group.taczexpands.dist.ActionContext
import group.taczexpands.dist.GunHeldFlagVariable
import group.taczexpands.dist.HeldGunDamageVariable
import group.taczexpands.dist.NbtKeys
import group.taczexpands.dist.NbtValueType
import group.taczexpands.dist.PlayerDataStore
import group.taczexpands.dist.TagStorage
import group.taczexpands.dist.TaczExpressionEvaluator
import group.taczexpands.dist.TypedSavedData
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.nbt.CompoundTag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

// The values a skill keeps for an entity: on its gun, in the level's saved data, and the player's stored tag
class PlayerSavedValuesTest {
    @Test
    fun `a Modify action writes values that read back through their variables`(@TempDir dir: Path) {
        dir.resolve("rifle.gunpack.json").writeText("""{"guns":{"tacz:rifle":{}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Damage2 and Invis are written without a type prefix, while x and s carry float and
        // string prefixes, which decide the NbtValueType they are stored under.
        dir.resolve("p/data/t/skill.yml").writeText("""
            Skills:
              - Name: nbt
                Lore: ""
                Guns: [tacz:rifle]
                Trigger: ON_PLAYER_TICK
                Flags: {}
                Conditions: []
                Actions:
                  - !<Modify>
                    params:
                      - {name: Damage2, expression: "2"}
                      - {name: Invis, expression: "1"}
                      - {name: "float:x", expression: "3"}
                      - {name: "string:s", expression: '"hi"'}
        """.trimIndent())
        val game = Launcher.start(dir)
        // One tick runs the ON_PLAYER_TICK skill once, so each value is written once.
        game.tick(1)
        val player = game.player
        val context = ActionContext(player)
        assertEquals(2f, HeldGunDamageVariable().evaluate(context, player))
        assertEquals(true, GunHeldFlagVariable().evaluate(context, player))
        // x has no variable class of its own, so it resolves by name inside the expression.
        assertEquals(3f, TaczExpressionEvaluator.build("x", context, player).evaluate().numberValue.toFloat())
        assertEquals("hi", TypedSavedData.getInstance().getEntry(NbtValueType.STRING, "s")!!.getValue(player))

        // Saved and loaded again: every entry is saved under its hidden name "", so none comes back under its own
        game.run("save")
        val data = TypedSavedData.getInstance()
        assertEquals(listOf(null, null), listOf(data.getEntry(NbtValueType.FLOAT, "x"), data.getEntry(NbtValueType.STRING, "s")))
        assertNotNull(data.getEntry(NbtValueType.FLOAT, ""))
        // With x no longer found under its own name, the expression evaluates it as 0.
        assertEquals(0f, TaczExpressionEvaluator.build("x", context, player).evaluate().numberValue.toFloat())
    }

    @Test
    fun `the player's stored tag reaches the client copy`(@TempDir dir: Path) {
        val game = Launcher.start(dir)
        // Stores damage multiplier 2 in a new tag through the key's set method.
        val tag = CompoundTag().apply { NbtKeys.damageMultiplier().set(this, 2f) }
        TagStorage.setTag(game.player, tag)
        // The client's stored copy must equal the tag set on the server player.
        assertEquals(tag, PlayerDataStore.getDataFor(game.minecraft.f_91074_))
    }
}
