// Stand-in for Minecraft's VoxelShape: a block's shape, either empty or the full unit cube; clips a segment against it.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape();
    public static final VoxelShape BLOCK = new VoxelShape();

    private VoxelShape() {}

    public boolean isEmpty() { return this == EMPTY; }

    // The first point where from->to enters the cube at pos, with the face it enters by; null if it misses or only
    // touches it at its end
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (isEmpty()) return null;
        double[] a = {from.f_82479_ - pos.m_123341_(), from.f_82480_ - pos.m_123342_(), from.f_82481_ - pos.m_123343_()};
        double[] d = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double tIn = 0, tOut = 1;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (a[i] < 0 || a[i] > 1) return null;
                continue;
            }
            double t0 = -a[i] / d[i], t1 = (1 - a[i]) / d[i];
            if (t0 > t1) { double t = t0; t0 = t1; t1 = t; }
            if (t0 > tIn) { tIn = t0; axis = i; }
            tOut = Math.min(tOut, t1);
            if (tIn > tOut) return null;
        }
        if (axis < 0) {
            int main = Math.abs(d[0]) >= Math.abs(d[1]) ? (Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : 2) : (Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2);
            return new BlockHitResult(from, face(main, d[main]), pos, true);
        }
        if (tIn >= 1) return null; // it only touches the cube at its end
        double[] hit = {from.f_82479_ + d[0] * tIn, from.f_82480_ + d[1] * tIn, from.f_82481_ + d[2] * tIn};
        hit[axis] = (axis == 0 ? pos.m_123341_() : axis == 1 ? pos.m_123342_() : pos.m_123343_()) + (d[axis] > 0 ? 0 : 1); // on the face
        return new BlockHitResult(new Vec3(hit[0], hit[1], hit[2]), face(axis, d[axis]), pos, false);
    }

    private static Direction face(int axis, double motion) {
        return switch (axis) {
            case 0 -> motion > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> motion > 0 ? Direction.DOWN : Direction.UP;
            default -> motion > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }
}
