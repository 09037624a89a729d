/*
 * Applies one hook between two living entities, one step per update call. Each call counts the
 * tick, checks both entities, asks GrappleMotion whether the moving side may be pulled, and then
 * pulls by hook type. Once removed is set, update does nothing.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.LivingEntity

class EntityHook(
    val from: LivingEntity,
    val to: LivingEntity,
    val hookData: HookData
) {
    var tick: Int = 0
    var removed: Boolean = false

    /**
     * Advances the hook by one tick; returns true only when a pull was applied.
     */
    fun update(): Boolean {
        if (removed) return false

        // The tick goes up before the later checks, so canPull gets a count of every call since
        // creation, including calls that returned false.
        tick += 1

        val type = hookData.type
        val force = hookData.force

        if (!from.m_6084_() || !to.m_6084_() || from.m_9236_() != to.m_9236_()) {
            return false
        }

        // If this position chain gives more than maxLength, nothing moves this tick.
        if (to.m_20182_().m_82546_(from.m_20182_()).m_82553_() > hookData.maxLength) {
            return false
        }

        val ready = when (type) {
            HookType.PULLING -> {
                GrappleMotion.canPull(to, from, tick)
            }

            HookType.CHASING -> {
                GrappleMotion.canPull(from, to, tick)
            }

            HookType.CONVERGING -> {
                GrappleMotion.canPull(from, to, tick) && GrappleMotion.canPull(to, from, tick)
            }
        }

        if (!ready) return false

        // The box from m_20191_ on to is widened by 2.0; if m_82381_ is true for from's box
        // against it, no pull happens.
        val handBox = to.m_20191_().m_82400_(2.0)
        if (from.m_20191_().m_82381_(handBox)) return false

        when (type) {
            HookType.PULLING -> {
                GrappleMotion.pull(to, from.m_20182_(), force)
            }

            HookType.CHASING -> {
                GrappleMotion.pull(from, to.m_20182_(), force)
            }

            HookType.CONVERGING -> {
                // Both positions are read before either pull, so each entity is pulled toward
                // where the other stood at the start of the call. Each side gets half the force,
                // so a force of 4.0 gives 2.0 apiece.
                val toPos = to.m_20182_()
                val fromPos = from.m_20182_()
                GrappleMotion.pull(from, toPos, force / 2.0)
                GrappleMotion.pull(to, fromPos, force / 2.0)
            }
        }

        return true
    }

    private companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }
}
