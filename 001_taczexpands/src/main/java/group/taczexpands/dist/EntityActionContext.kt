package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.Entity

// A skill fired by another entity acting on the player
open class EntityActionContext(player: ServerPlayer, val sourceEntity: Entity) : ActionContext(player)
