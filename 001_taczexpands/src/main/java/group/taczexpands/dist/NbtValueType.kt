/*
 * Defines a closed set of value kinds, each pairing a type name with a factory that builds an
 * entry object from a TypedSavedData, a key string and a backing map of values.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag

/**
 * The private constructor means the three companion instances are the only kinds that can exist.
 */
class NbtValueType<T, R> private constructor(val typeName: String, val constructor: (TypedSavedData, String, MutableMap<String, T>) -> R) {

    companion object {
        val FLOAT: NbtValueType<Float, FloatTagEntry> = NbtValueType(StringDecoder.decode("", longArrayOf()), ::FloatTagEntry)
        val STRING: NbtValueType<String, StringTagProperty> = NbtValueType(StringDecoder.decode("", longArrayOf()), ::StringTagProperty)
        val COMPOUND_TAG: NbtValueType<CompoundTag, CompoundTagField2> = NbtValueType(StringDecoder.decode("", longArrayOf()), ::CompoundTagField2)

        /**
         * These getters return the same shared instances as the fields above.
         */
        fun getFloat() = FLOAT
        fun getString() = STRING
        fun getCompoundTag() = COMPOUND_TAG
    }

}
