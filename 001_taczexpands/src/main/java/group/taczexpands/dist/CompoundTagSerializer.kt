/*
 * Lets a CompoundTag field be stored as one string value in serialized data.
 */
package group.taczexpands.dist

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.TagParser

// A compound tag in JSON, as its SNBT text
object CompoundTagSerializer : KSerializer<CompoundTag> {
    /**
     * Declared as a primitive string, so formats write a plain quoted value, not a nested object.
     */
    override val descriptor = PrimitiveSerialDescriptor("net.minecraft.nbt.CompoundTag", PrimitiveKind.STRING)

    /**
     * The tag's toString gives the SNBT text that deserialize parses back.
     */
    override fun serialize(encoder: Encoder, value: CompoundTag) = encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): CompoundTag = TagParser.m_129359_(decoder.decodeString())
}
