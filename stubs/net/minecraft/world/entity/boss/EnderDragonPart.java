// Stand-in for Minecraft's EnderDragonPart: a hittable piece of a dragon; damage goes to the dragon.
package net.minecraft.world.entity.boss;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;

/**
 * Hits on a part go to the dragon's plain hurt, without the part itself, while Minecraft's part
 * passes itself so the dragon knows which part was struck.
 */
public class EnderDragonPart extends Entity {
    public final EnderDragon f_31010_;
    private final EntityDimensions size;

    public EnderDragonPart(EnderDragon parent, float width, float height) {
        super(parent.m_6095_(), parent.m_9236_());
        this.f_31010_ = parent;
        this.size = EntityDimensions.m_20395_(width, height);
        m_6210_();
    }

    @Override public EntityDimensions m_6972_(net.minecraft.world.entity.Pose pose) { return size; }
    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source) && f_31010_.m_6469_(source, amount); }
}
