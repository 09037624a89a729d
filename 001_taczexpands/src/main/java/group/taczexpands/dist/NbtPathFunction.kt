/*
 * Defines an expression function that takes a target type name and a path string, both evaluated
 * eagerly. It resolves the matching living entity from the expression and reads the tag of its
 * main-hand item. It applies the parsed path to that tag and converts the single matching tag into
 * an expression value. Any failed step throws instead of returning a default.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.functions.FunctionParameters
import com.ezylang.evalex.parser.Token
import com.mojang.brigadier.StringReader
import group.taczexpands.client.accessor.IAccessorGunDisplay
import net.minecraft.commands.arguments.NbtPathArgument
import net.minecraft.nbt.Tag
import net.minecraft.world.entity.LivingEntity

@FunctionParameters(
    FunctionParameter(name = "targetType", isLazy = false),
    FunctionParameter(name = "path",       isLazy = false)
)
object NbtPathFunction : AbstractFunction() {

    override fun evaluate(
        expression: Expression,
        token: Token,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        val targetTypeStr = parameterValues[0].stringValue
        val pathStr       = parameterValues[1].stringValue
        // Names match case-insensitively, and an unknown name makes first throw
        // NoSuchElementException.
        val type          = EntityTarget.entries.first { it.typeName().equals(targetTypeStr, true) }
        // A null result from the resolver also fails the cast and throws here.
        val target = TargetResolver.resolveTarget(expression, type) as? LivingEntity
            ?: throw IllegalStateException("$targetTypeStr is not a LivingEntity")

        val mainHandItem = target.m_21205_()
        val nbtTag = mainHandItem.m_41784_()
        val argument = NbtPathArgument.m_99487_()
        val pathResult: NbtPathArgument.NbtPath = argument.parse(StringReader(pathStr))
        val resultList = pathResult.m_99638_(nbtTag)
        // Exactly one match is accepted, so both an empty result and several results throw.
        if (resultList.isEmpty()) throw NullPointerException(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
        if (resultList.size > 1) throw IllegalStateException(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
        val foundTag: Tag = resultList[0]
        // NbtHelper first turns the tag into a plain Java value, which the expression then wraps.
        return expression.convertValue(NbtHelper.toJavaValue(foundTag))
    }
}
