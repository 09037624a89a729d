/*
 * An ActionContext for a server player that also carries a zoom integer.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

open class ShotCountContext(player: ServerPlayer, zoom: Int) : ActionContext(player) {
    private val _zoom = zoom

    fun getZoom(): Int {
        return _zoom
    }
}
