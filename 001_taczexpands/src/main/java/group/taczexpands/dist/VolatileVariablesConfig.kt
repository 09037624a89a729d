/*
 * Supplies a serializable list of variable strings to a global holder: register installs a default
 * instance, and importFromBytes decodes UTF-8 YAML into it.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlin.text.Charsets

@Serializable
data class VolatileVariablesConfig(
    val variables: MutableList<String> = mutableListOf(StringDecoder.decode("", longArrayOf())),
) {
    companion object {
        @JvmStatic
        fun register() {
            GlobalVolatileHolder.setGlobalVolatileVariables(VolatileVariablesConfig())
        }

        @JvmStatic
        fun importFromBytes(bytes: ByteArray){
            try {
                val data = yaml.decodeFromString<VolatileVariablesConfig>(bytes.toString(Charsets.UTF_8))
                // Entries are appended, not replaced, so importing the same bytes twice duplicates
                // them.
                GlobalVolatileHolder.getGlobalVolatileVariables().variables.addAll(data.variables)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
