package group.taczexpands.dist

private fun emptySupplier(): Nothing? = null

abstract class AbstractNamedEvent(name: String) : NamedValueBase(name, ::emptySupplier)
