/*
 * Groups body, head and camera rotation angles with a movement Input as read-only properties.
 */
package group.taczexpands.dist

import net.minecraft.client.player.Input

class PlayerInputSnapshot(val xRot: Float, val yRot: Float, val yBodyRot: Float, val yHeadRot: Float, val input: Input, val camYRot: Float, val camXRot: Float) {
}
