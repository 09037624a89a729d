/*
 * Reads preview settings: whether to show one, its scale, offset array, title and detail text.
 */
package group.taczexpands.common.accessor;

public interface IAccessorPreview {
    boolean taczexpands$shouldPreview();

    float taczexpands$getPreviewScale();

    float[] taczexpands$getPreviewOffset();

    String taczexpands$getPreviewTitle();

    String taczexpands$getPreviewDetail();
}
