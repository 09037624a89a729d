package group.taczexpands.dist

import com.google.gson.annotations.SerializedName

// The mod's data on an attachment, read from the gun pack: the gun it carries under the barrel and the ammo types it
// lets the gun take while installed
class AttachmentExtraData(
    @SerializedName("under_barrel") val underBarrel: UnderBarrelInfo? = null,
    @SerializedName("extra_ammo") val extraAmmo: List<ExtraAmmoEntry> = listOf(),
)
