/*
 * Base for named events whose value starts empty, supplied as null.
 */
package group.taczexpands.dist

private fun emptySupplier(): Nothing? = null

abstract class AbstractNamedEvent<T>(name: String) : NamedValueBase<T?>(name, ::emptySupplier)
