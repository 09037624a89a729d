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
        BufferCodecs.writeNullableDouble(buf, x)
        BufferCodecs.writeNullableDouble(buf, y)
        BufferCodecs.writeNullableDouble(buf, z)
        BufferCodecs.writeNullableFloat(buf, yaw)
        BufferCodecs.writeNullableFloat(buf, pitch)
        BufferCodecs.writeNullableFloat(buf, roll)
        buf.writeLong(durationMillis)
        buf.writeInt(coordinateType.ordinal)
    }

    companion object {
        fun readFrom(buf: FriendlyByteBuf): CameraPath {
            return CameraPath(
                BufferCodecs.readNullableDouble(buf),
                BufferCodecs.readNullableDouble(buf),
                BufferCodecs.readNullableDouble(buf),
                BufferCodecs.readNullableFloat(buf),
                BufferCodecs.readNullableFloat(buf),
                BufferCodecs.readNullableFloat(buf),
                buf.readLong(),
                CoordinateType.entries[buf.readInt()]
            )
        }
    }
}
