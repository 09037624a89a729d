/*
 * Wraps a BulletHitTracker receiver as a one-argument Kotlin function that runs validateMissile on
 * a bullet; invoke goes through handleBullet and yields Unit.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Kotlin function adapter bound to [BulletHitTracker.validateMissile].
 */
internal class BulletRefFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        BulletHitTracker::class.java,
        lookupStrings[0],
        lookupStrings[1],
        0
    ), Function1<EntityKineticBullet, Any?> {
    override fun invoke(p1: EntityKineticBullet) = handleBullet(p1)
    /**
     * Casts the constructor's receiver to BulletHitTracker, so a null or differently typed
     * receiver throws here.
     */
    fun handleBullet(bullet: EntityKineticBullet) {
        (receiver as BulletHitTracker).validateMissile(bullet)
    }

    companion object {
        /**
         * The first two entries become the reference's name and signature in the superclass
         * constructor.
         */
        private val lookupStrings = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
