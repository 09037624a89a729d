/*
 * Holds per-bullet state the mod attaches to a kinetic bullet, reached through of(), which casts
 * the bullet to IAccessorBullet. The bullet data is fixed at construction and may be null;
 * everything else is mutable state read and written through plain getters and setters, with no
 * checks or coupling between fields. firstTick and trackingSetupPending start true, and the rest
 * start at zero, false or null.
 */
package group.taczexpands.dist;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import group.taczexpands.server.accessor.IAccessorBullet;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// What the mod keeps on each bullet: its bullet data, the hurts it dealt (true when the hurt went through), and its missile guidance state
public final class BulletExtraData {
    private final BulletData bulletData;
    /**
     * Insertion-ordered, so iteration follows the order the hurts were recorded; the getter
     * returns this live map, so callers edit it directly.
     */
    private final Map<EntityHurtByGunEvent, Boolean> hurtEvents = new LinkedHashMap<>();
    private boolean lockMode;
    private Entity targetEntity;
    private Vec3 targetPos;
    /**
     * The radar and jam cooldowns are plain counters here; nothing in this class counts them down
     * or clamps them.
     */
    private int radarScanCooldown;
    private Entity jammer;
    private int jamScanCooldown;
    private FlightProfile flightProfile;
    private boolean climbing;
    private boolean diving;
    /**
     * This and trackingSetupPending start true and only turn false when a caller sets them.
     */
    private boolean firstTick = true;
    private boolean trackingSetupPending = true;

    public BulletExtraData(@Nullable BulletData bulletData) {
        this.bulletData = bulletData;
    }

    public static BulletExtraData of(EntityKineticBullet bullet) {
        // Requires the bullet to implement IAccessorBullet; a bullet that does not makes the cast
        // throw ClassCastException.
        return ((IAccessorBullet) bullet).taczexpands$getBulletExtraData();
    }

    @Nullable
    public BulletData getBulletData() { return bulletData; }

    public Map<EntityHurtByGunEvent, Boolean> hurtEvents() { return hurtEvents; }

    public boolean isLockMode() { return lockMode; }

    public void setLockMode(boolean lockMode) { this.lockMode = lockMode; }

    @Nullable
    public Entity getTargetEntity() { return targetEntity; }

    public void setTargetEntity(@Nullable Entity targetEntity) { this.targetEntity = targetEntity; }

    @Nullable
    public Vec3 getTargetPos() { return targetPos; }

    public void setTargetPos(@Nullable Vec3 targetPos) { this.targetPos = targetPos; }

    public int getRadarScanCooldown() { return radarScanCooldown; }

    public void setRadarScanCooldown(int radarScanCooldown) { this.radarScanCooldown = radarScanCooldown; }

    @Nullable
    public Entity getJammer() { return jammer; }

    public void setJammer(@Nullable Entity jammer) { this.jammer = jammer; }

    public int getJamScanCooldown() { return jamScanCooldown; }

    public void setJamScanCooldown(int jamScanCooldown) { this.jamScanCooldown = jamScanCooldown; }

    @Nullable
    public FlightProfile getFlightProfile() { return flightProfile; }

    public void setFlightProfile(@Nullable FlightProfile flightProfile) { this.flightProfile = flightProfile; }

    public boolean isClimbing() { return climbing; }

    public void setClimbing(boolean climbing) { this.climbing = climbing; }

    public boolean isDiving() { return diving; }

    public void setDiving(boolean diving) { this.diving = diving; }

    public boolean isFirstTick() { return firstTick; }

    public void setFirstTick(boolean firstTick) { this.firstTick = firstTick; }

    public boolean isTrackingSetupPending() { return trackingSetupPending; }

    public void setTrackingSetupPending(boolean trackingSetupPending) { this.trackingSetupPending = trackingSetupPending; }
}
