// Stand-in for the gun mod's AttachmentData: an attachment's scope zooms, extended magazine level, weight and silencer.
package com.tacz.guns.resource.pojo.data.attachment;

import com.google.gson.annotations.SerializedName;

public class AttachmentData {
    @SerializedName("zoom") private float[] zoom;
    @SerializedName("extended_mag_level") private int extendedMagLevel;
    @SerializedName("weight") private float weight;
    @SerializedName("silence") private Silence silence;

    public float[] getZoom() { return zoom; }
    public int getExtendedMagLevel() { return extendedMagLevel; }
    public float getWeight() { return weight; }
    public Silence getSilence() { return silence; }

    public static class Silence {
        @SerializedName("distance") private int distance;
        @SerializedName("use_silence_sound") private boolean useSilenceSound;

        public int getDistance() { return distance; }
        public boolean isUseSilenceSound() { return useSilenceSound; }
    }
}
