/*
 * A serializable condition that passes only when every inline condition and every condition of the
 * named shared chain passes.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ════════════════════════════════════════════════
//  chain：组合多个条件
//  来源：
//    - conditions：inline 条件列表（可与 from 并存）
//    - from：从 ChainRegistry 读取共享链
//  全部满足（AND）→ 本触发有效；为空时视为始终满足
// ════════════════════════════════════════════════

@Serializable
@SerialName("Chain")
data class ChainCondition(
    val conditions: List<Condition>? = null,
    val from: String? = null,
) : Condition {
    companion object {
        val EXAMPLE: ChainCondition = ChainCondition(conditions = emptyList())
    }

    /**
     * Inline conditions run first and stop at the first false; a from key missing from the
     * registry adds no checks, so null inline conditions with an unknown key give true.
     */
    override fun matches(context: ActionContext): Boolean {
        conditions?.forEach { if (!it.matches(context)) return false }
        if (from != null) {
            // 未注册的共享链不参与判断
            val chain = ChainRegistry.getChains()[from]
            chain?.conditions?.forEach { if (!it.matches(context)) return false }
        }
        return true
    }
}
