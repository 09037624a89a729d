/*
 * Names the kinds of entity selector an effect can use.
 */
package group.taczexpands.dist

enum class SelectorType { NULL, SELF, ENTITY, TARGET, BULLET, BULLET_PREDICATE, RAYCAST, FIXED_POS }
