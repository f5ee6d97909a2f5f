package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenvolia.taskerm.rx.RxRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

/**
 * Actions that usually come with others (a block opener and its closer): after such an action
 * is added, the user may pick which companions to add after it. No action of this app's registry
 * opens a block, so there are no groups yet.
 */
public enum ActionGroup {
    ;

    private final int actionCode;
    private final int[] companionCodes;
    private final int[] companionNames;

    ActionGroup(int actionCode, int[] companionCodes, int[] companionNames) {
        this.actionCode = actionCode;
        this.companionCodes = companionCodes;
        this.companionNames = companionNames;
    }

    public int getActionCode() {
        return actionCode;
    }

    /** Asks which companions to add; the Single gives their codes, in order (none on cancel). */
    public Single<Integer[]> dialog(Activity activity) {
        SingleSubject<Integer[]> result = SingleSubject.create();
        String[] names = new String[companionNames.length];
        boolean[] checked = new boolean[companionNames.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.getString(companionNames[i]);
            checked[i] = true;
        }
        RxRunner.runOnMain(() -> new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    List<Integer> codes = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++)
                        if (checked[i])
                            codes.add(companionCodes[i]);
                    result.onSuccess(codes.toArray(new Integer[0]));
                })
                .setOnCancelListener(d -> result.onSuccess(new Integer[0]))
                .show());
        return result;
    }
}
