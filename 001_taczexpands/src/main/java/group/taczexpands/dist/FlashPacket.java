package group.taczexpands.dist;

import net.minecraft.network.FriendlyByteBuf;

// Server to client: a flash of the screen; x, y, z are its duration, fade-in and fade-out in milliseconds
public record FlashPacket(long x, long y, long z, int strength) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeLong(x).writeLong(y).writeLong(z).writeInt(strength);
    }

    public static FlashPacket decode(FriendlyByteBuf buf) {
        return new FlashPacket(buf.readLong(), buf.readLong(), buf.readLong(), buf.readInt());
    }
}
