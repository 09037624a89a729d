package group.taczexpands.client.accessor

// The decoder under its binary name, as some files import it (the compiler takes no backticked import alias).
typealias `IAccessorGunDisplay$StringDecoder` = IAccessorGunDisplay.StringDecoder
