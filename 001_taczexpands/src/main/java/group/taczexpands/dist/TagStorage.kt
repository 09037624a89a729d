/*
 * Keeps one compound tag per living entity in a saved-data entry and pushes it to the client when
 * that entity is a server player. Each read and write goes through getStorage, which fetches or
 * creates the same entry on every call, and register hands the null-returning lookup to the
 * extra-data provider.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import net.minecraft.nbt.CompoundTag
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

object TagStorage {

    fun getOrCreateTag(entity: LivingEntity): CompoundTag =
        getStorage().getValue(entity)

    fun getTagIfPresent(entity: LivingEntity): CompoundTag? {
        val storage = getStorage()
        // Checks hasValue first so an entity with nothing stored yields null instead of going
        // through getValue.
        return if (storage.hasValue(entity)) storage.getValue(entity) else null
    }

    /**
     * Stores the tag for the entity and syncs it to the player.
     */
    fun setTag(entity: LivingEntity, tag: CompoundTag) {
        getStorage().setValue(entity, tag)
        syncToPlayer(entity, tag)
    }

    fun syncTagIfPresent(entity: LivingEntity) {
        val tag = getTagIfPresent(entity) ?: return
        // Other living entities keep their stored tag but are sent no packet.
        if (entity is ServerPlayer) {
            NetworkSender.sendToPlayer(SyncPlayerStorage(tag).toBytes(), entity)
        }
    }

    fun register() {
        PlayerExtraDataProvider.serverGetPlayerExtraDataDelegate = ::getTagIfPresent
    }

    private fun getStorage(): CompoundTagField2 =
        TypedSavedData
            .getInstance()
            .getOrCreateEntry(NbtValueType.getCompoundTag(), StringDecoder.decode("", longArrayOf()))

    fun syncToPlayer(entity: LivingEntity, tag: CompoundTag) {
        if (entity is ServerPlayer) {
            NetworkSender.sendToPlayer(SyncPlayerStorage(tag).toBytes(), entity)
        }
    }
}
