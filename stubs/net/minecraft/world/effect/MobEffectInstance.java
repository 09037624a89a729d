// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and amplifier, counted down each tick.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    // One tick passes; false once the effect has run out
    public boolean m_19552_() { return --duration > 0; }
}
