package group.taczexpands.dist

// How a missile finds its way: not at all, steered by its shooter's camera, to the laser spot or lock, or by its own radar
enum class GuidanceType { NONE, TV, SEMI_ACTIVE_LASER, ACTIVE_RADAR }
