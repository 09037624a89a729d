// Stand-in for the game's MultiBufferSource: buffers per render type; ending a batch draws nothing.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        public void m_109911_() {}
    }
}
