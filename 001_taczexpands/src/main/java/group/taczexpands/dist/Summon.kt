/*
 * Summons an entity of a registry-resolved type for each entity picked by an optional selector.
 * start wraps the selector in a tree node, and execute later resolves that node. For each picked
 * entity, execute evaluates the x, y and z expressions, optionally merges parsed NBT text into the
 * new entity's tag data, and then adds the entity to the picked entity's server level.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.TagParser
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.entity.EntityType
import net.minecraftforge.registries.ForgeRegistries

@Serializable
@SerialName("Summon")
data class Summon(
    val type: String,
    val selector: EntitySelector? = null,

    val x: String,
    val y: String,
    val z: String,

    val nbt: String? = null,
    val args: List<String>? = null,

    override val delay: Int? = null,
) : Effect {
    override fun start(
        trigger: ExpandTrigger,
        context: ActionContext
    ): TreeNode {
        return EffectSelectorHolder(DisplayFactory.createDefault(selector, context))
    }

    /**
     * Looked up once on first access, so an unknown id throws out of that first access, here
     * inside execute, not when the Summon is deserialized.
     */
    val entityType: EntityType<*> by lazy {
        ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation(type))
            ?: throw Exception("Unknown entity type $type")
    }

    override fun execute(
        trigger: ExpandTrigger,
        context: ActionContext,
        node: TreeNode
    ) {
        for (entity in (node.resolve().selectEntities(context))) {
            // A picked entity is skipped when its level is not a ServerLevel or when m_20615_
            // returns null.
            val level = entity.m_9236_() as? ServerLevel ?: continue
            val preSpawned = entityType.m_20615_(level) ?: continue
            // Coordinates are expressions; anything that does not evaluate to a number falls back to 0
            val spawnX = TaczExpressionEvaluator.substituteArguments(x, args, context, entity)?.toDoubleOrNull() ?: 0.0
            val spawnY = TaczExpressionEvaluator.substituteArguments(y, args, context, entity)?.toDoubleOrNull() ?: 0.0
            val spawnZ = TaczExpressionEvaluator.substituteArguments(z, args, context, entity)?.toDoubleOrNull() ?: 0.0
            if (nbt != null) {
                // The current tag data is written out first and the parsed tag is merged over it.
                // If parsing fails, the failure is logged and the unchanged tag is still written
                // back.
                val preSpawnNBT = CompoundTag()
                preSpawned.m_20240_(preSpawnNBT)
                val merge = try {
                    TagParser.m_129359_(nbt)
                } catch (e: Exception) {
                    logger.warn(StringDecoder.decode("", longArrayOf()), e)
                    null
                }
                if (merge != null) {
                    preSpawnNBT.m_128391_(merge)
                }
                preSpawned.m_20258_(preSpawnNBT)
            }
            // Tag the spawned entity with the player's UUID
            preSpawned.m_20049_("${context.player.m_20148_()}")
            preSpawned.m_6027_(spawnX, spawnY, spawnZ)
            level.m_7967_(preSpawned)
        }
    }

    override fun toString(): String {
        // x, y, z and nbt are joined with no separators, so x "1", y "2", z "3" and a null nbt
        // print as "selector=null123null".
        return "Summon(type=$type, selector=$selector$x$y$z$nbt, args=$args, delay=$delay)"
    }


    companion object {
        private val EXAMPLE = Summon(
            type = StringDecoder.decode("", longArrayOf()),
            x = StringDecoder.decode("", longArrayOf()),
            y = StringDecoder.decode("", longArrayOf()),
            z = StringDecoder.decode("", longArrayOf()),
            nbt = StringDecoder.decode("", longArrayOf()),
        )
        /**
         * Every read returns the same shared EXAMPLE instance, and its val properties cannot be
         * changed through it.
         */
        val default: Summon
            get() = EXAMPLE
    }
}
