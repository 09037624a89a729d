/*
 * Keeps a server-side map from living entities to their ExpressionProjectile and routes each
 * entity's tick, removal and death callbacks into it. registerListeners must run before those
 * callbacks reach this object. After that, a ticking entity with no map entry is discarded and a
 * registered one is ticked. Removal drops the entry, and death triggers the instance's death
 * handling.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

object EntityDisplayRegistry {
    private val strings = initStrings()

    private val instances = mutableMapOf<DelegatedLivingEntity, ExpressionProjectile>()

    /**
     * Returns the live map itself, so callers register and remove instances through it directly.
     */
    fun getInstances(): MutableMap<DelegatedLivingEntity, ExpressionProjectile> {
        return instances
    }
    private fun initStrings(): Array<String> {
        return arrayOf(
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
            StringDecoder.decode("",
                longArrayOf()),
        )
    }

    fun registerListeners() {
        DelegatedLivingEntity.serverTickDelegate = ::updateOrRemove
        DelegatedLivingEntity.serverRemoveDelegate = ::removeInstance
        DelegatedLivingEntity.serverDeathDelegate = ::notifyInstance
    }

    fun updateOrRemove(entity: DelegatedLivingEntity) {
        if (!instances.containsKey(entity)) {
            // No instance is registered for this entity, so it is discarded
            entity.m_146870_()
            return
        }
        instances[entity]!!.tick()
    }

    fun removeInstance(entity: DelegatedLivingEntity) {
        if (instances.containsKey(entity)) {
            instances.remove(entity)
        }
    }

    fun notifyInstance(entity: DelegatedLivingEntity) {
        if (instances.containsKey(entity)) {
            instances[entity]!!.triggerDeath()
        }
    }
}
