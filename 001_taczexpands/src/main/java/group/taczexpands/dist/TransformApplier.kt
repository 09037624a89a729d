package group.taczexpands.dist

import net.minecraft.client.Minecraft

// Puts a recorded pose on the local player: its rotations, its movement input and the camera's rotation
object TransformApplier {
    fun applyRecording(record: PlayerInputSnapshot) {
        val player = Minecraft.m_91087_().f_91074_ ?: return
        player.m_146926_(record.xRot)
        player.m_146922_(record.yRot)
        player.m_5616_(record.yHeadRot)
        player.f_108618_ = record.input
        CameraOverride.setYaw(record.camYRot)
        CameraOverride.setPitch(record.camXRot)
    }
}
