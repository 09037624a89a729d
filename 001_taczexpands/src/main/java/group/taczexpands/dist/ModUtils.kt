/*
 * Each member passes its arguments unchanged to a package-level function and returns the result.
 * Three are renamed: hasLineOfSight calls canHitEntity, hasLineOfSightToPos calls canHitPosition,
 * and createTargetFilter calls buildTargetPredicate.
 */
package group.taczexpands.dist

import java.util.function.BiFunction
import java.util.function.Predicate
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3
import org.slf4j.Logger

// TargetingKt's top-level functions under the object name its callers use
object ModUtils {
    /**
     * Neither reads nor fills the data's targetableEntityPredicatorCache itself.
     */
    fun createTargetFilter(missileData: MissileData): BiFunction<ServerPlayer, Entity, Boolean> = buildTargetPredicate(missileData)

    fun getCenter(entity: Entity): Vec3 = group.taczexpands.dist.getCenter(entity)

    /**
     * Returns the package-level logger property.
     */
    fun getLogger(): Logger = logger

    fun isHoldingMissileGun(player: LivingEntity): Boolean = group.taczexpands.dist.isHoldingMissileGun(player)

    fun rayTraceBlocks(entity: Entity, distance: Double, partialTicks: Float, accurate: Boolean): HitResult =
        group.taczexpands.dist.rayTraceBlocks(entity, distance, partialTicks, accurate)

    fun getEntitiesInCone(entity: Entity, range: Double, angle: Double): List<Entity> = group.taczexpands.dist.getEntitiesInCone(entity, range, angle)

    fun hasLineOfSight(entity: Entity, target: Entity, distance: Double): Boolean = canHitEntity(entity, target, distance)

    fun hasLineOfSightToPos(entity: Entity, target: Vec3, distance: Double): Boolean = canHitPosition(entity, target, distance)

    /**
     * The predicate defaults to null and is passed on unchanged.
     */
    fun raycastEntity(entity: Entity, distance: Double, predicate: Predicate<Entity>? = null): Entity? =
        group.taczexpands.dist.raycastEntity(entity, distance, predicate)
}
