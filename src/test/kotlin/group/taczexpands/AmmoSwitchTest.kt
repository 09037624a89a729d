/*
 * Each test starts a launcher from a temporary gun pack. The pack's three guns differ only in
 * switch_ammo_condition, and its skills count ammo switches and attachment changes in float
 * variables, which are read back through the expression evaluator. Setup leaves ten tacz:b rounds
 * in the inventory and the held gun with five rounds in the magazine and one chambered. The tests'
 * arithmetic builds on those numbers.
 */
package group.taczexpands

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IAttachment
import com.tacz.guns.api.item.IGun
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.api.item.builder.GunItemBuilder
import group.taczexpands.dist.ActionContext
import group.taczexpands.dist.AmmoSwitchHandler
import group.taczexpands.dist.AmmoTypeData
import group.taczexpands.dist.ChainRegistry
import group.taczexpands.dist.GunNbtHelper
import group.taczexpands.dist.PacketSender
import group.taczexpands.dist.SwitchEventType
import group.taczexpands.dist.TaczExpressionEvaluator
import java.nio.file.Files
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import launcher.Launcher
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.Mob
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.GameType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

// Ammo switching (the screen's packet, SetAmmoType, the rules) and attachment swapping on guns whose data name extra ammo types
class AmmoSwitchTest {
    private lateinit var game: Launcher
    private val a = ResourceLocation("tacz:a")
    private val b = ResourceLocation("tacz:b")
    private val c = ResourceLocation("tacz:c")
    /**
     * gun is a computed property, so once hold places a new stack, later uses of gun act on that
     * stack.
     */
    private val gun get() = game.player.m_21205_()

    /**
     * Base ammo tacz:a fills 10 rounds and its bullet does 1 damage. The single extra ammo,
     * tacz:b, does 7. Only grip attachments are allowed, so a scope refit is refused. reload_time
     * 0 lets the reload after a switch end within one tick.
     */
    private fun gunJson(cond: String) =
        """{"data":{"ammo":"tacz:a","ammo_amount":10,"bolt":"closed_bolt","reload_time":0,"allow_attachments":["grip"],
            "bullet":{"damage":1,"speed":200},"extra":{"extra_ammo":[{"ammo":"tacz:b","bullet":{"damage":7,"speed":200}}],"switch_ammo_condition":"$cond"}}}"""

    @BeforeEach
    fun start() {
        val dir = Files.createTempDirectory("ammo")
        // grip_c lists tacz:c as an extra ammo, so tacz:c becomes a choice only while that grip is
        // fitted. The plain grip adds nothing.
        dir.resolve("a.gunpack.json").writeText("""{"guns":{"tacz:rifle":${gunJson("NONE")},"tacz:notfull":${gunJson("NOT_FULL")},
            "tacz:empty":${gunJson("EMPTY")}},
            "ammo":{"tacz:a":{},"tacz:b":{},"tacz:c":{}},
            "attachments":{"tacz:grip_c":{"type":"grip","data":{"extra":{"extra_ammo":[{"ammo":"tacz:c"}]}}},
            "tacz:grip":{"type":"grip"},"tacz:scope":{"type":"scope"}}}""")
        dir.resolve("p/data/t").createDirectories()
        dir.resolve("p/pack.mcmeta").writeText("""{"pack":{"pack_format":15,"description":""}}""")
        // Every skill is bound to tacz:rifle, so the counters move only for actions on that gun.
        fun skill(name: String, trigger: String, actions: String) = """
  - {Name: $name, Lore: "", Guns: [tacz:rifle], Trigger: $trigger, Flags: {}, Conditions: [], Actions: $actions, ReverseActions: []}"""
        // ON_ACTION_1 to ON_ACTION_3 drive SetAmmoType by index 1, by index 0 and by the id
        // tacz:b.
        dir.resolve("p/data/t/s.yml").writeText("Skills:" +
            skill("switched", "ON_SWITCH_AMMO", """[!<Modify> {params: [{name: "float:sw", expression: "sw + 1"}]}]""") +
            skill("changed", "ON_CHANGE_ATTACHMENT", """[!<Modify> {params: [{name: "float:ch", expression: "ch + 1"}]}]""") +
            skill("byIndex", "ON_ACTION_1", "[!<SetAmmoType> {index: 1}]") +
            skill("toBase", "ON_ACTION_2", "[!<SetAmmoType> {index: 0}]") +
            skill("byId", "ON_ACTION_3", "[!<SetAmmoType> {ammoType: \"tacz:b\"}]") + "\n")
        game = Launcher.start(dir)
        give(b, 10)
        load(5, barrel = true)
    }

    private fun give(id: ResourceLocation, n: Int) = game.player.m_150109_().m_36054_(AmmoItemBuilder.create().setId(id).setCount(n).build())

    private fun load(rounds: Int, barrel: Boolean) {
        IGun.getIGunOrNull(gun)!!.setCurrentAmmoCount(gun, rounds)
        IGun.getIGunOrNull(gun)!!.setBulletInBarrel(gun, barrel)
    }

    /**
     * Sums the counts of stacks whose ammo id equals id. Non-ammo stacks give null from the safe
     * cast, so they never match.
     */
    private fun held(id: ResourceLocation): Int {
        val inv = game.player.m_150109_()
        return (0 until inv.m_6643_()).map { inv.m_8020_(it) }
            .filter { (it.m_41720_() as? IAmmo)?.getAmmoId(it) == id }.sumOf { it.m_41613_() }
    }

    /**
     * Evaluates the bare variable name. Modify stores it as float:sw while the expression reads
     * sw, and the result is truncated to Int.
     */
    private fun count(v: String) = TaczExpressionEvaluator.build(v, ActionContext(game.player), game.player).evaluate().numberValue.toInt()
    private fun switches() = count("sw")
    private fun changes() = count("ch")

    /**
     * The fresh gun stack has no ammo type stored, so each held gun starts on its base ammo.
     */
    private fun hold(gunId: String) = game.player.m_8061_(EquipmentSlot.MAINHAND, GunItemBuilder.create().setId(ResourceLocation(gunId)).build())

    @Test
    fun `the ammo packet switches the ammo on the server, returns the loaded rounds and fires ON_SWITCH_AMMO`() {
        val before = held(a)
        PacketSender.sendPacket(AmmoTypeData(b)) // as the ammo screen sends the choice
        assertEquals(b, GunNbtHelper.getAmmoTypeId(gun))
        // The five loaded rounds plus the chambered one come back as tacz:a: before + 6.
        assertEquals(before + 6, held(a))
        assertEquals(0, IGun.getIGunOrNull(gun)!!.getCurrentAmmoCount(gun))
        assertEquals(1, switches())
    }

    @Test
    fun `after switching to an extra ammo with its own bullet, a shot does that bullet's damage`() {
        // The key opens the ammo screen and the click picks the extra ammo there. Reload and two
        // ticks load it, and the zombie is spawned in the line of fire.
        for (action in listOf("key key.taczexpands.select_ammo", "click 213 200", "reload", "tick 2", "spawn minecraft:zombie 0.5 1 5", "shoot", "tick 3"))
            game.run(action)
        // A zombie at 20 health ends at 13, which shows the shot carried tacz:b's damage of 7
        // rather than the base 1.
        assertEquals(20f - 7, game.level.getAllEntities().filterIsInstance<Mob>().single().m_21223_())
    }

    @Test
    fun `SetAmmoType switches by index and by id`() {
        // Index 1 is the first extra_ammo entry, tacz:b. Index 0 is the base ammo, which is stored
        // as a null id, as the check after ON_ACTION_2 shows.
        ChainRegistry.fire(SwitchEventType.ON_ACTION_1, ActionContext(game.player))
        assertEquals(b, GunNbtHelper.getAmmoTypeId(gun))
        game.tick(1) // the reload that follows a switch ends
        ChainRegistry.fire(SwitchEventType.ON_ACTION_2, ActionContext(game.player))
        assertNull(GunNbtHelper.getAmmoTypeId(gun))
        game.tick(1)
        ChainRegistry.fire(SwitchEventType.ON_ACTION_3, ActionContext(game.player))
        assertEquals(b, GunNbtHelper.getAmmoTypeId(gun))
    }

    @Test
    fun `the switch rules`() {
        fun tryB(): Boolean {
            AmmoSwitchHandler.trySwitchAmmo(game.player, b)
            return GunNbtHelper.getAmmoTypeId(gun) == b
        }
        // tacz:c is offered only by grip_c, which is not fitted here, so the id stays null.
        AmmoSwitchHandler.trySwitchAmmo(game.player, c) // not an ammo of the gun
        assertNull(GunNbtHelper.getAmmoTypeId(gun))
        hold("tacz:notfull")
        // A full magazine (10 of 10) is what NOT_FULL refuses, even with tacz:b in the inventory.
        load(10, barrel = false)
        assertEquals(false, tryB()) // NOT_FULL: the magazine is full
        hold("tacz:empty")
        load(0, barrel = true)
        assertEquals(false, tryB()) // EMPTY: a round is chambered
        // With the magazine at 0 and no round chambered, EMPTY allows the switch. The tacz:b
        // rounds given in setup are still held.
        load(0, barrel = false)
        assertEquals(true, tryB())
        game.tick(1) // the reload that follows a switch ends
        hold("tacz:rifle")
        load(10, barrel = true)
        // Replaces every ammo stack in the inventory with an empty stack.
        game.player.m_150109_().let { inv -> (0 until inv.m_6643_()).filter { inv.m_8020_(it).m_41720_() is IAmmo }.forEach { inv.m_6836_(it, ItemStack.f_41583_) } }
        assertEquals(false, tryB()) // none of that ammo in the inventory
        game.player.m_143403_(GameType.CREATIVE)
        // In creative the switch needs no tacz:b in the inventory, and the magazine goes from 10
        // to 0 without requiring an empty gun.
        assertEquals(true, tryB()) // creative needs none, and empties the magazine
        assertEquals(0, IGun.getIGunOrNull(gun)!!.getCurrentAmmoCount(gun))
    }

    @Test
    fun `the refit returns the old grip and drops ammo no longer valid, refuses a scope, and unload returns the grip`() {
        fun attachments() = game.player.m_150109_().let { inv -> (0 until inv.m_6643_()).count { inv.m_8020_(it).m_41720_() is IAttachment } }
        val iGun = IGun.getIGunOrNull(gun)!!
        // allow_attachments lists only grip, so the scope slot keeps the empty attachment id.
        game.run("refit tacz:scope")
        assertEquals(DefaultAssets.EMPTY_ATTACHMENT_ID, iGun.getAttachmentId(gun, AttachmentType.SCOPE))
        game.run("refit tacz:grip_c")
        give(c, 10)
        // This succeeds only because grip_c is fitted and tacz:c was just given.
        AmmoSwitchHandler.trySwitchAmmo(game.player, c)
        assertEquals(c, GunNbtHelper.getAmmoTypeId(gun))
        load(4, barrel = true)
        // Swapping grip_c for the plain grip removes tacz:c from the choices, so the ammo id falls
        // back to null.
        game.run("refit tacz:grip")
        assertEquals(ResourceLocation("tacz:grip"), iGun.getAttachmentId(gun, AttachmentType.GRIP))
        assertNull(GunNbtHelper.getAmmoTypeId(gun))
        // 15 = the 10 tacz:c given + 4 loaded + 1 chambered, returned when the refit reset the
        // ammo.
        assertEquals(15, held(c))
        // Two switches: the explicit switch to tacz:c and the reset done by the refit.
        assertEquals(2, switches())
        assertEquals(2, attachments()) // the refused scope and the old grip
        game.run("unload grip")
        assertEquals(DefaultAssets.EMPTY_ATTACHMENT_ID, iGun.getAttachmentId(gun, AttachmentType.GRIP))
        assertEquals(3, attachments())
        // Three changes: refit grip_c, refit grip and unload grip. The refused scope fired no
        // ON_CHANGE_ATTACHMENT.
        assertEquals(3, changes())
    }
}
