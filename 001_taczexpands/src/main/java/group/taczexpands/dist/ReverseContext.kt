/*
 * Carries a skill-number pair, a settable action context and a failure flag.
 */
package group.taczexpands.dist

data class ReverseContext(
    val skillMagicNumPair: SkillMagicNumPair
) {
    private var _context: ActionContext? = null
    /**
     * Reading this before any assignment throws NullPointerException.
     */
    var context: ActionContext
        get() = _context!!
        set(value) {
            _context = value
        }
    var failed: Boolean = false
}
