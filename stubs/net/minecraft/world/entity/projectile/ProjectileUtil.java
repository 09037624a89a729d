// Stand-in for Minecraft's ProjectileUtil: the nearest entity whose box a segment enters, among those in an area.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB area, Predicate<Entity> filter, double maxDistSqr) {
        double best = maxDistSqr;
        Entity hit = null;
        Vec3 hitPos = null;
        for (Entity e : shooter.m_9236_().m_6249_(shooter, area, filter)) {
            // Uses the box as it is, while Minecraft grows each box by the entity's pick radius
            // before testing the segment.
            AABB box = e.m_20191_();
            double t = entry(box, start, end);
            if (t < 0) continue;
            Vec3 pos = start.m_82549_(end.m_82546_(start).m_82490_(t));
            double d = start.m_82557_(pos);
            if (d < best || hit == null && d <= best) { best = d; hit = e; hitPos = pos; }
        }
        return hit == null ? null : new EntityHitResult(hit, hitPos);
    }

    // Fraction along start..end where the segment first lies in the box (0 when it starts inside), or -1
    private static double entry(AABB b, Vec3 s, Vec3 e) {
        double[] lo = {b.f_82288_, b.f_82289_, b.f_82290_}, hi = {b.f_82291_, b.f_82292_, b.f_82293_};
        double[] from = {s.f_82479_, s.f_82480_, s.f_82481_}, d = {e.f_82479_ - s.f_82479_, e.f_82480_ - s.f_82480_, e.f_82481_ - s.f_82481_};
        double tMin = 0, tMax = 1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (from[i] < lo[i] || from[i] > hi[i]) return -1;
                continue;
            }
            double t1 = (lo[i] - from[i]) / d[i], t2 = (hi[i] - from[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return -1;
        }
        return tMin;
    }
}
