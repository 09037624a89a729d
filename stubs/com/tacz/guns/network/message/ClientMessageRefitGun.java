// Stand-in for the gun mod's ClientMessageRefitGun: the refit screen asks the server to install the attachment of an inventory slot into the gun of another slot; the mod takes its handling over.
package com.tacz.guns.network.message;

import com.tacz.guns.api.item.attachment.AttachmentType;
import group.taczexpands.dist.RefitHooks;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessageRefitGun {
    private final int attachmentSlotIndex;
    private final int gunSlotIndex;
    private final AttachmentType type;

    public ClientMessageRefitGun(int attachmentSlotIndex, int gunSlotIndex, AttachmentType type) {
        this.attachmentSlotIndex = attachmentSlotIndex;
        this.gunSlotIndex = gunSlotIndex;
        this.type = type;
    }

    public static void encode(ClientMessageRefitGun message, FriendlyByteBuf buf) {
        buf.writeInt(message.attachmentSlotIndex);
        buf.writeInt(message.gunSlotIndex);
        buf.m_130130_(message.type.ordinal());
    }

    public static ClientMessageRefitGun decode(FriendlyByteBuf buf) {
        return new ClientMessageRefitGun(buf.readInt(), buf.readInt(), AttachmentType.values()[buf.m_130242_()]);
    }

    public static void handle(ClientMessageRefitGun message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) context.get().enqueueWork(() -> RefitHooks.refit(player, message.attachmentSlotIndex, message.gunSlotIndex, message.type));
        context.get().setPacketHandled(true);
    }
}
