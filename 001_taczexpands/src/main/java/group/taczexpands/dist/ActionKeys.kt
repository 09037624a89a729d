package group.taczexpands.dist

import group.taczexpands.dist.ActionMessage.Action.*
import net.minecraft.client.KeyMapping
import net.minecraftforge.client.event.RegisterKeyMappingsEvent
import net.minecraftforge.event.TickEvent
import net.minecraftforge.eventbus.api.SubscribeEvent

// The action keys (unbound until the player binds them): each press sends its ActionMessage to the server, whose
// handler fires the key's trigger
object ActionKeys {
    private val keys = listOf(ACTION_1, ACTION_2, ACTION_3, ACTION_4, SWITCH_UNDERBARREL, LASER, FLASHLIGHT, INSPECT)
        .associateBy { KeyMapping("key.taczexpands.${it.name.lowercase()}", -1, "key.categories.taczexpands") }

    fun registerKeys(event: RegisterKeyMappingsEvent) = keys.keys.forEach(event::register)

    @SubscribeEvent
    fun onClientTick(event: TickEvent.ClientTickEvent) {
        if (event.phase == TickEvent.Phase.END)
            for ((key, action) in keys) while (key.m_90859_()) PacketSender.sendPacket(ActionMessage(action))
    }
}
