/*
 * Sends values from the running task back to the tasks that list it as a parent. It first builds a
 * map of names to values: the task's return variable paired with the input value, plus any
 * variables the passthrough option copies. Then, while holding the service queue's lock, it walks
 * each queued task and writes each map entry into tasks that are child tasks whose parent ids
 * include the running task's id. The name check and the stop flag decide the returned code, and
 * mapResult reads that code back out of an IntResult.
 */
package com.fenvolia.taskerm.action.taskreturn;

import android.os.Bundle;
import android.text.TextUtils;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.ActionRunner;
import com.fenvolia.taskerm.util.ActionQueue;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.IntResult;
import com.fenvolia.taskerm.util.ResultFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.Log2;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.VariableNameUtils;

/**
 * Carries out the return against the action queue. Result codes: -1 done, -4 done and stop
 * requested; a missing task or bad variable name is an error.
 */
public final class ReturnExecutor extends ActionRunner<ReturnInput> {
    public ReturnExecutor(ExecuteService service, Configurable action, Bundle taskVars, ActionBase<ReturnInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    public ActionResult execute(ReturnInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        TaskEditor parentTask = getTask();
        // Without a running task there is no return variable or permission to read, so this fails
        // as a bad name does.
        if (parentTask == null) {
            return ResultFactory.error("return: parent task not present");
        }
        // Keys are variable names and values are strings. Both the return value and any
        // passthrough copies land here before anything is written.
        HashMap map = new HashMap();
        String returnVariable = parentTask.getReturnVariable();
        Boolean allowOverwriteFromParent = parentTask.getAllowOverwriteFromParent();
        Boolean structureReturnVar = parentTask.getStructureReturnVar();
        String value = input.getValue();

        CharSequence chars = (CharSequence) returnVariable;
        // An entry is added only when both the return variable and the value are non-empty. A
        // return variable with an empty value adds nothing.
        if (!(chars == null || chars.length() == 0)) {
            chars = (CharSequence) value;
            if (!(chars == null || chars.length() == 0)) {
                map.put(returnVariable, value);
            }
        }
        if (input.getVariablePassthrough()) {
            Bundle variables = parentTask.getVariables();
            Intrinsics.checkExpressionValueIsNotNull(variables, "childTask.variables");
            // Runs only with passthrough on. Whatever copyVariables puts in the map is written
            // back along with the return value.
            BundleUtils.copyVariables(variables, map, true, input.getVariablePassthroughList());
        }
        if (map.isEmpty()) {
            // An empty map only logs a warning. The loop below then writes nothing and the result
            // stays -1, or -4 with stop.
            Log2.warning("E", getAction().getName() + ": skipping return of value, parent didn't specify return variable");
        }
        // Replacing needs both the input's replace flag and the task's allowOverwriteFromParent.
        // With replace off, the second value is never read.
        boolean overwrite = input.getVariablePassthroughReplace() && allowOverwriteFromParent.booleanValue();

        int resultCode;
        String badName = null;
        ActionQueue actionQueue = getService().queue;
        Intrinsics.checkExpressionValueIsNotNull(actionQueue, "service.queue");
        // Other code blocks synchronized on the same queue object cannot run while the tasks are
        // walked. The queue is read again inside the lock.
        synchronized (actionQueue) {
            actionQueue = getService().queue;
            Intrinsics.checkExpressionValueIsNotNull(actionQueue, "service.queue");
            resultCode = -1;
            Iterator taskIterator = ((Iterable) actionQueue).iterator();

            while (taskIterator.hasNext()) {
                TaskEditor childTask = (TaskEditor) taskIterator.next();

                // Takes a fresh snapshot of the map as a list of pairs for each queued task.
                Iterator entryIterator = ((Iterable) MapsKt.toList((Map) map)).iterator();
                while (entryIterator.hasNext()) {
                    Pair entry = (Pair) entryIterator.next();
                    String name = (String) entry.getFirst();
                    String variableValue = (String) entry.getSecond();
                    // The check does not depend on the entry, so a task that is not a matching
                    // child leaves the inner loop on its first entry and receives nothing.
                    if (!childTask.isChildTask() || !childTask.getParentIds().contains(parentTask.getId())) {
                        break;
                    }
                    Bundle childVariables = childTask.getVariables();
                    String resolvedName = VariableNameUtils.resolveVariable(getService(), name, childVariables, "exe/doReturn");
                    // An unresolved name stops writes to this task only, and later tasks are still
                    // visited. Once badName is set, the error result is returned in place of the
                    // -3 code.
                    if (resolvedName == null) {
                        badName = name;
                        resultCode = -3;
                        break;
                    }
                    // Resolved names beginning with "%caller" are skipped without being written.
                    if (!StringsKt.startsWith(resolvedName, "%caller", false)) {
                        // The return variable itself is always written even when replace is off.
                        // For example, with replace off and the target already set, the return
                        // variable is overwritten but other passthrough structure names are not.
                        boolean overwriteVariable = overwrite || Intrinsics.areEqual(returnVariable, name);
                        if (VariableNameUtils.isStructure(name)) {
                            if (overwriteVariable || TextUtils.isEmpty(childTask.getVariable(resolvedName))) {
                                Intrinsics.checkExpressionValueIsNotNull(structureReturnVar, "structureReturnVar");
                                childTask.setVariable(resolvedName, variableValue, structureReturnVar.booleanValue());
                            }
                        } else {
                            // Non-structure names go through VariableNameUtils.setVariable with
                            // the service, without consulting overwriteVariable.
                            VariableNameUtils.setVariable(getService(), resolvedName, variableValue, "doReturn");
                        }
                    }
                }
            }

        }

        // Stop turns -1 into -4. Any other code is left alone.
        if (resultCode == -1 && input.getStop()) {
            resultCode = -4;
        }
        return badName != null ? ResultFactory.error("return: bad return variable: " + badName)
                : ResultFactory.create(Integer.valueOf(resultCode));
    }

    @Override
    protected Integer mapResult(ActionResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Any result that is not an IntResult maps to null.
        IntResult intResult = (IntResult) (!(result instanceof IntResult) ? null : result);

        return intResult != null ? (Integer) intResult.getValue() : null;
    }

}
