// Stand-in for the gun mod's GunData: a gun's ammo, magazine, bolt, fire rate and modes, reload and aim times, spread per stance, recoil, bullets and attachment slots.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import group.taczexpands.common.accessor.IAccessorGunData;
import group.taczexpands.dist.GunExtraData;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class GunData implements IAccessorGunData {
    @SerializedName("ammo") private ResourceLocation ammoId;
    @SerializedName("ammo_amount") private int ammoAmount;
    // Magazine size for each extended magazine level (1, 2, 3)
    @SerializedName("extended_mag_ammo_amount") private int[] extendedMagAmmoAmount;
    /**
     * Without these keys the defaults hold: open bolt, 300 rpm, semi only, reload 2, aim 0.2,
     * sound distance 64.
     */
    @SerializedName("bolt") private Bolt bolt = Bolt.OPEN_BOLT;
    @SerializedName("rpm") private int roundsPerMinute = 300;
    @SerializedName("fire_mode") private List<FireMode> fireModeSet = List.of(FireMode.SEMI);
    @SerializedName("reload_time") private float reloadTime = 2;
    @SerializedName("aim_time") private float aimTime = 0.2f;
    @SerializedName("weight") private float weight;
    @SerializedName("melee_damage") private float meleeDamage;
    @SerializedName("sound_distance") private int soundDistance = 64;
    /**
     * No default here, so a pack without inaccuracy, allow_attachments, extended_mag_ammo_amount
     * or ammo leaves them null.
     */
    @SerializedName("inaccuracy") private Map<InaccuracyType, Float> inaccuracy;
    @SerializedName("recoil") private GunRecoil recoil = new GunRecoil();
    @SerializedName("bullet") private BulletData bulletData = new BulletData();
    @SerializedName("allow_attachments") private List<AttachmentType> allowAttachments;
    // The mod's extra data (extra ammo, switch condition…), as its mixin adds it
    @SerializedName("extra") private GunExtraData extra = new GunExtraData();
    @SerializedName("builtin_attachments") private Map<AttachmentType, ResourceLocation> builtInAttachments = Map.of();

    public ResourceLocation getAmmoId() { return ammoId; }
    public int getAmmoAmount() { return ammoAmount; }
    public int[] getExtendedMagAmmoAmount() { return extendedMagAmmoAmount; }
    public Bolt getBolt() { return bolt; }
    public int getRoundsPerMinute() { return roundsPerMinute; }
    public List<FireMode> getFireModeSet() { return fireModeSet; }
    public float getReloadTime() { return reloadTime; }
    public float getAimTime() { return aimTime; }
    public float getWeight() { return weight; }
    public float getMeleeDamage() { return meleeDamage; }
    public int getSoundDistance() { return soundDistance; }
    public Map<InaccuracyType, Float> getInaccuracy() { return inaccuracy; }
    public GunRecoil getRecoil() { return recoil; }
    public BulletData getBulletData() { return bulletData; }
    public List<AttachmentType> getAllowAttachments() { return allowAttachments; }
    public Map<AttachmentType, ResourceLocation> getBuiltInAttachments() { return builtInAttachments; }
    @Override public GunExtraData taczexpands$getExtraHolder() { return extra; }
}
