/*
 * Collects pack resources from archives under one game-directory folder and offers them to the
 * repository as one combined pack. m_7686_ sorts each child of that folder into a loose archive, a
 * folder holding archives, or a container archive whose matching entries are read in memory. Each
 * archive goes through loadEntries, which decodes it and recurses into archives nested inside it.
 * All results are flattened into one list and wrapped in a DelegatingPackResources at the top
 * position, typed by shared mutable state that setPackType replaces.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileFilter
import java.util.function.Consumer
import net.minecraft.SharedConstants
import net.minecraft.network.chat.Component
import net.minecraft.server.packs.PackType
import net.minecraft.server.packs.metadata.pack.PackMetadataSection
import net.minecraft.server.packs.repository.Pack
import net.minecraft.server.packs.repository.PackSource
import net.minecraft.server.packs.repository.RepositorySource
import net.minecraftforge.fml.loading.FMLLoader
import net.minecraftforge.fml.loading.FMLPaths
import net.minecraftforge.resource.DelegatingPackResources
import org.apache.commons.compress.archivers.ArchiveEntry
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream

object GamePackSource:RepositorySource {
    /**
     * Defaults to client resources on the client distribution and server data otherwise; a
     * setPackType call only affects packs built after it.
     */
    private var PACK_TYPE = if (FMLLoader.getDist().isClient) PackType.CLIENT_RESOURCES else PackType.SERVER_DATA
    fun setPackType(type: PackType){
        PACK_TYPE = type
    }
    fun getPackType() = PACK_TYPE

    // Loads a pack and, recursively, the packs nested inside it
    fun loadEntries(path:String, fileBytes: ByteArray): List<ArchivePackResources> {
        // The bytes pass through TaczExpandsMod.instance.decode before wrapping, and each entry
        // supplier of the result is opened and fed back into loadEntries with a path extended by
        // the entry's file name.
        with(ArchivePackResources(path, TaczExpandsMod.instance.decode(fileBytes), false)){
            val list = entrySuppliers().map entry@ {
                (filename,supplier)->
                val unwrapped= supplier.m_247737_()?.use{
                    it.readBytes()
                }?:return@entry emptyList()
                return@entry loadEntries(
                    "$path/${filename.substringAfterLast(StringDecoder.decode("", longArrayOf())).removeSuffix(
                        StringDecoder.decode("", longArrayOf()))}",
                    unwrapped
                )
            }.flatten()
            // The outer archive comes first, followed by its nested archives in depth-first order.
            return listOf(this)+list
        }
    }

    override fun m_7686_(consumer: Consumer<Pack>) {

        fun isPackArchive(subFile:File):Boolean{
            return subFile.isFile && subFile.name.endsWith(StringDecoder.decode("", longArrayOf()))
        }

        fun isPackEntry(entry: ArchiveEntry): Boolean {
            return entry.name.run{
                startsWith(StringDecoder.decode("", longArrayOf())) &&
                        endsWith(StringDecoder.decode("", longArrayOf())) &&
                        !substringAfter(StringDecoder.decode("", longArrayOf()))
                            .contains('/')
            }
        }

        fun readArchiveEntry(file: File,inputStream: ZipArchiveInputStream, currentEntry: ArchiveEntry): Iterable<ArchivePackResources> {
            // ZipArchiveInputStream reads only the current entry's data, so copyTo captures just
            // this entry; for file a.zip and entry d/p.zip the path becomes a.zip/p.zip.
            val bytes = ByteArrayOutputStream().use {
                inputStream.copyTo(it)
                it.toByteArray()
            }
            return loadEntries("${file.name}/"+currentEntry.name.substringAfterLast('/'), bytes)
        }

        fun nextArchiveEntry(inputStream:ZipArchiveInputStream):ArchiveEntry?{
            return inputStream.nextEntry
        }
        // A missing or non-directory folder makes this return leave m_7686_ without offering any
        // pack.
        val list:List<ArchivePackResources> = FMLPaths.GAMEDIR.get().resolve(StringDecoder.decode("", longArrayOf())).toFile().let {
            if(!it.isDirectory)
                return
            (it.listFiles()?.flatMap subFile@ {
                subFile->
                return@subFile if(subFile.isFile && subFile.name.endsWith(StringDecoder.decode("", longArrayOf()))){
                    loadEntries(subFile.name, subFile.readBytes())
                }else if(subFile.isDirectory){
                    val packDir = subFile.resolve(StringDecoder.decode("", longArrayOf()))
                    if(packDir.isDirectory){
                        packDir.listFiles(FileFilter{ filterFile: File ->
                            isPackArchive(filterFile)
                        })?.flatMap{
                                subSubFile->
                            loadEntries(subFile.name+"/${subSubFile.name}", subSubFile.readBytes())
                        }?:listOf()
                    }else
                        listOf()
                }else if(subFile.isFile && subFile.name.endsWith(StringDecoder.decode("", longArrayOf()))){
                    // The sequence is lazy, so readArchiveEntry reads each matching entry before
                    // nextArchiveEntry advances the stream, and toList runs inside use while the
                    // stream is still open.
                    ZipArchiveInputStream(ByteArrayInputStream(subFile.readBytes())).use {
                        inputStream ->
                        generateSequence{nextArchiveEntry(inputStream)}.filter{
                            isPackEntry(it)
                        }.flatMap{
                            readArchiveEntry(subFile, inputStream, it)
                        }.toList()
                    }
                }else
                    listOf()
            }?:listOf())
            }
        // An empty list means no archive was found, so nothing is registered.
        if(list.isEmpty())
            return
        val pack = Pack.m_245429_(StringDecoder.decode("", longArrayOf()),
            Component.m_237113_(StringDecoder.decode("", longArrayOf())), true, { packName->
                object : DelegatingPackResources(packName, false, PackMetadataSection(Component.m_237113_(
                    StringDecoder.decode("", longArrayOf())), SharedConstants.m_183709_().m_264084_(getPackType())), list){
                    fun isActive(): Boolean = true
                }
            },
            getPackType(), Pack.Position.TOP, PackSource.f_10528_)
        // A null result is skipped, so the consumer only receives a built pack.
        if(pack!=null){
            consumer.accept(pack)
        }
    }
}
