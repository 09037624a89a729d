/*
 * Holds a shared list of HookEmitter objects: register appends to it, removeFinished ticks and
 * prunes it, and hasEmitterBetween asks the active emitters in a given level whether they cross a
 * segment.
 */
package group.taczexpands.dist

import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

/**
 * 钩爪发射器注册表
 */
object EmitterRegistry{
    /** 已注册的发射器 */
    private val emitters = mutableListOf<HookEmitter>()

    /**
     * 检查是否存在发射器阻挡的方法
     * @param level 世界
     * @param vec 视点
     * @param vec1 考察点
     * @return 是否存在阻挡
     */
    fun hasEmitterBetween(level:Level, vec:Vec3, vec1:Vec3):Boolean{
        // Stops at the first crossing emitter; if no active emitter in that level crosses the
        // segment, the result is false.
        for (emitter in emitters)
            if (emitter.isActive() && emitter.level() == level){
                if (emitter.intersectsSegment(vec, vec1))
                    return true
            }
        return false
    }

    /**
     * 移除完成的发射器
     */
    fun removeFinished() {
        // Each call ticks every emitter once inside the removal predicate.
        emitters.removeIf { emitter: HookEmitter ->
            emitter.tickAndCheckFinished()
        }
    }

    fun register(emitter: HookEmitter) {
        emitters.add(emitter)
    }

}
