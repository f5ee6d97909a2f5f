package com.fenvolia.taskerm.function

import android.content.Context
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.BundleUtils

/**
 * A function that the function action calls by name: it takes an input of class I, built from
 * the call's parameters, and gives an output of class O whose annotated getters become variables.
 */
abstract class FunctionBase<I, O> {
    protected abstract fun getInputClass(): Class<out I>

    abstract fun getOutputClass(): Class<O>

    abstract fun doIt(context: Context, input: I): O

    protected abstract fun getNameResId(): Int

    /** Whether calls give this function trimmed, unquoted parameters rather than the raw text. */
    open val trimParameters: Boolean get() = true

    /** The permissions a call with these parameters needs, or null for none. */
    open fun getPermissions(context: Context, parameters: List<String>): Array<String>? = null

    /** The name calls use: the class name starting in lower case, e.g. generateUUID. */
    val name: String get() = javaClass.simpleName.replaceFirstChar { it.lowercaseChar() }

    /** Runs the function with an input made from parameters. */
    fun call(context: Context, parameters: List<String>): O = doIt(context, createInput(context, parameters))

    /**
     * The input made by the input class's constructor that takes as many arguments as there are
     * parameters, each parameter converted to the argument's type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun createInput(context: Context, parameters: List<String>): I {
        val constructors = getInputClass().constructors
        val constructor = constructors.firstOrNull { it.parameterTypes.size == parameters.size }
            ?: throw RuntimeException(
                "$name takes ${constructors.map { it.parameterTypes.size }.distinct().sorted().joinToString(" or ")} parameters but got ${parameters.size}"
            )
        val values = constructor.parameterTypes.mapIndexed { index, type -> convert(context, parameters[index], type) }
        return constructor.newInstance(*values.toTypedArray()) as I
    }

    private fun convert(context: Context, text: String, type: Class<*>): Any? {
        fun <T> parse(value: T?): T = value ?: throw RuntimeException("$name: '$text' is not a valid ${type.simpleName}")
        return when (type) {
            String::class.java -> text
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> parse(text.toIntOrNull())
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> parse(text.toLongOrNull())
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> parse(text.toDoubleOrNull())
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> parse(text.toFloatOrNull())
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> parse(text.toBooleanStrictOrNull())
            AppBasic::class.java -> AppBasic(context, text)
            else -> if (type.isEnum) parse(BundleUtils.toEnum<Any>(text, type)) else throw RuntimeException("$name: can't take a ${type.simpleName}")
        }
    }

    companion object {
        private val functions: List<FunctionBase<*, *>> = listOf(
            CheckADBWifi(),
            CheckRoot(),
            CheckTorch(),
            FilePathToContentUri(),
            GenerateUUID(),
            GetCurrentAppAndActivity(),
            GetMaxAudioVolumes(),
            GetMusicActive(),
            GetSims(),
            GetThermalStatus(),
            GetThrottledNotifications(),
            ListStorageVolumes(),
            LocationsDistance(),
            RemoveThrottleNotifications(),
            SetNotificationPolicy(),
            ShortcutDialog(),
            StopVibrate(),
            WaitForFileEvent()
        )

        /** The function a call names (case ignored); throws for an unknown name. */
        @JvmStatic
        operator fun get(args: FunctionArgs): FunctionBase<*, *> =
            functions.firstOrNull { it.name.equals(args.name, ignoreCase = true) }
                ?: throw RuntimeException("Unknown function: ${args.name}")
    }
}
