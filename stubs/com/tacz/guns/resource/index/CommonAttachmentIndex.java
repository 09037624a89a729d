// Stand-in for the gun mod's CommonAttachmentIndex: a loaded attachment, its type and data.
package com.tacz.guns.resource.index;

import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.resource.pojo.AttachmentIndexPOJO;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;

public class CommonAttachmentIndex {
    private final AttachmentIndexPOJO pojo;

    public CommonAttachmentIndex(AttachmentIndexPOJO pojo) { this.pojo = pojo; }

    public AttachmentIndexPOJO getPojo() { return pojo; }
    public AttachmentType getType() { return pojo.getType(); }
    public AttachmentData getData() { return pojo.getData(); }
}
