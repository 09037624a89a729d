/*
 * Defines an expression function that takes one eagerly evaluated argument and converts it to a
 * boolean. Strings are lowercased and compared against one decoded word. Booleans pass through
 * unchanged. Anything else is read as a number and truncated to an integer.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

import group.taczexpands.client.accessor.IAccessorGunDisplay.StringDecoder

import java.util.Locale

@FunctionParameter(name = "value", isLazy = false)
object ToBooleanFunction : AbstractFunction() {
    private val strings: Array<String> = arrayOf(
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf()),
        StringDecoder.decode("", longArrayOf())
    )

    override fun evaluate(
        expression: Expression,
        function: Token,
        vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        // Only the first argument is read, matching the single parameter the annotation declares.
        val first = parameterValues[0]
        // Lowercasing with Locale.ROOT keeps the result independent of the system locale, so the
        // stored word only ever matches if it is itself lowercase.
        return if (first.isStringValue) {
            // Any text other than the single reserved word counts as true
            expression.convertValue(first.stringValue!!.lowercase(Locale.ROOT) != strings[4])
        } else if (first.isBooleanValue) {
            expression.convertValue(first.booleanValue)
        } else {
            // toInt truncates toward zero. For example, 0.7 becomes 0 and gives false, while -2.5
            // becomes -2 and gives true.
            expression.convertValue(first.numberValue.toInt() != 0)
        }
    }
}
