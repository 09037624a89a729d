package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator
import java.util.WeakHashMap
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

// Per-player gun state that skills and key actions write and variables read; getState, _of and getGunData are one lookup
object PlayerGunDataAccess {
    private val states = WeakHashMap<ServerPlayer, PlayerGunData>()

    fun getState(player: ServerPlayer): PlayerGunData = states.getOrPut(player) { PlayerGunData(player) }

    fun _of(player: ServerPlayer): PlayerGunData = getState(player)

    fun getGunData(player: ServerPlayer): PlayerGunData = getState(player)

    class PlayerGunData(private val player: ServerPlayer) {
        private var count = 0
        private var shooting = false
        private var target: Entity? = null
        private var changed = false

        fun setCount(value: Int) { count = value }

        fun shotIndex(): Int = count

        fun setShooting(value: Boolean) { shooting = value }

        fun isFlagged(): Boolean = shooting

        fun setTarget(entity: Entity?) { target = entity }

        fun markChanged() { changed = true }

        // The gun mod's reload state while the player reloads, else null
        fun reloadState() = IGunOperator.fromLivingEntity(player).getSynReloadState().takeIf { it.getStateType().isReloading() }
    }
}
