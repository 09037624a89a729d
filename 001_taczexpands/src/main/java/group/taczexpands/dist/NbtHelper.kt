/*
 * Adds extension functions on ItemStack and CompoundTag that forward straight to a NamedValueBase
 * or NbtDefaultSetting, plus toJavaValue, which walks a tag recursively. toJavaValue turns numeric
 * and string tags into their Kotlin values and array tags into primitive arrays. A CompoundTag
 * becomes a map over its keys, a ListTag becomes a list, an EndTag becomes null, and any other tag
 * is returned as is.
 */
package group.taczexpands.dist

import net.minecraft.nbt.ByteArrayTag
import net.minecraft.nbt.ByteTag
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.DoubleTag
import net.minecraft.nbt.EndTag
import net.minecraft.nbt.FloatTag
import net.minecraft.nbt.IntArrayTag
import net.minecraft.nbt.IntTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.LongArrayTag
import net.minecraft.nbt.LongTag
import net.minecraft.nbt.ShortTag
import net.minecraft.nbt.StringTag
import net.minecraft.nbt.Tag
import net.minecraft.world.item.ItemStack

// NbtHelper.kt — thin wrappers around NamedValueBase / NbtDefaultSetting, providing a
// "value-first" call syntax: `tag.getNbtValueOrDefault(ed)` instead of `ed.getOrDefault(tag)`.

object NbtHelper {
// Converts a tag into plain Java values; compounds become maps and lists become lists.
internal fun toJavaValue(tag: Tag): Any? = when (tag) {
    is ByteTag -> tag.asByte
    is ShortTag -> tag.asShort
    is IntTag -> tag.asInt
    is LongTag -> tag.asLong
    is FloatTag -> tag.asFloat
    is DoubleTag -> tag.asDouble
    is StringTag -> tag.asString
    is CompoundTag -> tag.allKeys.associateWith { tag.get(it)?.let(::toJavaValue) }
    is ListTag -> tag.map { toJavaValue(it) }
    is ByteArrayTag -> tag.asByteArray
    is IntArrayTag -> tag.asIntArray
    is LongArrayTag -> tag.asLongArray
    is EndTag -> null
    else -> tag
}
}

/**
 * The receiver is nullable, so a missing tag is passed on to getOrDefault as null.
 */
internal inline fun <T> CompoundTag?.getNbtValueOrDefault(ed: NamedValueBase<T>): T =
    ed.getOrDefault(this)

internal inline fun <T> ItemStack.readDataOrDefault(ed: NamedValueBase<T>): T =
    ed.getOrDefault(this)

/**
 * Unlike readDataOrDefault, this goes through an NbtDefaultSetting and its getOrSetDefault instead
 * of a NamedValueBase.
 */
internal inline fun <T> ItemStack.readDataOrSetDefaultValue(km: NbtDefaultSetting<T>): T =
    km.getOrSetDefault(this)

/**
 * default is noinline because it is passed on to getOrSet as a value rather than called inside
 * this inline function.
 */
internal inline fun <T> ItemStack.readDataOrSet(ed: NamedValueBase<T>, noinline default: () -> T): T =
    ed.getOrSet(this, default)

internal inline fun <T> ItemStack.writeData(ed: NamedValueBase<T>, v: T) = ed.set(this, v)

internal inline fun <T> ItemStack.removeData(ed: NamedValueBase<T>) = ed.unset(this)

internal inline fun <T> ItemStack.hasData(ed: NamedValueBase<T>): Boolean = ed.has(this)

/**
 * putNbtValue needs a non-null tag, while removeNbtValue and containsNbtValue below accept null.
 */
internal inline fun <T> CompoundTag.putNbtValue(ed: NamedValueBase<T>, v: T) = ed.set(this, v)

internal inline fun <T> CompoundTag?.removeNbtValue(ed: NamedValueBase<T>) = ed.unset(this)

internal inline fun <T> CompoundTag?.containsNbtValue(ed: NamedValueBase<T>): Boolean = ed.has(this)

internal inline fun <T> CompoundTag.readNbtOrSetDefault(km: NbtDefaultSetting<T>): T =
    km.getOrSetDefault(this)

/**
 * This is the CompoundTag form of readDataOrSet; the lambda is noinline for the same reason, since
 * it is handed to getOrSet.
 */
internal inline fun <T> CompoundTag.getOrComputeNbtValue(ed: NamedValueBase<T>, noinline default: () -> T): T =
    ed.getOrSet(this, default)
