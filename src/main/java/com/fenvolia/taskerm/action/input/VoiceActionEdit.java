/*
 * Edits a get-voice action. A tip is shown on init. Checking arg 5 is held back until microphone
 * permission is granted. Arg 6 follows arg 3, both on updates and on text changes. The output
 * class is chosen by whether the input asks for a single result.
 */
package com.fenvolia.taskerm.action.input;

import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.inputoutput.ActionOutput;
import com.fenvolia.taskerm.inputoutput.OutputWriter;
import com.fenvolia.taskerm.util.PermissionChecker;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Action;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class VoiceActionEdit extends ActionEditBase<VoiceActionInput> {
    public VoiceActionEdit(ActionEdit actionEdit, ActionBase<VoiceActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void onInit(Action configurable, Integer minAppVersion) {
        super.onInit(configurable, minAppVersion);
        ActionEditResult.showTip(this, R.string.tip_get_voice_hide_dialog_option, 0, 2, null);
    }

    @Override
    public boolean canSetChecked(int argId, boolean checked) {
        switch (argId) {
            case 5:
                // When checked is false, arg 5 can always be set. When it is true, microphone
                // permission is needed first.
                if (!checked) return true;
                // The checker is built for the edit activity, and the request below reuses it.
                PermissionChecker micChecker = PermissionChecker.Companion.forMicrophone(PermissionChecker.COMPANION, getActionEdit(), 0, 2, null);
                if (micChecker.isGranted()) return true;

                // Check the option again once the permission has been granted
                subscribeResult(micChecker.request(), it -> {
                    if (!it.isSuccess()) return;
                    setArgChecked(argId, true);
                });
                return false;
            default:
                return true;
        }
    }

    @Override
    public void onArgUpdated(int argId, int value) {
        super.onArgUpdated(argId, value);
        switch (argId) {
            case 3:
                // Arg 6 depends on arg 3, so it is updated here and also refreshed on each text
                // change of arg 3.
                updateArgs(new int[]{6});
                break;
        }
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getTextChangeListeners() {
        return MapsKt.mapOf(
                new Pair<Integer, Function1<String, Unit>>(3, it -> {
                    getActionEdit().refreshArgs(new int[]{6});
                    return Unit.INSTANCE;
                })
        );
    }

    @Override
    public void addOutputs(Context context, VoiceActionInput input, ActionOutput outputs) {
        super.addOutputs(context, input, outputs);
        // For example, getShouldOutputSingle true adds the OutputGetVoiceSingle fields, and false
        // adds the OutputGetVoice fields.
        Class<?> outputClass = input.getShouldOutputSingle() ? OutputGetVoiceSingle.class : OutputGetVoice.class;
        OutputWriter.addOutputsFromClass(outputs, context, outputClass, null, null, false, null, 60, null);
    }
}
