package group.taczexpands.dist

import net.minecraft.client.Minecraft

// The gun sounds playing on this client, by group, so that a group can be stopped at once
object GunSoundManager {
    private val groups = mutableMapOf<String, MutableList<GunSoundInstance>>()

    fun play(group: String, sound: GunSoundInstance) {
        val sounds = groups.getOrPut(group) { mutableListOf() }
        sounds.removeIf { it.m_7801_() }
        sounds.add(sound)
        Minecraft.m_91087_().m_91106_().m_120367_(sound)
    }

    fun stop(group: String) {
        groups.remove(group)?.forEach { it.stopSound() }
    }
}
