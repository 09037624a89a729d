/*
 * Extension helpers for nullable buffer fields, prefixed chat messages, look vectors, perspective
 * division and laser attachment checks. Each nullable writer writes a boolean presence flag and
 * then the value only when it is non-null. The matching reader reads the flag first and reads a
 * value only if it is true. Writers and readers must therefore be called in the same order with
 * matching types, or later fields in the buffer are read from the wrong bytes.
 */
package group.taczexpands.dist

import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.entity.EntityKineticBullet
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.json.Json
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.FriendlyByteBuf
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.phys.Vec3
import org.joml.Vector4f
import java.util.UUID
import kotlin.math.cos
import kotlin.math.sin

internal val JSON = Json

/**
 * A null writes only false, while 5 writes true followed by 5 through m_130130_.
 */
internal fun FriendlyByteBuf.writeNullableVarInt(integer: Int?) {
    writeBoolean(integer != null)
    if (integer != null) {
        m_130130_(integer)
    }
}

internal fun FriendlyByteBuf.writeNullableUuid(uuid: UUID?) {
    writeBoolean(uuid != null)
    if (uuid != null) {
        m_130077_(uuid)
    }
}

internal fun FriendlyByteBuf.readNullableVarInt(): Int? {
    return if (readBoolean()) m_130242_() else null
}

internal fun FriendlyByteBuf.readNullableUuid(): UUID? {
    return if (readBoolean()) m_130259_() else null
}

internal fun FriendlyByteBuf.writeNullableInt(integer: Int?) {
    writeBoolean(integer != null)
    if (integer != null) {
        writeInt(integer)
    }
}

internal fun FriendlyByteBuf.writeNullableDouble(d: Double?) {
    writeBoolean(d != null)
    if (d != null) {
        writeDouble(d)
    }
}

internal fun FriendlyByteBuf.writeNullableFloat(f: Float?) {
    writeBoolean(f != null)
    if (f != null) {
        writeFloat(f)
    }
}

internal fun FriendlyByteBuf.writeNullableLong(l: Long?) {
    writeBoolean(l != null)
    if (l != null) {
        writeLong(l)
    }
}

/**
 * The default limit i is Short.MAX_VALUE (32767), the same default the reader uses, so a custom
 * limit has to be passed to both sides.
 */
internal fun FriendlyByteBuf.writeNullableString(s: String?, i: Int = Short.MAX_VALUE.toInt()) {
    writeBoolean(s != null)
    if (s != null) {
        m_130072_(s, i)
    }
}

internal fun FriendlyByteBuf.readNullableInt(): Int? {
    return if (readBoolean()) readInt() else null
}

internal fun FriendlyByteBuf.readNullableDouble(): Double? {
    return if (readBoolean()) readDouble() else null
}

internal fun FriendlyByteBuf.readNullableFloat(): Float? {
    return if (readBoolean()) readFloat() else null
}

internal fun FriendlyByteBuf.readNullableLong(): Long? {
    return if (readBoolean()) readLong() else null
}

internal fun FriendlyByteBuf.readNullableString(i: Int = Short.MAX_VALUE.toInt()): String? {
    return if (readBoolean()) m_130136_(i) else null
}

/**
 * The given component is appended after a translatable prefix built from StringDecoder.decode, and
 * the combined component is sent through m_213846_.
 */
internal fun Player.sendPlayerMessage(component: Component) {
    m_213846_(Component.m_237115_(StringDecoder.decode("", longArrayOf())).m_7220_(component))
}

internal fun CommandSourceStack.sendCommandMessage(component: Component)
{
    // Same prefixing as sendPlayerMessage, but the result is sent to a command source through
    // m_243053_.
    m_243053_(Component.m_237115_(StringDecoder.decode("", longArrayOf())).m_7220_(component))
}

internal fun Entity.getLookVector(): Vec3
{
    return when (this) {
        // Bullets derive their direction from their yaw and pitch
        is  EntityKineticBullet ->
        {
            val yaw = Math.toRadians(m_146908_().toDouble())
            val pitch = Math.toRadians(m_146909_().toDouble())
            val cosPitch = cos(pitch)
            // With yaw 0 and pitch 0 this gives (0, 0, 1), and with yaw 90 it gives roughly (1, 0,
            // 0); a positive pitch gives a positive y.
            val x = sin(yaw) * cosPitch
            val y = sin(pitch)
            val z = cos(yaw) * cosPitch
            Vec3(x, y, z)
        }
        else -> this.m_20154_()
    }
}

internal fun perspectiveDivide(vector4f: Vector4f): Vector4f {
    // JOML's div changes the vector in place and returns it, so (2, 4, 6, 2) becomes (1, 2, 3, 1);
    // when w is 0 the vector is returned unchanged, which avoids dividing by zero.
    return if (vector4f.w != 0f) vector4f.div(vector4f.w) else vector4f
}

// True for the laser type or for the type matched by name
internal fun AttachmentType.isLaserType(): Boolean
{
    return this == AttachmentType.LASER
            || this.name == StringDecoder.decode("", longArrayOf())
}
