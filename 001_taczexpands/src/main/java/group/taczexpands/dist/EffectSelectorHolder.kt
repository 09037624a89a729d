/*
 * Tree node that wraps a selector resolver, exposed as _selector.
 */
package group.taczexpands.dist

class EffectSelectorHolder(val _selector:SelectorResolver): TreeNode()
