// Stand-in for the game's AbstractSoundInstance: the sound event, source, volume, pitch, position and attenuation.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Volume and pitch return as stored; the game's class scales them by the resolved sound.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
    protected final SoundEvent sound;
    protected final SoundSource source;
    protected final RandomSource random;
    protected float f_119573_ = 1f;
    protected float f_119574_ = 1f;
    protected double f_119575_, f_119576_, f_119577_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;

    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
        this.random = random;
    }

    public float getVolume() { return f_119573_; }
    public float getPitch() { return f_119574_; }
}
