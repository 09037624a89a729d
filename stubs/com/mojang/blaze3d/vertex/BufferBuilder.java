// Stand-in for the game's BufferBuilder: collects transformed vertex positions between begin and end.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private List<Vector3f> vertices = new ArrayList<>();
    private Vector3f current;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        vertices = new ArrayList<>();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        current = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    /**
     * This stub drops colour and texture coordinates, whereas the game's BufferBuilder writes them
     * into the vertex data.
     */
    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public void m_5752_() { vertices.add(current); }

    public RenderedBuffer m_231175_() {
        if (mode == null) throw new IllegalStateException("Not building!");
        RenderedBuffer buffer = new RenderedBuffer(mode, format, vertices);
        mode = null;
        return buffer;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<Vector3f> vertices) {}
}
