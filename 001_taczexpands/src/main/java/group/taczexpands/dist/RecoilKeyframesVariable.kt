/*
 * Builds a nested map of the held gun's recoil keyframes, where each present axis becomes a list
 * of two-entry maps holding a keyframe's time and value. Non-gun, skipped or unindexed stacks give
 * an empty map. An axis whose list is null is left out, so callers must handle one axis key, both,
 * or none.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlin.jvm.optionals.getOrNull
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

@Suppress("unused")
class RecoilKeyframesVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Map<String, Any?> {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        val livingEntity = entity as LivingEntity
        val stack = livingEntity.m_21205_()
        if (stack.m_41720_() != item) return emptyMap()
        if (GunStackUtil.shouldSkip(stack)) return emptyMap()

        val gunId = item.getGunId(stack)
        val gunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull() ?: return emptyMap()
        // The map is filled step by step so that an absent axis adds no entry.
        val data = mutableMapOf<String, Any?>()
        val recoil = gunIndex.gunData.recoil
        
        // Yaw
        if (recoil.yaw != null) {
            // Order follows the recoil list, so two yaw keyframes become a two-element list of
            // time/value maps.
            data[KEY_YAW] = recoil.yaw.map { mapOf(KEY_YAW_TIME to it.time, KEY_YAW_VALUE to it.value) }
        }
        // Pitch
        if (recoil.pitch != null) {
            data[KEY_PITCH] = recoil.pitch.map { mapOf(KEY_PITCH_TIME to it.time, KEY_PITCH_VALUE to it.value) }
        }
        return data
    }
    companion object {
        private val strings by lazy {
            arrayOf(
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf()),
                StringDecoder.decode("", longArrayOf())
            )
        }
        /**
         * Each key name is read on access from the lazily decoded array. Index 0 is the variable
         * name passed to the constructor.
         */
        private val KEY_YAW_TIME: String get() = strings[1]
        private val KEY_YAW_VALUE: String get() = strings[2]
        private val KEY_YAW: String get() = strings[3]
        private val KEY_PITCH_TIME: String get() = strings[4]
        private val KEY_PITCH_VALUE: String get() = strings[5]
        private val KEY_PITCH: String get() = strings[6]
    }
}
