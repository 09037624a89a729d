/*
 * A serializable condition that checks whether the entity in an entity-hurt context matches a
 * configured list of entries. Entries are split by prefix: some are treated as entity tags and
 * tested against the entity's type, and the rest are resolved to entity types through the Forge
 * registry. Tags are tried first, then types, and one match is enough.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.EntityType
import net.minecraftforge.registries.ForgeRegistries

@Serializable
@SerialName("TargetIsEntities")
data class TargetIsEntities(
    val entities: List<String>,
) : Condition {

    // Entries that name entity tags rather than entity types
    @Transient
    val entityTagsList: List<String> = entities.filter { it.startsWith(strings[1]) }

    /**
     * This list is built on first access rather than at deserialization, so an unknown id only
     * throws once the list is used.
     */
    val entityTypeList: List<EntityType<*>> by lazy {
        entities.filter { !it.startsWith(strings[7]) }.map { raw ->
            val entityTypeLocation = ResourceLocation(raw)
            val registry = ForgeRegistries.ENTITY_TYPES
            if (!registry.containsKey(entityTypeLocation)) {
                throw Exception("Unknown target entity type $entityTypeLocation. ")
            }
            registry.getValue(entityTypeLocation)!!
        }.toList()
    }

    override fun matches(context: ActionContext): Boolean {
        // Only an entity-hurt context carries an entity, so any other context throws instead of
        // returning false.
        if (context !is EntityHurtContext) throw Exception(strings[3])

        for (tagPath in entityTagsList) {
            val tagKey = TagKey.m_203882_(Registries.f_256939_, ResourceLocation(tagPath.removePrefix(strings[4])))
            if (context.entity!!.m_6095_().m_204039_(tagKey)) return true
        }
        // This is reached only when no tag matched, and it compares the entity's type against the
        // resolved type list.
        return entityTypeList.contains(context.entity!!.m_6095_())
    }

    companion object {
        /**
         * This is declared before EXAMPLE so the array is filled before EXAMPLE reads it during
         * companion initialization.
         */
        private val strings = initStrings()

        val EXAMPLE: TargetIsEntities = TargetIsEntities(entities = listOf(strings[9]))

        private fun initStrings(): Array<String> = arrayOf(
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
            StringDecoder.decode("", longArrayOf()),
        )
    }
}
