package group.taczexpands.dist

// The client's cache of variable values; a name not cached (or a volatile one) is asked of the server,
// whose VariableUpdate fills the cache
object ValueLookup {
    private val values = HashMap<String, String>()

    fun getValue(name: String): String {
        if (name !in values || name in GlobalVolatileHolder.getGlobalVolatileVariables().variables) {
            PacketSender.sendPacket(VariableMessage(name))
        }
        return values[name] ?: ""
    }

    fun putVariable(name: String, value: String) { values[name] = value }

    fun invalidateVariable(name: String) { values.remove(name) }

    fun invalidateAllVariables() = values.clear()
}
