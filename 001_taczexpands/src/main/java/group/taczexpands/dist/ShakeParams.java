package group.taczexpands.dist;

import net.minecraft.network.FriendlyByteBuf;

// Server to client: a screen shake (its type, strength, speed, length in ticks, scale per axis, and whether it fades out)
public record ShakeParams(int shakeType, float amplitude, float frequency, int duration, float pitchScale, float yawScale,
                          float rollScale, boolean fadeOut) {
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(shakeType);
        buf.writeFloat(amplitude).writeFloat(frequency).writeInt(duration);
        buf.writeFloat(pitchScale).writeFloat(yawScale).writeFloat(rollScale).writeBoolean(fadeOut);
    }

    public static ShakeParams decode(FriendlyByteBuf buf) {
        return new ShakeParams(buf.m_130242_(), buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readBoolean());
    }
}
