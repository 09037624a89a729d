// Stand-in for the gun mod's AttachmentIndexPOJO: an attachment's entry in a gun pack, with its data.
package com.tacz.guns.resource.pojo;

import com.google.gson.annotations.SerializedName;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;

public class AttachmentIndexPOJO {
    @SerializedName("name") private String name;
    @SerializedName("tooltip") private String tooltip;
    @SerializedName("type") private AttachmentType type = AttachmentType.NONE;
    @SerializedName("data") private AttachmentData data = new AttachmentData();

    public String getName() { return name; }
    public String getTooltip() { return tooltip; }
    public AttachmentType getType() { return type; }
    public AttachmentData getData() { return data; }
}
