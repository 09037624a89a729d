/*
 * Runs command strings once for each selected entity and follows up with chain actions depending
 * on each outcome. start wraps the entity selection in a tree node, and execute resolves that node
 * and calls dispatchCommand for every command and entity pair. Each dispatch substitutes
 * arguments, builds a per-entity command source, parses and runs the command, then picks a branch
 * from the integer result.
 */
package group.taczexpands.dist

import com.mojang.brigadier.CommandDispatcher
import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.commands.CommandSourceStack
import net.minecraft.server.MinecraftServer
import net.minecraft.world.entity.Entity

@Serializable
@SerialName("RunCommand")
data class RunCommand(
    val command: String? = null,
    val commands: List<String> = emptyList(),
    val succeeded: ChainAction? = null,
    val failed: ChainAction? = null,
    val permission: Int? = 4,
    val selector: EntitySelector? = null,
    val args: List<String>? = null,
    override val delay: Int? = null
) : Effect {

    init {
        // A negative delay throws IllegalArgumentException at construction, so it also throws
        // during deserialization; null or 0 passes.
        require(delay == null || delay >= 0) { StringDecoder.decode("", longArrayOf()) }
    }

    override fun start(trigger: ExpandTrigger, context: ActionContext): TreeNode {
        return EffectSelectorHolder(
            DisplayFactory.createDefault(selector, context)
        )
    }

    override fun execute(trigger: ExpandTrigger, context: ActionContext, node: TreeNode) {
        val entityHolder = node.resolve()
        val entities = entityHolder.selectEntities(context)

        // The single command runs before the list. For example, two entities, command set and
        // commands of size 2 give 2 + 4 = 6 dispatches.
        if (command != null) {
            for (entity in entities) {
                dispatchCommand(trigger, context, command, entity)
            }
        }

        for (cmd in commands) {
            for (entity in entities) {
                dispatchCommand(trigger, context, cmd, entity)
            }
        }
    }

    fun dispatchCommand(
        trigger: ExpandTrigger,
        context: ActionContext,
        commandString: String,
        entity: Entity
    ) {
        val resolvedCommand = TaczExpressionEvaluator.substituteArguments(commandString, args, context, entity)
        val server: MinecraftServer = context.player.f_8924_
        val dispatcher: CommandDispatcher<CommandSourceStack> = server.m_129892_().m_82094_()

        var source: CommandSourceStack = server.m_129893_()
            .m_81329_(entity)
            .m_81324_()

        // The permission level returns a new source stack, so it has to be kept
        if (permission != null) {
            source = source.m_81325_(permission)
        }

        // Parsing uses the per-entity source, so the permission level applies to both the parse
        // and the execution.
        val parseResults = dispatcher.parse(resolvedCommand, source)
        val result = server.m_129892_().m_242674_(parseResults, resolvedCommand)

        // A result of 0 counts as failure. Exactly one branch can fire per dispatch, so each
        // entity triggers its own follow-up.
        if (succeeded != null && result > 0) {
            succeeded.execute(trigger, context)
        }
        if (failed != null && result <= 0) {
            failed.execute(trigger, context)
        }
    }

    companion object {
        val EXAMPLE: RunCommand = RunCommand(command = StringDecoder.decode("", longArrayOf()))
    }
}
