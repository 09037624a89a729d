package group.taczexpands.dist

// Loads the mod's native library; absent here, so the caller catches the UnsatisfiedLinkError
object NativeLoader {
    fun init() = System.loadLibrary("taczexpands")
}
