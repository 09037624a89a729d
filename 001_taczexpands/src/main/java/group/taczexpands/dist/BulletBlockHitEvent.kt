/*
 * Action context for a player's bullet hitting a block; the hit result is stored after passing
 * through toImmutableHit, and the bullet may be null.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.BlockHitResult

class BulletBlockHitEvent(player: ServerPlayer, result: BlockHitResult, bullet: EntityKineticBullet?) :
    ActionContext(player) {
    private val _blockHitResult = toImmutableHit(result)
    private val _bullet = bullet
    
    val kineticBullet: EntityKineticBullet? get() =
        _bullet
    
    val hitResult: BlockHitResult get() =
        _blockHitResult
}
