package group.taczexpands.dist

// The entries RegistryExporter.exportDumps lists in its third file; none are known
enum class DumpEntries
