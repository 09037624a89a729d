package group.taczexpands.dist

import com.google.gson.annotations.SerializedName
import com.tacz.guns.resource.pojo.data.gun.BulletData
import net.minecraft.resources.ResourceLocation

// An ammo type a gun can take: its id, the bullets it fires instead of the gun's, and whether the loaded rounds are
// unloaded when an attachment changes while it is the base ammo
class ExtraAmmoEntry(
    @SerializedName("ammo") private val ammo: ResourceLocation? = null,
    @SerializedName("bullet") val bulletData: BulletData? = null,
    @SerializedName("drop_ammo") private val dropAmmo: Boolean = false,
) {
    fun getAmmoId(): ResourceLocation? = ammo

    fun shouldDropAmmo(): Boolean = dropAmmo
}
