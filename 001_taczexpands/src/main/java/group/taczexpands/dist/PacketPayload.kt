package group.taczexpands.dist

// A screen shake playing on the client, from the client tick it arrived at
data class PacketPayload(
    val shakeType: Int,
    val amplitude: Float,
    val frequency: Float,
    val duration: Int,
    val pitchScale: Float,
    val yawScale: Float,
    val rollScale: Float,
    val fadeOut: Boolean
) {
    var startTick = 0L
}
