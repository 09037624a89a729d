package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet
import net.minecraft.world.entity.Entity

class BulletGravityVariable : Variables.Variable(strings[0]) {
    public override fun evaluate(context: ActionContext, entity: Entity?): Float {
        val entityKineticBullet: EntityKineticBullet? = context.bullet
        if (entityKineticBullet == null) throw Exception(strings[2])
        val bullet: EntityKineticBullet = entityKineticBullet
        val iAccessorEntityKineticBullet: IAccessorEntityKineticBullet? = if (bullet is IAccessorEntityKineticBullet) bullet else null
        return if (iAccessorEntityKineticBullet != null) iAccessorEntityKineticBullet.getGravity() else -1.0f
    }

    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
