/*
 * Handles ActionMessage packets sent by a player: each packet's work is queued with Forge's
 * enqueueWork, then dispatched by its action. The four numbered actions and inspect only fire
 * ChainRegistry events. The underbarrel, laser and flashlight actions flip flags in the NBT of a
 * MODERN_KINETIC_GUN held by the player, then fire events. The shoot, camera and hook actions
 * change the player's shooting flag, the TV guidance entry and the hook entries this player owns.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import group.taczexpands.common.accessor.IAccessorAttachmentData
import group.taczexpands.dist.ActionMessage.Action.*
import java.util.function.BiConsumer
import java.util.function.Supplier
import kotlin.jvm.optionals.getOrNull
import net.minecraftforge.network.NetworkEvent

object ActionPacketHandler {
    @JvmStatic
    fun createHandler(): BiConsumer<ActionMessage, Supplier<NetworkEvent.Context>> {
        // The bound function reference is wrapped in a BiConsumer so Java-side callers that expect
        // that interface can invoke handlePacket.
        val impl = ActionPacketHandler::handlePacket
        return BiConsumer { packet: ActionMessage, contextSupplier: Supplier<NetworkEvent.Context> ->
            impl.invoke(packet, contextSupplier)
        }
    }

    @JvmStatic
    fun handlePacket(packet: ActionMessage,
                              contextSupplier: Supplier<NetworkEvent.Context>) {
        // The context is read once so that the queued lambda and the packetHandled flag use the
        // same instance.
        val context = contextSupplier.get()
        // dispatchAction does not run here; enqueueWork schedules it on the main thread, so game
        // state is touched outside the network thread.
        context.enqueueWork {
            dispatchAction(context, packet)
        }
        // The packet is marked handled right away, before the queued dispatch has run.
        context.packetHandled = true
    }

    private fun dispatchAction(context: NetworkEvent.Context,
                               packet: ActionMessage) {
        // Packets without a sending player are dropped, so every branch below can assume a
        // non-null player.
        val player = context.sender ?: return
        when (packet.action) {
            ACTION_1 -> {
                // Fire ON_ACTION_1 switch event
                ChainRegistry.fire(SwitchEventType.ON_ACTION_1, ActionContext(player))
            }

            ACTION_2 -> {
                // Fire ON_ACTION_2 switch event
                ChainRegistry.fire(SwitchEventType.ON_ACTION_2, ActionContext(player))
            }

            ACTION_3 -> {
                // Fire ON_ACTION_3 switch event
                ChainRegistry.fire(SwitchEventType.ON_ACTION_3, ActionContext(player))
            }

            ACTION_4 -> {
                // Fire ON_ACTION_4 switch event
                ChainRegistry.fire(SwitchEventType.ON_ACTION_4, ActionContext(player))
            }

            SWITCH_UNDERBARREL -> {
                val state = IGunOperator.fromLivingEntity(player).synReloadState.stateType
                // A switch requested mid-reload is ignored entirely: no flag change and no event.
                if (state.isReloading) return

                val itemStack = player.m_21205_()
                if (itemStack.m_41720_() != ModItems.MODERN_KINETIC_GUN.get()) return

                // The current flag decides the direction: true switches back to the gun and sends
                // Draw with 2, false switches to the underbarrel and sends Draw with 1. Both paths
                // flip the flag, post the change event, call m_38946_, send RefreshCache before
                // Draw, and call fireSwitch before the general fire.
                if (GunNbtHelper.isUsingDataTag(itemStack)) {
                    // switch from data tag to gun, fire ON_SWITCH_TO_GUN
                    GunNbtHelper.setUsingDataTag(itemStack, false)
                    AttachmentPropertyManager.postChangeEvent(player, itemStack)
                    player.f_36095_.m_38946_()
                    NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.RefreshCache), player)
                    NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.Draw, 2), player)
                    ChainRegistry.fireSwitch(SwitchEventType.ON_SWITCH_TO_UNDER_BARREL, ActionContext(player))
                    // Fire ON_SWITCH_TO_GUN general event
                    ChainRegistry.fire(SwitchEventType.ON_SWITCH_TO_GUN, ActionContext(player))
                } else {
                    // Get grip extra data
                    val extraData = IAccessorAttachmentData.getExtraHolder(itemStack, AttachmentType.GRIP)
                    // Switching to the underbarrel needs grip extra data, an underBarrel entry,
                    // and a known gun index. If any is missing, it returns before the NBT is
                    // touched.
                    if (extraData == null) {
                        return
                    }
                    if (extraData.underBarrel == null) {
                        return
                    }
                    // Check if underbarrel item is valid
                    val indexOpt = TimelessAPI.getCommonGunIndex(extraData.underBarrel!!.gunId)
                    // getCommonGunIndex returns an Optional; empty means the underBarrel's gunId
                    // has no registered index.
                    if (indexOpt.getOrNull() == null) {
                        return
                    }
                    // Switch from gun to data tag, fire ON_SWITCH_TO_UNDER_BARREL
                    GunNbtHelper.setUsingDataTag(itemStack, true)
                    AttachmentPropertyManager.postChangeEvent(player, itemStack)
                    player.f_36095_.m_38946_()
                    NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.RefreshCache), player)
                    NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.Draw, 1), player)
                    ChainRegistry.fireSwitch(SwitchEventType.ON_SWITCH_TO_GUN, ActionContext(player))
                    // Fire ON_SWITCH_TO_UNDER_BARREL general event
                    ChainRegistry.fire(SwitchEventType.ON_SWITCH_TO_UNDER_BARREL, ActionContext(player))
                }
            }

            LASER -> {
                val itemStack = player.m_21205_()
                if (itemStack.m_41720_() != ModItems.MODERN_KINETIC_GUN.get()) return
                // The stored laser state is inverted, so two LASER packets leave it as it started.
                val isCurrentlyOn = GunNbtHelper.isLaserOn(itemStack)
                GunNbtHelper.setLaserOn(itemStack, !isCurrentlyOn)
                AttachmentPropertyManager.postChangeEvent(player, itemStack)
                player.f_36095_.m_38946_()
                // Fire ON_SWITCH_LASER switch event
                ChainRegistry.fire(SwitchEventType.ON_SWITCH_LASER, ActionContext(player))
            }

            FLASHLIGHT -> {
                val itemStack = player.m_21205_()
                if (itemStack.m_41720_() != ModItems.MODERN_KINETIC_GUN.get()) return
                // The flashlight toggle inverts its flag the same way, but it posts no attachment
                // change event before m_38946_.
                val isCurrentlyOn = GunNbtHelper.isFlashlightOn(itemStack)
                GunNbtHelper.setFlashlightOn(itemStack, !isCurrentlyOn)
                player.f_36095_.m_38946_()
                // Fire ON_SWITCH_FLASHLIGHT switch event
                ChainRegistry.fire(SwitchEventType.ON_SWITCH_FLASHLIGHT, ActionContext(player))
            }

            SHOOT_DOWN -> {
                // Shooting only starts when MessageSender does not already report the ShootKey
                // action active for this player.
                if (!MessageSender.isActionActive(player, ActionPacket.Action.ShootKey)) {
                    PlayerGunDataAccess.getGunData(player).setShooting(true)
                }
            }

            SHOOT_RELEASE -> {
                // Release clears the flag even if no matching SHOOT_DOWN started it.
                PlayerGunDataAccess.getGunData(player).setShooting(false)
            }

            CAMERA -> {
                // Camera packets only update a player already in tvGuidancePlayers whose yaw and
                // pitch are both set, so they can never start tracking. The packet's x goes to yaw
                // and y to pitch as Floats.
                val aimData = TvGuidanceTracker.tvGuidancePlayers[player] ?: return
                if (aimData.yaw == null || aimData.pitch == null) return
                aimData.yaw = packet.x.toFloat()
                aimData.pitch = packet.y.toFloat()
            }

            UNBIND_CAMERA -> {
                // Dropping the map entry makes later CAMERA packets from this player no-ops until
                // an entry is added again.
                TvGuidanceTracker.tvGuidancePlayers.remove(player)
            }

            INSPECT -> {
                ChainRegistry.fire(SwitchEventType.ON_INSPECT, ActionContext(player))
            }

            RELEASE_HOOK -> {
                // Matching hooks are only flagged as removed here; neither collection has entries
                // taken out.
                ClientTicker.entityHooks.forEach {
                    if (it.from == player) it.removed = true
                }

                ClientTicker.grappleHookStates
                    .forEach {
                        if (it.from == player) it.isRemoved = true
                    }
            }
        }
    }

}
