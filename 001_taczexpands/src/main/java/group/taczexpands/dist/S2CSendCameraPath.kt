package group.taczexpands.dist

import kotlinx.serialization.Serializable

@Serializable
data class S2CSendCameraPath(
    val allowMove: Boolean,
    val allowRotate: Boolean,
    val cameraPathList: List<CameraPath> = emptyList()
)
