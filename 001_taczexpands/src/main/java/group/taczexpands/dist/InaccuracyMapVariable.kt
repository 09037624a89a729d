/*
 * Exposes the held gun's inaccuracy table as a map keyed by each entry key's name. It returns an
 * empty map when the stack is not the kinetic gun, is skipped, has no gun index, or its gun data
 * has no inaccuracy.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlin.jvm.optionals.getOrNull
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

@Suppress("unused")
class InaccuracyMapVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Map<String, Any?> {
        val item = ModItems.MODERN_KINETIC_GUN.get()
        val livingEntity = entity as LivingEntity
        val stack = livingEntity.m_21205_()
        if (stack.m_41720_() != item) return emptyMap()
        if (GunStackUtil.shouldSkip(stack)) return emptyMap()

        val gunId = item.getGunId(stack)
        val gunIndex = TimelessAPI.getCommonGunIndex(gunId).getOrNull() ?: return emptyMap()
        
        val inaccuracy = gunIndex.gunData.inaccuracy ?: return emptyMap()
        // Keys become their name strings so the result has String keys; if two keys share a name,
        // toMap keeps only the later value.
        return inaccuracy.map { it.key.name to it.value }.toMap()
    }
    companion object {
        private val strings by lazy { arrayOf(StringDecoder.decode("", longArrayOf())) }
    }
}
