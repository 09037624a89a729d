package group.taczexpands.dist

import net.minecraft.world.entity.ai.attributes.Attribute
import net.minecraft.world.entity.ai.attributes.Attributes
import java.util.UUID

// The fixed modifier UUID per attribute that a Modify action replaces on each run
object AttributeUuidRegistry {
    private val uuids: Map<Attribute, UUID> by lazy {
        mapOf(Attributes.f_22279_ to UUID.nameUUIDFromBytes(Constants.UUID_BACKSTAB.toByteArray()))
    }

    fun modifierUuids(): Map<Attribute, UUID> = uuids
}

object Constants {
    // The name of the backstab movement modifier
    const val UUID_BACKSTAB = "taczexpands.backstab"
}
