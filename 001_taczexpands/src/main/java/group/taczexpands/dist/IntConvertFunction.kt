/*
 * Provides an EvalEx function that converts its single argument to an integer. Strings are parsed,
 * booleans become 1 or 0, and any other value is read as a number and truncated.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

import group.taczexpands.client.accessor.IAccessorGunDisplay

@FunctionParameter(name = "value")
object IntConvertFunction : AbstractFunction() {

    private val strings = initStrings()

    override fun evaluate(expression: Expression, token: Token, vararg parameterValues: EvaluationValue): EvaluationValue {
        val value = parameterValues[0]
        return if (value.isStringValue) {
            val strValue = value.stringValue!!
            expression.convertValue(strValue.toIntOrNull() ?: strValue.toDouble().toInt())
        } else if (value.isBooleanValue) {
            expression.convertValue(if (value.booleanValue) 1 else 0)
        } else {
            // Any fraction is dropped toward zero, so 9.99 becomes 9 and -9.99 becomes -9.
            expression.convertValue(value.numberValue.toInt())
        }
    }

    private fun initStrings(): Array<String> {
        return arrayOf(
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf()),
            IAccessorGunDisplay.StringDecoder.decode("", longArrayOf())
        )
    }
}
