/*
 * Tracks partial block-breaking progress per dimension and block position, and shows it to nearby
 * players as crack overlays. advanceProgress is the main path: it fetches or creates an entry,
 * adds damage capped at full, drops finished entries, sends the current destroy stage, and returns
 * the leftover damage with a flag for whether full progress was reached. tickProgress, if called
 * each server tick, sweeps out entries left untouched for a while and clears their overlays. Every
 * method reads or writes the one shared progressMap.
 */
package group.taczexpands.dist

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap

import net.minecraft.core.BlockPos
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket
import net.minecraft.resources.ResourceKey
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.Level
import net.minecraftforge.server.ServerLifecycleHooks

object BlockBreakProgressTracker {
    /**
     * Outer key is the dimension; inner key is the long from pos.m_121878_(), which tickProgress
     * turns back into a position with BlockPos.m_122022_.
     */
    private val progressMap =
        mutableMapOf<ResourceKey<Level>, Long2ObjectOpenHashMap<BreakProgress>>()

    /**
     * Returns the live backing map under a read-only type, so later changes show through it.
     */
    fun getProgressMap(): Map<ResourceKey<Level>, Long2ObjectOpenHashMap<BreakProgress>> = progressMap

    fun setProgress(level: ServerLevel, pos: BlockPos, progress: BreakProgress) {
        val levelProgress = progressMap.computeIfAbsent(level.m_46472_()) {
            Long2ObjectOpenHashMap()
        }
        levelProgress.put(pos.m_121878_(), progress)
    }

    /**
     * Creates the dimension map and the entry lazily, so the result is never null.
     */
    fun getOrCreateProgress(level: ServerLevel, pos: BlockPos): BreakProgress {
        val levelProgress = progressMap.computeIfAbsent(level.m_46472_()) {
            Long2ObjectOpenHashMap()
        }
        return levelProgress.computeIfAbsent(pos.m_121878_()) { BreakProgress() }
    }

    /**
     * Unlike getOrCreateProgress, this never creates anything and gives null when either the
     * dimension or the position is missing.
     */
    fun findProgress(level: ServerLevel, pos: BlockPos): BreakProgress? {
        val levelProgress = progressMap[level.m_46472_()] ?: return null
        return levelProgress.get(pos.m_121878_())
    }

    fun removeProgress(level: ServerLevel, pos: BlockPos) {
        val levelProgress = progressMap[level.m_46472_()] ?: return
        levelProgress.remove(pos.m_121878_())
    }

    /**
     * Example: progress 0.7 and damage 0.5 give remaining 0.3, so progress becomes 1, 0.2 is
     * returned as leftover, and the flag is true; progress 0.2 and damage 0.3 give 0.5 and (0,
     * false).
     */
    fun advanceProgress(level: ServerLevel, pos: BlockPos, damage: Float): Pair<Float, Boolean> {
        val breakProgress = getOrCreateProgress(level, pos)
        val remaining = 1f - breakProgress.progress()

        val remainderDmg: Float

        if (remaining <= damage) {
            breakProgress.setProgress(1f)
            remainderDmg = damage - remaining
        } else {
            breakProgress.setProgress(breakProgress.progress() + damage)
            remainderDmg = 0f
        }

        // The entry is dropped once full, but the local reference still supplies the stage sent
        // below.
        if (breakProgress.progress() >= 1f) {
            removeProgress(level, pos)
        }

        sendBlockDestruction(level, pos, breakProgress.destroyStage())
        return remainderDmg to (breakProgress.progress() >= 1f)
    }

    fun sendBlockDestruction(level: ServerLevel, pos: BlockPos, stage: Int) {
        val chunk = level.m_7726_().f_8325_.m_183262_(ChunkPos(pos), false)
        for (player in chunk) {
            // The id is pos.hashCode(), so packets for the same position replace one overlay
            // rather than stacking.
            player.f_8906_.m_9829_(
                ClientboundBlockDestructionPacket(pos.hashCode(), pos, stage)
            )
        }
    }

    fun tickProgress() {
        val server = ServerLifecycleHooks.getCurrentServer()
        val age = server.m_129921_()
        // The sweep runs once every 50 ticks.
        if (age % 50 != 0) return

        // Drop entries that have not been updated recently and clear their crack overlay
        for ((dimKey, levelProgress) in progressMap) {
            // Dimensions the server cannot resolve are skipped and their entries stay.
            val level = server.m_129880_(dimKey) ?: continue

            val iterator = levelProgress.long2ObjectEntrySet().fastIterator()

            while (iterator.hasNext()) {
                val entry = iterator.next()
                val progress = entry.value

                // An entry idle for 100 or more ticks is sent stage -1 to clear its cracks, then
                // removed through the iterator so the map can shrink while being walked.
                if (age - progress.lastUpdateTick() >= 100) {
                    val pos = BlockPos.m_122022_(entry.longKey)
                    sendBlockDestruction(level, pos, -1)
                    iterator.remove()
                }
            }
        }
    }
}
