// Stand-in for the game's SoundInstance: a sound to play; only the attenuation kinds are needed.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }
}
