package group.taczexpands.dist

// Client flags the server sets: animation name redirects, util API switches, the two volatile switches, and the time
// the gun's animation stays locked after switching to the under-barrel gun
object CameraShakeController {
    val redirects = HashMap<String, String>()
    val utilApis = HashMap<String, Boolean>()
    var primaryVolatile = false
        private set
    var secondaryVolatile = false
        private set
    var lockTime = 0f
        private set

    fun addRedirect(name: String, target: String) { redirects[name] = target }

    fun removeRedirect(name: String) { redirects.remove(name) }

    fun setUtilApi(name: String, value: Boolean) { utilApis[name] = value }

    fun setPrimaryVolatile(value: Boolean) { primaryVolatile = value }

    fun setSecondaryVolatile(value: Boolean) { secondaryVolatile = value }

    fun shake(time: Float) { lockTime = time }
}
