/*
 * Walks a bullet's ray through the block grid one cell at a time and decides for each cell whether
 * the ray stops there. traverseBlocks produces the cells in order and asks a factory about each
 * one; a null answer means keep going and a non-null answer ends the walk. clip uses clipBlock as
 * the factory, which skips configured pass-through and bullet-ignore blocks. penetrate wraps the
 * same check with resistance and block-breaking rules and lowers the bullet's damage as it goes.
 */
package group.taczexpands.dist;

import com.tacz.guns.config.common.AmmoConfig;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.init.ModBlocks;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import group.taczexpands.common.accessor.IAccessorBulletData;
import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

// 貫通子弹的块模拟
public final class BulletClip {
    /**
     * Matches blocks in the BULLET_IGNORE_BLOCKS tag; a null state never matches, and clipBlock
     * treats matching blocks as empty.
     */
    public static final Predicate IGNORES = (Predicate<BlockState>) BulletClip::ignoresBullets;

    /**
     * Builds a miss at the segment's end, facing the axis nearest to the end-to-start vector.
     */
    private static BlockHitResult missResult(ClipContext ctx) {
       Vec3 vec3 = ctx.m_45702_().m_82546_(ctx.m_45693_());
       return BlockHitResult.m_82426_(ctx.m_45693_(), Direction.m_122366_(vec3.f_82479_, vec3.f_82480_, vec3.f_82481_), BlockPos.m_274446_(ctx.m_45693_()));
    }

    @Nullable
    public static BlockHitResult closestHit(Level level, ClipContext ctx, BlockPos pos, BlockState state) {
        FluidState fluidstate = level.m_6425_(pos);
        Vec3 vec31 = ctx.m_45702_();
        Vec3 vec32 = ctx.m_45693_();
        BlockHitResult blockhitresult = level.m_45558_(vec31, vec32, pos, ctx.m_45694_(state, level, pos), state);
        BlockHitResult blockhitresult1 = ctx.m_45698_(fluidstate, level, pos).m_83220_(vec31, vec32, pos);
        return (blockhitresult == null ? Double.MAX_VALUE : ctx.m_45702_().m_82557_(blockhitresult.m_82450_())) <= (blockhitresult1 == null ? Double.MAX_VALUE : ctx.m_45702_().m_82557_(blockhitresult1.m_82450_())) ? blockhitresult : blockhitresult1;
    }

    // Steps through every block the segment crosses, in order, until the factory yields a result
    public static <T> T traverseBlocks(ClipContext ctx, BiFunction<ClipContext, BlockPos, T> blockHitFactory, Function<ClipContext, T> missFactory) {
        Vec3 vec3 = ctx.m_45702_();
        Vec3 vec31 = ctx.m_45693_();
        // A zero-length segment crosses no cell and goes straight to the miss factory.
        if (!vec3.equals(vec31)) {
            // d0 to d2 are the end moved slightly past itself and d3 to d5 the start moved
            // slightly back, each by a ten-millionth of the segment.
            double d0 = Mth.m_14139_(-1.0E-7, vec31.f_82479_, vec3.f_82479_);
            double d1 = Mth.m_14139_(-1.0E-7, vec31.f_82480_, vec3.f_82480_);
            double d2 = Mth.m_14139_(-1.0E-7, vec31.f_82481_, vec3.f_82481_);
            double d3 = Mth.m_14139_(-1.0E-7, vec3.f_82479_, vec31.f_82479_);
            double d4 = Mth.m_14139_(-1.0E-7, vec3.f_82480_, vec31.f_82480_);
            double d5 = Mth.m_14139_(-1.0E-7, vec3.f_82481_, vec31.f_82481_);
            int i = Mth.m_14107_(d3);
            int j = Mth.m_14107_(d4);
            int k = Mth.m_14107_(d5);
            BlockPos.MutableBlockPos blockpos$mutableblockpos = new BlockPos.MutableBlockPos(i, j, k);
            T t = blockHitFactory.apply(ctx, blockpos$mutableblockpos);
            if (t != null) {
                return t;
            }

            double d6 = d0 - d3;
            double d7 = d1 - d4;
            double d8 = d2 - d5;
            int l = Mth.m_14205_(d6);
            int i1 = Mth.m_14205_(d7);
            int j1 = Mth.m_14205_(d8);
            // d9 to d11 are the share of the segment spent crossing one cell on each axis, and d12
            // to d14 the share at which the next face on that axis is reached; an axis with no
            // movement gets Double.MAX_VALUE. For x running from 0.5 to 2.5, d9 is about 0.5 and
            // d12 about 0.25.
            double d9 = l == 0 ? Double.MAX_VALUE : (double)l / d6;
            double d10 = i1 == 0 ? Double.MAX_VALUE : (double)i1 / d7;
            double d11 = j1 == 0 ? Double.MAX_VALUE : (double)j1 / d8;
            double d12 = d9 * (double)(l > 0 ? 1.0F - Mth.m_14185_(d3) : Mth.m_14185_(d3));
            double d13 = d10 * (double)(i1 > 0 ? 1.0F - Mth.m_14185_(d4) : Mth.m_14185_(d4));
            double d14 = d11 * (double)(j1 > 0 ? 1.0F - Mth.m_14185_(d5) : Mth.m_14185_(d5));

            // Each pass steps across whichever face comes first; a tie never picks x, and a y/z
            // tie picks z. The walk ends once every next face lies beyond the segment, so in the x
            // example cells 0, 1 and 2 are offered and the loop stops when d12 reaches about 1.25.
            while (!(d12 > 1.0) || !(d13 > 1.0) || !(d14 > 1.0)) {
                if (d12 < d13) {
                    if (d12 < d14) {
                        i += l;
                        d12 += d9;
                    } else {
                        k += j1;
                        d14 += d11;
                    }
                } else if (d13 < d14) {
                    j += i1;
                    d13 += d10;
                } else {
                    k += j1;
                    d14 += d11;
                }

                // The same mutable position is updated and passed on every call, so a factory that
                // keeps it must copy it, as penetrate does.
                T t1 = blockHitFactory.apply(ctx, blockpos$mutableblockpos.m_122178_(i, j, k));
                if (t1 != null) {
                    return t1;
                }
            }

            return missFactory.apply(ctx);
        } else {
            return missFactory.apply(ctx);
        }
    }

    /**
     * Plain bullet ray test: the first cell in which clipBlock reports a hit, or a miss at the
     * end.
     */
    public static BlockHitResult clip(Level level, ClipContext context) {
        return traverseBlocks(context, (clipContext, blockPos) -> clipBlock(level, clipContext, blockPos), BulletClip::missResult);
    }

    // A server bullet's path this tick: each block it strikes fires the block hit trigger and costs the bullet's damage the
    // block's resistance. A destroyable block that keeps damage cracks by damage/resistance and lets the rest through once
    // broken; another destroyable one breaks when the damage beats it. The path ends at the first block the bullet can't
    // pass, or that has no resistance.
    public static BlockHitResult penetrate(EntityKineticBullet bullet, ClipContext context) {
        Level level = bullet.m_9236_();
        BulletData data = BulletExtraData.of(bullet).getBulletData();
        // Client levels and bullets without bullet data fall back to the plain clip, with no
        // change to damage.
        if (!(level instanceof ServerLevel server) || data == null) return clip(level, context);
        BulletExtraHolder holder = IAccessorBulletData.getBulletExtraHolder(data);
        IAccessorEntityKineticBullet access = (IAccessorEntityKineticBullet) bullet;
        return traverseBlocks(context, (clipContext, blockPos) -> {
            BlockHitResult hit = clipBlock(level, clipContext, blockPos);
            // A block the bullet starts in is one it passed last tick
            if (hit == null || hit.m_82436_()) return null;
            BlockPos pos = blockPos.m_7949_();
            // The trigger fires only when the bullet's owner is a server player, and it fires
            // before resistance is looked up, so it also runs for blocks that stop the bullet.
            if (bullet.m_19749_() instanceof ServerPlayer player) ChainRegistry.INSTANCE.trigger(SwitchEventType.ON_HIT_BLOCK, new BlockHitEvent(player, bullet, hit), -1);
            BlockResistanceData resistance = TargetingKtKt.getBlockResistance(holder, level.m_8055_(pos));
            if (resistance == null) return hit;
            float damage = access.getDamageAmount();
            float blockResistance = resistance.getResistance();
            if (resistance.isShouldDestroyBlock() && resistance.isAccumulateBlockDamage()) {
                // Each hit adds damage/resistance to the block's stored progress; damage 10 on
                // resistance 40 adds 0.25. The bullet stops until the tracker reports the block
                // broken, and after that the returned fraction times the resistance becomes the
                // damage it carries on.
                kotlin.Pair<Float, Boolean> progress = BlockBreakProgressTracker.INSTANCE.advanceProgress(server, pos, damage / blockResistance);
                if (!progress.getSecond()) return hit;
                damage = progress.getFirst() * blockResistance;
            } else if (damage > blockResistance) {
                damage -= blockResistance;
            } else {
                return hit;
            }
            if (resistance.isShouldDestroyBlock()) level.destroyBlock(pos);
            access.setDamageAmount(damage);
            // The reduced damage is stored first, so a bullet that stops here at zero or below
            // still has its lowered amount.
            if (damage <= 0) return hit;
            // Returning null tells traverseBlocks to move on to the next cell.
            BlockResistanceRegistry.INSTANCE.notifyBulletHit(bullet);
            return null;
        }, BulletClip::missResult);
    }

    private static boolean ignoresBullets(BlockState state) {
        return state != null && state.m_204336_(ModBlocks.BULLET_IGNORE_BLOCKS);
    }

    private static BlockHitResult clipBlock(Level level, ClipContext context, BlockPos pos) {
        BlockState blockstate = level.m_8055_(pos);
        // Pass-through entries are matched against the block's registry id as a string; listed or
        // tagged blocks return null, so the ray goes on through them.
        List<?> passThroughBlocks = AmmoConfig.PASS_THROUGH_BLOCKS.get();
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(blockstate.m_60734_());
        if (id != null && passThroughBlocks.contains(id.toString())) return null;
        if (IGNORES.test(blockstate)) return null;
        return closestHit(level, context, pos, blockstate);
    }
}
