/*
 * Tracks one grapple hook from an entity to a target point; each updateAndCheckFinished call is
 * one step that returns true to keep the hook or false to end it. The checks run in a fixed order,
 * and only CHASING or CONVERGING hooks that pass all of them are pulled via GrappleMotion.pull.
 */
package group.taczexpands.dist

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.ClipContext
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

class GrappleHookState(
    val from: LivingEntity,
    val blockPos: BlockPos,
    val to: Vec3,
    val hookData: HookData,
    val blockHitResult: BlockHitResult
) {
    var tick=0
    /**
     * 返回 true 表示钩爪仍然有效,false 表示应当结束
     */
    fun updateAndCheckFinished():Boolean{
        if(isRemoved)
            return false
        tick++
        val hookType = hookData.type
        val force=hookData.force
        if (!from.m_6084_())
            return false
        val world = from.m_9236_()
        val state = world.m_8055_(blockPos)
        if (state.m_60795_() || state.m_278721_())
            return false
        //如果是拉取钩就不需要后续逻辑了
        if (hookType==HookType.PULLING)
            return false

        if (to.m_82546_(from.m_20182_()).m_82553_() > hookData.maxLength)
            return false

        //检测射线碰撞长度(检测阻挡)
        val eyePos=from.m_146892_()
        val end=from.m_20182_()
        val hit0=world.m_45547_(ClipContext(eyePos, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, from))
        // The second ray starts at m_20182_ instead of the eye and only runs once tick exceeds 10,
        // so for the first ten steps only the eye ray can end the hook.
        val hit1:BlockHitResult?=if(tick>10) world.m_45547_(ClipContext(end, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, from)) else null
        val hit2:BlockHitResult? = if(hit0.m_6662_()==HitResult.Type.BLOCK)
            hit0
        else if(hit1?.m_6662_()==HitResult.Type.BLOCK)
            hit1
        else
            null
        //碰到方块阻挡了
        if(hit2!=null)
            return false

        //检测实体碰撞箱是否已接近目标
        val pos=to
        val aabb=AABB(pos.f_82479_,pos.f_82480_,pos.f_82481_,pos.f_82479_,pos.f_82480_,pos.f_82481_).m_82400_(2.0)
        if(from.m_20191_().m_82381_(aabb))
            return false

        when (hookType) {
            HookType.CHASING, HookType.CONVERGING -> GrappleMotion.pull(from,to, force)
            else -> {}
        }
        return true
    }
    /**
     * Every update checks this first, so setting it to true ends the hook on the next call without
     * counting a tick.
     */
    var isRemoved=false
}
