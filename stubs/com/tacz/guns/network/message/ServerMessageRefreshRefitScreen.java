// Stand-in for the gun mod's ServerMessageRefreshRefitScreen: tells the client to redraw its gun refit screen; no screen is drawn here, so the client counts the refreshes.
package com.tacz.guns.network.message;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ServerMessageRefreshRefitScreen {
    private static int refreshCount;

    public static int getRefreshCount() { return refreshCount; }

    public static void encode(ServerMessageRefreshRefitScreen message, FriendlyByteBuf buf) {}

    public static ServerMessageRefreshRefitScreen decode(FriendlyByteBuf buf) { return new ServerMessageRefreshRefitScreen(); }

    public static void handle(ServerMessageRefreshRefitScreen message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> refreshCount++);
        context.get().setPacketHandled(true);
    }
}
