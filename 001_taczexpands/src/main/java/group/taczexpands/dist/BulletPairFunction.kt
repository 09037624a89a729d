/*
 * Wraps a BulletHitTracker receiver as a one-argument Kotlin function over EntityKineticBullet:
 * invoke hands the bullet to checkBullet, which returns the pair from tickMissileGuidance.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Kotlin function adapter bound to [BulletHitTracker.tickMissileGuidance].
 */
internal class BulletPairFunction(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        BulletHitTracker::class.java,
        lookupStrings[0],
        lookupStrings[1],
        0
    ), Function1<EntityKineticBullet, Any?> {
    override fun invoke(p1: EntityKineticBullet): Pair<Boolean, Boolean> = checkBullet(p1)
    fun checkBullet(bullet: EntityKineticBullet): Pair<Boolean, Boolean> {
        // The constructor's receiver must be a BulletHitTracker; null or any other type makes this
        // cast throw.
        return (receiver as BulletHitTracker).tickMissileGuidance(bullet)
    }

    companion object {
        /**
         * The first two entries are passed to FunctionReferenceImpl as the reference's name and
         * signature.
         */
        private val lookupStrings = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
