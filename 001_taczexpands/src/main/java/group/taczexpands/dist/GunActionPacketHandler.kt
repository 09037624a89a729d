/*
 * Handles an incoming ActionPacket: the handler marks the packet handled at once and queues the
 * work for the main thread. That work matches on the packet's action kind and forwards its state
 * to the matching GunActionDispatcher callback. For Aim and Reload, a non-silent packet first
 * stops the local player's own aiming or reload before the dispatcher is told. ShootKey and Zoom
 * do nothing.
 */
package group.taczexpands.dist

import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.client.gameplay.LocalPlayerReload
import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.client.Minecraft
import net.minecraftforge.network.NetworkEvent
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.JvmStatic

object GunActionPacketHandler {
    /**
     * Wraps handlePacket as a BiConsumer of message and context supplier, the shape a Forge
     * network channel takes for a message handler.
     */
    @JvmStatic
    fun handler(): BiConsumer<ActionPacket, Supplier<NetworkEvent.Context>> = BiConsumer(::handlePacket)

    @JvmStatic
    fun handlePacket(msg: ActionPacket, supplier: Supplier<NetworkEvent.Context>) {
        val ctx = supplier.get()
        // enqueueWork runs applyAction later on the main thread rather than on the network thread,
        // so client state is only touched there.
        ctx.enqueueWork { applyAction(msg) }
        // This is set before the queued work has run, so the packet counts as handled right away.
        ctx.packetHandled = true
    }

    private fun applyAction(msg: ActionPacket) {
        when (msg.action) {
            ActionPacket.Action.ShootKey -> {}
            ActionPacket.Action.Aim -> {
                // With no local player the whole Aim case returns, silent or not, so onAim is not
                // called either.
                val player = Minecraft.getInstance().player ?: return
                if (!msg.isSilent) {
                    val op = IClientPlayerGunOperator.fromLocalPlayer(player)
                    op.aim(false)
                }
                GunActionDispatcher.onAim(msg.state)
            }
            ActionPacket.Action.MissileFire -> GunActionDispatcher.onMissileFire(msg.state)
            ActionPacket.Action.Rotate -> GunActionDispatcher.onRotate(msg.state)
            ActionPacket.Action.Zoom -> {}
            ActionPacket.Action.Reload -> {
                if (!msg.isSilent) {
                    // For a non-silent packet a missing player ends applyAction and skips
                    // onReload; a silent packet reaches onReload even without a player.
                    val player = Minecraft.getInstance().player ?: return
                    // The reload state sits in a private field of the local player; cancel it through reflection.
                    try {
                        // getDeclaredField searches only the player's runtime class, not its
                        // superclasses; any failure in the lookup, access or cast is caught, and
                        // onReload still runs.
                        val field = player::class.java.getDeclaredField(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
                        field.isAccessible = true
                        val reload = field[player] as LocalPlayerReload
                        reload.cancelReload()
                    } catch (_: Exception) {}
                }
                GunActionDispatcher.onReload(msg.state)
            }
            ActionPacket.Action.Inspect -> GunActionDispatcher.onInspect(msg.state)
            ActionPacket.Action.Walk -> GunActionDispatcher.onWalk(msg.state)
            ActionPacket.Action.Jump -> GunActionDispatcher.onJump(msg.state)
            ActionPacket.Action.Sprint -> GunActionDispatcher.onSprint(msg.state)
            ActionPacket.Action.Inventory -> GunActionDispatcher.onInventory(msg.state)
            ActionPacket.Action.Fire -> GunActionDispatcher.onFire(msg.state)
        }
    }
}
