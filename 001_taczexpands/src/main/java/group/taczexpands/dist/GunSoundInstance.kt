/*
 * Places a gun sound at a fixed Vec3 and works out its loudness itself, because attenuation is set
 * to NONE. The volume fades linearly with the local player's distance up to `distance` and is then
 * squared. createSoundBuffer loads the audio for soundName through ClientAssetsManager and, when
 * isMono is set, re-declares multi-channel data as a single channel. Each m_7788_ call copies the
 * attached entity's coordinates into the fields that first held vec's components, so the sound
 * follows that entity while it is present.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.audio.SoundBuffer
import com.tacz.guns.client.resource.ClientAssetsManager
import com.tacz.guns.init.ModSounds
import javax.sound.sampled.AudioFormat
import kotlin.math.min
import kotlin.math.sqrt
import net.minecraft.client.Minecraft
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.client.resources.sounds.SoundInstance
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.phys.Vec3

class GunSoundInstance(
    source: SoundSource,
    volume: Float,
    pitch: Float,
    val distance: Int,
    val soundName: ResourceLocation,
    val isMono: Boolean,
    vec: Vec3,
    val entity: Entity?
) : AbstractTickableSoundInstance(ModSounds.GUN.get(), source, RandomSource.m_216327_()) {
    init {
        this.f_119575_ = vec.f_82479_
        this.f_119576_ = vec.f_82480_
        this.f_119577_ = vec.f_82481_
        f_119574_ = pitch
        f_119580_ = SoundInstance.Attenuation.NONE
        val player = Minecraft.m_91087_().f_91074_
        if (player != null) {
            // A distance of zero or less turns fading off, so the given volume is used before
            // squaring.
            if (distance > 0) {
                // For example, if the square root of m_20275_ is 50 and distance is 100, fraction
                // is 0.5 and a volume of 1.0 becomes 0.5. At 100 or beyond, min caps fraction at 1
                // and the volume drops to 0.
                val fraction = sqrt(player.m_20275_(this.f_119575_, this.f_119576_, f_119577_)).toFloat() / distance
                f_119573_ = volume * (1.0f - min(1.0f, fraction))
            } else f_119573_ = volume
            // Squaring makes the fade steeper, so 0.5 becomes 0.25. With no player this whole
            // block is skipped and the volume field is not assigned here.
            f_119573_ = f_119573_ * f_119573_
        }
    }

    fun createSoundBuffer(): SoundBuffer? {
        // Returns null when no sound buffers are found for soundName.
        val soundBuffers = ClientAssetsManager.INSTANCE.getSoundBuffers(soundName) ?: return null
        val format = soundBuffers.audioFormat()
        // Only the declared channel count changes; the byte data, frame size and frame rate are
        // passed on unchanged.
        if (isMono && format.channels > 1) {
            // Re-declare multi-channel data as a single channel
            val audioFormat = AudioFormat(
                format.encoding,
                format.sampleRate,
                format.sampleSizeInBits,
                1,
                format.frameSize, format.frameRate,
                format.isBigEndian, format.properties()
            )
            return SoundBuffer(soundBuffers.byteBuffer(), audioFormat)
        }
        return SoundBuffer(soundBuffers.byteBuffer(), soundBuffers.audioFormat())
    }

    fun stopSound() {
        m_119609_()
    }

    override fun m_7788_() {

        // With no entity, or once m_213877_() is true, the position keeps its last value.
        if (entity == null || entity.m_213877_()) {
            return
        }

        this.f_119575_ = entity.m_20185_()
        this.f_119576_ = entity.m_20186_()
        this.f_119577_ = entity.m_20189_()

    }
    companion object {
        
        init {
            initStrings()
        }
        
        private lateinit var decodedStrings: Array<String>
        
        private fun initStrings() {
            decodedStrings = arrayOf(
                group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
                group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
                group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
