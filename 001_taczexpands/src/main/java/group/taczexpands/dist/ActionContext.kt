/*
 * Gathers what an action handler needs about one server-side player action, whatever event
 * produced it. Construction reads the server's current tick, so it needs a running server. Each
 * getter checks the runtime subclass and returns that subclass's data, or null when the context
 * kind lacks it. Position and block position share one order: block hit result, then the bullet's
 * override position, then the bullet's own position.
 */
package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.server.accessor.IAccessorBullet
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.util.Mth
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.minecraftforge.eventbus.api.Event
import net.minecraftforge.server.ServerLifecycleHooks

open class ActionContext @JvmOverloads constructor(
    val _self: ServerPlayer,
    val from: Event? = null,
) {
    // 构造时记录的服务端 tick
    val serverTick: Int = ServerLifecycleHooks.getCurrentServer().tickCount

    val player: ServerPlayer get() = _self

    val attachmentId: String? get() = (this as? PlayerSignalAction)?.signal

    // 受击实体
    val entity: Entity?
        get() = when (this) {
            is EntityHurtContext -> this.target
            is BulletTargetContext -> this.target
            else -> null
        }

    // 命中方块时取命中点；否则优先子弹的覆盖位置，再退回子弹自身位置
    val position: Vec3?
        get() {
            if (this is BlockHitEvent) return this.hitResult.location
            if (this is BulletBlockHitEvent) return this.hitResult.location
            val acc = bullet as? IAccessorBullet
            // A non-null override position takes priority over where the bullet entity currently
            // is.
            acc?.`taczexpands$getOverridePosition`()?.let { return it }
            return bullet?.position()
        }

    // 与 position 同样的取值顺序，结果取方块坐标
    val blockPos: BlockPos?
        get() {
            if (this is BlockHitEvent) return this.hitResult.blockPos
            if (this is BulletBlockHitEvent) return this.hitResult.blockPos
            val acc = bullet as? IAccessorBullet
            // Flooring matters for negatives: x = -0.5 maps to block -1, whereas truncation would
            // give 0.
            acc?.`taczexpands$getOverridePosition`()?.let { return BlockPos(
                Mth.floor(it.x), Mth.floor(it.y), Mth.floor(it.z)
            ) }
            return bullet?.blockPosition()
        }

    /**
     * Feeds the position and blockPos fallbacks; context kinds not listed here get null there
     * unless they are block hits.
     */
    val bullet: EntityKineticBullet?
        get() = when (this) {
            is BulletContext -> this.kineticBullet
            is EntityHurtContext -> this.kineticBullet
            is BulletTargetContext -> this.kineticBullet
            is BulletBlockHitEvent -> this.kineticBullet
            else -> null
        }

    val zoomNumber: Int? get() = (this as? ShotCountContext)?.getZoom()

    val blockHitResult: BlockHitResult?
        get() = when (this) {
            is BlockHitEvent -> this.hitResult
            is BulletBlockHitEvent -> this.hitResult
            else -> null
        }

    val hurtEvent: EntityHurtByGunEvent.Pre?
        get() = (this as? EntityHurtContext)?.gunHurtEvent
}
