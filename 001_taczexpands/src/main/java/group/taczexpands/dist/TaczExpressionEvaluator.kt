/*
 * Evaluates EvalEx expressions whose free variables are filled from game state when the expression
 * is built. A shared configuration adds six custom functions. createExpression binds the action
 * context and two entities, then resolves each variable still undefined by its name prefix. The
 * values come from saved entity data, scoreboard scores, server placeholders or gun display
 * variables. substituteArguments builds on createExpression: it evaluates argument expressions and
 * splices their text into a template. The string table must be filled before the configuration is
 * built, because the function names and prefixes are all read from it.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.config.ExpressionConfiguration
import com.ezylang.evalex.functions.basic.AbsFunction
import com.ezylang.evalex.functions.basic.MinFunction
import com.ezylang.evalex.functions.FunctionIfc
import group.taczexpands.client.accessor.IAccessorGunDisplay
import java.util.AbstractMap
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.scores.criteria.ObjectiveCriteria
import net.minecraftforge.server.ServerLifecycleHooks

object TaczExpressionEvaluator {

    // Decoded string table, built once before anything else in this object
    private val strings: Array<String> = arrayOf(
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
        IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
    )

    /**
     * Built once when the object initializes and shared by every expression. Allowing constants to
     * be overwritten lets a bound variable shadow a built-in constant of the same name. The six
     * extra functions are registered under names taken from table entries 28 to 33.
     */
    val expressionConfig: ExpressionConfiguration = ExpressionConfiguration.builder()
        .allowOverwriteConstants(true)
        .arraysAllowed(true)
        .binaryAllowed(true)
        .build()
        .withAdditionalFunctions(
            entry(s(28), ConvertFunction),
            entry(s(29), MinFunction()),
            entry(s(30), IntConvertFunction),
            entry(s(31), ToBooleanFunction),
            entry(s(32), AbsFunction()),
            entry(s(33), NbtPathFunction),
        )

    /**
     * Returns null for null input, and returns the input unchanged when the argument list is null
     * or empty. Each argument is itself an expression, built with the same context and entity. It
     * is evaluated to text only if its placeholder occurs in the result, so arguments that are not
     * referenced are never evaluated.
     */
    fun substituteArguments(input: String?, arguments: List<String>?, context: ActionContext, entity: Entity?): String? {
        if (input == null) return null
        var result: String = input
        if (!arguments.isNullOrEmpty()) {
            // "$1" refers to the first argument, "$2" to the second, and so on; "$10" goes before "$1"
            val keys = (arguments.size - 1 downTo 0).map { i -> i to "$" + (i + 1) }
            // With three arguments the pairs run (2,"$3"), (1,"$2"), (0,"$1"). With ten arguments
            // the first pair is (9,"$10").
            for ((index, key) in keys) {
                if (!result.contains(key, ignoreCase = false)) continue
                val argExpr = arguments[index]
                val evaluated = createExpression(argExpr, context, entity).evaluate().stringValue
                // Every occurrence of the key is replaced, and the inserted text stays in the
                // result while the lower keys are processed next.
                result = result.replace(key, evaluated, ignoreCase = false)
            }
        }
        return result
    }

    /**
     * Builds a fresh Expression on every call and caches nothing. A configurator may adjust or
     * replace the expression, and a null return keeps the original. A current server is needed,
     * and it is fetched on each call even when no variable uses it.
     */
    fun createExpression(
        expr: String,
        context: ActionContext,
        entity: Entity?,
        targetEntity: Entity? = null,
        configurator: ((Expression) -> Expression?)? = null
    ): Expression {
        var expression: Expression = Expression(expr, expressionConfig)
        if (configurator != null) {
            expression = configurator.invoke(expression) ?: expression
        }
        // These three names are bound before undefinedVariables is read, so the loop below does
        // not resolve them again.
        expression.with(s(4), context)
        expression.with(s(5), entity)
        expression.with(s(6), targetEntity)

        val server = ServerLifecycleHooks.getCurrentServer()
        val scoreboard = server.m_129896_()

        // Branches are tried in order and the first matching prefix wins, so a name that fits an
        // earlier prefix never reaches a later one. The first three branches bind a value and
        // continue. The rest fall through to the single binding at the end.
        val vars = expression.undefinedVariables
        for (varName in vars) {
            if (varName.startsWith(s(8), ignoreCase = false)) {
                // The stored entry is read for the given entity, or for the context's player when
                // entity is null, and it is created on first read. The value must be a Number, or
                // the cast throws.
                val targetEnt = entity ?: context.player
                val key = varName.removePrefix(s(9))
                val valueType = NbtValueType.getFloat()
                val value = TypedSavedData.getInstance().getOrCreateEntry(valueType, key).getValue(targetEnt)
                expression.with(varName, (value as Number).toFloat())
                continue
            }

            if (varName.startsWith(s(10), ignoreCase = false)) {
                val targetEnt = entity ?: context.player
                val key = varName.removePrefix(s(11))
                val valueType = NbtValueType.getString()
                val value = TypedSavedData.getInstance().getOrCreateEntry(valueType, key).getValue(targetEnt)
                // A stored value that is not a String makes this cast throw.
                expression.with(varName, value as String)
                continue
            }

            if (varName.startsWith(s(12), ignoreCase = false)) {
                val targetEnt = entity ?: context.player
                // For a remainder of kills, the objective name becomes tacz_kills.
                val objName = "tacz_" + varName.removePrefix(s(13))
                // Create the scoreboard objective on first use
                if (!scoreboard.m_83459_(objName)) {
                    scoreboard.m_83436_(objName, ObjectiveCriteria.f_83588_, Component.m_237113_(objName), ObjectiveCriteria.f_83588_.m_83622_())
                }
                val objective = scoreboard.m_83469_(objName)
                // The score is read for the entity, or for the context's player when entity is
                // null, and bound as the variable's value.
                val score = scoreboard.m_83471_(targetEnt.m_6302_(), objective)
                expression.with(varName, score.m_83400_())
                continue
            }

            var resolvedValue: Any? = if (varName.startsWith(s(14), ignoreCase = false)) {
                val playerEnt = entity as? Player
                // Placeholders are expanded only when entity is a Player and both server checks
                // pass. Otherwise the variable's value is its own name, so the expression still
                // receives a string.
                if (playerEnt != null && BukkitDetector.hasBukkit() && ServerFlags.placeholdersEnabled()) {
                    PlaceholderHelper.replacePlaceholders(playerEnt, varName.removePrefix(s(15)))
                } else {
                    varName
                }
            } else if (varName.startsWith(s(16), ignoreCase = false)) {
                val playerEnt = entity as? Player
                if (playerEnt != null && BukkitDetector.hasBukkit() && ServerFlags.placeholdersEnabled()) {
                    PlaceholderHelper.replacePlaceholders(playerEnt, varName.removePrefix(s(17)))
                } else {
                    varName
                }
            } else if (varName.startsWith(s(18), ignoreCase = false)) {
                // This branch and the s(22) branch resolve against targetEntity, falling back to
                // the context's player. The s(20) and s(24) branches always use context.entity.
                val targetEnt = targetEntity ?: context.player
                GunDisplayVariables.findVariable(varName.removePrefix(s(19)))?.resolve(context, targetEnt)
            } else if (varName.startsWith(s(20), ignoreCase = false)) {
                val baseEntity = context.entity
                GunDisplayVariables.findVariable(varName.removePrefix(s(21)))?.resolve(context, baseEntity)
            } else if (varName.startsWith(s(22), ignoreCase = false)) {
                val targetEnt = targetEntity ?: context.player
                GunDisplayVariables.findVariable(varName.removePrefix(s(23)))?.resolve(context, targetEnt)
            } else if (varName.startsWith(s(24), ignoreCase = false)) {
                val baseEntity = context.entity
                GunDisplayVariables.findVariable(varName.removePrefix(s(25)))?.resolve(context, baseEntity)
            } else if (varName.startsWith(s(26), ignoreCase = false)) {
                // This branch and the unprefixed fallback resolve against entity as passed, which
                // may be null.
                GunDisplayVariables.findVariable(varName.removePrefix(s(27)))?.resolve(context, entity)
            } else {
                GunDisplayVariables.findVariable(varName)?.resolve(context, entity)
            }
            // An unknown name makes findVariable yield null, and null is then bound as the
            // variable's value.
            expression.with(varName, resolvedValue)
        }
        return expression
    }

    /**
     * This method and the three below are aliases of createExpression with no target entity and no
     * configurator.
     */
    fun build(expr: String, context: ActionContext, entity: Entity?): Expression = createExpression(expr, context, entity)

    fun buildExpression(expr: String, context: ActionContext, entity: Entity?): Expression = createExpression(expr, context, entity)

    fun createEvaluator(expr: String, context: ActionContext, entity: Entity?): Expression = createExpression(expr, context, entity)

    fun parse(expr: String, context: ActionContext, entity: Entity?): Expression = createExpression(expr, context, entity)

    /**
     * withAdditionalFunctions takes Map.Entry values, so each name and function pair is wrapped in
     * a SimpleEntry.
     */
    private fun entry(name: String, function: FunctionIfc): Map.Entry<String, FunctionIfc> {
        return AbstractMap.SimpleEntry(name, function)
    }

    /**
     * Reads one entry of the string table, whose valid indexes are 0 to 33; any other index
     * throws. expressionConfig calls this in its initializer, so strings must stay declared above
     * it or the table would still be unset.
     */
    private fun s(input: Int): String {
        return strings[input]
    }
}
