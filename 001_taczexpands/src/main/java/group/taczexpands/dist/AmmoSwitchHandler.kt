/*
 * Handles a client request to change the ammo type loaded in a held gun on the server.
 * onPacketReceived, which packetHandler wraps as a BiConsumer, queues processPacket and marks the
 * packet handled. processPacket passes the sender to trySwitchAmmo, which checks the held item and
 * reload state, looks up the gun's index and runs performAmmoSwitch. That method validates the
 * request and the gun's switch condition and the player's supply, unloads the old ammo, writes the
 * new type through GunNbtHelper, then notifies the client and the ChainRegistry.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.api.item.IAmmo
import com.tacz.guns.api.item.IAmmoBox
import com.tacz.guns.api.item.builder.AmmoItemBuilder
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem
import com.tacz.guns.resource.index.CommonGunIndex
import com.tacz.guns.resource.modifier.AttachmentPropertyManager
import com.tacz.guns.resource.pojo.data.gun.Bolt
import com.tacz.guns.util.AttachmentDataUtils

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import group.taczexpands.common.accessor.IAccessorGunData

import java.util.function.BiConsumer
import java.util.function.Supplier

import kotlin.jvm.JvmStatic

import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.item.ItemStack
import net.minecraftforge.items.ItemHandlerHelper
import net.minecraftforge.network.NetworkEvent

object AmmoSwitchHandler {
    
    /**
     * Replaced by initStringTable from the init block when the object is first initialized.
     */
    private var stringTable: Array<String> = arrayOf()
    
    /**
     * A context with no sending player is ignored.
     */
    private fun processPacket(context: NetworkEvent.Context, packet: AmmoTypeData) {
        val player = context.sender ?: return
        trySwitchAmmo(player, packet.getAmmoType())
    }
    
    @JvmStatic
    fun packetHandler(): BiConsumer<AmmoTypeData, Supplier<NetworkEvent.Context>> {
        return BiConsumer { packet, supplier -> onPacketReceived(packet, supplier) }
    }
    
    init {
        initStringTable()
    }
    
    fun trySwitchAmmo(player: ServerPlayer, ammoId: ResourceLocation) {
        val mainHandItem = player.m_21205_()
        val gunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        
        // Only the registered modern kinetic gun item passes; any other held item ends the call
        // with no change.
        if (mainHandItem.m_41720_() != gunItem) return
        
        val gunId: ResourceLocation = gunItem.getGunId(mainHandItem)
        
        val operator = IGunOperator.fromLivingEntity(player)
        val reloadStateType = operator.getSynReloadState().getStateType()
        // A switch is refused while any reload state is active.
        if (reloadStateType.isReloading()) return
        
        // If no common index exists for this gun id, ifPresent runs nothing and the request is
        // dropped.
        val index = TimelessAPI.getCommonGunIndex(gunId)
        index.ifPresent { gunIndex ->
            performAmmoSwitch(mainHandItem, ammoId, gunItem, player, gunIndex)
        }
    }
    
    private fun performAmmoSwitch(
        mainHandItem: ItemStack,
        ammoId: ResourceLocation,
        gunItem: ModernKineticGunItem,
        player: ServerPlayer,
        gunIndex: CommonGunIndex
    ) {
        val gunData = gunIndex.gunData
        
        // Get current ammo ID
        val currentAmmoId = IAccessorGunData.getCurrentAmmoId(gunData, mainHandItem)
        // Asking for the type already loaded does nothing.
        if (ammoId == currentAmmoId) return
        
        // Check if requested ammo ID is valid for this weapon
        val isValid = IAccessorGunData.isValidAmmoId(gunData, mainHandItem, ammoId)
        if (!isValid) return
        
        val ammoCount = gunItem.getCurrentAmmoCount(mainHandItem)
        
        // Check switch ammo conditions
        val switchAmmoCondition = IAccessorGunData.getSwitchAmmoCondition(gunData, mainHandItem)
        // With NOT_FULL and an attachment-adjusted capacity of 30, a magazine holding 30 blocks
        // the switch and 29 allows it.
        if (switchAmmoCondition != SwitchAmmoCondition.NONE) {
            if (switchAmmoCondition == SwitchAmmoCondition.NOT_FULL) {
                val maxAmmoCount = AttachmentDataUtils.getAmmoCountWithAttachment(mainHandItem, gunData)
                if (ammoCount >= maxAmmoCount) return
            } else if (switchAmmoCondition == SwitchAmmoCondition.EMPTY) {
                // Because && binds tighter than ||, this blocks when the magazine has rounds, or
                // when a round is chambered in a gun without an open bolt. An empty open-bolt gun
                // with a chambered round may still switch.
                if (ammoCount > 0 || gunItem.hasBulletInBarrel(mainHandItem) && gunData.bolt != Bolt.OPEN_BOLT) return
            }
        }
        
        // Players for whom m_7500_ is false need at least one round of the requested type, counted
        // across loose ammo and boxes.
        if (!player.m_7500_()) {
            val availableAmmo = countAmmoInInventory(ammoId, player)
            if (availableAmmo <= 0) {
                // Writes back the count read above before giving up, so the magazine count is left
                // as it was.
                gunItem.setCurrentAmmoCount(mainHandItem, ammoCount)
                return
            }
        }
        
        // Drop the currently loaded ammo
        gunItem.dropAllAmmo(player, mainHandItem)
        if (gunItem.hasBulletInBarrel(mainHandItem)) {
            gunItem.setBulletInBarrel(mainHandItem, false)
            // A closed-bolt chambered round goes back to the player
            if (gunData.bolt != Bolt.OPEN_BOLT && !player.m_7500_()) {
                // The returned round uses currentAmmoId, so the player gets back the old type, not
                // the requested one.
                val barrelAmmoItem = AmmoItemBuilder.create()
                    .setId(currentAmmoId)
                    .setCount(1)
                    .build()
                ItemHandlerHelper.giveItemToPlayer(player, barrelAmmoItem)
            }
        }
        
        // Set new ammo; the gun's default ammo clears the override
        if (ammoId == gunData.ammoId) {
            GunNbtHelper.setAmmoTypeId(mainHandItem, null)
        } else {
            GunNbtHelper.setAmmoTypeId(mainHandItem, ammoId)
        }
        // For m_7500_ players the magazine is set to zero after the type change.
        if (player.m_7500_()) {
            gunItem.setCurrentAmmoCount(mainHandItem, 0)
        }
        
        // Runs only after the NBT update, so listeners see the new ammo type.
        AttachmentPropertyManager.postChangeEvent(player, mainHandItem)
        player.f_36095_.m_38946_()
        
        // RefreshCache is sent before Reload, so the client refreshes its cache before the reload
        // animation is requested.
        NetworkSender.sendToPlayer(
            AnimationRequest(
                AnimationRequest.Action.RefreshCache
            ), player
        )
        
        NetworkSender.sendToPlayer(
            AnimationRequest(
                AnimationRequest.Action.Reload
            ), player
        )
        
        // Reached only when every check above passed, so ON_SWITCH_AMMO fires once per completed
        // switch.
        ChainRegistry.trigger(
            SwitchEventType.ON_SWITCH_AMMO,
            ActionContext(player)
        )
    }
    
    @JvmStatic
    fun onPacketReceived(packet: AmmoTypeData, supplier: Supplier<NetworkEvent.Context>) {
        val context = supplier.get()
        // enqueueWork defers processing from the network thread to the main server thread.
        // setPacketHandled is called right away, before the queued work runs.
        context.enqueueWork {
            processPacket(context, packet)
        }
        context.setPacketHandled(true)
    }
    
    /**
     * Adds the stack sizes of matching ammo items and the stored counts of matching boxes. For
     * example, loose stacks of 16 and 8 plus a box holding 30 give 54. A single matching creative
     * box returns 9999 at once, whatever was counted so far.
     */
    private fun countAmmoInInventory(ammoId: ResourceLocation, player: ServerPlayer): Int {
        val inventory = player.m_150109_()
        var ammoCount = 0
        val size = inventory.m_6643_()
        for (slot in 0 until size) {
            val stack = inventory.m_8020_(slot)
            if (stack.m_41720_() is IAmmo) {
                val ammoIdInItem = (stack.m_41720_() as IAmmo).getAmmoId(stack)
                if (ammoIdInItem == ammoId) {
                    ammoCount += stack.m_41613_()
                }
            }
            if (stack.m_41720_() is IAmmoBox) {
                val boxAmmoId = (stack.m_41720_() as IAmmoBox).getAmmoId(stack)
                if (boxAmmoId == ammoId) {
                    if ((stack.m_41720_() as IAmmoBox).isAllTypeCreative(stack) || (stack.m_41720_() as IAmmoBox).isCreative(stack)) {
                        // Creative ammo boxes count as an unlimited supply
                        return 9999
                    }
                    ammoCount += (stack.m_41720_() as IAmmoBox).getAmmoCount(stack)
                }
            }
        }
        return ammoCount
    }
    
    /**
     * Called once from the init block and rebuilds stringTable from StringDecoder.decode results.
     */
    private fun initStringTable() {
        stringTable = arrayOf(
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
}
