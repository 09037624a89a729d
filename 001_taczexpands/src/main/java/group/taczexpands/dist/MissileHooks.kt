/*
 * Missile steering for kinetic bullets. Synced data keys are declared on EntityKineticBullet, and
 * client-only behaviour is plugged in through nullable delegate functions that the check methods
 * call, returning false when unset. applyMissileGuidance reads the camera's (yaw, pitch) from a
 * delegate, turns it into a direction with yawPitchToVec and hands it to steerMissile, which adds
 * thrust, limits the turn per tick and caps speed before writing the velocity back.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.resource.pojo.data.gun.BulletData
import group.taczexpands.common.accessor.IAccessorBulletData
import kotlin.Pair
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.client.Minecraft
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.util.Mth
import net.minecraft.world.phys.Vec3

object MissileHooks {
    /**
     * Keys are registered for EntityKineticBullet in declaration order, and each serializer
     * matches the declared value type (Boolean, String or Float).
     */
    val IS_MISSILE_TICK_DATA_ACCESSOR: EntityDataAccessor<Boolean> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135035_
    )
    val OVERLAY_TEXTURE_DATA_ACCESSOR: EntityDataAccessor<String> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135030_
    )
    val TV_SPEED_DATA_ACCESSOR: EntityDataAccessor<Float> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135029_
    )
    val MAX_SPEED_DATA_ACCESSOR: EntityDataAccessor<Float> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135029_
    )
    val ACCELERATION_LIMIT_DATA_ACCESSOR: EntityDataAccessor<Float> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135029_
    )
    val TV_ROTATION_CLAMP_DATA_ACCESSOR: EntityDataAccessor<Boolean> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135035_
    )
    val TV_ROTATION_LOCK_DATA_ACCESSOR: EntityDataAccessor<Boolean> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135035_
    )
    val TV_ROTATION_CLAMP_MODIFIER_DATA_ACCESSOR: EntityDataAccessor<Float> = SynchedEntityData.m_135353_(
        EntityKineticBullet::class.java, EntityDataSerializers.f_135029_
    )

    /**
     * Hooks assigned from elsewhere; all start null. The checkClient methods copy the delegate
     * into a local before the null test, so it cannot change between check and call.
     */
    var getClientCameraYawPitchDelegate: (() -> Pair<Float, Float>)? = null
    var getClientMissilePosPredicateDelegate: (() -> Boolean)? = null
    var getClientMissilePosBufferDelegate: ((EntityKineticBullet, BulletData?) -> Boolean)? = null
    var updateIsMissileTickDelegate: ((EntityKineticBullet) -> Unit)? = null
    var onMissileBulletTickDelegate: ((EntityKineticBullet) -> Pair<Boolean, Boolean>)? = null
    var onMissileAmmoParticleSpawnDelegate: ((EntityKineticBullet) -> Unit)? = null

    /**
     * Calls the predicate delegate with no arguments, so bullet and bdata do not affect the
     * answer; false when no delegate is set.
     */
    fun checkClientMissilePosPredicate(bullet: EntityKineticBullet, bdata: BulletData?): Boolean {
        val delegate = getClientMissilePosPredicateDelegate
        return if (delegate == null) {
            false
        } else delegate.invoke()
    }

    /**
     * Passes bullet and bdata straight to the buffer delegate; false when none is set.
     */
    fun checkClientMissilePosBuffer(bullet: EntityKineticBullet, bdata: BulletData?): Boolean {
        val delegate = getClientMissilePosBufferDelegate
        return if (delegate == null) {
            false
        } else delegate.invoke(bullet, bdata)
    }

    /**
     * Returns false and leaves velocity untouched unless bdata is present, the camera delegate is
     * set, the bullet's m_19749_() is the same object as the client's f_91074_, and the guidance
     * type is TV.
     */
    fun applyMissileGuidance(bullet: EntityKineticBullet, bdata: BulletData?): Boolean {
        if (bdata == null) return false
        if (getClientCameraYawPitchDelegate == null) return false
        if (bullet.m_19749_() != Minecraft.m_91087_().f_91074_) return false
        val extraHolder = (bdata as IAccessorBulletData).`taczexpands$getExtraHolder`()
        if (extraHolder.missileData.guidanceType !== GuidanceType.TV) return false

        // The pair is (yaw, pitch), so it is swapped to fit yawPitchToVec's (pitch, yaw)
        // parameters.
        val pair = getClientCameraYawPitchDelegate!!.invoke()
        val finalDir = yawPitchToVec(pair.second, pair.first)
        steerMissile(bullet, finalDir, extraHolder!!)
        return true
    }

    // 方向向量转换为 (yaw, pitch)，单位为度
    fun directionToYawPitch(vec: Vec3): Pair<Float, Float> {
        val x = vec.f_82479_
        val y = vec.f_82480_
        val z = vec.f_82481_
        // 近似竖直时 yaw 无法确定
        if (Math.sqrt(x * x + z * z) < 0.001) {
            // Negative pitch points up, matching the sign flip at the return; a zero vector also
            // lands here and gets (0, 90).
            val pitch = if (y > 0.0) -90.0f else 90.0f
            return Pair(0.0f, pitch)
        }
        // Example: (-1, 0, 0) gives atan2(1, 0), which is 90 degrees; (0, 0, 1) gives 0.
        val yawRad = Math.atan2(-x, z)
        // Dividing y by the full length keeps the asin argument within [-1, 1]; (0, 1, 1) gives
        // 45, returned as -45.
        val pitch = Math.toDegrees(Math.asin(y / Math.sqrt(x * x + y * y + z * z))).toFloat()
        var yaw = Math.toDegrees(yawRad).toFloat()
        if (yaw > 180.0f) {
            yaw -= 360.0f
        } else if (yaw < -180.0f) {
            yaw += 360.0f
        }
        return Pair(yaw, -pitch)
    }

    /**
     * Inverse of directionToYawPitch: yaw 90, pitch 0 gives about (-1, 0, 0), and pitch -45 points
     * upward. Since x and z share the cos(pitch) factor, the result has roughly unit length, so it
     * can be scaled straight to a speed.
     */
    fun yawPitchToVec(pitch: Float, yaw: Float): Vec3 {
        val degToRad = 0.017453292f // PI / 180
        val pitchRad = pitch * degToRad
        val yawRad = -yaw * degToRad
        val sinYaw = Mth.m_14031_(yawRad)
        val cosYaw = Mth.m_14089_(yawRad)
        val sinPitch = Mth.m_14031_(pitchRad)
        val cosPitch = Mth.m_14089_(pitchRad)
        val x = sinYaw * cosPitch
        val y = -sinPitch
        val z = cosYaw * cosPitch
        return Vec3(x.toDouble(), y.toDouble(), z.toDouble())
    }

    fun steerMissile(bullet: EntityKineticBullet, direction: Vec3? = null, extra: BulletExtraHolder) {
        val curVel = bullet.m_20184_()
        val curSpeed = curVel.m_82553_()

        // 没有方向时，默认使用当前方向或朝向
        val desiredDir: Vec3 = direction ?: if (curSpeed > 1.0e-3) curVel.m_82541_() else bullet.getLookVector()

        // 加速
        val newSpeed = Math.min(curSpeed + extra.missileData.thrustPerTick, extra.missileData.maxSpeedPerTick.toDouble())
        // newSpeed grows by thrustPerTick but stops at maxSpeedPerTick, e.g. 1.8 plus 0.5 with a
        // max of 2.0 gives 2.0; a given direction is not normalised, so only a unit vector yields
        // exactly newSpeed.
        val desiredVel = desiredDir.m_82490_(newSpeed)

        // 几乎静止时直接设置速度
        if (curSpeed <= 1.0e-3) {
            // Returning here also avoids dividing accelerationLimitPerTick by a near-zero curSpeed
            // and normalising a near-zero velocity.
            bullet.m_20256_(desiredVel)
            return
        }

        // 转向限制：每 tick 最大旋转角
        val maxTurnRad: Double = extra.missileData.accelerationLimitPerTick / curSpeed // 转向角(弧度)

        // 当前方向
        val curDir = curVel.m_82541_()

        // 角度差
        val dot = curDir.m_82526_(desiredVel.m_82541_())
        // maxTurnRad divides accelerationLimitPerTick by curSpeed, so faster missiles turn less: a
        // limit of 0.1 at speed 2 allows 0.05 rad, about 2.9 degrees per tick. Both vectors are
        // unit length, so acos gives the angle between them in radians.
        val angle = acos(dot)

        val limitedVel: Vec3
        if (angle > maxTurnRad) {
            // 绕法向量旋转
            val axis = curVel.m_82537_(desiredVel).m_82541_()
            val cosA = cos(maxTurnRad)
            val sinA = sin(maxTurnRad)

            // Rodrigues 旋转公式
            val vx = curVel.f_82479_ * cosA + (axis.f_82480_ * curVel.f_82481_ - axis.f_82481_ * curVel.f_82480_) * sinA
            val vy = curVel.f_82480_ * cosA + (axis.f_82481_ * curVel.f_82479_ - axis.f_82479_ * curVel.f_82481_) * sinA
            val vz = curVel.f_82481_ * cosA + (axis.f_82479_ * curVel.f_82480_ - axis.f_82480_ * curVel.f_82479_) * sinA
            limitedVel = Vec3(vx, vy, vz)
        } else {
            // 角度小于最大转向角，直接朝向
            limitedVel = desiredVel
        }

        // 限制最大速度
        val clampedDir = limitedVel.m_82541_()
        // Compares squared lengths to skip a square root: with a max of 2.0, anything whose
        // squared length exceeds 4.0 is rescaled to 2.0 along its own direction.
        if (limitedVel.m_82556_() > extra.missileData.maxSpeedPerTick * extra.missileData.maxSpeedPerTick) bullet.m_20256_(
            clampedDir.m_82490_(
                extra.missileData.maxSpeedPerTick.toDouble()
            )
        )
        else bullet.m_20256_(limitedVel)
    }
}
