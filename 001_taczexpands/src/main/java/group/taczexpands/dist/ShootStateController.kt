package group.taczexpands.dist

// The client's missile lock display: the locked target's entity id, the lock time needed and the lock time so far
object ShootStateController {
    var stage = 0
        private set
    var state = 0
        private set
    var time = 0
        private set

    fun setStage(value: Int) { stage = value }

    fun setState(value: Int) { state = value }

    fun setTime(value: Int) { time = value }
}
