/*
 * Wraps a CompoundTag for sending as JSON, with the tag field encoded through
 * CompoundTagSerializer; equality and hashing go by that tag.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import net.minecraft.nbt.CompoundTag

@Serializable
data class SyncPlayerStorage(@Serializable(with = CompoundTagSerializer::class) val data: CompoundTag) {
    /**
     * Encodes this object to a JSON string, turns that into UTF-8 bytes, and wraps them in a
     * DataPacket with 3 as its first argument.
     */
    fun toBytes() = DataPacket(3, JSON.encodeToString(this).encodeToByteArray())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncPlayerStorage) return false

        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "S2CSyncPlayerStorage(data=$data)"
    }
}
