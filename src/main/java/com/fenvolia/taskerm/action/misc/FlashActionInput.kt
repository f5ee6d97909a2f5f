/*
 * Holds the flash action's arguments, each field bound to a fixed argument index through ArgSpec,
 * and derives values from them. The NotNull getters turn a missing flag into false. The position
 * getters parse the single position string into a ToastPosition name plus two integer offsets,
 * giving null for any part that is absent or unparsable.
 */
package com.fenvolia.taskerm.action.misc

import com.fenvolia.taskerm.inputoutput.ArgSpec
import com.fenvolia.taskerm.toast.ToastPosition
import com.fenvolia.taskerm.util.tryOrNull

class FlashActionInput(
    @field:ArgSpec(index = 0) var text: String? = null,
    @field:ArgSpec(index = 1) var long: Boolean? = null,
    @field:ArgSpec(index = 2) var taskerLayout: Boolean? = null,
    @field:ArgSpec(index = 3) var title: String? = null,
    @field:ArgSpec(index = 4) var icon: String? = null,
    @field:ArgSpec(index = 5) var iconSize: String? = null,
    @field:ArgSpec(index = 6) var backgroundColor: String? = null,
    @field:ArgSpec(index = 7) var task: String? = null,
    @field:ArgSpec(index = 8) var timeoutOverride: String? = null,
    @field:ArgSpec(index = 9) var continueTaskRightAway: Boolean? = null,
    @field:ArgSpec(index = 10) var textColor: String? = null,
    @field:ArgSpec(index = 11) var disappearOnClick: Boolean? = null,
    @field:ArgSpec(index = 12) var showOverEverything: Boolean? = null,
    @field:ArgSpec(index = 13) var position: String? = null,
    @field:ArgSpec(index = 14) var useHtml: Boolean? = null
) {
    val taskerLayoutNotNull get() : Boolean {
        return taskerLayout ?: false
    }

    val longNotNull get() : Boolean {
        return long ?: false
    }

    val continueTaskRightAwayNotNull get() : Boolean {
        return continueTaskRightAway ?: false
    }

    /**
     * A comma-separated position such as "NAME, 10, -5" gives part 0 "NAME", part 1 "10" and part
     * 2 "-5" after trimming. Without a comma, the whole string is part 0 and every other part is
     * null. An index past the end of the split list is also null.
     */
    private fun <T> getPositionPart(part: Int, transform: (String) -> T): T? {
        val splitPosition = position ?: return null
        val parts = if (!splitPosition.contains(",")) {
            if(part != 0) null
            else splitPosition
        } else {
            splitPosition.split(",").getOrNull(part)
        } ?: return null
        return transform(parts.trim())
    }

    private fun getPositionOffset(part: Int): Int? {
        return getPositionPart(part) {
            // Text such as "ten" yields a null offset instead of throwing.
            it.toIntOrNull()
        }
    }

    val positionEnum get(): ToastPosition? {
        return getPositionPart(0) {
            // valueOf is case-sensitive and throws on an unknown name. tryOrNull wraps that
            // call.
            tryOrNull {
                ToastPosition.valueOf(it)
            }
        }
    }

    val positionOffsetX get(): Int? {
        return getPositionOffset(1)
    }

    val positionOffsetY get(): Int? {
        return getPositionOffset(2)
    }
}
