/*
 * Runs the server-side missile logic for the modern kinetic gun. On each player tick, onPlayerTick
 * keeps the player's lock target, fills the lock display fields and tells the client whether a
 * missile shot is allowed. For bullets, initMissileGuidance prepares a missile and
 * tickMissileGuidance steers it. Per-bullet state lives in the bullet's extra data, which is
 * wrapped in a new GunBulletHolder on every call; per-player lock state comes from
 * PlayerStateManager, and TV aim data comes from tvGuidancePlayers. A guided tick picks a target
 * entity or point, may swap it for a jammer matched against jammingEntities, applies a flight
 * profile to get an aim point, and then calls steerMissile.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.init.ModItems

import group.taczexpands.client.accessor.IAccessorGunDisplay
import group.taczexpands.common.accessor.IAccessorBulletData
import group.taczexpands.common.accessor.IAccessorGunData
import group.taczexpands.server.accessor.IAccessorBullet
import group.taczexpands.dist.ActionPacket as ActionResponse
import group.taczexpands.server.mixin.accessor.IAccessorChunkMap
import group.taczexpands.server.mixin.accessor.IAccessorServerEntity
import group.taczexpands.server.mixin.accessor.IAccessorTrackedEntity

import java.util.function.Predicate

import kotlin.jvm.optionals.getOrNull
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan
import kotlin.random.Random

import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.tags.TagKey
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.boss.EnderDragonPart
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.registries.ForgeRegistries

@Suppress(
    "UNCHECKED_CAST",
    "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "KotlinRedundantDiagnosticSuppress",
    "USELESS_CAST",
)
object BulletHitTracker {

    /**
     * One aim record per player for TV-guided missiles. initMissileGuidance puts a fresh record
     * here, replacing any earlier one, and tickMissileGuidance fills in its bullet, yaw and pitch.
     * sendMissileFireStatus reads it to refuse a new TV shot while the bound bullet still exists.
     */
    val tvGuidancePlayers = mutableMapOf<ServerPlayer, BulletAimData>()
    /**
     * Jamming rules built by reloadJammingEntities. Each entity predicate maps to a base jamming
     * probability (first) and a radius (second) used by the cover test in the jamming scan. The
     * scan only tests entries in this map, so nothing jams until a reload has filled it.
     */
    val jammingEntities = mutableMapOf<Predicate<Entity>, Pair<Double, Double>>()

    /**
     * Turns a pitch and yaw in degrees into a unit direction, the inverse of vectorToRotation. Yaw
     * 0 and pitch 0 give (0, 0, 1), and yaw 90 gives (-1, 0, 0). A negative pitch points upward,
     * so pitch -90 gives (0, 1, 0). It turns the stored TV aim angles into a steering direction.
     */
    fun rotationToVector(pitch: Float, yaw: Float): Vec3 {
        val pitchRad = pitch * 0.017453292f
        val yawRad = -yaw * 0.017453292f
        val cosYaw = Mth.m_14089_(yawRad)
        val sinYaw = Mth.m_14031_(yawRad)
        val cosPitch = Mth.m_14089_(pitchRad)
        val sinPitch = Mth.m_14031_(pitchRad)
        return Vec3((sinYaw * cosPitch).toDouble(), (-sinPitch).toDouble(), (cosYaw * cosPitch).toDouble())
    }

    /**
     * Tells the client whether a missile shot is allowed right now. These cases are all reported
     * as allowed: an item that is not the modern kinetic gun, a gun with no common index, or ammo
     * that is not a missile. Only missile ammo can be refused, and always with the same failure
     * code.
     */
    fun sendMissileFireStatus(player: ServerPlayer, state: PlayerStateManager.PlayerState) {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = player.m_21205_()
        if (itemStack.m_41720_() != modernKineticGunItem) {
            MessageSender.sendSuccess(player, ActionResponse.Action.MissileFire)
            return
        }
        val gunId = modernKineticGunItem.getGunId(itemStack)
        val commonGunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull()
        if (commonGunIndex == null) {
            MessageSender.sendSuccess(player, ActionResponse.Action.MissileFire)
            return
        }
        val bulletData = IAccessorGunData.getCurrentBulletData(commonGunIndex.gunData, itemStack)
        val extraHolder = IAccessorBulletData.getBulletExtraHolder(bulletData)
        if (extraHolder.missileData.isMissile) {
            if (extraHolder.missileData.mustLocking) {
                // Lock-based firing (simple locking, or lock mode switched on in the gun's NBT)
                // needs a locking target held for at least lockingTime ticks. With lockingTime 20
                // and a lock held for 19 ticks, the shot is refused.
                if (extraHolder.missileData.isSimpleLocking || GunNbtHelper.isLockModeEnabled(itemStack)) {
                    if (state.getLockingTarget() == null || state.getLockingTicks() < extraHolder.missileData.lockingTime) {
                        MessageSender.sendFailure(player, ActionResponse.Action.MissileFire, 999999)
                        return
                    }
                }
                // Designation-based firing, the other case, needs a designated target instead.
                // Both this check and the lock check apply only when mustLocking is set.
                if (!extraHolder.missileData.isSimpleLocking && !GunNbtHelper.isLockModeEnabled(itemStack) && state.getDesignatedTarget() == null) {
                    MessageSender.sendFailure(player, ActionResponse.Action.MissileFire, 999999)
                    return
                }
            }
            // A TV shot is refused while the player's aim record exists and either has no bullet
            // bound yet or its bound bullet has not been removed. This keeps one TV missile in
            // flight at a time. With no record at all, the shot is allowed.
            if (extraHolder.missileData.guidanceType == GuidanceType.TV) {
                val aimData = tvGuidancePlayers[player]
                if (aimData != null) {
                    if (aimData.bullet == null) {
                        MessageSender.sendFailure(player, ActionResponse.Action.MissileFire, 999999)
                        return
                    }
                    val bullet = aimData.bullet!!
                    if (!bullet.m_213877_()) {
                        MessageSender.sendFailure(player, ActionResponse.Action.MissileFire, 999999)
                        return
                    }
                }
            }
        }
        MessageSender.sendSuccess(player, ActionResponse.Action.MissileFire)
    }

    /**
     * Turns a direction into (yaw, pitch) in degrees, with yaw first. It uses the same sign
     * conventions as rotationToVector, so a vector passed through both comes back pointing the
     * same way. The vector need not be unit length, since pitch divides by the full length.
     */
    fun vectorToRotation(vec: Vec3): Pair<Float, Float> {
        val x = vec.f_82479_
        val y = vec.f_82480_
        val z = vec.f_82481_
        // A near-vertical vector has no usable horizontal heading. Yaw is pinned to 0, and pitch
        // to -90 when pointing up or 90 otherwise; a zero vector falls into the 90 case.
        if (Math.sqrt(x * x + z * z) < 0.001) {
            return 0f to if (y > 0) -90f else 90f
        }
        // atan2(-x, z) gives 0 for +z and 90 degrees for -x, the same convention as
        // rotationToVector.
        val yaw = Math.atan2(-x, z)
        val pitch = Math.toDegrees(Math.asin(y / Math.sqrt(x * x + y * y + z * z))).toFloat()
        var yawDeg = Math.toDegrees(yaw).toFloat()
        if (yawDeg > 180f) {
            yawDeg -= 360f
        } else if (yawDeg < -180f) {
            yawDeg += 360f
        }
        // Pitch is negated so that an upward vector, with positive y, gives a negative pitch.
        return yawDeg to -pitch
    }

    /**
     * Angle in radians, from 0 to pi, between two vectors. If either vector has a squared length
     * under 0.001, it returns 0, so a nearly stopped bullet always counts as on-axis in the cone
     * checks. The dot product is clamped because rounding can push it just past 1, and acos would
     * then give NaN.
     */
    fun angleBetween(v1: Vec3, v2: Vec3): Double =
        if (v1.m_82556_() < 0.001 || v2.m_82556_() < 0.001) {
            0.0
        } else {
            acos(v1.m_82541_().m_82526_(v2.m_82541_()).coerceIn(-1.0, 1.0))
        }

    /**
     * Builds the missile's target filter anew on every call and applies it to the candidate for
     * this player. It serves as the raycast filter when a lock is acquired.
     */
    private fun matchesLockFilter(extraHolder: BulletExtraHolder, player: ServerPlayer, entity: Entity): Boolean =
        ModUtils.createTargetFilter(extraHolder.missileData).apply(player, entity)

    /**
     * A guidance target counts as lost when it is in another level, has been removed, or lies
     * outside the cone of maxOffAxisAngleOnGuidance degrees around the bullet's velocity. For
     * example, with a 30 degree limit, a target 40 degrees off the flight path counts as lost.
     */
    fun isOutOfGuidance(bullet: EntityKineticBullet, entity: Entity, bulletHolder: GunBulletHolder): Boolean {
        if (entity.m_9236_() != bullet.m_9236_()) {
            return true
        }
        if (entity.m_213877_()) {
            return true
        }
        val velocity = bullet.m_20184_()
        val center = ModUtils.getCenter(bullet)
        val targetCenter = ModUtils.getCenter(entity)
        val diff = targetCenter.m_82546_(center)
        return angleBetween(velocity, diff) > toRadians(bulletHolder.getBulletExtraData().missileData.maxOffAxisAngleOnGuidance)
    }

    /**
     * rayDir is read as a second point on the ray, and the direction is the normalized vector from
     * rayOrigin to that point. The test solves the quadratic for where the ray crosses the sphere.
     * For origin (0,0,0), point (10,0,0), center (5,1,0) and radius 2, it gets a = 1, b = -10, c =
     * 22 and discriminant 12, so it returns true.
     */
    fun rayIntersectsSphere(rayOrigin: Vec3, rayDir: Vec3, sphereCenter: Vec3, sphereRadius: Double): Boolean {
        val dir = rayDir.m_82546_(rayOrigin).m_82541_()
        val oc = rayOrigin.m_82546_(sphereCenter)
        val a = dir.m_82526_(dir)
        val b = 2f * oc.m_82526_(dir)
        val c = oc.m_82526_(oc) - sphereRadius * sphereRadius
        val discriminant = b * b - 4 * a * c
        // The far crossing must lie ahead of the origin, or the sphere is behind the ray
        return discriminant >= 0 && -b + sqrt(discriminant) >= 0
    }

    // True when the ray from the origin toward every corner of the entity's box passes within the radius of the center.
    fun isAabbObstructed(rayOrigin: Vec3, entity: Entity, rayDir: Vec3, distance: Double): Boolean {
        val aabb = entity.m_20191_()
        // The eight corners of the entity's bounding box, each built as ((x, y), z) from the box's
        // minimum and maximum coordinates.
        val vertices = arrayOf(
            aabb.f_82288_ to aabb.f_82289_ to aabb.f_82290_,
            aabb.f_82291_ to aabb.f_82289_ to aabb.f_82290_,
            aabb.f_82288_ to aabb.f_82289_ to aabb.f_82293_,
            aabb.f_82291_ to aabb.f_82289_ to aabb.f_82293_,
            aabb.f_82288_ to aabb.f_82292_ to aabb.f_82290_,
            aabb.f_82291_ to aabb.f_82292_ to aabb.f_82290_,
            aabb.f_82288_ to aabb.f_82292_ to aabb.f_82293_,
            aabb.f_82291_ to aabb.f_82292_ to aabb.f_82293_,
        )
        return vertices.all { vertex ->
            val vertexPos = Vec3(vertex.first.first, vertex.first.second, vertex.second)
            // Each corner is passed as the ray's second point, and the rayDir parameter is passed
            // as the sphere center. In the jamming scan, rayDir is the jammer's center, so the
            // call asks whether the line from the bullet toward the corner passes near the jammer.
            rayIntersectsSphere(rayOrigin, vertexPos, rayDir, distance)
        }
    }

    /**
     * Text constants looked up by index. reloadJammingEntities uses entries 0 to 4 to clean, split
     * and recognize a rule line. tickMissileGuidance logs entries 53 and 56 when it cannot change
     * entity tracking.
     */
    private val strings = arrayOf(
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
    )

    /**
     * Fills the two lock display fields that onPlayerTick sends afterwards. Target id 0 with lock
     * time 1 is the cleared display, used for other items, unknown guns and non-missile ammo.
     */
    fun updateLockState(player: ServerPlayer, state: PlayerStateManager.PlayerState) {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = player.m_21205_()
        if (itemStack.m_41720_() != modernKineticGunItem) {
            state.setDisplayTargetId(0)
            state.setDisplayLockTime(1)
            return
        }
        val gunId = modernKineticGunItem.getGunId(itemStack)
        val commonGunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull()
        if (commonGunIndex == null) {
            state.setDisplayTargetId(0)
            state.setDisplayLockTime(1)
            return
        }
        val bulletData = IAccessorGunData.getCurrentBulletData(commonGunIndex.gunData, itemStack)
        val extraHolder = IAccessorBulletData.getBulletExtraHolder(bulletData)
        if (!extraHolder.missileData.isMissile) {
            state.setDisplayTargetId(0)
            state.setDisplayLockTime(1)
            return
        }
        // In lock mode the display carries the current locking target and the missile's
        // lockingTime.
        if (extraHolder.missileData.isSimpleLocking || GunNbtHelper.isLockModeEnabled(itemStack)) {
            if (state.getLockingTarget() == null) {
                state.setDisplayTargetId(0)
                state.setDisplayLockTime(1)
            } else {
                val target = state.getLockingTarget()!!
                state.setDisplayTargetId(target.m_19879_())
                state.setDisplayLockTime(extraHolder.missileData.lockingTime)
            }
        } else if (state.getDesignatedTarget() == null) {
            state.setDisplayTargetId(0)
            state.setDisplayLockTime(1)
        } else {
            val target = state.getDesignatedTarget()!!
            state.setDisplayTargetId(target.m_19879_())
            state.setDisplayLockTime(1)
        }
    }

    /**
     * A target point counts as lost when it lies outside the maxOffAxisAngleOnGuidance cone around
     * the bullet's velocity. It also counts as lost when the bullet has no line of sight to it
     * within maxLockingDistance. The angle test runs first.
     */
    fun isPositionOutOfGuidance(bullet: EntityKineticBullet, targetPos: Vec3, bulletHolder: GunBulletHolder): Boolean {
        val velocity = bullet.m_20184_()
        val toTarget = targetPos.m_82546_(ModUtils.getCenter(bullet))
        if (angleBetween(velocity, toTarget) > toRadians(bulletHolder.getBulletExtraData().missileData.maxOffAxisAngleOnGuidance)) {
            return true
        }
        if (!ModUtils.hasLineOfSightToPos(bullet, targetPos, bulletHolder.getBulletExtraData().missileData.maxLockingDistance)) {
            return true
        }
        return false
    }

    /**
     * Rebuilds jammingEntities from the configured list, clearing the map first so that removed
     * lines do not linger. Each line has one text replaced by another and must then split into
     * exactly three parts: an entity type or tag, a probability and a max distance. A line with
     * another part count, or with a part that is not a number, is skipped silently.
     */
    fun reloadJammingEntities() {
        jammingEntities.clear()
        for (line in ClientConfig.getJammingEntityList().get()) {
            val parts = line.replace(strings[0], strings[1]).split(strings[2])
            if (parts.size != 3) {
                continue
            }
            val typeStr = parts[0]
            val probability = parts[1].toDoubleOrNull() ?: continue
            val maxDistance = parts[2].toDoubleOrNull() ?: continue
            // A type part with the tag prefix becomes a tag match on the entity's type. Anything
            // else is looked up as an entity type id.
            val predicate = if (typeStr.startsWith(strings[3])) {
                val tagLocation = ResourceLocation(typeStr.removePrefix(strings[4]))
                val tag = TagKey.m_203882_(Registries.f_256939_, tagLocation)
                Predicate { entity: Entity -> matchesTag(tag, entity) }
            } else {
                val entityType = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation(typeStr))
                // An id that is not registered still gets an entry, with a predicate that matches
                // no entity.
                if (entityType == null) {
                    Predicate { entity: Entity -> matchesNothing(entity) }
                } else {
                    Predicate { entity: Entity -> matchesEntityType(entityType, entity) }
                }
            }
            // Probability and distance are stored as parsed; clamping to 0..1 happens only later,
            // on the final jamming chance.
            jammingEntities[predicate] = probability to maxDistance
        }
    }

    private fun matchesNothing(entity: Entity): Boolean = false

    /**
     * Checks whether the player can hold a lock on an entity. The entity must be in the same
     * level, not removed, within maxOffAxisAngleOnLocking degrees of the player's look direction
     * measured from the eye, and in line of sight within maxLockingDistance. The line of sight
     * test runs only when the angle test passes.
     */
    fun canLockTarget(player: ServerPlayer, entity: Entity, extraHolder: BulletExtraHolder): Boolean {
        if (entity.m_9236_() != player.m_9236_()) {
            return false
        }
        if (entity.m_213877_()) {
            return false
        }
        val lookVec = player.m_20154_()
        val eyePos = player.m_146892_()
        val targetCenter = ModUtils.getCenter(entity)
        val directionToTarget = targetCenter.m_82546_(eyePos)
        return angleBetween(lookVec, directionToTarget) <= toRadians(extraHolder.missileData.maxOffAxisAngleOnLocking) &&
                ModUtils.hasLineOfSight(player, entity, extraHolder.missileData.maxLockingDistance)
    }

    /**
     * Returns the player's locking target only once the lock is complete. The player must hold the
     * modern kinetic gun, be aiming, have a known gun with missile ammo, and have held the lock
     * for at least lockingTime ticks. Any failed condition gives null, which a semi-active laser
     * missile takes as having no target.
     */
    fun getLockedTarget(player: ServerPlayer): Entity? {
        val state = PlayerStateManager.getState(player)
        if (state.getLockingTarget() == null) {
            return null
        }
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = player.m_21205_()
        if (itemStack.m_41720_() != modernKineticGunItem) {
            return null
        }
        if (!IGunOperator.fromLivingEntity(player).getSynIsAiming()) {
            return null
        }
        val gunId = modernKineticGunItem.getGunId(itemStack)
        val commonGunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull()
        if (commonGunIndex == null) {
            return null
        }
        val bulletData = IAccessorGunData.getCurrentBulletData(commonGunIndex.gunData, itemStack)
        val extraHolder = IAccessorBulletData.getBulletExtraHolder(bulletData)
        if (!extraHolder.missileData.isMissile) {
            return null
        }
        // With lockingTime 20, a lock held for 19 ticks still returns null; at 20 ticks it returns
        // the target.
        if (state.getLockingTicks() >= extraHolder.missileData.lockingTime) {
            return state.getLockingTarget()
        }
        return null
    }

    /**
     * Sets the bullet's velocity for one tick toward an aim point. Speed grows by thrustPerTick up
     * to maxSpeedPerTick. The heading can turn only as far as accelerationLimitPerTick allows at
     * the current speed.
     */
    fun steerMissile(bullet: EntityKineticBullet, targetPos: Vec3?, bulletHolder: GunBulletHolder, commandedDirectionOverride: Vec3? = null) {
        val position = ModUtils.getCenter(bullet)
        val velocity = bullet.m_20184_()
        val speed = velocity.m_82553_()
        // The heading comes from the override if one is given, otherwise the direction to
        // targetPos, otherwise the current velocity. A bullet at rest uses its look vector. So
        // with no target, the missile keeps flying straight and speeds up.
        val commandedDirection = commandedDirectionOverride ?: targetPos?.let {
            it.m_82546_(position).m_82541_()
        } ?: if (speed > 0.001) {
            velocity.m_82541_()
        } else {
            bullet.getLookVector()
        }
        val desiredVelocity = commandedDirection.m_82490_(min(speed + bulletHolder.getBulletExtraData().missileData.thrustPerTick, bulletHolder.getBulletExtraData().missileData.maxSpeedPerTick))
        // A bullet at rest has no heading to turn from, and the turn limit would divide by zero
        // speed, so it takes the desired velocity at once.
        if (speed <= 0.001) {
            bullet.m_20256_(desiredVelocity)
            return
        }
        // Turn limit in radians, since a sideways acceleration a at speed v turns the velocity by
        // about a / v. With accelerationLimitPerTick 0.1 and speed 2, the missile may turn 0.05
        // radians this tick, about 2.9 degrees.
        val maxAngle = bulletHolder.getBulletExtraData().missileData.accelerationLimitPerTick / speed
        val angle = acos(velocity.m_82541_().m_82526_(desiredVelocity.m_82541_()))
        val nextVelocity = if (angle > maxAngle) {
            // Rotates the current velocity by exactly maxAngle about the axis perpendicular to
            // both it and the desired velocity. The lines below compute v cos + (axis x v) sin,
            // and the term along the axis is left out because the axis is perpendicular to v. The
            // rotation keeps the current speed, so thrust is not added on a tick where the turn
            // hits the limit.
            val axis = velocity.m_82537_(desiredVelocity).m_82541_()
            val cosA = cos(maxAngle)
            val sinA = sin(maxAngle)
            val x = velocity.f_82479_ * cosA + (axis.f_82480_ * velocity.f_82481_ - axis.f_82481_ * velocity.f_82480_) * sinA
            val y = velocity.f_82480_ * cosA + (axis.f_82481_ * velocity.f_82479_ - axis.f_82479_ * velocity.f_82481_) * sinA
            val z = velocity.f_82481_ * cosA + (axis.f_82479_ * velocity.f_82480_ - axis.f_82480_ * velocity.f_82479_) * sinA
            Vec3(x, y, z)
        } else {
            desiredVelocity
        }
        val normalized = nextVelocity.m_82541_()
        // Final speed cap, comparing squared lengths. For example, with maxSpeedPerTick 4, any
        // squared length over 16 is scaled back to length 4.
        val newVelocity = if (nextVelocity.m_82556_() > bulletHolder.getBulletExtraData().missileData.maxSpeedPerTick * bulletHolder.getBulletExtraData().missileData.maxSpeedPerTick) {
            normalized.m_82490_(bulletHolder.getBulletExtraData().missileData.maxSpeedPerTick)
        } else {
            nextVelocity
        }
        bullet.m_20256_(newVelocity)
    }

    /**
     * Sets up a missile on the server and reports whether the bullet is one. It returns false for
     * client-side bullets, bullets without bullet data, non-missile ammo, and bullets not owned by
     * a server player.
     */
    fun initMissileGuidance(bullet: EntityKineticBullet): Boolean {
        if (bullet.m_9236_().f_46443_) {
            return false
        }
        val extraData = (bullet as IAccessorBullet).`taczexpands$getBulletExtraData`()
        val baseData = extraData.getBulletData() ?: return false
        val extraHolder = (baseData as IAccessorBulletData).`taczexpands$getExtraHolder`()
        if (!extraHolder.missileData.isMissile) {
            return false
        }
        val owner = bullet.m_19749_()
        if (owner !is ServerPlayer) {
            return false
        }
        val bulletHolder = GunBulletHolder(extraData, baseData, extraHolder)
        // With no guidance delay, the synced missile-tick flag is set right away.
        if (bulletHolder.getBulletExtraData().missileData.guidanceDelay <= 0) {
            bullet.m_20088_().m_135381_(MissileDataAccessors.getIsMissileTickDataAccessor(), true)
        }
        // The first-tick flag is cleared at once, so this block runs once per bullet. It copies
        // the missile's flight and TV settings into synced entity data, takes the flight profile
        // and lock mode from the owner's held gun, and consumes the owner's pending target.
        if (bulletHolder.getDataHolder().isFirstTick()) {
            bulletHolder.getDataHolder().setFirstTick(false)
            val overlayTexture = bulletHolder.getBulletExtraData().missileData.tvOverlayTexture
            // The overlay texture is written only when one is configured.
            if (!overlayTexture.isNullOrEmpty()) {
                bullet.m_20088_().m_135381_(MissileDataAccessors.getOverlayTextureDataAccessor(), bulletHolder.getBulletExtraData().missileData.tvOverlayTexture)
            }
            bullet.m_20088_().m_135381_(MissileDataAccessors.getMaxSpeedDataAccessor(), bulletHolder.getBulletExtraData().missileData.maxSpeedPerTick.toFloat())
            bullet.m_20088_().m_135381_(MissileDataAccessors.getTvRotationClampDataAccessor(), bulletHolder.getBulletExtraData().missileData.tvRotationClamp)
            bullet.m_20088_().m_135381_(MissileDataAccessors.getAccelerationLimitDataAccessor(), bulletHolder.getBulletExtraData().missileData.accelerationLimitPerTick)
            bullet.m_20088_().m_135381_(MissileDataAccessors.getTvRotationLockDataAccessor(), bulletHolder.getBulletExtraData().missileData.tvRotationLock)
            bullet.m_20088_().m_135381_(MissileDataAccessors.getTvRotationClampModifierDataAccessor(), bulletHolder.getBulletExtraData().missileData.tvRotationClampModifier)
            val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
            val itemStack = owner.m_21205_()
            if (itemStack.m_41720_() == modernKineticGunItem) {
                val profileIndex = GunNbtHelper.getFlightProfileIndex(itemStack)
                // A negative or missing profile index keeps the profile unset. An index past the
                // end of FlightProfile gives null. tickMissileGuidance later fills an unset
                // profile with the missile's own flightProfileType.
                if (profileIndex != null && profileIndex >= 0) {
                    bulletHolder.getDataHolder().setFlightProfile(FlightProfile.entries.getOrNull(profileIndex))
                }
                bulletHolder.getDataHolder().setLockMode(GunNbtHelper.isLockModeEnabled(itemStack))
            }
            val state = PlayerStateManager.getState(owner)
            // The pending target moves onto the bullet and is cleared on the player, so a later
            // shot does not pick it up again.
            bulletHolder.getDataHolder().setTargetEntity(state.getPendingTarget())
            state.setPendingTarget(null)
            // A TV missile gets a fresh aim record, replacing any record the owner had. Its bullet
            // and angles are filled in by tickMissileGuidance once guidance starts.
            if (extraHolder.missileData.guidanceType == GuidanceType.TV) {
                tvGuidancePlayers[owner] = BulletAimData()
            }
        }
        return true
    }

    /**
     * True when the entity is in the bullet's level, not removed, and within jammableAngle degrees
     * of the bullet's velocity. A bullet nearly at rest matches every such entity, because
     * angleBetween then returns 0.
     */
    fun isInJammingCone(bullet: EntityKineticBullet, entity: Entity, bulletHolder: GunBulletHolder): Boolean {
        if (entity.m_9236_() != bullet.m_9236_()) {
            return false
        }
        if (entity.m_213877_()) {
            return false
        }
        val velocity = bullet.m_20184_()
        val center = ModUtils.getCenter(bullet)
        val diff = ModUtils.getCenter(entity).m_82546_(center)
        return angleBetween(velocity, diff) <= toRadians(bulletHolder.getBulletExtraData().missileData.jammableAngle)
    }

    /**
     * Keeps or drops the player's lock each tick. The lock is cleared when the player is not
     * holding the modern kinetic gun, is not aiming, or has an unknown gun or non-missile ammo.
     */
    fun updateLockingTarget(player: ServerPlayer, state: PlayerStateManager.PlayerState) {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = player.m_21205_()
        if (itemStack.m_41720_() != modernKineticGunItem) {
            state.setLockingTarget(null)
            return
        }
        if (!IGunOperator.fromLivingEntity(player).getSynIsAiming()) {
            state.setLockingTarget(null)
            return
        }
        val gunId = modernKineticGunItem.getGunId(itemStack)
        val commonGunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull()
        if (commonGunIndex == null) {
            state.setLockingTarget(null)
            return
        }
        val bulletData = IAccessorGunData.getCurrentBulletData(commonGunIndex.gunData, itemStack)
        val extraHolder = IAccessorBulletData.getBulletExtraHolder(bulletData)
        if (extraHolder.missileData.isMissile) {
            if (state.getLockingTarget() != null) {
                val current = state.getLockingTarget()!!
                // A lock that fails canLockTarget is kept for a grace period. It survives while
                // the lost counter is below lockingRemainingTime, and the counter grows on each
                // failing tick. With lockingRemainingTime 3, the lock holds at counts 0, 1 and 2
                // and is dropped at 3.
                if (!canLockTarget(player, current, extraHolder)) {
                    if (state.getLockLostTicks() >= extraHolder.missileData.lockingRemainingTime) {
                        state.setLockingTarget(null)
                    } else {
                        state.setLockingTarget(state.getLockingTarget())
                    }
                    state.setLockLostTicks(state.getLockLostTicks() + 1)
                } else {
                    // A passing check resets the lost counter, so short breaks do not add up.
                    state.setLockingTarget(state.getLockingTarget())
                    state.setLockLostTicks(0)
                }
            } else {
                // With no lock, a new one comes from a raycast along the player's aim within
                // maxLockingDistance, keeping only candidates that the target filter accepts.
                var target = ModUtils.raycastEntity(player, extraHolder.missileData.maxLockingDistance) { candidate ->
                    matchesLockFilter(extraHolder, player, candidate)
                }
                if (target == null) {
                    state.setLockingTarget(null)
                    return
                }
                // A hit on a dragon part is redirected to the dragon it belongs to. The filter is
                // then applied again, because the raycast checked only the part.
                if (target is EnderDragonPart && target.f_31010_ != null) {
                    target = target.f_31010_!!
                }
                if (!ModUtils.createTargetFilter(extraHolder.missileData).apply(player, target)) {
                    state.setLockingTarget(null)
                    return
                }
                state.setLockingTarget(target)
                state.setLockLostTicks(0)
            }
        } else {
            state.setLockingTarget(null)
        }
    }

    fun toRadians(degrees: Double): Double = degrees * Math.PI / 180.0

    // The bullet's missile hooks (the start calls this): the missile check and the guidance of each bullet tick
    fun registerHooks() {
        MissileHooks.updateIsMissileTickDelegate = BulletRefFunction(this) as (EntityKineticBullet) -> Unit
        MissileHooks.onMissileBulletTickDelegate = BulletPairFunction(this) as (EntityKineticBullet) -> Pair<Boolean, Boolean>
    }

    // Each server player tick keeps the player's missile lock and what its display shows, and tells the client whether
    // the held gun may fire and what changed on the lock display
    @SubscribeEvent
    fun onPlayerTick(event: TickEvent.PlayerTickEvent) {
        val player = event.player as? ServerPlayer ?: return
        if (event.phase != TickEvent.Phase.END) return
        val state = PlayerStateManager.getState(player)
        // Order matters: the lock is updated first, so the display fields and the fire check below
        // see this tick's lock, and the display is sent last.
        updateLockingTarget(player, state)
        updateLockState(player, state)
        sendMissileFireStatus(player, state)
        state.sendDisplay(player)
    }

    /**
     * Matches when the entity's type is in the tag.
     */
    private fun matchesTag(tag: TagKey<EntityType<*>>, entity: Entity): Boolean =
        entity.m_6095_().m_204039_(tag)

    fun validateMissile(bullet: EntityKineticBullet) {
        if (bullet.m_9236_().f_46443_) {
            return
        }
        val bulletData = (bullet as IAccessorBullet).`taczexpands$getBulletExtraData`().getBulletData() ?: return
        if (!(bulletData as IAccessorBulletData).`taczexpands$getExtraHolder`().missileData.isMissile) {
            return
        }
        if (bullet.m_19749_() !is ServerPlayer) {
            return
        }
    }

    /**
     * Runs one guidance tick for a bullet and returns two flags. The first is true when missile
     * guidance handled this tick; the second is true only when the proximity fuze fires. Both are
     * false on the client, for non-missile ammo or a non-player owner, before guidanceDelay, and
     * after the fuel runs out.
     */
    fun tickMissileGuidance(bullet: EntityKineticBullet): Pair<Boolean, Boolean> {
        if (bullet.m_9236_().f_46443_) {
            return false to false
        }
        val extraData = (bullet as IAccessorBullet).`taczexpands$getBulletExtraData`()
        val baseData = extraData.getBulletData() ?: return false to false
        val extraHolder = (baseData as IAccessorBulletData).`taczexpands$getExtraHolder`()
        if (!extraHolder.missileData.isMissile) {
            return false to false
        }
        val owner = bullet.m_19749_()
        if (owner !is ServerPlayer) {
            return false to false
        }
        val bulletHolder = GunBulletHolder(extraData, baseData, extraHolder)
        // Once per bullet, the server entity's update interval is set to 1, so its updates go out
        // every tick. A failure is only logged, and guidance goes on.
        if (bulletHolder.getDataHolder().isTrackingSetupPending()) {
            bulletHolder.getDataHolder().setTrackingSetupPending(false)
            val level = bullet.m_9236_()
            if (level !is ServerLevel) {
                return false to false
            }
            try {
                val chunkMap = level.m_7726_().f_8325_ as IAccessorChunkMap
                val trackedEntity = chunkMap.getEntityMap()[bullet.m_19879_()] as IAccessorTrackedEntity
                val serverEntity = trackedEntity.getServerEntity() as IAccessorServerEntity
                serverEntity.setUpdateInterval(1)
            } catch (e: Exception) {
                ModUtils.getLogger().error(strings[53])
                e.printStackTrace()
            }
        }
        // Guidance runs from tick guidanceDelay through guidanceDelay + fuel, both included. With
        // delay 5 and fuel 40, ticks 5 to 45 are guided, and no steering happens before or after.
        if (bullet.f_19797_ < bulletHolder.getBulletExtraData().missileData.guidanceDelay) {
            return false to false
        }
        if (bullet.f_19797_ > bulletHolder.getBulletExtraData().missileData.guidanceDelay + bulletHolder.getBulletExtraData().missileData.fuel) {
            // A TV missile whose fuel has run out still publishes its speed to the synced data.
            if (bulletHolder.getBulletExtraData().missileData.guidanceType == GuidanceType.TV) {
                bullet.m_20088_().m_135381_(MissileDataAccessors.getTvSpeedDataAccessor(), bullet.m_20184_().m_82553_().toFloat())
            }
            return false to false
        }
        // A missile with no guidance type only speeds up along its current heading.
        if (bulletHolder.getBulletExtraData().missileData.guidanceType == GuidanceType.NONE) {
            steerMissile(bullet, null, bulletHolder)
            return true to false
        }
        if (bulletHolder.getBulletExtraData().missileData.guidanceType == GuidanceType.TV) {
            // Without an aim record, the TV missile flies straight.
            val aimData = tvGuidancePlayers[owner]
            if (aimData == null) {
                steerMissile(bullet, null, bulletHolder)
                bullet.m_20088_().m_135381_(MissileDataAccessors.getTvSpeedDataAccessor(), bullet.m_20184_().m_82553_().toFloat())
                return true to false
            } else {
                // Once aim angles are set, the missile steers along them every tick. This path
                // skips the target, jamming and flight profile logic entirely.
                if (aimData.yaw != null && aimData.pitch != null) {
                    val yaw = aimData.yaw!!
                    val pitch = aimData.pitch!!
                    val manualDirection = rotationToVector(pitch, yaw)
                    steerMissile(bullet, null, bulletHolder, manualDirection)
                    bullet.m_20088_().m_135381_(MissileDataAccessors.getTvSpeedDataAccessor(), bullet.m_20184_().m_82553_().toFloat())
                    return true to false
                }
                // On the first guided TV tick, this binds the bullet to the aim record and asks
                // the owner's client to bind its camera to it. It then seeds the aim angles from
                // the velocity, or from the look vector if the bullet is nearly still, so the next
                // tick already steers by them. This tick does not steer.
                aimData.bullet = bullet
                NetworkSender.sendToPlayer(AnimationRequest(
                    AnimationRequest.Action.BindCamera,
                    bullet.m_19879_()
                ), owner)
                val velocity = bullet.m_20184_()
                if (velocity.m_82556_() < 0.001) {
                    val lookVec = bullet.getLookVector()
                    val (yaw, pitch) = vectorToRotation(lookVec)
                    aimData.yaw = yaw
                    aimData.pitch = pitch
                } else {
                    val (yaw, pitch) = vectorToRotation(velocity)
                    aimData.yaw = yaw
                    aimData.pitch = pitch
                }
                val level = bullet.m_9236_()
                if (level !is ServerLevel) {
                    return true to false
                }
                try {
                    val chunkMap = level.m_7726_().f_8325_ as IAccessorChunkMap
                    val trackedEntity = chunkMap.getEntityMap()[bullet.m_19879_()] as IAccessorTrackedEntity
                    // The bullet's tracking range is raised to 512; a failure is only logged.
                    trackedEntity.setRange(512)
                } catch (e: Exception) {
                    ModUtils.getLogger().error(strings[56])
                    e.printStackTrace()
                }
                bullet.m_20088_().m_135381_(MissileDataAccessors.getTvSpeedDataAccessor(), bullet.m_20184_().m_82553_().toFloat())
                return true to false
            }
        }
        // Lock-based missiles (simple locking, or lock mode captured at launch) choose targets by
        // guidance type. Designation-based missiles copy the owner's designated target and point
        // each tick.
        if (bulletHolder.getBulletExtraData().missileData.isSimpleLocking || bulletHolder.getDataHolder().isLockMode()) {
            if (bulletHolder.getBulletExtraData().missileData.guidanceType == GuidanceType.SEMI_ACTIVE_LASER) {
                // Semi-active laser guidance re-reads the owner's completed lock every tick, so
                // the missile loses that target once the lock is no longer complete. Without a
                // lock, while the owner aims a missile gun, the block hit by a ray from the owner
                // within maxLockingDistance becomes the target point. Otherwise the point is
                // cleared.
                bulletHolder.getDataHolder().setTargetEntity(getLockedTarget(owner))
                val lockedTarget = bulletHolder.getDataHolder().getTargetEntity()
                if (lockedTarget == null && ModUtils.isHoldingMissileGun(owner) && IGunOperator.fromLivingEntity(owner).getSynIsAiming()) {
                    val hitResult = ModUtils.rayTraceBlocks(owner, bulletHolder.getBulletExtraData().missileData.maxLockingDistance, 1f, false)
                    if (hitResult.m_6662_() != HitResult.Type.MISS) {
                        bulletHolder.getDataHolder().setTargetPos(hitResult.m_82450_())
                    } else {
                        bulletHolder.getDataHolder().setTargetPos(null)
                    }
                } else {
                    bulletHolder.getDataHolder().setTargetPos(null)
                }
            }
            // Active radar searches only while no target is stored. A cooldown counts down each
            // tick, and a scan runs when it reaches 0 or below, then resets to the configured
            // interval. Candidates in the locking cone are tried nearest first, and the first one
            // the target filter accepts is kept.
            if (bulletHolder.getBulletExtraData().missileData.guidanceType == GuidanceType.ACTIVE_RADAR) {
                if (bulletHolder.getDataHolder().getTargetEntity() == null) {
                    val scanCooldown = bulletHolder.getDataHolder().getRadarScanCooldown()
                    bulletHolder.getDataHolder().setRadarScanCooldown(scanCooldown - 1)
                    if (scanCooldown <= 0) {
                        bulletHolder.getDataHolder().setRadarScanCooldown(ClientConfig.getRadarScanInterval().get())
                        val center = ModUtils.getCenter(bullet)
                        val candidates = ModUtils.getEntitiesInCone(
                            bullet,
                            bulletHolder.getBulletExtraData().missileData.maxLockingDistance,
                            bulletHolder.getBulletExtraData().missileData.maxOffAxisAngleOnLocking
                        )
                        for (rootCandidate in candidates.sortedBy { ModUtils.getCenter(it).m_82557_(center) }) {
                            val target = if (rootCandidate is EnderDragonPart && rootCandidate.f_31010_ != null) {
                                rootCandidate.f_31010_!!
                            } else {
                                rootCandidate
                            }
                            if (ModUtils.createTargetFilter(bulletHolder.getBulletExtraData().missileData).apply(owner, target)) {
                                bulletHolder.getDataHolder().setTargetEntity(target)
                                break
                            }
                        }
                    }
                }
            }
        } else {
            // Designation mode reads both the designated entity and the designated position from
            // the owner each tick.
            val state = PlayerStateManager.getState(owner)
            bulletHolder.getDataHolder().setTargetEntity(state.getDesignatedTarget())
            bulletHolder.getDataHolder().setTargetPos(state.getDesignatedPos())
        }
        var targetEntity = bulletHolder.getDataHolder().getTargetEntity()
        var jammedTarget = bulletHolder.getDataHolder().getJammer()
        // Once chosen, a jammer is kept across ticks. The scan runs only while no jammer is
        // stored, on its own cooldown, like the radar scan.
        if (jammedTarget == null) {
            val jamTickDown = bulletHolder.getDataHolder().getJamScanCooldown()
            bulletHolder.getDataHolder().setJamScanCooldown(jamTickDown - 1)
            if (jamTickDown <= 0) {
                bulletHolder.getDataHolder().setJamScanCooldown(ClientConfig.getJammingScanInterval().get())
                val center = ModUtils.getCenter(bullet)
                val candidates = ModUtils.getEntitiesInCone(
                    bullet,
                    bulletHolder.getBulletExtraData().missileData.maxJammableDistance,
                    bulletHolder.getBulletExtraData().missileData.jammableAngle
                )
                scan@ for (rootCandidate in candidates.sortedBy { ModUtils.getCenter(it).m_82557_(center) }) {
                    val candidate = if (rootCandidate is EnderDragonPart && rootCandidate.f_31010_ != null) {
                        rootCandidate.f_31010_!!
                    } else {
                        rootCandidate
                    }
                    // Every candidate is tested against every rule, nearest candidates first, and
                    // the first success ends the scan.
                    for ((key, v) in jammingEntities) {
                        val (probability, maxDistance) = v
                        if (key.test(candidate) && ModUtils.hasLineOfSight(bullet, candidate, bulletHolder.getBulletExtraData().missileData.maxJammableDistance)) {
                            // The jamming chance falls linearly with distance and with
                            // guidanceStability. Example: base 0.3 and a jammer 25 blocks away
                            // with maxJammableDistance 100 give a distance factor of 0.75.
                            // Stability 0.5 gives a factor of 0.5, and a covered target doubles
                            // the result, so 0.3 x 2 x 0.75 x 0.5 = 0.225.
                            val distFactor = 1.0 - (ModUtils.getCenter(candidate).m_82546_(ModUtils.getCenter(bullet)).m_82553_() / bulletHolder.getBulletExtraData().missileData.maxJammableDistance).coerceIn(0.0, 1.0)
                            val stabilityFactor = 1f - bulletHolder.getBulletExtraData().missileData.guidanceStability.coerceIn(0f, 1f)
                            // The target counts as covered when the line toward every corner of
                            // its box passes within the rule's max distance of the jammer. With no
                            // target entity, it always counts as covered.
                            val isCovered = targetEntity?.let {
                                isAabbObstructed(center, it, ModUtils.getCenter(candidate), maxDistance)
                            } ?: true
                            val finalProb = (probability * (if (isCovered) 2.0 else 1.0) * distFactor * stabilityFactor).coerceIn(0.0, 1.0)
                            // A roll below the final chance makes this candidate the stored
                            // jammer.
                            if (Random.nextFloat() < finalProb) {
                                jammedTarget = candidate
                                bulletHolder.getDataHolder().setJammer(candidate)
                                break@scan
                            }
                        }
                    }
                }
            }
        }
        if (jammedTarget != null) {
            // A jammer that leaves the guidance cone or the level, or is removed, is dropped, and
            // this tick carries on with the normal target. Otherwise the jammer replaces the
            // target.
            if (isOutOfGuidance(bullet, jammedTarget!!, bulletHolder)) {
                jammedTarget = null
                bulletHolder.getDataHolder().setJammer(null)
            } else {
                targetEntity = jammedTarget
            }
        }
        // When the normal target is out of guidance, only the local copy is cleared. The stored
        // target stays and is tested again next tick.
        if (jammedTarget == null && targetEntity != null && isOutOfGuidance(bullet, targetEntity!!, bulletHolder)) {
            targetEntity = null
        }
        var targetPos = bulletHolder.getDataHolder().getTargetPos()
        // An out-of-guidance target point is likewise ignored for this tick only.
        if (targetPos != null && isPositionOutOfGuidance(bullet, targetPos, bulletHolder)) {
            targetPos = null
        }
        if (targetEntity != null) {
            // The proximity fuze is active only when its range is above 0. It triggers before any
            // steering and returns the second flag as true.
            if (bulletHolder.getBulletExtraData().missileData.proximityFuzeRange > 0f && ModUtils.getCenter(targetEntity).m_82546_(ModUtils.getCenter(bullet)).m_82553_() <= bulletHolder.getBulletExtraData().missileData.proximityFuzeRange) {
                return true to true
            }
            // If the gun gave no profile, the missile's own flightProfileType is used and stored.
            if (bulletHolder.getDataHolder().getFlightProfile() == null) {
                bulletHolder.getDataHolder().setFlightProfile(bulletHolder.getBulletExtraData().missileData.flightProfileType)
            }
            when (bulletHolder.getDataHolder().getFlightProfile()!!) {
                FlightProfile.PURE_PURSUIT -> {
                    targetPos = ModUtils.getCenter(targetEntity)
                }
                FlightProfile.HEIGHT_OFFSET_PURE_PURSUIT -> {
                    targetPos = ModUtils.getCenter(targetEntity).m_82520_(0.0, bulletHolder.getBulletExtraData().missileData.heightOffset, 0.0)
                }
                FlightProfile.PROPORTIONAL_NAVIGATION -> {
                    val targetVel = targetEntity.m_20184_()
                    // Proportional navigation aims at a lead point: the target's velocity times
                    // the time to reach it at the bullet's current speed, scaled by
                    // navigationGain. Distance 60 at speed 3 gives 20 ticks, so a target moving
                    // 0.2 per tick along x with gain 1 is led by 4 blocks.
                    val time = ModUtils.getCenter(targetEntity).m_82546_(ModUtils.getCenter(bullet)).m_82553_() / bullet.m_20184_().m_82553_()
                    targetPos = ModUtils.getCenter(targetEntity).m_82549_(targetVel.m_82490_(time * bulletHolder.getBulletExtraData().missileData.navigationGain))
                }
                FlightProfile.TOP_ATTACK -> {
                    val dist = ModUtils.getCenter(targetEntity).m_82546_(ModUtils.getCenter(bullet)).m_82553_()
                    // Top attack flies straight at the target until within climbDistance, then
                    // latches into a climb and later into a dive. Both latches are stored, and
                    // nothing here resets them.
                    if (!bulletHolder.getDataHolder().isClimbing()) {
                        if (dist > bulletHolder.getBulletExtraData().missileData.climbDistance) {
                            targetPos = ModUtils.getCenter(targetEntity)
                        } else {
                            bulletHolder.getDataHolder().setClimbing(true)
                        }
                    }
                    if (bulletHolder.getDataHolder().isClimbing() && !bulletHolder.getDataHolder().isDiving()) {
                        val center = ModUtils.getCenter(bullet)
                        val dirToTarget = ModUtils.getCenter(targetEntity).m_82546_(center)
                        val pitchAngle = angleBetween(dirToTarget, Vec3(0.0, -1.0, 0.0))
                        // The dive starts once the line to the target is within strikeAngle
                        // degrees of straight down.
                        if (pitchAngle <= toRadians(bulletHolder.getBulletExtraData().missileData.strikeAngle)) {
                            bulletHolder.getDataHolder().setDiving(true)
                        } else {
                            val ascentAngleRad = toRadians(bulletHolder.getBulletExtraData().missileData.ascentAngle)
                            val horizontalDist = sqrt(dirToTarget.f_82479_ * dirToTarget.f_82479_ + dirToTarget.f_82481_ * dirToTarget.f_82481_)
                            // While climbing, the aim point sits above the target's horizontal
                            // position. It is higher than the bullet by the horizontal distance
                            // times tan(ascentAngle). With 40 blocks to go at 30 degrees, that is
                            // about 23 blocks above the bullet.
                            val verticalOffset = horizontalDist * tan(ascentAngleRad)
                            targetPos = Vec3(center.f_82479_ + dirToTarget.f_82479_, center.f_82480_ + verticalOffset, center.f_82481_ + dirToTarget.f_82481_)
                        }
                    }
                    // This check comes after the climb step, so the tick that starts the dive
                    // already aims at the target.
                    if (bulletHolder.getDataHolder().isDiving()) {
                        targetPos = ModUtils.getCenter(targetEntity)
                    }
                }
            }
        }
        // With no target entity, the missile steers at the target point, or straight ahead when no
        // point is left.
        steerMissile(bullet, targetPos, bulletHolder)
        return true to false
    }

    /**
     * Matches only entities of exactly this type.
     */
    private fun matchesEntityType(type: EntityType<*>, entity: Entity): Boolean =
        entity.m_6095_() == type
}
