/*
 * Carries one camera path step (optional position and rotation, a duration and a coordinate type)
 * and moves it through a FriendlyByteBuf, where readFrom must consume fields in exactly the order
 * writeTo emits them.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import net.minecraft.network.FriendlyByteBuf

/**
 * 摄像机路径数据，可写入 FriendlyByteBuf 或从中读取
 */
@Serializable
data class CameraPath(
    val x: Double?, val y: Double?, val z: Double?,
    val yaw: Float?, val pitch: Float?, val roll: Float?,
    val durationMillis: Long, val coordinateType: CoordinateType
) {
    fun writeTo(buf: FriendlyByteBuf) {
        buf.writeNullableDouble(x)
        buf.writeNullableDouble(y)
        buf.writeNullableDouble(z)
        buf.writeNullableFloat(yaw)
        buf.writeNullableFloat(pitch)
        buf.writeNullableFloat(roll)
        buf.writeLong(durationMillis)
        // The enum goes out as its ordinal, so reordering CoordinateType's constants changes what
        // already-written data decodes to.
        buf.writeInt(coordinateType.ordinal)
    }

    companion object {
        fun readFrom(buf: FriendlyByteBuf): CameraPath {
            // Arguments are evaluated left to right, matching writeTo's order; an ordinal outside
            // CoordinateType.entries throws instead of producing a path.
            return CameraPath(
                buf.readNullableDouble(),
                buf.readNullableDouble(),
                buf.readNullableDouble(),
                buf.readNullableFloat(),
                buf.readNullableFloat(),
                buf.readNullableFloat(),
                buf.readLong(),
                CoordinateType.entries[buf.readInt()]
            )
        }
    }
}
