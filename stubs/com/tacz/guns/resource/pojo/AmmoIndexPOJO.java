// Stand-in for the gun mod's AmmoIndexPOJO: an ammo's entry in a gun pack, with the mod's preview settings.
package com.tacz.guns.resource.pojo;

import com.google.gson.annotations.SerializedName;
import group.taczexpands.common.accessor.IAccessorPreview;

public class AmmoIndexPOJO implements IAccessorPreview {
    @SerializedName("name") private String name;
    @SerializedName("tooltip") private String tooltip;
    @SerializedName("stack_size") private int stackSize = 64;

    public String getName() { return name; }
    public String getTooltip() { return tooltip; }
    public int getStackSize() { return stackSize; }

    /**
     * Gson reads these under their own field names, such as previewScale; absent ones keep scale 1
     * and a zero offset.
     */
    private boolean preview;
    private float previewScale = 1f;
    private float[] previewOffset = {0f, 0f, 0f};
    private String previewTitle;
    private String previewDetail;

    @Override public boolean taczexpands$shouldPreview() { return preview; }
    @Override public float taczexpands$getPreviewScale() { return previewScale; }
    @Override public float[] taczexpands$getPreviewOffset() { return previewOffset; }
    @Override public String taczexpands$getPreviewTitle() { return previewTitle; }
    @Override public String taczexpands$getPreviewDetail() { return previewDetail; }
}
