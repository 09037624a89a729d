package group.taczexpands.dist

// Runs on the tick after a data reload: the init delegate applies the cached data files
object DataReloadHandler {
    fun getInstance() = this

    fun reload() = ModCore.runInitDelegate()
}
