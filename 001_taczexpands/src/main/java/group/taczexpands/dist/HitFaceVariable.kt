package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.world.entity.Entity

class HitFaceVariable : GunDisplayVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf())
        )
    }

    override fun evaluate(context: ActionContext, entity: Entity?): String {
        // Name of the struck block face, or the fallback text when nothing was hit
        return context.blockHitResult?.m_82434_()?.m_122433_() ?: strings[2]
    }
}
