package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.BlockHitResult

class BulletBlockHitEvent(player: ServerPlayer, result: BlockHitResult, bullet: EntityKineticBullet?) :
    ActionContext(player) {
    private val _blockHitResult = result.toImmutableHit()
    private val _bullet = bullet
    
    fun getBullet(): EntityKineticBullet? =
        _bullet
    
    fun getBlockHitResult(): BlockHitResult =
        _blockHitResult
}
