package com.fenvolia.taskerm.action

/** Action codes that some checks treat apart. */
object ActionLists {
    /** Actions whose errors post no error notification (none of this app's actions so far). */
    private val ignoredErrorActions: Set<Int> = emptySet()

    /**
     * Actions with a "use root" option and a "global namespace" option: code to (global arg,
     * root arg). None of this app's actions has both so far.
     */
    private val rootAndGlobalOptions: Map<Int, Pair<Int, Int>> = emptyMap()

    @JvmStatic
    fun getIgnoredErrorActions(): Collection<Int> = ignoredErrorActions

    @JvmStatic
    fun getActionsWithRootAndGlobalOptions(): Map<Int, Pair<Int, Int>> = rootAndGlobalOptions
}
