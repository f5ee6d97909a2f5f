package com.fenvolia.taskerm.util

import android.content.Context
import android.os.Bundle
import net.ixletro.android.taskerm.TaskEditor
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.VariableNameUtils
import java.math.BigDecimal
import java.math.RoundingMode

/** Sets (null clears) a local variable in this bundle or a global one; structureOutput marks it a structure. priority is not used here. */
fun Bundle.setVariableValue(context: Context, name: String, value: String?, priority: Int?, structureOutput: Boolean?) =
    VariableNameUtils.setVariable(context, name, value, true, this, "setVariableValue", null, null, null, structureOutput)

/** A variable's value: a local one from this bundle, else the global one. */
fun Bundle.getVariableValue(context: Context, name: String): String? = VariableNameUtils.getValue(context, name, this)

fun String?.isValueSet(): Boolean = !isNullOrEmpty()

fun String.isValidVariableName(): Boolean = VariableNameUtils.isValidName(this)

val String.validVariable: Boolean get() = isValidVariableName()

/** A name that is written through the action's outputs: a local one, which lives in the task. */
fun String.isStructuredOutputName(): Boolean = VariableNameUtils.isStructure(this)

fun String.expandVariables(context: Context, taskVars: Bundle?): String =
    VariableNameUtils.replaceVariables(context, this, false, false, false, false, null, taskVars)

/** %name(): all the values of array %name. */
fun String.isArrayVariable(): Boolean = endsWith("()") && dropLast(2).isValidVariableName()

fun String.getArrayValues(context: Context, taskVars: Bundle?): List<String> =
    VariableNameUtils.getArrayValues(context, this, false, false, taskVars) ?: emptyList()

fun TaskerData.setLocalVariable(task: TaskEditor, name: String, value: String?) = task.setVariable(name, value, false)

/**
 * Expands variables (repeatedly with recursive) then evaluates + - * / % ^, parentheses and unary
 * minus. The result is rounded to at most maxRoundingDigits decimals without trailing zeros; null
 * when the text is not an expression or the result is not a finite number.
 */
fun String.evaluateMaths(context: Context, taskName: String?, maxRoundingDigits: Int, taskVars: Bundle?, recursive: Boolean = false): String? {
    var text = expandVariables(context, taskVars)
    if (recursive) {
        for (i in 0 until 10) {
            val next = text.expandVariables(context, taskVars)
            if (next == text) break
            text = next
        }
    }
    val result = MathsParser(text).parse() ?: return null
    if (result.isNaN() || result.isInfinite()) return null
    return BigDecimal.valueOf(result).setScale(maxOf(0, maxRoundingDigits), RoundingMode.HALF_UP)
        .stripTrailingZeros().toPlainString()
}

/** Recursive descent: expr = term (+|- term)*, term = unary (*|/|% unary)*, unary = -unary | power, power = atom (^ unary)?. */
private class MathsParser(private val text: String) {
    private var pos = 0

    fun parse(): Double? {
        val value = expr() ?: return null
        skipSpaces()
        return if (pos == text.length) value else null
    }

    private fun skipSpaces() {
        while (pos < text.length && text[pos].isWhitespace()) pos++
    }

    private fun take(c: Char): Boolean {
        skipSpaces()
        if (pos < text.length && text[pos] == c) {
            pos++
            return true
        }
        return false
    }

    private fun expr(): Double? {
        var value = term() ?: return null
        while (true) {
            value = when {
                take('+') -> value + (term() ?: return null)
                take('-') -> value - (term() ?: return null)
                else -> return value
            }
        }
    }

    private fun term(): Double? {
        var value = unary() ?: return null
        while (true) {
            value = when {
                take('*') -> value * (unary() ?: return null)
                take('/') -> value / (unary() ?: return null)
                take('%') -> value % (unary() ?: return null)
                else -> return value
            }
        }
    }

    private fun unary(): Double? = when {
        take('-') -> unary()?.let { -it }
        take('+') -> unary()
        else -> power()
    }

    private fun power(): Double? {
        val base = atom() ?: return null
        return if (take('^')) unary()?.let { Math.pow(base, it) } else base
    }

    private fun atom(): Double? {
        if (take('(')) {
            val value = expr() ?: return null
            return if (take(')')) value else null
        }
        skipSpaces()
        val start = pos
        while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
        return text.substring(start, pos).toDoubleOrNull()
    }
}
