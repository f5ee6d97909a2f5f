/*
 * Edits an action that picks a PickerType. The arg 1 button opens a select dialog listing
 * PickerType constants by their labels, filtered by EnumTypeFilter. The pick is mapped to its
 * constant name, a failed dialog becomes "", and the result is written to arg 1. Each text change
 * on arg 1 refreshes arg 4, so shouldHideArg is checked again for the new type. The arg 4 button
 * fills in a default value that is computed in the background.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.SelectDialogKt;
import com.fenvolia.taskerm.helper.HelperActivity;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.helper.actions.ArgButtonClick;
import com.fenvolia.taskerm.profile.PickerType;
import com.fenvolia.taskerm.rx.RxRunner;
import com.fenvolia.taskerm.util.BundleUtils;
import com.fenvolia.taskerm.util.Extensions;

import io.reactivex.Single;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.Action;
import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

/**
 * Arg 1 holds a PickerType constant name. Arg 4 is only offered for types that have options.
 */
public final class EnumTypeActionEdit extends ActionEditBase<EnumTypeActionInput> {
    public EnumTypeActionEdit(ActionEdit actionEdit, ActionBase<EnumTypeActionInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean hasArgButton(int argId) {
        return Extensions.contains(argId, new Object[]{1, 4});
    }

    /**
     * A null filterText lists every pickable type. Non-empty text narrows the list to names that
     * match it.
     */
    private void showEnumTypeDialog(String filterText) {
        Activity activity = getActionEdit();
        // The chosen type's name, or an empty string if the dialog fails
        Single<String> typeName = SelectDialogKt.selectEnum(activity,
                BundleUtils.getString(R.string.pl_type, activity, new Object[0]), PickerType.class,
                it -> BundleUtils.getString(it.getLabelRes(), getActionEdit(), new Object[0]),
                new EnumTypeFilter(filterText)
        ).map(EnumNameMapper.INSTANCE).onErrorResumeNext(EmptyStringOnError.INSTANCE);
        // Arg 1 takes its text from the Single once it emits, which is either a constant name or
        // "" after an error.
        setArgTextFrom(1, typeName);
    }

    @Override
    public void onArgButtonClick(ArgButtonClick<Action> args, HelperActivity<?, ?, ?, ?, ?> helperActivityActionEdit, EnumTypeActionInput input) {
        super.onArgButtonClick(args, helperActivityActionEdit, input);
        final int argId = args.getArgId();
        switch (argId) {
            case 1:
                showEnumTypeDialog(null);
                break;
            case 4:
                // InputDefaults.getValue runs off the UI thread inside tryOrNull, and its result
                // becomes arg 4's text.
                RxRunner.runInBackground(() -> {
                    BundleUtils.tryOrNull(null, () -> {
                        setArgText(4, InputDefaults.getValue(getActionEdit(), input, true));
                        return Unit.INSTANCE;
                    }, 1, null);
                });
                break;
        }
    }

    @Override
    public boolean shouldHideArg(int argId) {
        if (argId != 4) return false;
        PickerType enumType = getInput().getEnumType();
        // With no type resolved yet, arg 4 stays hidden. It is shown only when the type reports
        // options.
        return enumType == null || !enumType.hasOptions();
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getTextChangeListeners() {
        return MapsKt.mapOf(
                new Pair<Integer, Function1<String, Unit>>(1, it -> {
                    // Refreshing arg 4 makes its visibility follow the type that was just typed
                    // into arg 1.
                    getActionEdit().refreshArgs(new int[]{4});
                    return Unit.INSTANCE;
                })
        );
    }

    @Override
    public void onInitWithText(Action configurable, String value) {
        super.onInitWithText(configurable, value);
        // The incoming text is matched against each type's localized label. On a match, arg 1 gets
        // that type's constant name. Otherwise the picker opens, filtered by the same text.
        PickerType profileType =
                Extensions.findByText(ArraysKt.toList(PickerType.values()), value,
                        it -> BundleUtils.getString(it.getLabelRes(), getActionEdit(), new Object[0]));
        if (profileType != null) setArgText(1, profileType.name());
        else showEnumTypeDialog(value);
    }
}
