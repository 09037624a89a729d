package group.taczexpands.dist

// The screen flash the client shows: its strength, when it started and its duration, fade-in and fade-out in milliseconds
object FlashEffects {
    var strength = 0
        private set
    var startTime = 0L
        private set
    var durationMs = 0L
        private set
    var fadeInMs = 0L
        private set
    var fadeOutMs = 0L
        private set

    fun startFlash(strength: Int, durationMs: Long, fadeInMs: Long, fadeOutMs: Long) {
        this.strength = strength
        this.durationMs = durationMs
        this.fadeInMs = fadeInMs
        this.fadeOutMs = fadeOutMs
        startTime = System.currentTimeMillis()
    }
}
