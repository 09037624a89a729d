/*
 * Loads a whole zip archive from a byte array into memory at construction and serves its entries
 * as pack resources. The entry map is filled once in init and only read afterwards. Exact lookups,
 * by joined path elements or by type and location, go through getResource. Listing methods filter
 * entry names by prefix. Each supplier wraps the stored bytes in a new ByteArrayInputStream on
 * every call.
 */
package group.taczexpands.dist

import com.google.common.base.Splitter
import com.google.common.collect.Lists
import com.mojang.logging.LogUtils
import group.taczexpands.client.accessor.IAccessorGunDisplay
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.util.Locale
import java.util.Objects
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.AbstractPackResources
import net.minecraft.server.packs.PackResources
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.resources.IoSupplier
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream
import org.slf4j.Logger

class ArchivePackResources(name: String, private val input: ByteArray?, isBuiltin: Boolean) : AbstractPackResources(name, isBuiltin) {

    /**
     * Entry name to the entry and its full uncompressed bytes; a repeated name overwrites the
     * earlier pair.
     */
    private val entries = mutableMapOf<String, Pair<ArchiveEntry, ByteArray>>()

    init {
        // A null input leaves the map empty, so lookups return null and listings are empty.
        input?.let { archiveBinary ->
            ZipArchiveInputStream(archiveBinary.inputStream()).use { stream ->
                entries.clear()
                while (true) {
                    // nextEntry yields null at the end of the archive, and copyTo reads only the
                    // current entry's data.
                    val entry: ArchiveEntry = stream.nextEntry ?: break
                    ByteArrayOutputStream().use { outs ->
                        stream.copyTo(outs)
                        entries.put(entry.name, entry to outs.toByteArray())
                    }

                }
            }
        }
    }

    companion object {

        /**
         * Drops empty segments and caps the result at three parts, e.g. "a/b/c/d" gives ["a", "b",
         * "c/d"].
         */
        val SPLITTER = Splitter.on('/').omitEmptyStrings().limit(3)

        @JvmStatic
        private val LOGGER: Logger = LogUtils.getLogger()

        private fun entryPath(type: PackType, location: ResourceLocation): String =
            String.format(
                Locale.ROOT,
                IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
                type.m_10305_(),
                location.m_135827_(),
                location.m_135815_()
            )
    }

    // Pairs each entry name that passes the name filters with a supplier of its bytes.
    fun entrySuppliers(): List<Pair<String, IoSupplier<InputStream>>> {
        // The '/' check looks after the first occurrence of the third decoded string, or at the
        // whole name if that string is absent.
        return entries.keys.filter {
            it.startsWith(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())) &&
                it.endsWith(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())) &&
                !it.substringAfter(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())).contains('/')
        }.map { entryName ->
            entryName to IoSupplier<InputStream> {
                // The bytes are fetched at call time, so each call returns a fresh stream over the
                // same array.
                ByteArrayInputStream(entries[entryName]!!.second)
            }
        }
    }

    override fun m_8017_(vararg pElements: String?): IoSupplier<InputStream>? {
        // The elements are joined with a decoded separator, and the result must equal an entry
        // name exactly.
        val resource = java.lang.String.join(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()), *pElements)
        return getResource(resource)
    }

    override fun m_214146_(
        pType: PackType,
        pLocation: ResourceLocation
    ): IoSupplier<InputStream>? = getResource(
        entryPath(pType, pLocation)
    )

    override fun m_8031_(
        pType: PackType,
        pNamespace: String,
        pPath: String,
        pResourceOutput: PackResources.ResourceOutput
    ) {
        // If pType.m_10305_() gives "assets", namespace "ns" and path "models" yield "assets/ns/"
        // and "assets/ns/models/".
        val namespacePrefix = pType.m_10305_() + "/" + pNamespace + "/"
        val pathPrefix = namespacePrefix + pPath + "/"
        entries.toList().filter { (entryName, value) ->
            val entry = value.first
            // Directory entries are never reported, only names under the full path prefix.
            !entry.isDirectory &&
                entryName.startsWith(pathPrefix)
        }
            .forEach { (resourcePath, _) ->
                val relativePath: String = resourcePath.substring(namespacePrefix.length)
                // An entry whose location m_214293_ rejects with null is skipped silently.
                val resourceLocation = ResourceLocation.m_214293_(pNamespace, relativePath)

                if (resourceLocation != null)
                    pResourceOutput.accept(resourceLocation, IoSupplier {
                        ByteArrayInputStream(entries[resourcePath]!!.second)
                    })
            }


    }

    override fun close() {}

    private fun getResource(pLocation: String?): IoSupplier<InputStream>? {
        // A null or unknown name finds no key and returns null.
        val pair = entries[pLocation] ?: return null
        return IoSupplier {
            ByteArrayInputStream(pair.second)
        }
    }

    override fun isHidden(): Boolean {
        return true
    }

    protected fun finalize() {
        this.close()
    }

    override fun m_5698_(pType: PackType): Set<String?> {
        // With prefix "assets/", "assets/ns/x" gives "ns", "assets/NS/x" gives null and is
        // filtered out, and a lone "assets/x" splits into two parts giving "x". Repeated
        // namespaces collapse in the set.
        return entries.toList().stream().map { it.second.first.name }.filter {
            it.startsWith("${pType.m_10305_()}/")
        }.map {
            Lists.newArrayList(SPLITTER.split(it)).let {
                if (it.size > 1) {
                    val lowercase = it[1].lowercase()
                    if (it[1] == lowercase)
                        return@let it[1]
                    else null
                } else {
                    null
                }
            }
        }.filter { Objects.nonNull(it) }.toList().toSet()
    }

}
