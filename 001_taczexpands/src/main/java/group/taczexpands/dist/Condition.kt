package group.taczexpands.dist

// A skill condition, read from YAML through the polymorphic `yaml` module
interface Condition {
    fun matches(context: ActionContext): Boolean
}
