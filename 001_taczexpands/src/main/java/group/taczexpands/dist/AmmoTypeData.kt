/*
 * Wraps one ammo-type ResourceLocation for a FriendlyByteBuf; the companion pairs decode and
 * encode with Function and BiConsumer wrappers for APIs that take codecs as functional objects.
 */
package group.taczexpands.dist

import net.minecraft.network.FriendlyByteBuf
import net.minecraft.resources.ResourceLocation
import java.util.function.BiConsumer
import java.util.function.Function

class AmmoTypeData(private val ammoType: ResourceLocation) {

    fun getAmmoType(): ResourceLocation {
        return ammoType
    }

    companion object {
        @JvmStatic
        fun decoder(): Function<FriendlyByteBuf, AmmoTypeData> {
            return Function { buf -> decode(buf) }
        }

        @JvmStatic
        fun decode(buf: FriendlyByteBuf): AmmoTypeData {
            // The !! throws NullPointerException if this buffer call returns null.
            return AmmoTypeData(buf.m_130281_()!!)
        }

        @JvmStatic
        fun encoder(): BiConsumer<AmmoTypeData, FriendlyByteBuf> {
            return BiConsumer { v, buf -> encode(v, buf) }
        }

        @JvmStatic
        fun encode(v: AmmoTypeData, buf: FriendlyByteBuf) {
            // Only the ammo type is written, so decode reads back exactly this one field.
            buf.m_130085_(v.getAmmoType())
        }
    }
}
