/*
 * Builds one Forge client configuration spec when the object initializes and keeps a typed handle
 * for each option. The init block opens three sections in turn: rendering options, then missile
 * position prediction and buffering options, then a mod compatibility check. It then builds the
 * spec. Section and key names are read by index from a decoded string array, and register() hands
 * the finished spec to Forge as a client config.
 */
package group.taczexpands.dist

import group.taczexpands.client.accessor.IAccessorGunDisplay

import net.minecraftforge.common.ForgeConfigSpec
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.config.ModConfig

object ClientConfigHolder {

    /**
     * This must stay above BUILDER and the init block. Kotlin runs property initializers and init
     * blocks in source order, and init indexes this array, so moving it lower would leave it null
     * during init.
     */
    private val strings = initStrings()

    val BUILDER: ForgeConfigSpec.Builder = ForgeConfigSpec.Builder()
    var CLIENT_CONFIG: ForgeConfigSpec
    var enableClientMissilePosBufferTV: ForgeConfigSpec.BooleanValue
    var enableClientMissilePosBufferOthers: ForgeConfigSpec.BooleanValue
    var enableClientMissilePosPredicate: ForgeConfigSpec.BooleanValue
    var enableModsCompatibilityCheck: ForgeConfigSpec.BooleanValue
    var enableRenderFunc: ForgeConfigSpec.BooleanValue
    var enableAdvancedRenderingByDefault: ForgeConfigSpec.BooleanValue
    var hudAmmoFadeOut: ForgeConfigSpec.IntValue

    init {
        // Each push opens a named section, and the defines before the matching pop land under it.
        // Every push needs its pop before build.
        BUILDER.push(strings[8])
        enableRenderFunc = BUILDER.define(strings[9], true)
        enableAdvancedRenderingByDefault = BUILDER.define(strings[11], false)
        // The bounds span the whole Int range, so any integer passes validation. The default is 0.
        hudAmmoFadeOut = BUILDER.defineInRange(strings[13], 0, Int.MIN_VALUE, Int.MAX_VALUE)
        BUILDER.pop()

        BUILDER.push(strings[15])
        enableClientMissilePosPredicate = BUILDER.define(strings[16], false)
        enableClientMissilePosBufferTV = BUILDER.define(strings[18], false)
        enableClientMissilePosBufferOthers = BUILDER.define(strings[20], true)
        BUILDER.pop()

        BUILDER.push(strings[22])
        enableModsCompatibilityCheck = BUILDER.define(strings[23], true)
        BUILDER.pop()

        // This is the last step of init, after every define and pop, so the spec holds all three
        // sections.
        CLIENT_CONFIG = BUILDER.build()
    }

    /**
     * Reaching the object to call this runs init first, so the spec is always built before it is
     * registered.
     */
    fun register() = ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CLIENT_CONFIG)

    /**
     * Returns 26 entries, decoded once when the object initializes. Init reads indexes 8, 9, 11,
     * 13, 15, 16, 18, 20, 22 and 23, all within range.
     */
    private fun initStrings(): Array<String> {
        return arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )
    }

}
