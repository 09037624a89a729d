package group.taczexpands.dist

// The expression variable base under its second outer name
object Variables {
    abstract class Variable(name: String) : GunDisplayVariables.Variable(name)
}
