package group.taczexpands.dist

import com.google.gson.annotations.SerializedName

// The mod's data on a gun, read from the gun pack with the gun's own: the ammo types it takes beside its base ammo,
// when they may be switched, whether its base ammo is unloaded on an attachment change, and its durability
class GunExtraData(
    @SerializedName("extra_ammo") val extraAmmo: List<ExtraAmmoEntry> = listOf(),
    @SerializedName("switch_ammo_condition") val switchAmmoCondition: SwitchAmmoCondition = SwitchAmmoCondition.NONE,
    @SerializedName("drop_ammo") val dropAmmo: Boolean = false,
    @SerializedName("durability") val durability: Int = 0,
)
