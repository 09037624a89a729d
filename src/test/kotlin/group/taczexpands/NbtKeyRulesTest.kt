/*
 * Checks the typed NBT keys from NbtKeys on new CompoundTag and ItemStack objects, calling both
 * the key's own methods and the CompoundTag extension functions. Each test builds its own stack or
 * tag, so no state carries from one test to the next.
 */
package group.taczexpands

import group.taczexpands.dist.ItemTagHelper
import group.taczexpands.dist.NbtKeys
import group.taczexpands.dist.containsNbtValue
import group.taczexpands.dist.getNbtValueOrDefault
import group.taczexpands.dist.putNbtValue
import group.taczexpands.dist.removeNbtValue
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// The rules of the typed NBT keys (default, getOrSet, unset) on a stack and on a tag
class NbtKeyRulesTest {
    /**
     * Each call makes a new Item with default properties and a stack of one, so the stack starts
     * with no tag of its own.
     */
    private fun stack() = ItemStack(Item(Item.Properties()), 1)

    @Test
    fun `a missing or mistyped value reads as the key's default`() {
        val damage = NbtKeys.damageMultiplier()
        // A null tag and a stack with no tag both fall back to damageMultiplier's default of 1f.
        assertEquals(1f, damage.getOrDefault(null as CompoundTag?))
        assertEquals(1f, damage.getOrDefault(stack()))
        // The value under damageMultiplier's name is the text "2", not the float the key expects,
        // so the read below still gives the default 1f.
        val tag = CompoundTag().apply { m_128359_(damage.key, "2") }
        assertEquals(1f, tag.getNbtValueOrDefault(damage))
        // The same tag has no entry for boltOpen or reloadOverride, so they read as their
        // defaults, false and null.
        assertFalse(NbtKeys.boltOpen().getOrDefault(tag))
        assertNull(NbtKeys.reloadOverride().getOrDefault(tag))
    }

    @Test
    fun `getOrSet keeps a stored value and stores the computed one otherwise`() {
        val tag = CompoundTag()
        // The first call finds nothing and stores 3. The second call finds that 3 and ignores the
        // 5 its lambda would compute.
        assertEquals(3, NbtKeys.shotCount().getOrSet(tag) { 3 })
        assertEquals(3, NbtKeys.shotCount().getOrSet(tag) { 5 })
        val stack = stack()
        val root = NbtKeys.rootTag().getOrSet(stack) { CompoundTag() }!!
        // A second getOrSet returns the same tag instance and not a new CompoundTag, and
        // ItemTagHelper sees that same object on the stack.
        assertSame(root, NbtKeys.rootTag().getOrSet(stack) { CompoundTag() })
        assertSame(root, ItemTagHelper.getRootTagIfPresent(stack))
    }

    @Test
    fun `unset removes a value from a stack or a tag, as does null for a nullable key`() {
        val stack = stack()
        NbtKeys.usingDataTag().set(stack, true)
        assertTrue(NbtKeys.usingDataTag().has(stack))
        NbtKeys.usingDataTag().unset(stack)
        assertFalse(NbtKeys.usingDataTag().has(stack))
        // On a null tag, unset must return without throwing; the test passes if no exception is
        // raised.
        NbtKeys.usingDataTag().unset(null as CompoundTag?)

        val tag = CompoundTag()
        val id = ResourceLocation("tacz:ammo")
        tag.putNbtValue(NbtKeys.ammoTypeId(), id)
        assertEquals(id, tag.getNbtValueOrDefault(NbtKeys.ammoTypeId()))
        // Putting null for the nullable ammoTypeId key removes the entry instead of storing a
        // value.
        tag.putNbtValue(NbtKeys.ammoTypeId(), null)
        assertFalse(tag.containsNbtValue(NbtKeys.ammoTypeId()))
        tag.putNbtValue(NbtKeys.ammoInMagazine(), 5)
        tag.removeNbtValue(NbtKeys.ammoInMagazine())
        // After removeNbtValue, ammoInMagazine reads as its default, null.
        assertNull(tag.getNbtValueOrDefault(NbtKeys.ammoInMagazine()))
    }
}
