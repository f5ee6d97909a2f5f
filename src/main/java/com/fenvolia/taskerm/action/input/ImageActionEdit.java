/*
 * Edits an image action. Arg 9 is shown only while the input has an image, and each text change on
 * arg 8 refreshes arg 9 so that rule is applied again.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;

public final class ImageActionEdit extends ActionEditBase<ImageActionInput> {
    public ImageActionEdit(ActionEdit actionEdit, ActionBase<ImageActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getTextChangeListeners() {
        return MapsKt.mapOf(
                new Pair<Integer, Function1<String, Unit>>(8, it -> {
                    getActionEdit().refreshArgs(new int[]{9});
                    return Unit.INSTANCE;
                })
        );
    }

    @Override
    public boolean shouldHideArg(int argId) {
        ImageActionInput imageInput = getInput();
        // nullIfEmpty treats an empty string like a missing image, so both hide arg 9. Every other
        // arg is always shown.
        return argId == 9 && StringUtils.nullIfEmpty(imageInput.getImage()) == null;
    }
}
