package group.taczexpands.dist

// A screen shake waiting on the client to be played
data class PacketPayload(
    val shakeType: Int,
    val amplitude: Float,
    val frequency: Float,
    val duration: Int,
    val pitchScale: Float,
    val yawScale: Float,
    val rollScale: Float,
    val fadeOut: Boolean
)
