/*
 * Defines an EvalEx function that takes one eagerly evaluated argument and returns
 * expression.convertValue applied to a string form of it.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

@FunctionParameter(
    name = "value", isLazy = false
)
object ConvertFunction : AbstractFunction() {
    override fun evaluate(
        expression: Expression,
        token: Token,
        vararg values: EvaluationValue
    ): EvaluationValue {
        val value = values[0]

        if (value.isStringValue) {
            return expression.convertValue(value.stringValue)
        } else if (value.isNumberValue) {
            // toPlainString avoids exponent notation, so 1E+3 is passed as "1000".
            return expression.convertValue(value.numberValue.toPlainString())
        }

        // Other value types, such as booleans, fall back to the underlying value's toString.
        return expression.convertValue(value.value.toString())
    }
}
