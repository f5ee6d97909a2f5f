package com.fenvolia.taskerm.pattern

import android.app.Activity
import io.reactivex.Observable

/**
 * What a kind of pattern tells the editor: the group names a pattern holds and the help it gives
 * on the pattern field. With hasHelp, each help item is appended to the field's text.
 */
interface PatternGroupName {
    fun getNames(pattern: String?): Iterable<String>

    fun getHelpObservable(activity: Activity): Observable<String>

    fun hasHelp(): Boolean
}
