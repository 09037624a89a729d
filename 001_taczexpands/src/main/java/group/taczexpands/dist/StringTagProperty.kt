/*
 * Defines a String-typed entity property that stores values in a CompoundTag. It reads with
 * m_128461_ and writes with m_128359_. The registry, name and default map go straight to the
 * EntityValue constructor.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.nbt.CompoundTag

class StringTagProperty(registry: TypedSavedData, name: String, defaultData: MutableMap<String, String>): EntityValue<String>(registry, name, defaultData) {
    /**
     * Reports to the base class the fixed tag type number this property uses. It is recomputed
     * from the same constant expression on each access.
     */
    override val tagType: Int get() {
        return 6 shl 2 shr 4 shr 3 xor 8
    }

    override fun get(tag: CompoundTag, key: String): String {
        return tag.m_128461_(key)
    }

    /**
     * Returns strings[3] from the companion table, which is decoded once.
     */
    override fun getDefaultValue(): String {
        return strings[3]
    }

    /**
     * Casts and forwards to the typed overload below, so a value that is not a String throws
     * ClassCastException.
     */
    override fun set(tag: CompoundTag, key: String, value: Any) {
        this.set(tag, key, value as String)
    }

    protected fun set(tag: CompoundTag, key: String, value: String) {
        tag.m_128359_(key, value)
    }

    private companion object {
        private val strings = arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )
    }
}
