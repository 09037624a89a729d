package group.taczexpands.dist

// Whether the optional mod that gives health to entities that are not living ones is present; the code names none
object ModCheck {
    fun isCompatLoaded(): Boolean = false

    fun isLoaded(): Boolean = isCompatLoaded()
}
