/*
 * Reports the zoom number of the scope on a held modern kinetic gun, as an integer display
 * variable. A zoom number already present in the action context wins outright. Otherwise the
 * m_21205_ stack must hold the registered gun item, or -1 is returned. For that gun, the scope
 * attachment's tag is read and its zoom number is taken from it via AttachmentItemDataAccessor.
 */
package group.taczexpands.dist

import com.tacz.guns.api.DefaultAssets
import com.tacz.guns.api.item.attachment.AttachmentType
import com.tacz.guns.api.item.nbt.AttachmentItemDataAccessor
import com.tacz.guns.init.ModItems
import com.tacz.guns.item.ModernKineticGunItem

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.LivingEntity

class ScopeZoomVariable : GunDisplayVariables.Variable(strings[0]) {
    override fun evaluate(context: ActionContext, entity: Entity?): Int {
        // This early return skips the entity cast entirely, so a context zoom is returned even for
        // a null entity.
        context.zoomNumber?.let { return it }
        val modernKineticGunItem: ModernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        // This point is reached only without a context zoom, and the entity must then be a
        // LivingEntity or the cast throws.
        val itemStack = (entity as LivingEntity).m_21205_()
        if (itemStack.m_41720_() != modernKineticGunItem) {
            return -1
        } else {
            val id: ResourceLocation = modernKineticGunItem.getAttachmentId(itemStack, AttachmentType.SCOPE)
            val attachmentId = if (id == DefaultAssets.EMPTY_ATTACHMENT_ID) {
                modernKineticGunItem.getBuiltInAttachmentId(itemStack, AttachmentType.SCOPE)
            } else {
                id
            }
            // The tag is read for the SCOPE slot of this same stack.
            val attachmentsData = modernKineticGunItem.getAttachmentTag(itemStack, AttachmentType.SCOPE)
            // Whatever getZoomNumberFromTag returns for a missing or empty tag is passed through
            // unchanged, because no -1 substitution happens here.
            return AttachmentItemDataAccessor.getZoomNumberFromTag(attachmentsData)
        }
    }

    companion object {
        private val strings = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
/* 0 */ StringDecoder.decode("", longArrayOf()),
/* 1 */ StringDecoder.decode("", longArrayOf()),
/* 2 */ StringDecoder.decode("", longArrayOf()),
/* 3 */ StringDecoder.decode("", longArrayOf()),
/* 4 */ StringDecoder.decode("", longArrayOf()),
/* 5 */ StringDecoder.decode("", longArrayOf()),
            )
        }
    }
}
