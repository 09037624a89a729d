/*
 * Resolves named int, float and string values for a living entity, but only when that entity is
 * the local client player from Minecraft's singleton, and any other entity gets a fallback.
 * registerCallbacks hands all three resolvers to CallbackRegistry, and each reads text from
 * ValueLookup and parses it to its type.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.client.Minecraft
import net.minecraft.world.entity.LivingEntity

object EntityValueResolver {
    
    fun registerCallbacks() {
        CallbackRegistry.registerIntResolver(::resolveIntValue)
        CallbackRegistry.registerFloatResolver(::resolveFloatValue)
        CallbackRegistry.registerStringResolver(::resolveStringValue)
    }
    
    fun resolveStringValue(entity: LivingEntity, name: String): String {
        if (entity == Minecraft.m_91087_().f_91074_) {
            return ValueLookup.getValue(name)
        }
        return StringDecoder.decode("", longArrayOf())
    }
    
    fun resolveFloatValue(entity: LivingEntity, name: String): Float {
        if (entity == Minecraft.m_91087_().f_91074_) {
            // Text that does not parse, such as "abc", yields 0f instead of throwing.
            return ValueLookup.getValue(name).toFloatOrNull() ?: 0f
        }
        return 0f
    }
    
    fun resolveIntValue(entity: LivingEntity, name: String): Int {
        if (entity == Minecraft.m_91087_().f_91074_) {
            return ValueLookup.getValue(name).toIntOrNull() ?: 0
        }
        return 0
    }
}
