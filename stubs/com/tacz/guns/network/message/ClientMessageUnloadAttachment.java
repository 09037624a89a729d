// Stand-in for the gun mod's ClientMessageUnloadAttachment: the refit screen asks the server to take the attachment of a type off the gun of an inventory slot; the mod takes its handling over.
package com.tacz.guns.network.message;

import com.tacz.guns.api.item.attachment.AttachmentType;
import group.taczexpands.dist.RefitHooks;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessageUnloadAttachment {
    private final int gunSlotIndex;
    private final AttachmentType type;

    public ClientMessageUnloadAttachment(int gunSlotIndex, AttachmentType type) {
        this.gunSlotIndex = gunSlotIndex;
        this.type = type;
    }

    public static void encode(ClientMessageUnloadAttachment message, FriendlyByteBuf buf) {
        buf.writeInt(message.gunSlotIndex);
        buf.m_130130_(message.type.ordinal());
    }

    public static ClientMessageUnloadAttachment decode(FriendlyByteBuf buf) {
        return new ClientMessageUnloadAttachment(buf.readInt(), AttachmentType.values()[buf.m_130242_()]);
    }

    public static void handle(ClientMessageUnloadAttachment message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) context.get().enqueueWork(() -> RefitHooks.unload(player, message.gunSlotIndex, message.type));
        context.get().setPacketHandled(true);
    }
}
