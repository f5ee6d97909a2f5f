/*
 * Runs one configured task action and reports it as an integer code. run checks the minimum API,
 * builds a typed input with getInput, fills it from the action's arguments in resolveArgs, checks
 * permissions and only then calls the subclass's execute. It then marks the task idle and writes
 * the result's outputs into task variables. On failure it stores %errmsg and marks the task busy.
 * taskVars is the bundle that every argument read and variable write in this class goes through.
 * Subclasses supply execute and may override isAvailable, isAsync, shouldClearVariables, mapResult
 * and defaultResult.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import android.os.RemoteException
import android.provider.Settings
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.ApiKeyAction
import com.fenvolia.taskerm.common.exceptions.ActionCancelledException
import com.fenvolia.taskerm.genericaction.GenericActionActivityInsertGoogleApiKey
import com.fenvolia.taskerm.inputoutput.InputOutputHelper
import com.fenvolia.taskerm.inputoutput.OutputWriter
import com.fenvolia.taskerm.inputoutput.Toggle
import com.fenvolia.taskerm.inputoutput.wrap.MultiOutput
import com.fenvolia.taskerm.inputoutput.wrap.OutputEntry
import com.fenvolia.taskerm.util.AndroidVersion
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.BundleUtils
import com.fenvolia.taskerm.util.DeviceInfo
import com.fenvolia.taskerm.util.ErrorResult
import com.fenvolia.taskerm.util.ExceptionUtil
import com.fenvolia.taskerm.util.IntResult
import com.fenvolia.taskerm.util.PermissionChecker
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.StringUtils
import net.ixletro.android.taskerm.Configurable
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.Log2
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskEditor
import net.ixletro.android.taskerm.VariableNameUtils
import java.net.URISyntaxException

/**
 * TInput is the type built by actionBase.createInput; service, action and taskVars are passed to
 * nearly every helper call below.
 */
abstract class ActionRunner<TInput>(
    val service: ExecuteService,
    val action: Configurable,
    val taskVars: Bundle,
    val actionBase: ActionBase<TInput, *, *>
) {
    open fun isAvailable(): Boolean = true

    /** Whether the action goes on after it returns (the task need not wait for it). */
    open fun isAsync(): Boolean = false

    /**
     * Stays null unless set from outside; while null, markBusy and markIdle do nothing and
     * storeVariable passes no structure rule id.
     */
    var task: TaskEditor? = null
    /**
     * When true, setVariableList clears an array before writing it, and handleOutputs clears
     * arrays named by numbered outputs before any output is written.
     */
    open fun shouldClearVariables(): Boolean = false

    fun getStringResource(id: Int): String = BundleUtils.getString(id, service)
    @Throws(RemoteException::class, Settings.SettingNotFoundException::class, URISyntaxException::class)
    abstract fun execute(input: TInput): ActionResult
    fun getInput(): TInput = actionBase.createInput()
    /**
     * fillInput calls the lambda for each field and assigns what it returns. The branches are
     * tried in order: a value that is already a Class is kept, string-arg fields go through
     * getStringArg, Toggle fields come from the boolean arg, and every other field goes to getVar
     * with its type and raw flag.
     */
    private fun resolveArgs(input: TInput) {
        InputOutputHelper.fillInput(input) {
            val fieldType = it.type
            val argSpec = it.argSpec
            val index = argSpec.index
            when {
                it.value is Class<*> -> it.value
                argSpec.isStringArg -> getStringArg(index)
                fieldType == Toggle::class.java -> BundleUtils.booleanToEnum(action.getBoolArg(index).booleanValue, Toggle::class.java)
                else -> getVar(index, fieldType, argSpec.isRaw)
            }
        }
    }

    fun getStringArg(id: Int) = service.resolveStringArg(action, id, taskVars)

    /** The running task's local variables. */
    fun getCurrentTaskVariables(): Bundle = taskVars

    /**
     * Enum classes are checked first and built from the argument's text. Class types not listed in
     * the when below give null.
     */
    fun <T> getVar(index: Int, clzz: Class<T>, raw: Boolean = false): T? {
        if (clzz.isEnum) return BundleUtils.toEnum(service.getArgText(action, index), clzz)
        // With raw the stored string is read without variable substitution; otherwise variables
        // are resolved against taskVars. An empty string becomes null, so a blank argument reads
        // as absent.
        fun stringArg() = (if (raw) action.getStringArg(index).stringValue else service.getStringArgWithVars(
            action,
            index,
            taskVars
        ))?.takeUnless { it.isEmpty() }

        // Falls back to a comma separated string when the array variable has no values
        fun stringArrayArg() = (service.getArrayArgString(
            action,
            index,
            taskVars, true
        )
            .let { VariableNameUtils.getArrayValues(service, it, true, false, taskVars) }
            ?.takeIf { it.isNotEmpty() } ?: stringArg()?.split(","))?.toTypedArray()

        // Example: for Array<String>, when the array variable yields nothing and the text is
        // "a,b", the result is ["a","b"]. For Long, the text "12x" fails toLongOrNull and gives
        // null.
        return when {
            clzz == String::class.java -> stringArg()
            clzz == AppBasic::class.java -> {
                val appData = action.getAppArg(service, index, taskVars)
                AppBasic(service, appData.packageName)
            }
            clzz == Array<AppBasic>::class.java -> {
                val appData = action.getAppArg(service, index, taskVars)
                appData.packageNames?.map { AppBasic(service, it) }?.toTypedArray()
            }
            clzz == Array<String>::class.java -> stringArrayArg()
            // Both the primitive and the boxed class are accepted for Int and Long, but Boolean
            // matches only the boxed class, so a primitive boolean field falls through to null.
            clzz == Int::class.javaPrimitiveType || clzz == Int::class.javaObjectType -> {
                val intArg = action.getIntArg(index)
                intArg.resolve(service, taskVars)
            }
            clzz == Long::class.javaPrimitiveType || clzz == Long::class.javaObjectType -> stringArg()
                ?.toLongOrNull()
            clzz == Boolean::class.javaObjectType -> service.getBooleanArg(action, index)
            else -> null
        }?.let { it as? T }
    }

    companion object {
        /** getVar in the form Java callers use: bit 4 of mask leaves raw at false. */
        @JvmStatic
        fun <T> getArg(runner: ActionRunner<*>, index: Int, clzz: Class<T>, raw: Boolean, mask: Int, marker: Any?): T? =
            runner.getVar(index, clzz, if (mask and 4 != 0) false else raw)
    }

    /**
     * allowCycle passes the task id as the structure rule id, which is null when task is unset.
     * The structure type comes from actionBase, using the structure flag and the variable name.
     */
    fun storeVariable(
        name: String,
        value: String?,
        structure: Boolean = false,
        allowCycle: Boolean = false
    ) {
        val structureRuleId = if (allowCycle) task?.id else null
        VariableNameUtils.setVariable(
            service,
            name,
            value,
            true,
            taskVars,
            action.variableOptions,
            null,
            null,
            structureRuleId,
            this.actionBase.getStructureType(
                structure,
                name
            )
        )
    }

    fun setVariableList(name: String, values: List<String>) {
        if (shouldClearVariables()) {
            VariableNameUtils.clearArray(service, name, taskVars)
        }
        VariableNameUtils.setArray(service, name, values, taskVars)
    }

    /**
     * Null elements are stored as empty strings; all other elements are stored through toString.
     */
    fun setVariableArray(name: String, values: Array<Any?>) {
        setVariableList(name, values.map { it?.toString().orEmpty() })
    }

    fun clearVariable(name: String) {
        VariableNameUtils.clearVariable(
            service,
            name,
            false,
            false,
            taskVars
        )
    }

    /**
     * Output that is not already a MultiOutput is first written into a fresh one using its runtime
     * class. Both paths therefore end in handleOutputs.
     */
    protected fun handleOutput(output: Any, structure: Boolean) {
        if (output is MultiOutput) {
            handleOutputs(output, structure)
        } else {
            val multiOutput = MultiOutput()

            OutputWriter.writeOutput(multiOutput, service, output::class.java, output)
            handleOutputs(multiOutput, structure)
        }
    }

    private fun handleOutputs(
        output: MultiOutput,
        structure: Boolean
    ) {
        if (shouldClearVariables()) {
            // Clears the arrays named by the prefixes of outputs whose names end in a digit
            val numberedName = Regex("(.+)\\d$")
            // The filter matches raw output names, but the key is taken from the mapped variable
            // name. Mapped names that do not end in a digit give a null key, which filterNotNull
            // drops. Example: outputs mapped to %res1 and %res2 both give the key %res, so that
            // array is cleared once.
            output
                .filter { numberedName.containsMatchIn(it.name) }
                .fold(mutableMapOf<String?, MutableList<OutputEntry>>()) { acc, outputEntry ->
                    val matchResult = numberedName.find(actionBase.getVariableName(outputEntry.name))
                    val key = matchResult?.groupValues?.getOrNull(1)
                    acc.getOrPut(key) { mutableListOf() }
                        .add(outputEntry)
                    acc
                }.keys
                .filterNotNull()
                .forEach {
                    VariableNameUtils.clearArray(service, it, taskVars)
                }
        }
        // A non-array output with a null value clears its variable, and any other value is stored
        // as text. For array outputs the "()" suffix is stripped, and a null array writes an empty
        // list.
        output.forEach {
            val variableName = actionBase.getVariableName(it.name)
            val value = it.value

            if (!it.isArray) {
                when {
                    value == null -> {
                        clearVariable(variableName)
                    }
                    else -> storeVariable(
                        variableName,
                        value.toString(),
                        structure = structure,
                        allowCycle = it.allowCycle
                    )
                }
            } else {
                setVariableArray(StringUtils.stripSuffix(variableName, "()"), value as Array<Any?>? ?: arrayOf())
            }
        }
    }

    /**
     * Returns null when no permissions are required or all are already granted. Otherwise it
     * starts a notification-based request and returns an error naming the missing permissions, so
     * run skips execute.
     */
    private fun checkPermissions(input: TInput): ErrorResult? =
        actionBase.getRequiredPermissions(service, input)
            ?.let {
                PermissionChecker(service, permissions = *it)
            }?.takeIf {
                !it.hasPermissions()
            }?.let {
                it.withNotificationHandler()
                    .start()
                val missingPermission = it.missingPermissions.joinToString(", ")
                ErrorResult("Missing permissions: $missingPermission. Check notifications.")
            }

    /**
     * A non-null return becomes run's result code; null falls back to resultToCode.
     */
    protected open fun mapResult(result: ActionResult): Int? = null
    fun run(): Int {
        // This check happens before any input is built, so an unsupported device gets -3 from
        // resultToCode and execute is never called.
        val hasMinApi = DeviceInfo.current().checkMinApi(action.code)
        if (!hasMinApi.isSupported) {
            return ErrorResult(
                BundleUtils.getString(
                    R.string.tip_need_min_api,
                    service,
                    AndroidVersion.getVersionName(hasMinApi.minApi)
                )
            ).let {
                resultToCode(
                    it
                )
            }
        }
        // structure is declared outside the try, so it stays false if building or filling the
        // input throws.
        var structure = false
        return try {
            val input = getInput()
            resolveArgs(input)
            // A missing structureInfo or isStructured counts as not structured.
            structure = this.actionBase.structureInfo?.isStructured?.invoke(input) == true
            checkPermissions(input) ?: run {
                execute(input)
            }
        } catch (e: Throwable) {
            // Timeouts become a plain error. An ActionCancelledException anywhere in the cause
            // chain is logged and starts a permission check. Any other throwable is logged with
            // its description. Every branch yields a result, so run never throws from here.
            when {
                ExceptionUtil.isTimeout(e) -> ResultFactory.error("Action timed out")
                ExceptionUtil.getThrowables(e).any { it is ActionCancelledException } -> {
                    Log2.log("E", e.message)
                    PermissionChecker.fromContext(service).start()
                    ErrorResult(e)
                }
                else -> {
                    Log2.log("E", "Error helper execute: ${ExceptionUtil.getDescription(e)}")
                    ErrorResult(e)
                }
            }
        }.also {
            // Status 0 is set for every result, errors included, before outputs are written.
            // Failures then set status 1 afterwards.
            markIdle()
        }.run {
            // Outputs are written even when the IntResult failed, and %errmsg is stored after
            // them.
            if (this is IntResult<*, *>) {
                val output = this.output
                if (output != null) {
                    handleOutput(output, structure = structure)
                }
                if (!isSuccess) {
                    storeVariable("%errmsg", error?.errorMessage ?: "Unknown error")
                    markBusy()
                }
            }
            (this as? ErrorResult)?.let {
                storeVariable("%errmsg", it.message)
                markBusy()
            }
            mapResult(
                this
            ) ?: resultToCode(this)
        }
    }

    private fun markBusy() {
        task?.setStatus(1)
    }

    private fun markIdle() {
        task?.setStatus(0)
    }

    /**
     * Successful IntResults and unrecognised result types return this value, which subclasses may
     * override. Errors always map to -3.
     */
    protected open val defaultResult = -5
    private fun resultToCode(result: ActionResult) =
        when {
            (result is ErrorResult) -> {
                Log2.logError("E", result.message);-3
            }
            result is IntResult<*, *> -> when {
                result.isSuccess -> defaultResult
                else -> {
                    result.error?.errorMessage?.let {
                        Log2.logError("E", it)
                    };-3
                }
            }
            else -> defaultResult
        }

    /**
     * When the key is null or empty, this launches the key-entry activity and throws. run catches
     * the exception and turns it into an ErrorResult, so %errmsg is set and the task is marked
     * busy.
     */
    fun ApiKeyAction.requireApiKey(): String {
        val apiKey = getApiKey(service)
        if (apiKey.isNullOrEmpty()) {
            service.helper.launchActivityForResult(
                GenericActionActivityInsertGoogleApiKey.create(
                    service
                ).execute()
            )
            throw RuntimeException("No API Key. Check notifications")
        } else {
            return apiKey
        }
    }
}
