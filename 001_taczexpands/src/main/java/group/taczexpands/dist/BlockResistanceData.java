/*
 * Holds one block's penetration settings as an immutable value: a resistance number plus flags for
 * destroying the block, showing particles, accumulating damage across hits and deflecting. Each
 * field has two read methods that return the same value. copy builds a new instance, and
 * copy$default fills in each argument whose mask bit is set from an existing instance. Equality
 * and hashing cover all five fields, so two instances with the same settings behave as the same
 * map key.
 */
package group.taczexpands.dist;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BlockResistanceData {
    private final int resistance;
    private final boolean shouldDestroyBlock;
    private final boolean particleOnPenetrate;
    private final boolean accumulateBlockDamage;
    private final boolean deflectable;

    public BlockResistanceData(int resistance, boolean shouldDestroyBlock, boolean particleOnPenetrate, boolean accumulateBlockDamage, boolean deflectable) {
        this.resistance = resistance;
        this.shouldDestroyBlock = shouldDestroyBlock;
        this.particleOnPenetrate = particleOnPenetrate;
        this.accumulateBlockDamage = accumulateBlockDamage;
        this.deflectable = deflectable;
    }

    /**
     * BulletClip.penetrate compares this number against the bullet's current damage amount.
     */
    public final int getResistance() {
        return this.resistance;
    }

    public final boolean isShouldDestroyBlock() {
        return this.shouldDestroyBlock;
    }

    public final boolean isParticleOnPenetrate() {
        return this.particleOnPenetrate;
    }

    public final boolean isAccumulateBlockDamage() {
        return this.accumulateBlockDamage;
    }

    public final boolean isDeflectable() {
        return this.deflectable;
    }

    /**
     * Returns the same field as getResistance; the has* methods below likewise mirror the is*
     * getters.
     */
    public final int getResistanceLevel() {
        return this.resistance;
    }

    public final boolean hasShouldDestroyBlock() {
        return this.shouldDestroyBlock;
    }

    public final boolean hasParticleOnPenetrate() {
        return this.particleOnPenetrate;
    }

    public final boolean hasAccumulateBlockDamage() {
        return this.accumulateBlockDamage;
    }

    public final boolean hasDeflectable() {
        return this.deflectable;
    }

    @NotNull
    public final BlockResistanceData copy(int resistance, boolean shouldDestroyBlock, boolean particleOnPenetrate, boolean accumulateBlockDamage, boolean deflectable) {
        return new BlockResistanceData(resistance, shouldDestroyBlock, particleOnPenetrate, accumulateBlockDamage, deflectable);
    }

    /**
     * Bit 1 keeps resistance, 2 shouldDestroyBlock, 4 particleOnPenetrate, 8 accumulateBlockDamage
     * and 0x10 deflectable from data, and a cleared bit takes the passed argument instead; for
     * example, mask 0x1E with resistance 5 gives a copy of data whose only change is a resistance
     * of 5.
     */
    public static BlockResistanceData copy$default(BlockResistanceData data, int resistance, boolean shouldDestroyBlock, boolean particleOnPenetrate, boolean accumulateBlockDamage, boolean deflectable, int mask, Object object) {
        if ((mask & 1) != 0) {
            resistance = data.resistance;
        }
        if ((mask & 2) != 0) {
            shouldDestroyBlock = data.shouldDestroyBlock;
        }
        if ((mask & 4) != 0) {
            particleOnPenetrate = data.particleOnPenetrate;
        }
        if ((mask & 8) != 0) {
            accumulateBlockDamage = data.accumulateBlockDamage;
        }
        if ((mask & 0x10) != 0) {
            deflectable = data.deflectable;
        }
        return data.copy(resistance, shouldDestroyBlock, particleOnPenetrate, accumulateBlockDamage, deflectable);
    }

    @Override
    @NotNull
    public String toString() {
        return "BlockResistanceData(resistance=" + this.resistance + ", shouldDestroyBlock=" + this.shouldDestroyBlock + ", particleOnPenetrate=" + this.particleOnPenetrate + ", accumulateBlockDamage=" + this.accumulateBlockDamage + ", deflectable=" + this.deflectable + ")";
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares; adding a field to one but not the
        // other breaks the rule that equal instances hash alike.
        int result = Integer.hashCode(this.resistance);
        result = result * 31 + Boolean.hashCode(this.shouldDestroyBlock);
        result = result * 31 + Boolean.hashCode(this.particleOnPenetrate);
        result = result * 31 + Boolean.hashCode(this.accumulateBlockDamage);
        result = result * 31 + Boolean.hashCode(this.deflectable);
        return result;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if (this == object) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof BlockResistanceData)) {
            return false;
        }
        BlockResistanceData blockResistanceData = (BlockResistanceData)object;
        if (this.resistance != blockResistanceData.resistance) {
            return false;
        }
        if (this.shouldDestroyBlock != blockResistanceData.shouldDestroyBlock) {
            return false;
        }
        if (this.particleOnPenetrate != blockResistanceData.particleOnPenetrate) {
            return false;
        }
        if (this.accumulateBlockDamage != blockResistanceData.accumulateBlockDamage) {
            return false;
        }
        return this.deflectable == blockResistanceData.deflectable;
    }
}
