// Stand-in for the gun mod's GunIndexPOJO: a gun's entry in a gun pack, with the mod's preview settings (name, tooltip, type, sort order) with its data.
package com.tacz.guns.resource.pojo;

import com.google.gson.annotations.SerializedName;
import group.taczexpands.common.accessor.IAccessorPreview;
import com.tacz.guns.resource.pojo.data.gun.GunData;

public class GunIndexPOJO implements IAccessorPreview {
    @SerializedName("name") private String name;
    @SerializedName("tooltip") private String tooltip;
    @SerializedName("type") private String type;
    @SerializedName("sort") private int sort;
    @SerializedName("data") private GunData data = new GunData();

    public String getName() { return name; }
    public String getTooltip() { return tooltip; }
    public String getType() { return type; }
    public int getSort() { return sort; }
    public GunData getData() { return data; }

    /**
     * Gson reads these under their own field names, such as previewOffset; absent ones keep
     * preview off, scale 1 and a zero offset.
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
