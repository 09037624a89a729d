// Stand-in for the gun mod's AttachmentType: the slots a gun has for attachments.
package com.tacz.guns.api.item.attachment;

import com.google.gson.annotations.SerializedName;

public enum AttachmentType {
    @SerializedName("scope") SCOPE,
    @SerializedName("muzzle") MUZZLE,
    @SerializedName("stock") STOCK,
    @SerializedName("grip") GRIP,
    @SerializedName("laser") LASER,
    @SerializedName("extended_mag") EXTENDED_MAG,
    NONE
}
