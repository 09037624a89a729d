/*
 * Defines a Forge bus Event that carries one EntityKineticBullet, so any listener can read the
 * bullet the event was posted for.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraftforge.eventbus.api.Event

class KineticBulletEvent(
    val bullet: EntityKineticBullet
) : Event() {
    companion object {
        
        /**
         * initStrings runs once, when the companion object is initialized.
         */
        init {
            initStrings()
        }
        
        private lateinit var decodedStrings: Array<String>
        
        private fun initStrings() {
            decodedStrings = arrayOf(
                group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
