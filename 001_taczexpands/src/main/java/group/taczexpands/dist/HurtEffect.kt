/*
 * Deals damage to the entities chosen by a selector, as a serializable effect tagged "Hurt". start
 * builds a three-entry tree from the selectors, and execute reads those entries back by index, so
 * start must run first and both must agree on the order. The damage type comes from the type id,
 * and the amount comes from an expression evaluated once per target.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModDamageTypes
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.optionals.getOrNull
import kotlin.math.max
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.damagesource.DamageSource

@Serializable
@SerialName("Hurt")
data class HurtEffect(
    val type: String,
    val modifier: ModifierType = ModifierType.VALUE,
    val amount: String = StringDecoder.decode("", longArrayOf()),
    val indirectFrom: EntitySelector? = null,
    val directFrom: EntitySelector? = null,
    val selector: EntitySelector? = null,
    override val delay: Int? = null
) : Effect {

    override fun execute(
        trigger: ExpandTrigger,
        context: ActionContext,
        node: TreeNode
    ) {
        // Child 0 is the selector holder from start; each entity it resolves gets its own damage
        // source and evaluated amount.
        val entities = node.children[0].resolve().selectEntities(context)
        for (entity in entities) {
            val damageTypeRegistry = entity.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
            // Unknown damage type ids fall back to the bullet damage type
            val damageSourceType = damageTypeRegistry.m_203636_(ResourceKey.m_135785_(Registries.f_268580_, ResourceLocation(type)))
                .getOrNull()
                ?: damageTypeRegistry.m_203636_(ModDamageTypes.BULLET).get()
            // Children 1 and 2 are the directFrom and indirectFrom holders, so reordering start's
            // list swaps the entities recorded on the source.
            val damageSource = DamageSource(
                damageSourceType,
                node.children[1].resolve().selectEntity(context),
                node.children[2].resolve().selectEntity(context)
            )
            val evaluator = TaczExpressionEvaluator.createEvaluator(amount, context, entity)
            // This local shadows the amount field. The field holds the expression text, and this
            // is its result for the current entity.
            val amount = evaluator.evaluate().getNumberValue().toFloat()
            // VALUE passes the raw number, even if it is negative. Other modifiers scale by
            // EntityStats.scaleBase and clamp at zero, e.g. 4 × 1.5 = 6, while −2 × 1.5 becomes 0.
            entity.m_6469_(
                damageSource,
                if (modifier == ModifierType.VALUE) amount
                else max(0.0f, amount * EntityStats.scaleBase(entity))
            )
        }
    }


    /**
     * List order defines the child indices that execute relies on: selector, then directFrom, then
     * indirectFrom.
     */
    override fun start(
        trigger: ExpandTrigger,
        context: ActionContext,
    ): TreeNode =
        DataEntryList(
            listOf(
                EffectSelectorHolder(DisplayFactory.createDefault(selector, context)),
                EffectSelectorHolder(DisplayFactory.createDefault(directFrom, context)),
                EffectSelectorHolder(DisplayFactory.createDefault(indirectFrom, context))
            )
        )

    companion object {
        // Sample instance that sets only the type and leaves every other field at its default.
        val EXAMPLE = HurtEffect(StringDecoder.decode("", longArrayOf()))
    }
}
