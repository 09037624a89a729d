// Stand-in for the gun mod's ClientMessagePlayerMelee: the client asks the server for a melee strike with the sender's held gun.
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessagePlayerMelee {
    public static void encode(ClientMessagePlayerMelee message, FriendlyByteBuf buf) {}

    public static ClientMessagePlayerMelee decode(FriendlyByteBuf buf) { return new ClientMessagePlayerMelee(); }

    public static void handle(ClientMessagePlayerMelee message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) context.get().enqueueWork(() -> IGunOperator.fromLivingEntity(player).melee());
        context.get().setPacketHandled(true);
    }
}
