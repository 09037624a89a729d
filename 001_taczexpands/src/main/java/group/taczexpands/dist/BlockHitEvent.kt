/*
 * Event for a server player's bullet striking a block; the hit result goes through toImmutableHit
 * once, and hitResult always returns that stored value.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.BlockHitResult

class BlockHitEvent(
    player: ServerPlayer,
    bullet: EntityKineticBullet,
    result: BlockHitResult
) : BulletContext(player, bullet) {
    private val _blockHitResult = toImmutableHit(result)
    val hitResult: BlockHitResult get() = _blockHitResult
}
