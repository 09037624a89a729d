// Stand-in for Minecraft's Level: block states by position (air where unset), entities, dimension, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public abstract RegistryAccess m_9598_();

    public ResourceKey<Level> m_46472_() { return dimension; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.defaultBlockState()); }

    public boolean setBlock(BlockPos pos, BlockState state) {
        if (m_8055_(pos) == state) return false;
        if (state.m_60795_()) blocks.remove(pos.m_121878_());
        else blocks.put(pos.m_121878_(), state);
        return true;
    }

    /**
     * Just clears to air. Minecraft's destroy also plays the break effect, can drop the block's
     * items, and leaves the fluid's block where one was held.
     */
    public boolean destroyBlock(BlockPos pos) {
        return !m_8055_(pos).m_60795_() && setBlock(pos, Blocks.f_50016_.defaultBlockState());
    }

    public boolean m_7967_(Entity entity) {
        return !entities.contains(entity) && entities.add(entity);
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    // Entities still in the level; the removed ones are dropped here
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    public Entity m_6815_(int id) {
        for (Entity entity : getAllEntities()) if (entity.m_19879_() == id) return entity;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { return m_6443_(type, area, e -> true); }

    /**
     * Only entities added to the level are found. Minecraft's search also returns the parts of
     * multipart entities, so a dragon part here must be added itself.
     */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, area, e -> e != except && filter.test(e));
    }

    public List<Entity> m_45933_(Entity except, AABB area) { return m_6249_(except, area, e -> true); }

    public long getGameTime() { return gameTime; }

    public long m_46468_() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /**
     * Day time always advances here. Minecraft advances it only while the daylight cycle game rule
     * is on.
     */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    public boolean m_46471_() { return raining; }

    public boolean m_46470_() { return raining && thundering; }

    public void setWeather(boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }
}
