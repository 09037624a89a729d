package group.taczexpands.dist

import com.tacz.guns.resource.pojo.data.gun.InaccuracyType

// The typed keys of the mod's data on a gun stack: its root tag (the one ItemTagHelper names), the under-barrel
// gun's data tag inside it, and the values they hold
object NbtKeys {
    fun rootTag() = CompoundTagField(ItemTagHelper.rootKey)
    fun tagKey() = rootTag()
    fun dataTag() = CompoundTagField("DataTag")

    fun damageMultiplier() = FloatNbtEntry("DamageMultiplier") { 1f }
    fun recoilMultiplier() = FloatNbtEntry("RecoilMultiplier") { 1f }
    fun weightMultiplier() = FloatNbtEntry("WeightMultiplier") { 1f }
    fun zoomMultiplier() = FloatNbtEntry("ZoomMultiplier") { 1f }
    fun spreadMultiplier() = FloatNbtEntry("SpreadMultiplier") { 1f }

    // One key a stance; null names the entry that stances without their own fall back to
    fun inaccuracyMultiplier(type: InaccuracyType?) = FloatNbtEntry("InaccuracyMultiplier" + (type?.name ?: "")) { 1f }
    fun spreadInaccuracy(type: InaccuracyType?) = FloatNbtEntry("SpreadInaccuracy" + (type?.name ?: "")) { 1f }

    fun ammoTypeId() = ResourceLocationTag("AmmoTypeId")
    fun ammoInMagazine() = IntTagField("AmmoInMagazine")
    fun shotCount() = IntNbtValue("ShotCount") { 0 }
    fun dummyAmmo() = IntNbtValue("DummyAmmo") { 0 }
    fun flightProfileIndex() = IntTagField("FlightProfileIndex")
    fun fireModeName() = StringTag2("FireModeName")

    fun reloadOverride() = BooleanTagField("ReloadOverride")
    fun aimOverride() = BooleanTagField("AimOverride")
    fun fireOverride() = BooleanTagField("FireOverride")

    fun boltOpen() = NbtBooleanSetting("BoltOpen") { false }
    fun reloading() = NbtBooleanSetting("Reloading") { false }
    fun bulletInBarrel() = NbtBooleanSetting("BulletInBarrel") { false }
    fun usingDataTag() = NbtBooleanSetting("UsingDataTag") { false }
    fun laserOn() = NbtBooleanSetting("LaserOn") { false }
    fun flashlightOn() = NbtBooleanSetting("FlashlightOn") { false }
    fun lockMode() = NbtBooleanSetting("LockMode") { false }
}
