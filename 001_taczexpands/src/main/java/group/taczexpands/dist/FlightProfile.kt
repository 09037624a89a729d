package group.taczexpands.dist

// The path a guided missile flies to its target; the gun's NBT stores the index
enum class FlightProfile { PURE_PURSUIT, HEIGHT_OFFSET_PURE_PURSUIT, PROPORTIONAL_NAVIGATION, TOP_ATTACK }
