// Stand-in for the gun mod's AttachmentData: an attachment's scope zooms, extended magazine level, weight and silencer.
package com.tacz.guns.resource.pojo.data.attachment;

import com.google.gson.annotations.SerializedName;
import group.taczexpands.common.accessor.IAccessorAttachmentData;
import group.taczexpands.dist.AttachmentExtraData;

public class AttachmentData implements IAccessorAttachmentData {
    @SerializedName("zoom") private float[] zoom;
    @SerializedName("extended_mag_level") private int extendedMagLevel;
    @SerializedName("weight") private float weight;
    @SerializedName("silence") private Silence silence;
    // The mod's extra data (under-barrel gun, extra ammo), as its mixin adds it
    @SerializedName("extra") private AttachmentExtraData extra = new AttachmentExtraData();

    public float[] getZoom() { return zoom; }
    public int getExtendedMagLevel() { return extendedMagLevel; }
    public float getWeight() { return weight; }
    public Silence getSilence() { return silence; }
    @Override public AttachmentExtraData taczexpands$getExtraHolder() { return extra; }

    public static class Silence {
        @SerializedName("distance") private int distance;
        @SerializedName("use_silence_sound") private boolean useSilenceSound;

        public int getDistance() { return distance; }
        public boolean isUseSilenceSound() { return useSilenceSound; }
    }
}
