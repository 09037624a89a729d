/*
 * Defines a serializable condition, written under the name "HasEffect", that passes only when each
 * EffectData in its list accepts the given ActionContext through appliesTo; equality and hashing
 * go by that list alone.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("HasEffect")
data class HasEffectCheck(val effects: List<EffectData>) : Condition {
    companion object {
        /**
         * Built lazily on the first getExample call, after which the same instance is returned
         * each time.
         */
        private val EXAMPLE by lazy { HasEffectCheck(
            listOf(
                EffectData(
                    StringDecoder.decode("", longArrayOf()),
                    StringDecoder.decode("", longArrayOf())
                )
            )
        ) }
        fun getExample() = EXAMPLE
    }

    override fun hashCode(): Int {
        return effects.hashCode()
    }

    override fun toString(): String {
        return "HasEffect(effects=$effects)"
    }

    override fun matches(context: ActionContext): Boolean {
        // An empty effects list passes, since all returns true when there are no elements.
        return effects.all { it.appliesTo(context) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HasEffectCheck) return false

        if (effects != other.effects) return false

        return true
    }
}
