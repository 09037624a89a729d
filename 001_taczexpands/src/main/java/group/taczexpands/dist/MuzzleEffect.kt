package group.taczexpands.dist

import net.minecraft.world.phys.Vec3

// A muzzle effect the client shows at a position, facing a direction
data class MuzzleEffect(val position: Vec3, val direction: Vec3, val alternate: Boolean) {
    companion object {
        fun create(position: Vec3?, direction: Vec3?, alternate: Boolean) =
            if (position == null || direction == null) null else MuzzleEffect(position, direction, alternate)
    }
}
