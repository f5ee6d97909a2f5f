package com.fenvolia.taskerm.util

import net.ixletro.android.taskerm.Importable
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.Project
import net.ixletro.android.taskerm.Scene
import net.ixletro.android.taskerm.TaskEditor
import net.ixletro.android.taskerm.TaskerData

/** Text to hand to another app through the share sheet, with a subject line. */
class ShareTextRequest(val text: String, val subject: String?)

/** The project that a task, profile or scene is in; null for none. */
fun TaskerData.getProjectOf(item: Importable?): Project? = when (item) {
    is TaskEditor -> BundleUtils.getProjectOfTask(this, item)
    is Profile -> BundleUtils.getProjectOfProfile(this, item)
    is Scene -> getProject(item.projectId)
    else -> null
}

/** The profile's tasks that data holds. */
fun Profile.getTasksIn(data: TaskerData): List<TaskEditor> = taskIds.mapNotNull { data.getTaskById(it) }
