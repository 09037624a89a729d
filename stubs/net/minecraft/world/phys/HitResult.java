// Stand-in for Minecraft's HitResult: where a ray stopped, and whether it hit a block, an entity or nothing.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }

    private final Vec3 pos;

    protected HitResult(Vec3 location) { this.pos = location; }

    public abstract Type m_6662_();

    public Vec3 m_82450_() { return pos; }

    public Vec3 getLocation() { return m_82450_(); }
}
