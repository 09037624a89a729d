package group.taczexpands.dist

import kotlinx.serialization.Serializable

// How a grapple hook moves its ends: pull the target in, carry the shooter to it, or both towards each other
enum class HookType { PULLING, CHASING, CONVERGING }

@Serializable
data class HookData(
    val type: HookType = HookType.CHASING,
    val force: Double = 1.0,
    val maxLength: Double = 32.0,
)
