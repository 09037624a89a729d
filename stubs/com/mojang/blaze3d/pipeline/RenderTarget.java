// Stand-in for the game's RenderTarget: keeps its size; binding is accepted and binds nothing.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width;
    public int height;
    public final boolean useDepth;

    protected RenderTarget(boolean useDepth) { this.useDepth = useDepth; }

    public void resize(int width, int height) { this.width = width; this.height = height; }
    public void m_83941_(int width, int height, boolean clearError) { resize(width, height); }
    public void m_83947_(boolean setViewport) {}
    public void m_83956_() {}
}
