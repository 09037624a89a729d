// Stand-in for Minecraft's Mob: an attack target and the sensing cache of seen entities.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final Sensing sensing = new Sensing(this);
    private LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public Sensing m_21574_() { return sensing; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        sensing.m_26789_();
        // Minecraft's Mob tick keeps a dead target; its target goals drop it instead.
        if (target != null && !target.m_6084_()) target = null;
    }
}
