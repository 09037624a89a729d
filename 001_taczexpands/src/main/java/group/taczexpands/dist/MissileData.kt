/*
 * Every setting starts at a zero, false, null, NONE or first-profile default, so a new instance is
 * not a missile and has no guidance.
 */
package group.taczexpands.dist

import java.util.function.BiFunction
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

// A bullet's missile settings, read with the gun's bullet data (angles in degrees, distances in blocks, times in ticks)
class MissileData {
    val isMissile = false
    val mustLocking = false
    val isSimpleLocking = false
    val lockingTime = 0
    val lockingRemainingTime = 0
    val maxLockingDistance = 0.0
    val maxOffAxisAngleOnLocking = 0.0
    val maxOffAxisAngleOnGuidance = 0.0
    val guidanceType = GuidanceType.NONE
    val flightProfileType = FlightProfile.PURE_PURSUIT
    val guidanceDelay = 0
    val fuel = 0
    val thrustPerTick = 0.0
    val maxSpeedPerTick = 0.0
    val accelerationLimitPerTick = 0f
    val navigationGain = 0.0
    val heightOffset = 0.0
    val climbDistance = 0.0
    val ascentAngle = 0.0
    val strikeAngle = 0.0
    val guidanceStability = 0f
    val proximityFuzeRange = 0f
    val jammableAngle = 0.0
    val maxJammableDistance = 0.0
    val tvOverlayTexture: String? = null
    val tvRotationClamp = false
    val tvRotationLock = false
    val tvRotationClampModifier = 0f
    /**
     * Nullable although it starts empty, so readers must handle both null and an empty list.
     */
    val targetableEntityTypes: List<String>? = emptyList()

    @Transient
    var targetableEntityPredicatorCache: BiFunction<ServerPlayer, Entity, Boolean>? = null
}
