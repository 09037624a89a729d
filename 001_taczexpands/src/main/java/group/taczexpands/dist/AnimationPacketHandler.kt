/*
 * Applies animation packets on the client, running each one on the main thread's work queue.
 * handlePacket queues applyPacket and marks the packet handled at once. applyPacket either edits
 * CameraShakeController's redirect table or plays or stops an animation on an extra track of the
 * gun animation state context. Redirect actions need no gun display. PLAY and STOP act only when
 * the item from m_21205_ has a gun display whose context is a GunAnimationStateContext.
 * createPacketHandler wraps handlePacket as a BiConsumer for network registration.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.client.animation.AnimationController
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext

import group.taczexpands.client.accessor.IAccessorAnimationStateContext

import java.util.function.BiConsumer
import java.util.function.Supplier

import net.minecraft.client.Minecraft
import net.minecraftforge.network.NetworkEvent

object AnimationPacketHandler {
    private fun applyPacket(packet: AnimationPacket) {
        // A negative track index drops the packet before any action is checked, so redirect
        // packets also need an index of zero or more.
        if (packet.trackIndex < 0) return
        // Returns early when f_91074_ is null, so nothing is applied before that field is set.
        val player = Minecraft.m_91087_().f_91074_ ?: return
        // 处理动画重定向包
        if (packet.action == AnimationPacket.Action.ADD_REDIRECT) {
            CameraShakeController.addRedirect(packet.animationName, packet.redirectTarget)
            return
        } else if (packet.action == AnimationPacket.Action.REMOVE_REDIRECT) {
            CameraShakeController.removeRedirect(packet.animationName)
            return
        }

        TimelessAPI.getGunDisplay(player.m_21205_()).ifPresent { display ->
            val context = display.animationStateMachine.context as GunAnimationStateContext? ?: return@ifPresent
            val controller: AnimationController = display.animationStateMachine.animationController

            if (packet.action == AnimationPacket.Action.PLAY) {
                // 检查动画原型是否存在
                if (controller.containPrototype(packet.animationName)) {
                    val extraTracks = (context as IAccessorAnimationStateContext).`taczexpands$getExtraTracks`()
                    // Tracks are grown on demand so the index exists. For example, with 1 extra
                    // track and trackIndex 3, repeat runs 3 times and the list reaches size 4.
                    // This handler never removes tracks.
                    if (extraTracks.size < packet.trackIndex + 1) {
                        repeat(packet.trackIndex + 1 - extraTracks.size) {
                            extraTracks.add(context.assignNewTrack(0))
                        }
                    }
                    val nowTrack = extraTracks[packet.trackIndex]
                    // Exceptions from runAnimation are printed and not rethrown, so one failing
                    // animation does not abort the queued work.
                    try {
                        context.runAnimation(
                            packet.animationName, nowTrack, packet.blending, packet.playType, packet.transitionTime
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (packet.action == AnimationPacket.Action.STOP) {
                val extraTracks = (context as IAccessorAnimationStateContext).`taczexpands$getExtraTracks`()
                // STOP never creates tracks, and an index past the end is ignored.
                if (packet.trackIndex < extraTracks.size && packet.trackIndex >= 0) {
                    val nowTrack = extraTracks[packet.trackIndex]
                    try {
                        context.stopAnimation(nowTrack)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun handlePacket(packet: AnimationPacket, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // The packet is marked handled right away, while applyPacket runs later when the queued
        // work executes.
        context.enqueueWork {
            applyPacket(packet)
        }
        context.packetHandled = true
    }

    @JvmStatic
    fun createPacketHandler(): BiConsumer<AnimationPacket, Supplier<NetworkEvent.Context>> {
        return BiConsumer(::handlePacket)
    }
}
