package group.taczexpands.dist

// When a gun lets its ammo be switched: always, only with a magazine that isn't full, or only when it is empty
enum class SwitchAmmoCondition { NONE, NOT_FULL, EMPTY }
