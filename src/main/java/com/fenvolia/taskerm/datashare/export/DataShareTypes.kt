package com.fenvolia.taskerm.datashare.export

import net.ixletro.android.taskerm.Importable
import java.io.Serializable

/**
 * How an item is shared: who shares it (userId), its description and tags ("a,b"), and for
 * whoever imports it whether its permissions were checked and which task to run once imported.
 */
data class ShareConfig(
    val userId: String?,
    val description: String?,
    val tags: String?,
    val permissionsChecked: Boolean? = null,
    val launchTask: String? = null
) : Serializable

/** Posted on RxBus when an item was imported; isNew when nothing of its name was there. */
class ImportedEvent(val item: Importable, val isNew: Boolean)

/** A question asked after an import: yesAction on OK, noAction (if any) when declined. */
class AfterImport(val promptMessage: String, val yesAction: () -> Unit, val noAction: (() -> Unit)? = null)

/** The questions to ask after an import, in order. */
class AfterImportList : ArrayList<AfterImport>()
