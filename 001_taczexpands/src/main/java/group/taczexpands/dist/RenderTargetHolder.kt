/*
 * Holds one lazily created TextureTarget plus an occupied flag that callers set to mark it as in
 * use.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.pipeline.TextureTarget
import net.minecraft.client.Minecraft

// 渲染器持有的RenderTarget块
class RenderTargetHolder {
    private var _textureTarget: TextureTarget? = null

    /**
     * Created on first read and cached, so later reads return the same target with the size it had
     * when created; the true argument asks for a depth buffer.
     */
    val textureTarget: TextureTarget
        get() = _textureTarget ?: TextureTarget(
            Minecraft.m_91087_().m_91268_().m_85441_(),
            Minecraft.m_91087_().m_91268_().m_85442_(),
            true,
            Minecraft.f_91002_
        ).also { _textureTarget = it }

    fun target(): TextureTarget = textureTarget

    var occupied = false // 标记是否被占用
}
