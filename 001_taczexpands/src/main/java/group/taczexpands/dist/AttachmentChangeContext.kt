package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

// 配件变化上下文：prev/now 是配件 id 字符串
class AttachmentChangeContext(
    player: ServerPlayer,
    val _prevAttachmentId: String?,
    val _nowAttachmentId: String?,
) : ActionContext(player)
