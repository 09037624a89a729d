/*
 * Serializable condition that checks an action context and entity against either a boolean
 * expression or a variable whose evaluated number is tested against a parsed range. The range is
 * parsed once, at construction, into valueRange. matches prefers expression when present,
 * otherwise needs both name and range, and throws when neither form is set.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import group.taczexpands.client.accessor.IAccessorGunDisplay
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument
import net.minecraft.world.entity.Entity

@Serializable
data class VariableSpec(
	/**
	 * 范围判定时求值的变量表达式
	 */
	val name: String? = null,
	/**
	 * 判定范围区间，不存在即使用表达式检测
	 */
	val range: String? = null,
	/**
	 * 条件表达式，如果没有此字段，则使用范围判定的两个字段
	 */
	val expression: String? = null
) {
	
	/**
	 * This is not serialized but rebuilt from range, so a malformed range string fails parsing
	 * during construction.
	 */
	@Transient
	val valueRange: MinMaxBounds.Doubles? = range?.let {
		RangeArgument.Floats().parse(StringReader(it))
	}
	
	/**
	 * 只需要提供前三个变量空间
	 */
	fun matches(context: ActionContext, entity: Entity?): Boolean {
		// valueRange is non-null here because range was just checked, so the !! below cannot fail.
		return if (expression == null && name != null && range != null) {
			val variableSpaces = TaczExpressionEvaluator.createExpression(this.name, context, entity)
			val evaluated = variableSpaces.evaluate()
			valueRange!!.m_154810_(evaluated.getNumberValue().toDouble())
		} else if (expression != null) {
			val variableSpaces = TaczExpressionEvaluator.createExpression(this.expression, context, entity)
			val evaluated = variableSpaces.evaluate()
			evaluated.getBooleanValue()
		} else {
			throw Exception(IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()))
		}
	}
	
	override fun toString(): String {
		return "Variable(name=$name, range=$range, expression=$expression)"
	}
}
