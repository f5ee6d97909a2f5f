package com.fenvolia.taskerm.spawn

/** One entry of R.raw.factoryxmlresources: an xml resource name. */
class XmlEntry(val key: String = "")

/** R.raw.factoryxmlresources, as Gson reads it. */
class XmlEntryList : ArrayList<XmlEntry>()

/** A resource reference "@type/name" that replaces "@xml/resourceName". */
data class ResourceRef(val resourceName: String, val type: String, val name: String)
