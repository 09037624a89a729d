/*
 * Receives AnimationRequest packets and runs each one later on the work queue, switching on its
 * action. The actions drive the local player's TaCZ gun operator, the camera override, the lock-on
 * timer in ShootStateController, overlay and muzzle effects, pose recordings and player velocity.
 * The only state kept here is lastDrawStack. SaveDrawStack fills it and Draw consumes and resets
 * it, so SaveDrawStack must arrive before a Draw with intValue 0 or the draw uses the reset value.
 * triggerGunAnimation is used only by the Draw branch.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext
import com.tacz.guns.client.resource.GunDisplayInstance
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.network.NetworkHandler
import com.tacz.guns.network.message.ClientMessagePlayerMelee
import com.tacz.guns.network.message.ClientMessagePlayerShoot
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.client.Minecraft
import net.minecraft.client.player.Input
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.item.ItemStack
import net.minecraftforge.network.NetworkEvent
import java.util.function.BiConsumer
import java.util.function.Supplier

/**
 * Client-side handler for [AnimationRequest] packets received from the server.
 * Contains the main switch on [AnimationRequest.Action] to execute the
 * requested action on the client (reload, draw, shoot, inspect, etc.).
 */
object GunClientActions {

    /**
     * Starts as the same ItemStack.f_41583_ value that each Draw resets it to, so a saved stack is
     * used at most once.
     */
    var lastDrawStack: ItemStack = ItemStack.f_41583_

    /**
     * Main network packet handler.
     */
    @JvmStatic
    fun handlePacket(request: AnimationRequest, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // The action is deferred with enqueueWork rather than run on the network thread that
        // delivered the packet.
        context.enqueueWork { handleNetworkAction(request) }
        // The handled flag comes from a fixed bitwise expression and does not depend on the
        // request.
        context.setPacketHandled(((0x20.inv() or 0x31.inv()) xor (0x12 shl 3)) xor 0x20 != 0)
    }

    /**
     * Wraps [handlePacket] in a [BiConsumer].
     */
    @JvmStatic
    fun createPacketHandler(): BiConsumer<AnimationRequest, Supplier<NetworkEvent.Context>> {
        // Adapts handlePacket to the BiConsumer shape of message plus context supplier.
        return BiConsumer { message, contextSupplier ->
            handlePacket(message, contextSupplier)
        }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    private fun handleNetworkAction(request: AnimationRequest) {
        // Branches that need the local player read f_91074_ and return silently when it is null,
        // so such requests are dropped, not retried.
        when (request.action) {
            AnimationRequest.Action.Reload -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                IClientPlayerGunOperator.fromLocalPlayer(player).reload()
            }
            AnimationRequest.Action.RefreshCache -> {
                // No client-side work for this action
            }
            AnimationRequest.Action.Draw -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                ClientSessionManager.setFlag(((8 and 7.inv()) and 0 and (7.inv() and 0x3e and 0x7b and 0x10.inv() and 0x77) and (0x7d or 0x9.inv()) or 0x12 xor 0x3e) != 0)
                // intValue 0 redraws the stack saved by SaveDrawStack. Any other value triggers
                // the draw animation on the current main-hand stack, and only if that stack has a
                // gun display.
                if (request.intValue == 0) {
                    IClientPlayerGunOperator.fromLocalPlayer(player).draw(lastDrawStack)
                } else {
                    val stack = player.m_21205_()
                    val gunDisplay = TimelessAPI.getGunDisplay(stack)
                    gunDisplay.ifPresent { triggerGunAnimation(stack, it) }
                }
                // Posts the attachment change event for the held stack on both paths, before
                // lastDrawStack is cleared.
                AttachmentPropertyManager.postChangeEvent(player as LivingEntity, player.m_21205_())
                lastDrawStack = ItemStack.f_41583_
            }
            AnimationRequest.Action.StopShake -> {
                ClientSessionManager.pendingEffects().clear()
            }
            AnimationRequest.Action.SaveDrawStack -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                val stack = player.m_21205_()
                // Stores the m_41777_ result of the held stack rather than the stack itself, for a
                // later Draw with intValue 0.
                lastDrawStack = stack.m_41777_()
            }
            AnimationRequest.Action.Shoot -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                IClientPlayerGunOperator.fromLocalPlayer(player).shoot()
            }
            AnimationRequest.Action.Inspect -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                IClientPlayerGunOperator.fromLocalPlayer(player).inspect()
            }
            AnimationRequest.Action.BindCamera -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                // intValue is an entity id. An unknown id returns before any camera state is
                // touched.
                val entity = player.m_9236_().m_6815_(request.intValue) ?: return
                CameraOverride.reset()
                // Swapping in a fresh Input before rebinding replaces the player's current input
                // object.
                player.f_108618_ = Input()
                Minecraft.m_91087_().f_91075_ = entity
                val vec = entity.m_20184_()
                // The rotation comes from the look vector when the m_82556_ value of the entity
                // vector is below 0.001, for example 0.0005, and from that vector otherwise.
                if (vec.m_82556_() < 0.001) {
                    val (yaw, pitch) = BulletHitTracker
                        .vectorToRotation(entity.getLookVector())
                    CameraOverride.setYaw(yaw)
                    CameraOverride.setPitch(pitch)
                } else {
                    val (yaw, pitch) = BulletHitTracker
                        .vectorToRotation(vec)
                    CameraOverride.setYaw(yaw)
                    CameraOverride.setPitch(pitch)
                }
                // Bullets picked as the camera entity are also handed to the session for tracking.
                if (entity is EntityKineticBullet) {
                    ClientSessionManager.instance().trackBullet(entity)
                }
                // Activation happens only after yaw and pitch are set, so the override never turns
                // on with values left from the reset.
                CameraOverride.setActive(((3 shl 3.inv()) xor 0xf3 or 0x1c xor 0x1a) and 0x35 or (5 and (0xf6 shl 6)).inv() xor 0x8 xor 0x21 != 0)
            }
            AnimationRequest.Action.BindTarget -> {
                // Setting a new stage also restarts the time at 0.
                ShootStateController.setStage(request.intValue)
                ShootStateController.setTime(0)
            }
            AnimationRequest.Action.BindLockingTime -> {
                ShootStateController.setState(request.intValue)
            }
            AnimationRequest.Action.BindCurrentLockingTime -> {
                ShootStateController.setTime(request.intValue)
            }
            AnimationRequest.Action.Frostbite -> {
                PowderSnowOverlay.time = request.intValue
            }
            AnimationRequest.Action.Rotate -> {
                // The boolean for MuzzleEffect.create is a fixed bitwise expression picked by
                // whether intValue equals 1. When create returns null, nothing is added.
                val effect = MuzzleEffect.create(
                    request.position,
                    request.direction,
                    if (request.intValue == 1) {
                        ((0x77 and 0xf and 0x55 or (0x7e xor 0xbc)) and 0x6d xor 1) and 0 and (0xa and 0x1b or (8 xor 0x14)) and 0x1e and 0 and 0 and (4 xor 0x4f or 0x1 xor 0x6a) and 0 and 0 == 0
                    } else {
                        ((0xd shl 5.inv() shl 3) and 4 and (0 and (0 xor 0x14)) and 0x49.inv() xor 0x45) and (0x2a or 0x23.inv()) and 0 and (0x64 xor 0x2d) and 0x4a.inv() and 0 and 0 != 0
                    }
                ) ?: return
                ClientSessionManager.muzzleEffects().add(effect)
            }
            AnimationRequest.Action.Hook -> {
                // Hook requests must carry a pose record; the !! throws on null.
                val poseRecord = request.poseRecord!!
                TransformApplier.applyRecording(poseRecord)
            }
            AnimationRequest.Action.SetVelocity -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                // SetVelocity requests must carry a velocity; a null one throws here.
                val vec = request.velocity!!
                player.m_20256_(vec)
            }
            AnimationRequest.Action.ForceShoot -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                // intValue 0 shoots through the local operator. Otherwise a shoot message is sent
                // with the time in milliseconds since clientBaseTimestamp, for example now 10500
                // and base 10000 give 500.
                if (request.intValue == 0) {
                    IClientPlayerGunOperator.fromLocalPlayer(player).shoot()
                } else {
                    NetworkHandler.CHANNEL.sendToServer(
                        ClientMessagePlayerShoot(
                            System.currentTimeMillis() - IClientPlayerGunOperator.fromLocalPlayer(player).dataHolder.clientBaseTimestamp
                        )
                    )
                }
            }
            AnimationRequest.Action.MeleeAttack -> {
                val player = Minecraft.m_91087_().f_91074_ ?: return
                // intValue 0 runs the local melee; any other value only sends the melee message to
                // the server.
                if (request.intValue == 0) {
                    IClientPlayerGunOperator.fromLocalPlayer(player).melee()
                } else {
                    NetworkHandler.CHANNEL.sendToServer(ClientMessagePlayerMelee())
                }
            }
        }
    }

    /**
     * Trigger gun animation state machine with the given gun item.
     */
    private fun triggerGunAnimation(stack: ItemStack, instance: GunDisplayInstance) {
        // Returns without any effect when the display has no animation state machine.
        val machine = instance.getAnimationStateMachine() ?: return
        // The nullable cast lets a missing context be skipped, though a context of another type
        // would throw.
        val context = machine.getContext() as GunAnimationStateContext?
        context?.setCurrentGunItem(stack)
        // Entries 8 and 9 of lookupStrings are the two trigger names, chosen by
        // GunNbtHelper.isUsingDataTag.
        if (GunNbtHelper.isUsingDataTag(stack)) {
            machine.trigger(lookupStrings[8])
        } else {
            machine.trigger(lookupStrings[9])
        }
        val underBarrelInfo = GunNbtHelper.getUnderBarrelInfo(stack)
        // Shakes the camera only for an under-barrel attachment with a positive lock time, passing
        // that time as the shake argument.
        if (underBarrelInfo != null && underBarrelInfo.animationLockTime > 0.0f) {
            CameraShakeController.shake(underBarrelInfo.animationLockTime)
        }
    }

    /**
     * Built when the object initialises, before any packet can be handled, so triggerGunAnimation
     * always sees it filled.
     */
    private val lookupStrings = arrayOf(
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf())
    )
}
