package com.fenvolia.taskerm.action.misc

import com.fenvolia.taskerm.toast.ToastPosition
import com.fenvolia.taskerm.util.tryOrDefault

class FlashActionInput(
    var text: String? = null,
    var long: Boolean? = null,
    var taskerLayout: Boolean? = null,
    var title: String? = null,
    var icon: String? = null,
    var iconSize: String? = null,
    var backgroundColor: String? = null,
    var task: String? = null,
    var timeoutOverride: String? = null,
    var continueTaskRightAway: Boolean? = null,
    var textColor: String? = null,
    var disappearOnClick: Boolean? = null,
    var showOverEverything: Boolean? = null,
    var position: String? = null,
    var useHtml: Boolean? = null
) {
    /**
     * A null flag counts as false.
     */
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
     * Position is a comma-separated "name,x,y" string, and each part is trimmed. Without a comma
     * only part 0 exists. For "A, 20", part 0 is "A", X is 20 and Y is null.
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
            // Non-numeric offsets become null.
            it.toIntOrNull()
        }
    }

    val positionEnum get(): ToastPosition? {
        return getPositionPart(0) {
            // valueOf is case-sensitive and throws on an unknown name. tryOrDefault wraps that
            // call.
            tryOrDefault {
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
