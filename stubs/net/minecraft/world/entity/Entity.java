// Stand-in for Minecraft's Entity: id, UUID, level, position and bounding box, motion, rotations, fire, riding, tags, synched data, removal, NBT save/load; keeps the mod's extra ignite damage.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import group.taczexpands.server.accessor.IAccessorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity implements IAccessorEntity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private Level level;
    private Vec3 position = new Vec3(0, 0, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private AABB bb;
    private EntityDimensions dimensions;
    private Pose pose = Pose.STANDING;
    private float eyeHeight;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public int f_19797_;
    public boolean f_19812_;
    public boolean f_19794_;
    protected final SynchedEntityData f_19804_;
    private boolean onGround, sprinting, noGravity, invulnerable;
    private int remainingFireTicks, ticksFrozen;
    private float igniteExtraDamage;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Set<String> tags = new HashSet<>();
    private RemovalReason removalReason;

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
        this.eyeHeight = getEyeHeight(pose, dimensions);
    }

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public String m_20149_() { return uuid.toString(); }
    public Level m_9236_() { return level; }
    public EntityType<?> m_6095_() { return type; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    protected void m_8097_() {}
    /**
     * Does nothing here, unlike Minecraft, which refreshes the size when the pose entry changes;
     * m_20124_ refreshes the size directly instead.
     */
    public void m_7350_(EntityDataAccessor<?> accessor) {}
    public int getTickCount() { return f_19797_; }

    public Vec3 m_20182_() { return position; }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_())); }
    public BlockPos blockPosition() { return m_20183_(); }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public double m_20188_() { return m_20186_() + eyeHeight; }
    public float m_20192_() { return eyeHeight; }
    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    public Vec3 m_20299_(float partial) {
        return new Vec3(lerp(partial, f_19854_, m_20185_()), lerp(partial, f_19855_, m_20186_()) + eyeHeight, lerp(partial, f_19856_, m_20189_()));
    }
    public Vec3 m_20154_() { return viewVector(xRot, yRot); }
    public Vec3 m_20252_(float partial) { return viewVector((float) lerp(partial, f_19860_, xRot), (float) lerp(partial, f_19859_, yRot)); }
    private static double lerp(double t, double a, double b) { return a + t * (b - a); }
    private static Vec3 viewVector(float xRot, float yRot) {
        double x = Math.toRadians(xRot), y = Math.toRadians(-yRot);
        return new Vec3(Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
    }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = dimensions.m_20384_(x, y, z);
    }
    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = f_19790_ = x; f_19855_ = f_19791_ = y; f_19856_ = f_19792_ = z;
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    protected void m_19915_(float yRot, float xRot) { m_146922_(yRot % 360f); m_146926_(xRot % 360f); }
    public float m_6080_() { return 0; }
    public Direction m_6350_() {
        int i = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return i == 0 ? Direction.SOUTH : i == 1 ? Direction.WEST : i == 2 ? Direction.NORTH : Direction.EAST;
    }

    public AABB m_20191_() { return bb; }
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    protected float getEyeHeight(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85f; }
    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = getEyeHeight(pose, dimensions);
        m_146884_(position);
    }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20238_(other.m_20182_())); }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * Fire only counts down here; Minecraft's tick also deals fire damage while burning, among
     * much else.
     */
    public void m_8119_() {
        f_19790_ = f_19854_ = m_20185_(); f_19791_ = f_19855_ = m_20186_(); f_19792_ = f_19856_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    // Moves by the given motion; a block with a sturdy top under the feet stops a fall.
    public void m_6478_(MoverType type, Vec3 motion) {
        // Only the blocks straight below the feet are checked, so walls and ceilings never stop
        // motion, unlike Minecraft's full collision.
        if (f_19794_) { m_146884_(position.m_82549_(motion)); return; }
        double x = m_20185_() + motion.f_82479_, y = m_20186_() + motion.f_82480_, z = m_20189_() + motion.f_82481_;
        onGround = false;
        if (motion.f_82480_ <= 0) {
            int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
            for (int by = (int) Math.floor(m_20186_() - 1.0E-4); by >= (int) Math.floor(y - 1.0E-4); by--) {
                BlockPos below = new BlockPos(bx, by, bz);
                if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) continue;
                y = by + 1;
                onGround = true;
                deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
                break;
            }
        }
        m_6034_(x, y, z);
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6047_() { return pose == Pose.CROUCHING; }
    public void m_20260_(boolean shiftKeyDown) { m_20124_(shiftKeyDown ? Pose.CROUCHING : Pose.STANDING); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * The source is ignored; Minecraft lets damage that bypasses invulnerability, or that comes
     * from a creative player, through an invulnerable entity.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19812_ = true;
        return false;
    }
    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int ticks) { remainingFireTicks = ticks; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    @Override public void taczexpands$setIgniteExtraDamage(float extraDamage) { igniteExtraDamage = extraDamage; }
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { ticksFrozen = ticks; }

    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_5829_() { return false; }
    public boolean m_6051_() { return m_6060_(); }

    public Entity m_20202_() { return vehicle; }
    public List<Entity> m_20197_() { return passengers; }
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Refuses while already riding, where Minecraft dismounts first; the force flag is
        // ignored, and there are no checks for riding loops or whether the vehicle accepts
        // passengers.
        if (vehicle == this || this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    public void m_8127_() {
        if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; }
    }

    public String m_6302_() { return m_20149_(); }
    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }
    public Team m_5647_() {
        // Null on any level that is not a server level, where Minecraft would still look the name
        // up in the client scoreboard.
        return level instanceof ServerLevel sl ? sl.m_7654_().m_129896_().m_83500_(m_6302_()) : null;
    }
    public void m_213846_(Component message) {}
    public org.bukkit.entity.Entity getBukkitEntity() {
        throw new UnsupportedOperationException("no Bukkit server hosts this entity");
    }

    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    /**
     * Always leaves its vehicle, where Minecraft does so only for reasons that destroy the entity,
     * so not for unloading to a chunk.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        m_8127_();
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
    }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void onRemovedFromWorld() {}

    public boolean m_20223_(CompoundTag tag) { return vehicle == null && m_20086_(tag); }
    public boolean m_20086_(CompoundTag tag) {
        // Refuses any removed entity, where Minecraft still saves one unloaded to a chunk; an
        // unregistered type is written as the id "null".
        if (m_213877_()) return false;
        tag.m_128359_("id", String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)));
        m_20240_(tag);
        return true;
    }
    /**
     * Writes only part of what Minecraft saves: there is no air, fall distance, custom name,
     * glowing flag or passengers here.
     */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128405_("TicksFrozen", ticksFrozen);
        tag.m_128362_("UUID", uuid);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        m_7380_(tag);
        return tag;
    }
    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.m_128500_(v));
        return list;
    }
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE), motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE), rot = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        // Unlike Minecraft, a motion component above 10 is not reset to zero, and a position that
        // is not finite is not rejected.
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rot.size() == 2) { m_146922_(rot.m_128775_(0)); m_146926_(rot.m_128775_(1)); }
        f_19854_ = f_19790_ = m_20185_(); f_19855_ = f_19791_ = m_20186_(); f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        ticksFrozen = tag.m_128451_("TicksFrozen");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128425_("Tags", Tag.TAG_LIST)) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", Tag.TAG_STRING);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        m_7378_(tag);
    }
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}
}
