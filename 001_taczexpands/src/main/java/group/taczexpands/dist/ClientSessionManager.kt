package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

// The client's session state: the screen shakes waiting to play, the muzzle effects to show, the bullet the camera
// follows, and the flag set when the server makes the gun draw
object ClientSessionManager {
    private val pendingEffects = ArrayList<PacketPayload>()
    private val muzzleEffects = ArrayList<MuzzleEffect>()
    var trackedBullet: EntityKineticBullet? = null
        private set
    var flag = false
        private set

    fun instance() = this

    fun send(payload: PacketPayload) { pendingEffects += payload }

    fun pendingEffects(): MutableCollection<PacketPayload> = pendingEffects

    fun muzzleEffects(): MutableCollection<MuzzleEffect> = muzzleEffects

    fun trackBullet(bullet: EntityKineticBullet) { trackedBullet = bullet }

    fun setFlag(value: Boolean) { flag = value }
}
