/*
 * Patches a manifest from a raw JSON resource and appends lettered commands through
 * FactoryCommands. patchManifestXml rewrites each "@xml/<key>" reference into a raw resource
 * reference, pairing the JSON entries by position with the RFactory.raw resources sorted by id.
 * The copy helper picks its command form from AndroidVersion.
 */
package com.fenvolia.taskerm.spawn

import android.content.Context
import com.fenvolia.taskerm.json.JsonUtils
import com.fenvolia.taskerm.util.AndroidUtils
import com.fenvolia.taskerm.util.AndroidVersion
import com.fenvolia.taskerm.util.ReflectUtils
import net.ixletro.android.taskerm.FactoryCommands
import net.ixletro.android.taskerm.R

class FactoryResources {
    companion object {
        @JvmStatic
        fun patchManifestXml(
            context: Context,
            manifestXml: String
        ): String {
            // If the raw resource or its JSON cannot be read, the manifest is returned unchanged.
            var manifestXml = manifestXml
            val text = AndroidUtils.readRawResource(
                context,
                R.raw.factoryxmlresources
            )
            if (text != null) {
                val xmlEntryList: XmlEntryList? = JsonUtils.getInstance()
                    .fromJson(text, XmlEntryList::class.java)
                if (xmlEntryList != null) {
                    val idToXmlResourcesFactory: Map<String, Any?> =
                        ReflectUtils.getStaticFieldValues(RFactory.raw::class.java)
                    val sortedRawIds: MutableList<Pair<Int, String>> =
                        ArrayList()
                    for ((key, value) in idToXmlResourcesFactory) {
                        sortedRawIds.add(kotlin.Pair(value as Int, key))
                    }
                    // Sorting by id ascending pairs the i-th entry with the i-th raw resource. For
                    // example, fields a=5 and b=3 sort to [b, a], so the first entry's key "foo"
                    // turns "@xml/foo" into "@raw/b". There must be at least as many raw fields as
                    // entries.
                    sortedRawIds.sortWith { o1: Pair<Int, String>, o2: Pair<Int, String> -> compareValues(o1.first, o2.first) }
                    val resourcesToReplace: MutableList<ResourceRef> =
                        ArrayList()
                    for ((i, entry) in xmlEntryList.toTypedArray().withIndex()) {
                        resourcesToReplace.add(ResourceRef(entry.key, "raw", sortedRawIds[i].second))
                    }
                    for ((resourceName, type, name) in resourcesToReplace) {
                        manifestXml = manifestXml.replace("@xml/$resourceName", "@$type/$name")
                    }
                }
            }
            return manifestXml
        }

        @JvmStatic
        fun addCopyCommands(commands: MutableList<String>, source: String, destination: String) {
            // With canUseRoot the 'c' command gets both the source and the destination; otherwise
            // the 'j' command gets only the source.
            if (canUseRoot()) {
                FactoryCommands.addCommand(commands, 'c', source, destination)
            } else {
                FactoryCommands.addCommand(commands, 'j', source)
            }
        }

        @JvmStatic
        fun canUseRoot(): Boolean {
            // Passes AndroidVersion.canCopyDirectly() through unchanged and makes no check of its
            // own.
            return AndroidVersion.canCopyDirectly()
        }

        @JvmStatic
        fun addDirCommands(
            commands: ArrayList<String>,
            fakeResSrcDir: String,
            vararg filesOrDirs: String
        ) {
            // Adds one 'd' command per argument, each path joined under fakeResSrcDir; with no
            // arguments nothing is added.
            for (fileOrDir in filesOrDirs) {
                FactoryCommands.addCommand(commands, 'd', FactoryCommands.joinPath(fakeResSrcDir, fileOrDir))
            }
        }

        @JvmStatic
        fun getFactoryFileList(context: Context): ArrayList<String>? {
            val text = AndroidUtils.readRawResource(
                context,
                R.raw.factoryfilelist
            )
            return if (text != null) {
                // The JSON array is cast without checking that its elements are strings.
                JsonUtils.getInstance()
                    .fromJson(text, ArrayList::class.java) as ArrayList<String>?
            } else {
                null
            }
        }
    }
}
