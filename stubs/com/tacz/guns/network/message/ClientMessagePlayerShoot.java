// Stand-in for the gun mod's ClientMessagePlayerShoot: the client asks the server to fire the sender's held gun (timestamp relative to the client's base time).
package com.tacz.guns.network.message;

import com.tacz.guns.api.entity.IGunOperator;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ClientMessagePlayerShoot {
    private final long timestamp;

    public ClientMessagePlayerShoot(long timestamp) { this.timestamp = timestamp; }


    public static void encode(ClientMessagePlayerShoot message, FriendlyByteBuf buf) { buf.writeLong(message.timestamp); }

    public static ClientMessagePlayerShoot decode(FriendlyByteBuf buf) { return new ClientMessagePlayerShoot(buf.readLong()); }

    public static void handle(ClientMessagePlayerShoot message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        if (player != null) context.get().enqueueWork(() -> IGunOperator.fromLivingEntity(player).shoot());
        context.get().setPacketHandled(true);
    }
}
