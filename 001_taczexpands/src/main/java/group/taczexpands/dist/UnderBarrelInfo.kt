package group.taczexpands.dist

import com.google.gson.annotations.SerializedName
import net.minecraft.resources.ResourceLocation

// The gun a grip carries under the barrel: its id, whether it fires loud under a silencer, and how long switching to it
// locks the animation
class UnderBarrelInfo(
    @SerializedName("gun_id") val gunId: ResourceLocation? = null,
    @SerializedName("ignore_silencer") val ignoreSilencer: Boolean = false,
    @SerializedName("animation_lock_time") val animationLockTime: Float = 0f,
)
