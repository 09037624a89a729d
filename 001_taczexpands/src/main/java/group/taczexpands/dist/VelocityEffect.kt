/*
 * Sets each selected entity's velocity from three expressions. start builds the selector holder,
 * and execute resolves it and evaluates x, y and z for each entity.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.phys.Vec3

// Sets the velocity of each selected entity (x, y, z are expressions); a player's client gets it too
@Serializable
@SerialName("Velocity")
data class VelocityEffect(
    val x: String = "0",
    val y: String = "0",
    val z: String = "0",
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {
    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode =
        EffectSelectorHolder(DisplayFactory.createDefault(selector, context))

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        for (entity in node.resolve().selectEntities(context)) {
            // Each expression is built with that entity, so one expression can give each entity
            // its own value; the defaults of "0" give a zero vector.
            fun eval(expr: String) = TaczExpressionEvaluator.createExpression(expr, context, entity).evaluate().numberValue.toDouble()
            val velocity = Vec3(eval(x), eval(y), eval(z))
            entity.m_20256_(velocity)
            entity.f_19812_ = true
            if (entity is ServerPlayer)
                // A player also gets the new velocity as a SetVelocity request on its client.
                NetworkSender.sendToPlayer(AnimationRequest(AnimationRequest.Action.SetVelocity, velocity = velocity), entity)
        }
    }

    companion object {
        val EXAMPLE = VelocityEffect()
    }
}
