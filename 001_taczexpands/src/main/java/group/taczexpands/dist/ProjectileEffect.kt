/*
 * For each entity the selector picks, spawns a display entity that copies that entity's position
 * and rotation, then wires it to an ExpressionProjectile that drives it. start only builds the
 * selector holder from the selector and context. execute resolves the holder and does the
 * spawning, one display entity per selected target.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerLevel

// Spawns a display entity at each selected entity, moved every tick by the x/y/z/yaw/pitch expressions for `life` ticks
// (-1: until it dies); when it dies, `onDeath` runs
@Serializable
@SerialName("Projectile")
data class ProjectileEffect(
    val displayId: String,
    val displayMeta: String = "",
    val display: String = "",
    val vertices: String = "",
    val type: Int = 0,
    val properties: String? = null,
    val x: String? = null,
    val y: String? = null,
    val z: String? = null,
    val yaw: String? = null,
    val pitch: String? = null,
    val life: Int = 100,
    val onDeath: ChainAction? = null,
    val firstExpression: String? = null,
    val secondExpression: String? = null,
    val healthExpression: String? = null,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (target in node.resolve().selectEntities(context)) {
            // Targets not in a server level are skipped, so nothing spawns on the client side.
            val level = target.m_9236_() as? ServerLevel ?: continue
            val entity = DelegatedLivingEntity(
                level, target.m_20182_(), target.m_146908_(), target.m_146909_(),
                displayId, displayMeta, display, vertices, type, properties
            )
            ExpressionProjectile(
                entity, target, context, x, y, z, yaw, pitch, life, trigger, onDeath,
                firstExpression, secondExpression, healthExpression
            )
            // The entity joins the level only after its ExpressionProjectile has been built.
            level.m_7967_(entity)
        }
    }

    companion object {
        /**
         * An instance with only the required displayId, left blank, and every other field at its
         * default.
         */
        val EXAMPLE = ProjectileEffect("")
    }
}
