/*
 * Bundles movement and rotation flags with a camera-path list and encodes them into a DataPacket.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class S2CSendCameraPath(
    val allowMove: Boolean,
    val allowRotate: Boolean,
    val cameraPathList: List<CameraPath> = emptyList()
) {
    /**
     * Serializes this object to JSON text through JSON, then to UTF-8 bytes, and wraps them with
     * the constant 1.
     */
    fun toBytes() = DataPacket(1, JSON.encodeToString(this).encodeToByteArray())
}

typealias SendCameraPathPacket = S2CSendCameraPath
