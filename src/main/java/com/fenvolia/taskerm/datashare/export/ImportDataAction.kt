/*
 * Runs the interactive import of one Tasker item, using the given import function first on scratch
 * data and then on the active configuration. A run checks the disclaimer, previews the item and
 * asks for confirmation, asks about overwriting each same-named item, requests missing permissions
 * and chooses a target project. It then imports into the active data, prompts for configurable
 * variable values, offers follow-up actions, saves, refreshes MonitorService and posts an
 * ImportedEvent. In shared mode it stops after the preview and returns the scratch data together
 * with the previewed item. Every dialog is waited on with blockingGet, and the single progress
 * field is reused by each step.
 */
package com.fenvolia.taskerm.datashare.export

import android.app.Activity
import com.fenvolia.taskerm.description.DescriptionOptions
import com.fenvolia.taskerm.dialog.DialogFactory
import com.fenvolia.taskerm.dialog.MessageDialogRequest
import com.fenvolia.taskerm.dialog.LoadingDialog as ProgressDialog
import com.fenvolia.taskerm.dialog.DialogItem as SelectDialogItem
import com.fenvolia.taskerm.dialog.DialogRequest as SelectDialogRequest
import com.fenvolia.taskerm.dialog.toSingleChoiceRequest
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestMissingPermissions
import com.fenvolia.taskerm.profile.ProfileVariable
import com.fenvolia.taskerm.profile.PickerType as ProfileVariableValueLookup
import com.fenvolia.taskerm.rx.RxBus
import com.fenvolia.taskerm.rx.RxRunner
import com.fenvolia.taskerm.util.ActionResult
import com.fenvolia.taskerm.util.AndroidUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccess
import com.fenvolia.taskerm.util.localized as formatString
import com.fenvolia.taskerm.util.getProjectOf
import com.fenvolia.taskerm.util.getTasksIn
import com.fenvolia.taskerm.util.isValueSet as hasValue
import com.fenvolia.taskerm.util.showToast
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.Importable
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Scene
import net.ixletro.android.taskerm.TaskEditor
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.TextUtil as TaskerUtil
import java.util.Date

/**
 * Implements () -> ActionResult, so an instance can be passed wherever such a function is
 * expected; calling it runs runImport.
 */
class ImportDataAction(
    private val activity: Activity,
    private val importFn: (TaskerData, Int) -> Importable?,
    private val isShared: Boolean = false
) : () -> ActionResult {

    /**
     * Each step that shows a progress dialog stores it here, so the finally block in runImport
     * closes whichever one is open when a step returns early or throws.
     */
    private var progress: ProgressDialog? = null

    override fun invoke(): ActionResult {
        return runImport()
    }

    fun runImport(): ActionResult {
        try {
            // Once the disclaimer has been shown, this run ends with an error result either way,
            // so the import must be started again.
            if (!TaskerUtil.hasAcceptedDisclaimer(activity)) {
                DialogFactory.dialogMessageRes(
                    activity,
                    R.string.an_import_data,
                    R.string.dc_please_accept_disclaimer_first
                ).blockingGet()
                AndroidUtils.showDisclaimer(activity).blockingGet()
                return errorReturn("User didn't accept Tasker terms yet.")
            }

            progress = ProgressDialog.show(activity, R.string.an_import_data)
            // Importing into scratch data first lets the user see the item's type, name and
            // description before the active configuration is touched.
            val fullData = TaskerData.getNewWithEmptyProject(activity)
            // Index 0 is the project slot in the new scratch data.
            val taskerdata = importFn(fullData, 0) ?: return errorReturn("Couldn't try to import")
            progress?.dismiss()
            val type = taskerdata.typeName

            val name = taskerdata.name

            if (isShared) {
                // Returns the scratch data paired with the previewed item; nothing is written to
                // the active data.
                return ResultFactory.success(Pair(fullData, taskerdata))
            }
            var userWantsTo = false
            // The loop brings the confirm dialog back after each description view. Declining
            // returns an error, and any other answer that isn't neutral starts the import.
            while (!userWantsTo) {
                val response = DialogFactory.dialogOkCancelWithExtraButton(
                    activity,
                    R.string.an_import_data,
                    R.string.dc_sure_import.formatString(
                        activity,
                        type,
                        name
                    ),
                    R.string.button_label_view_description
                ).blockingGet()
                when {
                    response.isDeclined() -> return errorReturn("User cancelled")
                    response.isNeutral() -> {
                        val description = taskerdata.getDescription(activity, fullData, DescriptionOptions(false))
                        DialogFactory.showDialog(
                            MessageDialogRequest(
                                activity,
                                R.string.pl_description,
                                description,
                                R.string.button_label_ok,
                                -1,
                                R.string.ml_copy_to_clipboard
                            )
                        )
                            .apply {
                                // The neutral button of the description dialog copies the
                                // description to the clipboard.
                                if (blockingGet().isNeutral())
                                    AndroidUtils.copyToClipboard(activity, description)
                            }
                    }
                    else -> {
                        userWantsTo = true
                    }
                }
            }
            //Now import
            val realTaskerData = TaskerData.getActive(activity)
            // Builds the list of same-named items already in the active data. For a task or a
            // profile, this is a one-element list that holds null when nothing matches. For a
            // project, it starts with the same-named project and adds matching profiles, tasks and
            // scenes. Null entries are kept here and filtered out later, and any other type yields
            // null.
            val alreadyExisting: List<Importable?>? = when (taskerdata) {
                is TaskEditor -> {
                    listOf<Importable?>(realTaskerData.getTaskByName(name))
                }
                is Profile -> {
                    listOf<Importable?>(realTaskerData.getProfileByName(name))
                }
                is Project -> {
                    val imported = mutableListOf<Importable?>(realTaskerData.getProjectByName(name))
                    // Items that already belong to a project with the imported project's name are not listed
                    val addIfInOtherProject = { item: Importable? ->
                        if (realTaskerData.getProjectOf(item)?.name != taskerdata.name) {
                            imported.add(item)
                        }
                    }
                    taskerdata.getProfiles(fullData)?.forEach {
                        addIfInOtherProject(realTaskerData.getProfileByName(it.name))
                    }
                    taskerdata.getTasks(fullData)?.forEach {
                        addIfInOtherProject(realTaskerData.getTaskByName(it.name))
                    }
                    // Scenes are read from the scratch data with -2 and false.
                    fullData.getScenes(-2, false)?.forEach {
                        addIfInOtherProject(realTaskerData.getSceneByName(it.name))
                    }
                    imported
                }
                else -> null
            }
            // The first entry is the same-named task, profile or project, or null; processProfiles
            // reads variable values from it.
            val firstExisting = alreadyExisting?.firstOrNull()
            if (alreadyExisting != null) {
                // Declining any one of the overwrite prompts stops the whole import before
                // anything is imported.
                for (existing in alreadyExisting.filterNotNull()) {
                    val replace = DialogFactory.dialogOkCancelWithExtraButton(
                        activity,
                        R.string.ml_import,
                        R.string.dc_import_alread_exists_overwrite.formatString(activity, existing.typeName, existing.name)
                    ).blockingGet()
                    // Positive deletes the existing item before importing, and neutral keeps it
                    // and carries on.
                    when {
                        replace.isDeclined() -> return errorReturn("User didn't want to overwrite")
                        replace.isPositive() -> when (existing) {
                            is TaskEditor -> realTaskerData.deleteTask(existing.getId())
                            is Profile -> {
                                realTaskerData.deleteProfile(existing.getId())
                            }
                            is Project -> {
                                // The imported name is used here; it matches the existing project,
                                // which was found by that name.
                                realTaskerData.deleteProject(activity.packageManager, name, true)
                            }
                            is Scene -> {
                                realTaskerData.deleteScene(activity.packageManager, existing.name)
                            }
                        }
                    }
                }
            }
            // Permissions are requested unless the item's share config says they were already
            // checked; a null share config counts as not checked. The permission list comes from
            // the scratch data, and a failed request ends the import with its error message.
            if (taskerdata.getShareConfig()?.permissionsChecked != true) {
                progress = ProgressDialog.show(activity, R.string.dc_getting_permissions)
                val permissions = fullData.getPermissions(activity, hashSetOf(), true)
                val response = GenericActionActivityRequestMissingPermissions(permissions.keys.toTypedArray()).run(activity).blockingGet()
                if (!response.isSuccess)
                    return errorReturn("Couldn't get all needed permissions\n\n${response.errorMessage}")
                progress?.dismiss()
            }
            // Exceptions thrown while choosing are turned into null here and reported as "No
            // project selected".
            val whereToImport = tryOrNull { chooseProject(taskerdata, realTaskerData) } ?: return errorReturn(
                "No project selected"
            )
            progress = ProgressDialog.show(activity, R.string.dc_importing)
            // Second call to the import function, this time into the active data at the chosen
            // index.
            val importedIntoRealData =
                importFn(realTaskerData, whereToImport) ?: return errorReturn("Couldn't import into runnning config")
            // chooseProject returns 0 for projects, so a project's real index is looked up by name
            // after the import.
            val projectIndex =
                if (importedIntoRealData is Project) realTaskerData.getProjectIndex(importedIntoRealData.name) else whereToImport
            // The toast is posted through runOnMain instead of being shown from this thread.
            RxRunner.runOnMain { showToast("Imported $type '${importedIntoRealData.name}'", activity) }
            progress?.dismiss()
            // Prompts for each variable marked isConfigureOnImport whose lookup type can be created.
            // It skips the prompt if the first existing item already has a non-empty value for a
            // matching variable. Empty or null input leaves the value unchanged.
            fun processProfiles(importable: Importable) {
                importable.getProfileVariables()?.forEach {
                    // Variables whose picker type id can't be resolved are skipped, as are those
                    // not marked isConfigureOnImport.
                    val lookup = tryOrNull { ProfileVariableValueLookup.companion.fromTypeId(it.pickerType) } ?: return@forEach
                    if (!it.isConfigureOnImport) return@forEach
                    // Don't ask for a value that the existing item already has set
                    val existingValue = firstExisting?.getProfileVariables()?.firstOrNull { toMatch -> toMatch.name == it.name }?.value
                    if (existingValue?.hasValue() == true) return@forEach
                    // With a picker, the value comes from confirmValue, and a failure there yields
                    // null. Without one, a text input dialog is shown, prefilled with the current
                    // value and hinting with the description.
                    val availableValues = lookup.picker
                    val name = it.name
                    val description = it.description
                    val newValue = when {
                        availableValues != null -> tryOrNull {
                            confirmValue(
                                lookup,
                                name,
                                description,
                                availableValues,
                                it
                            )
                        }
                        else -> DialogFactory.showDialog(
                            MessageDialogRequest(
                                activity,
                                name,
                                it.label,
                                withInput = true,
                                // plain text input with sentence capitalization
                                inputType = 16385,
                                inputHint = description,
                                inputDefault = it.value
                            )
                        ).blockingGet().inputText()
                    }
                    if (newValue.isNullOrEmpty().not())
                        it.value = newValue!!
                }
            }

            processProfiles(importedIntoRealData)

            // For a project, prompts run for the project itself, for each of its profiles, and for
            // the tasks those profiles use. They then run for any project task not yet covered.
            // For example, profile P using tasks A and B plus a lone task C gives prompts for the
            // project, P, A, B, then C.
            if (importedIntoRealData is Project) {
                val projectProfiles = mutableListOf<Importable>()
                for (profile in realTaskerData.getProfilesInProject(projectIndex)) {
                    processProfiles(profile)
                    val all = profile.getTasksIn(realTaskerData)
                    for (task in all)
                        processProfiles(task)
                    projectProfiles.addAll(all)
                }
                val tasksInProject = realTaskerData.getTasksInProject(projectIndex)
                for (task in tasksInProject)
                    // projectProfiles holds the tasks reached through profiles, and matching ids
                    // stops those tasks from being prompted again here.
                    if (projectProfiles.any { (it as TaskEditor).getId() == task.getId() }.not())
                        processProfiles(task)
            } else if (importedIntoRealData is Profile) {
                for (task in importedIntoRealData.getTasksIn(realTaskerData)) {
                    processProfiles(task)
                }
            }

            // Each follow-up action is a prompt with a yes action and an optional no action. A
            // task offers to run now. A profile is enabled on yes and disabled on no. A project
            // offers the same for all its profiles when it has any, and offers to run the launch
            // task named in its share config when that name isn't empty.
            val actions = AfterImportList()
            if (importedIntoRealData is TaskEditor) {
                val name = importedIntoRealData.name
                val runRightNow = R.string.dc_import_task_run_right_away.formatString(activity, name)
                actions.add(
                    AfterImport(
                        runRightNow,
                        { importedIntoRealData.run(activity) }
                    )
                )
            } else if (importedIntoRealData is Profile) {
                val defaultMessage = R.string.dc_import_profile_run_right_away.formatString(activity, importedIntoRealData.name)
                actions.add(AfterImport(defaultMessage, {
                    importedIntoRealData.enable()
                }, {
                    importedIntoRealData.disable()
                }))
            } else if (importedIntoRealData is Project) {
                val tasksToCheck = importedIntoRealData.getProfiles(realTaskerData)
                if (tasksToCheck.size > 0) {
                    val defaultMessage = R.string.dc_import_project_run_right_away.formatString(activity, importedIntoRealData.name)
                    actions.add(AfterImport(defaultMessage, {
                        tasksToCheck.forEach { it.enable() }
                    }, {
                        tasksToCheck.forEach { it.disable() }
                    }))
                }
                val startingTask = importedIntoRealData.getShareConfig()?.launchTask
                if (startingTask != null && startingTask.isNotEmpty()) {
                    val defaultMessage =
                        R.string.dc_import_project_run_launch_task.formatString(activity, startingTask)
                    actions.add(AfterImport(defaultMessage, {
                        activity.runTaskWhenReady(startingTask, realTaskerData)
                    }))
                }
            }
            // Positive runs yesAction, declined runs noAction when there is one, and neutral does
            // neither.
            for (option in actions) {
                DialogFactory.dialogOkCancelWithExtraButton(
                    activity,
                    R.string.ml_import,
                    option.promptMessage
                )
                    .blockingGet()
                    .apply {
                        when {
                            isPositive() -> option.yesAction()
                            isDeclined() -> option.noAction?.invoke()
                        }
                    }
            }
            // Saving comes after the variable prompts and follow-up actions, so the values set
            // there are part of the saved data.
            realTaskerData
                .save(activity, TaskerUtil.getPrefs(activity), activity.resources, Date().time, true, true)

            MonitorService.refresh(activity)

            // The flag is true when no same-named item was found. For example, a task with no
            // match gives [null], which filters to an empty list and gives true.
            RxBus.post(ImportedEvent(importedIntoRealData, alreadyExisting?.filterNotNull().isNullOrEmpty()))

            return SimpleResultSuccess()
        } finally {
            progress?.dismiss()
        }
    }

    /**
     * When the lookup handles its own title, the OK/Cancel dialog is skipped. flatMap ignores the
     * dialog's value, so the picker opens as soon as the dialog Single emits. Errors come out of
     * blockingGet, and processProfiles turns them into null.
     */
    private fun confirmValue(
        lookup: ProfileVariableValueLookup,
        name: String,
        description: String?,
        availableValues: (Activity, ProfileVariable) -> Single<String>,
        variable: ProfileVariable
    ): String {
        val confirmation: Single<out Any> = when {
            lookup.handlesTitle() -> Single.just(true)
            else -> DialogFactory.dialogOkCancelWithTitle(
                activity,
                name,
                description
            )
        }
        return confirmation
            .flatMap { availableValues(activity, variable) }
            .blockingGet()
    }

    /**
     * Does nothing when no task has that name. Otherwise it polls every 200 ms until the activity
     * is destroyed, waits 500 ms more, then executes the task with "import" as the last argument.
     */
    private fun Activity.runTaskWhenReady(startingTask: String, realTaskerData: TaskerData) {
        val taskToRun = realTaskerData.getTaskByName(startingTask) ?: return
        RxRunner.runInBackground {
            // Wait for the importing activity to go away before running the task
            while (!activity.isDestroyed) Thread.sleep(200L)
            Thread.sleep(500L)
            ExecuteService.execute(this, taskToRun, null, null, "import")
        }
    }

    /**
     * A project returns 0 without a prompt, since runImport looks up its real index afterwards.
     * Otherwise a "+New Project" entry is added to a copy of the project list. Choosing that entry
     * asks for a name, adds the project and returns the last index. For example, projects [Base,
     * Home] plus the new entry named "Work" gives 2.
     */
    private fun chooseProject(imported: Importable, realTaskerData: TaskerData): Int? {
        if (imported is Project) return 0
        val allProjects = realTaskerData.projects.toMutableList()
        val newProject = Project("+New Project")
        allProjects.add(newProject)
        // A size of 1 means the active data has no projects, so 0 is returned without a prompt and
        // without adding the new project.
        if (allProjects.size == 1) return 0
        return toSingleChoiceRequest(
            SelectDialogRequest(
                activity,
                activity.getString(R.string.import_to_project),
                allProjects,
                false,
                { project: Project -> SelectDialogItem(project.name, project.getIcon()) }
            )
        ).blockingGet().let {
            if (it.selected == newProject) {
                val newName = DialogFactory.showDialog(
                    MessageDialogRequest(
                        activity,
                        R.string.pl_name,
                        null,
                        withInput = true
                    )
                )
                    .blockingGet().inputText()
                // A null input keeps the placeholder name "+New Project".
                newProject.name = newName ?: newProject.name
                realTaskerData.addProject(newProject)
                realTaskerData.projects.size - 1
            } else {
                it.index
            }
        }
    }

    private fun errorReturn(message: String) = SimpleResultError(message)
}
