/*
 * Holds one slot per callback kind, each null until its register function fills it. Registering
 * again replaces the previous function; there is no list and no way to unregister. Every
 * property's setter is private, so the register functions are the only way to change a slot from
 * outside.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

// The functions by which outside code reads and writes an entity's expression values: getters and setters on the server,
// resolvers (from the client's cache) on the client
object CallbackRegistry {
    /**
     * Callers must handle null: a slot that was never registered stays null, so each must be
     * checked or invoked with ?. before use.
     */
    var intGetter: ((LivingEntity, String) -> Int)? = null
        private set
    var floatGetter: ((LivingEntity, String) -> Float)? = null
        private set
    var stringGetter: ((LivingEntity, String) -> String)? = null
        private set
    var scoreboardSetter: ((LivingEntity, String, Int) -> Boolean)? = null
        private set
    var floatSetter: ((LivingEntity, String, Float) -> Boolean)? = null
        private set
    var stringSetter: ((LivingEntity, String, String) -> Boolean)? = null
        private set
    var localValueSetter: ((LivingEntity, String, Int) -> Boolean)? = null
        private set
    /**
     * The resolvers are separate slots from the getters, so registering a getter never fills the
     * matching resolver.
     */
    var intResolver: ((LivingEntity, String) -> Int)? = null
        private set
    var floatResolver: ((LivingEntity, String) -> Float)? = null
        private set
    var stringResolver: ((LivingEntity, String) -> String)? = null
        private set

    fun registerIntGetter(getter: (LivingEntity, String) -> Int) { intGetter = getter }

    fun registerFloatGetter(getter: (LivingEntity, String) -> Float) { floatGetter = getter }

    fun registerStringGetter(getter: (LivingEntity, String) -> String) { stringGetter = getter }

    fun registerScoreboardSetter(setter: (LivingEntity, String, Int) -> Boolean) { scoreboardSetter = setter }

    fun registerFloatSetter(setter: (LivingEntity, String, Float) -> Boolean) { floatSetter = setter }

    fun registerStringSetter(setter: (LivingEntity, String, String) -> Boolean) { stringSetter = setter }

    fun registerLocalValueSetter(setter: (LivingEntity, String, Int) -> Boolean) { localValueSetter = setter }

    fun registerIntResolver(resolver: (LivingEntity, String) -> Int) { intResolver = resolver }

    fun registerFloatResolver(resolver: (LivingEntity, String) -> Float) { floatResolver = resolver }

    fun registerStringResolver(resolver: (LivingEntity, String) -> String) { stringResolver = resolver }
}
