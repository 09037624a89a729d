/*
 * Converts between Bukkit entities and Minecraft entities by calling public no-argument methods
 * found through reflection. Each direction caches its own Method. playerHasPermission uses
 * toBukkitEntity and casts the result to a Bukkit Player to check a permission.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.lang.reflect.Method
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player

object EntityBridge {
    private val strings: Array<String> = arrayOf(
        /* 0 */ StringDecoder.decode("", longArrayOf()),
        /* 1 */ StringDecoder.decode("", longArrayOf()),
        /* 2 */ StringDecoder.decode("", longArrayOf()),
        /* 3 */ StringDecoder.decode("", longArrayOf()),
        /* 4 */ StringDecoder.decode("", longArrayOf()),
        /* 5 */ StringDecoder.decode("", longArrayOf()),
        /* 6 */ StringDecoder.decode("", longArrayOf()),
        /* 7 */ StringDecoder.decode("", longArrayOf()),
        /* 8 */ StringDecoder.decode("", longArrayOf())
    )

    var getHandleMethod: Method? = null
        get() {
            return field
        }

    var getBukkitEntityMethod: Method? = null
        get() {
            return field
        }

    fun toNmsEntity(entity: org.bukkit.entity.Entity): Entity
    {
        // Looked up reflectively on first use and cached while the entities are of the class that declares it.
        var getHandleMethod = getHandleMethod;
        // A fresh lookup happens when nothing is cached or the entity is not an instance of the
        // cached method's declaring class. For example, an entity of an unrelated class after the
        // first call triggers a new lookup, and the cache then keeps that class's method.
        if(getHandleMethod == null || !getHandleMethod.declaringClass.isInstance(entity))
        {
            var clazz = entity.javaClass;
            // getMethod finds only public methods, inherited ones included. It throws
            // NoSuchMethodException when no such method takes no parameters.
            getHandleMethod = clazz.getMethod(strings[1])
            this.getHandleMethod = getHandleMethod;
        }

        // The cast throws ClassCastException if the returned object is not a Minecraft Entity.
        return getHandleMethod.invoke(entity) as Entity
    }
    fun toBukkitEntity(entity: Entity): org.bukkit.entity.Entity
    {
        // Looked up reflectively on first use and cached while the entities are of the class that declares it.
        var getBukkitEntityMethod = getBukkitEntityMethod;
        // Uses the same refresh rule as toNmsEntity, keyed on the Minecraft entity's class.
        if(getBukkitEntityMethod == null || !getBukkitEntityMethod.declaringClass.isInstance(entity))
        {
            var clazz = entity.javaClass;
            getBukkitEntityMethod = clazz.getMethod(strings[4])
            this.getBukkitEntityMethod = getBukkitEntityMethod;
        }

        return getBukkitEntityMethod.invoke(entity) as org.bukkit.entity.Entity
    }

    fun playerHasPermission(player: Player, permission: String): Boolean
    {
        return (toBukkitEntity(player) as org.bukkit.entity.Player).hasPermission(permission)
    }
}
