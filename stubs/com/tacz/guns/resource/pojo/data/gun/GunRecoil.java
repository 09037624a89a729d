// Stand-in for the gun mod's GunRecoil: the camera's pitch and yaw recoil as keyframes.
package com.tacz.guns.resource.pojo.data.gun;

import com.google.gson.annotations.SerializedName;

public class GunRecoil {
    @SerializedName("pitch") private KeyFrame[] pitch;
    @SerializedName("yaw") private KeyFrame[] yaw;

    public KeyFrame[] getPitch() { return pitch; }
    public KeyFrame[] getYaw() { return yaw; }

    public static class KeyFrame {
        @SerializedName("time") private float time;
        @SerializedName("value") private float[] value;

        public float getTime() { return time; }
        public float[] getValue() { return value; }
    }
}
