/*
 * Wraps an EntitySelector in a SelectorResolver, using the default or fallback selector when the
 * input is null, and primes the resolver's cache before returning it.
 */
package group.taczexpands.dist

object DisplayFactory {
fun createDefault(parent: EntitySelector?, actionContext: ActionContext): SelectorResolver {
    val resolver = if (parent == null) {
        SelectorResolver(EntitySelector.defaultSelector())
    } else SelectorResolver(parent)

    resolver.ensureCache(actionContext)
    return resolver
}

fun createFallback(source: EntitySelector?, actionContext: ActionContext): SelectorResolver {
    val resolver = if (source == null) {
        // Only a null source takes the fallback selector; a non-null one is wrapped as is.
        SelectorResolver(EntitySelector.fallbackSelector())
    } else SelectorResolver(source)

    resolver.ensureCache(actionContext)
    return resolver
}
}
