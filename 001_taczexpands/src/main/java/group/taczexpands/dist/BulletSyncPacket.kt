/*
 * Carries one entity's position, rotation and velocity. toBuffer turns it into JSON bytes inside a
 * DataPacket, and applyToEntity writes the values onto the entity that the given Level returns for
 * entityId. equals and hashCode both use all nine fields, with floating-point fields compared the
 * same way in each.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import net.minecraft.world.level.Level

@Serializable
data class BulletSyncPacket(
    val entityId: Int,
    val x: Double,
    val y: Double,
    val z: Double,
    val yaw: Float,
    val pitch: Float,
    val velocityX: Double,
    val velocityY: Double,
    val velocityZ: Double,
) {
    /**
     * Encodes this packet with the shared JSON instance, converts the text to UTF-8 bytes and
     * wraps them in a DataPacket whose first argument is 2.
     */
    fun toBuffer(): DataPacket {
        val json = JSON
        return DataPacket(
            2,
            json
                .encodeToString(this)
                .encodeToByteArray(),
        )
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch. Floating fields
     * use compareTo instead of ==, so NaN matches NaN, while 0.0 and -0.0 count as different.
     */
    override fun equals(
        other: Any?,
    ): Boolean {
        if (this === other) {
            return true
        }
        if (other !is
            BulletSyncPacket
        ) {
            return false
        }
        if (entityId !=
            other.entityId
        ) {
            return false
        }
        if (x.compareTo(
                other.x,
            ) !=
            0
        ) {
            return false
        }
        if (y.compareTo(
                other.y,
            ) !=
            0
        ) {
            return false
        }
        if (z.compareTo(
                other.z,
            ) !=
            0
        ) {
            return false
        }
        if (yaw.compareTo(
                other.yaw,
            ) !=
            0
        ) {
            return false
        }
        if (pitch.compareTo(
                other.pitch,
            ) !=
            0
        ) {
            return false
        }
        if (velocityX.compareTo(
                other.velocityX,
            ) !=
            0
        ) {
            return false
        }
        if (velocityY.compareTo(
                other.velocityY,
            ) !=
            0
        ) {
            return false
        }
        if (velocityZ.compareTo(
                other.velocityZ,
            ) !=
            0
        ) {
            return false
        }
        return true
    }

    fun applyToEntity(
        level: Level,
    ) {
        // If m_6815_ gives null for entityId, the method returns without changing anything.
        val entity =
            level.m_6815_(entityId) ?: return
        (
            entity
        ).m_6034_(x, y, z)
        // These six fields are read back through m_20185_, m_20186_ and m_20189_ after m_6034_ has
        // run, not taken from x, y and z directly, so this block must stay after that call.
        entity.f_19790_ =
            entity.m_20185_()
        entity.f_19791_ =
            entity.m_20186_()
        entity.f_19792_ =
            entity.m_20189_()
        entity.f_19854_ =
            entity.m_20185_()
        entity.f_19855_ =
            entity.m_20186_()
        entity.f_19856_ =
            entity.m_20189_()
        // Yaw and pitch are set before f_19859_ and f_19860_ copy m_146908_ and m_146909_, so
        // those copies see the new rotation.
        entity.m_146922_(yaw)
        entity.m_146926_(pitch)
        entity.f_19859_ =
            entity.m_146908_()
        entity.f_19860_ =
            entity.m_146909_()
        entity.m_20334_(
            velocityX,
            velocityY,
            velocityZ,
        )
    }

    /**
     * Folds the same nine fields as equals with multiplier 31. Double and Float hashCode also tell
     * 0.0 from -0.0 and treat NaN as one value, so packets that are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = entityId.hashCode()
        result =
            31 * result + x.hashCode()
        result =
            31 * result + y.hashCode()
        result =
            31 * result + z.hashCode()
        result =
            31 * result + yaw.hashCode()
        result =
            31 * result + pitch.hashCode()
        result =
            31 * result +
            velocityX.hashCode()
        result =
            31 * result +
            velocityY.hashCode()
        result =
            31 * result +
            velocityZ.hashCode()
        return result
    }

    override fun toString(): String =
        "S2CSyncBullet(entityId=$entityId, x=$x, y=$y, z=$z, yaw=$yaw, pitch=$pitch, velocityX=$velocityX, velocityY=$velocityY, velocityZ=$velocityZ)"

    companion object
}
