/*
 * Supplies variable names and descriptions to an argument editor, scoped by the project and task
 * ids found in the editor's extras. Each derived value sits behind a kotlin Lazy, so extras and
 * TaskerData are read on first access and the result is kept for later calls. Project index and
 * task id come straight from extras. Importable variables are built from them, and the
 * relevant-variable list is built in a background task and held as a Single. resolveVariable turns
 * a name into display text, and runWithVariables hands the list to a callback.
 */
package com.fenvolia.taskerm.helper.actions;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.helper.ContextHelperBase;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.Callback;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.Project;
import net.ixletro.android.taskerm.TaskEditor;
import net.ixletro.android.taskerm.TaskerData;
import net.ixletro.android.taskerm.VariableNameUtils;

public final class ProjectVariableHelper extends ContextHelperBase<HasArgsEdit> {
    private final Lazy project$delegate;
    private final Lazy projectIndex$delegate;
    private final Lazy importableVariables$delegate;
    /**
     * Caches the Single itself rather than a list: the first getRelevantVars call creates the
     * background task, and every later call gets that same Single.
     */
    private final Lazy relevantVars$delegate;
    private final Lazy task$delegate;
    private final Lazy taskId$delegate;

    public ProjectVariableHelper(HasArgsEdit edit) {
        super(edit);

        // Produces the Single for relevantVars by handing the blocking LoadRelevantVars work to
        // the helper's backgroundTask.
        final class RelevantVarsLoader extends Lambda implements Function0 {

            final class LoadRelevantVars extends Lambda implements Function0 {
                LoadRelevantVars() {
                    super(0);
                }

                /**
                 * Starts from the names VariableNameUtils collects for the editor's data plus any
                 * names in the "dvn" extra. Only when both project id and task id are present, the
                 * task's and project's variables are added to that same list. The list is then
                 * sorted in place. With no extras, both ids are null, so only the general names
                 * come back, sorted.
                 */
                public final ArrayList<String> load() {
                    TaskerData data = edit.getData();
                    Bundle extras = edit.getExtras();
                    ArrayList<String> stringArrayList = extras != null ? extras.getStringArrayList("dvn") : null;
                    ArrayList<String> vars = VariableNameUtils.collectVariableNames((Context) edit, data, -2, null, (Collection) stringArrayList, null, null);
                    Integer projectId;
                    if (extras != null) {
                        projectId = BundleUtils.getInteger(extras, "projectid");
                    } else {
                        projectId = null;
                    }
                    Integer taskId;
                    if (extras != null) {
                        taskId = BundleUtils.getInteger(extras, "tid");
                    } else {
                        taskId = null;
                    }
                    // Both ids are needed; a project id without a task id adds neither task nor
                    // project variables.
                    if (projectId != null && taskId != null) {
                        Context context = (Context) edit;
                        int taskIdValue = taskId;
                        int projectIdValue = projectId;
                        Collection<String> collection = vars;
                        // collection is the same list object as vars, so both collect calls
                        // receive the list that is later sorted and returned.
                        data.collectTaskVariables(context, taskIdValue, projectIdValue, collection);
                        data.collectProjectVariables((Context) edit, collection, projectId.intValue(), null);
                    }
                    VariableNameUtils.sortVariableNames((List) vars);
                    return vars;
                }

                @Override
                public Object invoke() {
                    return load();
                }
            }

            RelevantVarsLoader() {
                super(0);
            }

            public final Single<ArrayList<String>> load() {
                return ProjectVariableHelper.this.backgroundTask((Function0) new LoadRelevantVars()).getSingle();
            }

            @Override
            public Object invoke() {
                return load();
            }
        }

        // The initializers only capture edit and read nothing yet. ProjectGetter and TaskGetter
        // call getProjectIndex and getTaskId, which only works because every delegate is assigned
        // before the constructor returns and any getter runs.
        this.relevantVars$delegate = LazyKt.lazy(new RelevantVarsLoader());
        this.projectIndex$delegate = LazyKt.lazy(new ProjectIdExtractor(edit));
        this.taskId$delegate = LazyKt.lazy(new TaskIdExtractor(edit));

        final class ProjectGetter extends Lambda implements Function0 {
            ProjectGetter() {
                super(0);
            }

            /**
             * Null when the extras carry no project id; otherwise it is whatever getProject
             * returns for that index in the editor's data.
             */
            public final Project load() {
                int intValue;
                Project project = null;
                Integer projectIndex = getProjectIndex();
                if (projectIndex != null) {
                    intValue = projectIndex.intValue();
                    project = edit.getData().getProject(intValue);
                }
                return project;
            }

            @Override
            public Object invoke() {
                return load();
            }
        }

        this.project$delegate = LazyKt.lazy(new ProjectGetter());

        final class TaskGetter extends Lambda implements Function0 {
            TaskGetter() {
                super(0);
            }

            /**
             * Null when there is no task id; otherwise it is whatever getTaskById returns for that
             * id.
             */
            public final TaskEditor load() {
                int intValue;
                TaskEditor task = null;
                Integer taskId = getTaskId();
                if (taskId != null) {
                    intValue = taskId.intValue();
                    task = edit.getData().getTaskById(intValue);
                }
                return task;
            }

            @Override
            public Object invoke() {
                return load();
            }
        }

        this.task$delegate = LazyKt.lazy(new TaskGetter());

        final class PickerTaskListGetter extends Lambda implements Function0 {
            PickerTaskListGetter() {
                super(0);
            }

            /**
             * Reuses the cached project index and task id, either of which may be null, so
             * BundleUtils must accept missing scope.
             */
            public final List<ProfileVariable> load() {
                TaskerData data = edit.getData();
                Intrinsics.checkExpressionValueIsNotNull(data, "activity.data");
                return BundleUtils.getImportableVariables(data, getProjectIndex(), getTaskId());
            }

            @Override
            public Object invoke() {
                return load();
            }
        }

        this.importableVariables$delegate = LazyKt.lazy(new PickerTaskListGetter());
    }

    /**
     * Local names are looked up among the importable variables. A match that has a description
     * returns formatForDisplay of that description; any other local name returns null. Non-local
     * names return the formatted description from VariableNameUtils, and fall back to the name
     * itself when formatting yields null. For example, a local name whose entry has description d
     * yields formatForDisplay(d), and one with no entry yields null.
     */
    public final String resolveVariable(String variableNameOrValue) {
        Intrinsics.checkParameterIsNotNull(variableNameOrValue, "varName");
        if (StringUtils.isLocalVariableName(variableNameOrValue)) {
            Iterator<ProfileVariable> it = getImportableVariables().iterator();
            ProfileVariable variable;
            // Linear search over the cached list; the first entry with an equal name wins, so a
            // duplicated name resolves to its earliest entry.
            while (true) {
                if (!it.hasNext()) {
                    variable = null;
                    break;
                }
                ProfileVariable next = it.next();
                if (Intrinsics.areEqual(next.getName(), variableNameOrValue)) {
                    variable = next;
                    break;
                }
            }
            if (variable != null) {
                String description = variable.getDescription();
                if (description != null) {
                    variableNameOrValue = StringUtils.formatForDisplay(description);
                    return variableNameOrValue;
                }
            }
            // Reached when the local name has no match, or matches an entry without a description.
            variableNameOrValue = null;
        } else {
            String str = StringUtils.formatForDisplay(VariableNameUtils.getVariableDescription(getContext(), variableNameOrValue));
            if (str != null) {
                variableNameOrValue = str;
            }
        }
        return variableNameOrValue;
    }

    /**
     * Passes the cached Single, so every call subscribes to the same source rather than starting a
     * new load.
     */
    public final void runWithVariables(Callback<ArrayList<String>> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        runWithResult(getRelevantVars(), action);
    }

    /**
     * Behaves exactly like runWithVariables.
     */
    public final void runWithVariablesAlias(Callback<ArrayList<String>> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        runWithVariables(action);
    }

    public final Single<ArrayList<String>> getRelevantVars() {
        Lazy lazy = this.relevantVars$delegate;
        return (Single) lazy.getValue();
    }

    public final Integer getProjectIndex() {
        Lazy lazy = this.projectIndex$delegate;
        return (Integer) lazy.getValue();
    }

    public final Integer getTaskId() {
        Lazy lazy = this.taskId$delegate;
        return (Integer) lazy.getValue();
    }

    public final List<ProfileVariable> getImportableVariables() {
        Lazy lazy = this.importableVariables$delegate;
        return (List) lazy.getValue();
    }
}
