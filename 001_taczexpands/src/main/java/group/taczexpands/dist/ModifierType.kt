package group.taczexpands.dist

// VALUE uses an amount as it is; SCALE multiplies it by the entity's base
enum class ModifierType { VALUE, SCALE }
