/*
 * Supports the editor screen for event configurations. It gets event definitions from a shared
 * provider and asks the chosen configurable to build its own editor. Argument labels come from
 * EventSpecs. It can fill an argument text field from a scanned NFC tag: NfcTextSetter reads the
 * tag off the UI thread and TextSetter writes the chosen field on it. It also handles two device
 * hints: turning on the assist-gesture secure setting on matching models, and warning that volume
 * long-press may not work.
 */
package com.fenvolia.taskerm.helper.actions;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.ButtonsDialogResult;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.ActivityHelper;
import com.fenvolia.taskerm.helper.ContextHelperBase;
import com.fenvolia.taskerm.helper.HasArgsEditHelper;
import com.fenvolia.taskerm.nfc.NFCTagTasker;
import com.fenvolia.taskerm.util.AndroidUtils;
import com.fenvolia.taskerm.util.PermissionChecker;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.EventEdit;
import net.ixletro.android.taskerm.EventSpecs;
import net.ixletro.android.taskerm.HasArgsEdit;

public final class EventEditHelper extends HasArgsEditHelper {
    public EventEditHelper(EventEdit activity) {
        super(activity);
    }

    
    /**
     * Each call goes back to the provider; this helper keeps no copy, so getDefinitions always
     * sees what the provider returns at that moment.
     */
    public com.fenvolia.taskerm.event.EventDefinitions getEventDefinition() {
        return com.fenvolia.taskerm.event.EventDefinitionsProvider.get();
    }

    /**
     * The wildcard type is cast to the raw EventConfigurable so createEditor can take the
     * activity; what editor gets built is left entirely to the configurable.
     */
    public ActionEditResult createEventArgsView(EventEdit eventEdit, com.fenvolia.taskerm.event.EventConfigurable<?, ?, ?, ?> configurable) {
        return ((com.fenvolia.taskerm.event.EventConfigurable) configurable).createEditor(eventEdit);
    }
    
    /**
     * Entry point for the base helper. The casts assume this helper is only paired with an
     * EventEdit and event configurables; any other type throws ClassCastException here.
     */
    @Override
    public ActionEditResult getEditor(HasArgsEdit he, com.fenvolia.taskerm.configurable.Configurable conf) {
        return createEventArgsView((EventEdit)he, (com.fenvolia.taskerm.event.EventConfigurable) conf);
    }

    
    /**
     * Hands the event definitions to the base helper under the shared ConfigurableDefinitions
     * type.
     */
    @Override
    public com.fenvolia.taskerm.configurable.ConfigurableDefinitions getDefinitions() {
        return (com.fenvolia.taskerm.configurable.ConfigurableDefinitions) getEventDefinition();
    }

    
    /**
     * Binds the argument spinners and text fields through the base setup with the flag false and
     * no result consumer supplied, so that argument keeps its default; StateEditHelper passes
     * IgnoreResultConsumer instead.
     */
    public final void bindSpinnersAndTexts(Spinner[] argSpinners, EditText[] argEditTextViews) {
        ContextHelperBase.setupArgViews$default(this, argSpinners, argEditTextViews, false, null, 8, null);
    }

    /**
     * Reading a tag blocks, so the work goes through runInBackground. getText chooses which tag
     * field becomes the text, and index chooses the target field in argEditTextViews.
     */
    private final void setNfcText(EditText[] argEditTextViews, int index, Function1<? super NFCTagTasker, String> getText) {
        runInBackground(new NfcTextSetter(this, getText, argEditTextViews, index));
    }

    /**
     * Writes the tag's id string into the first argument field (index 0).
     */
    public final void setNfcIdText(EditText[] argEditTextViews) {
        setNfcText(argEditTextViews, 0, IdStringGetter.INSTANCE);
    }

    /**
     * Writes the tag's payload into the second argument field (index 1), so argEditTextViews needs
     * at least two entries.
     */
    public final void setNfcPayloadText(EditText[] argEditTextViews) {
        setNfcText(argEditTextViews, 1, PayloadGetter.INSTANCE);
    }

    /**
     * True only when the secure setting holds exactly "1"; a missing setting reads as null and
     * compares false, as does any other value.
     */
    public final boolean isAssistGestureAny() {
        return Intrinsics.areEqual(Settings.Secure.getString(((EventEdit) getActivity()).getContentResolver(), "assist_gesture_any_assistant"), "1");
    }

    /**
     * Acts only when the device model contains the checked substring, matched case-sensitively
     * since ignoreCase is false, and the setting is not already on. With secure-settings write
     * permission it writes "1" directly. Otherwise it shows a yes/no dialog, and a yes opens a web
     * page with manual steps.
     */
    public final void checkPixelAssistSqueeze() {
        CharSequence charSequence = Build.MODEL;
        // A null model string skips the whole check silently.
        if (charSequence != null) {
            if (!StringsKt.contains(charSequence, (CharSequence) "Pixel", false)) {
                return;
            }
            if (isAssistGestureAny()) {
                return;
            }
            if (PermissionChecker.Companion.checkWriteSecureSettings$default(PermissionChecker.COMPANION, getContext(), 0, 2, null).isGranted()) {
                Settings.Secure.putString(((EventEdit) getActivity()).getContentResolver(), "assist_gesture_any_assistant", "1");
                return;
            }
            handleDialog(DialogFactory.askYesNo$default(getActivity(), net.ixletro.android.taskerm.R.string.en_assist, net.ixletro.android.taskerm.R.string.dc_pixel_squeeze_assist, null, 8, null), new Consumer<ButtonsDialogResult>() { 
                @Override 
                public void accept(ButtonsDialogResult t) {
                    onResult(t);
                }

                public final void onResult(ButtonsDialogResult result) {
                    Intrinsics.checkParameterIsNotNull(result, "result");
                    // Only a positive answer does anything; a no leaves the setting unchanged and
                    // opens nothing.
                    if (!result.isPositive()) {
                        return;
                    }
                    AndroidUtils.openUrl$default((Context) EventEditHelper.this.getActivity(), "https://www.xda-developers.com/android-q-google-pixel-2-pixel-3-remap-active-edge/", false, false, false, 14, null);
                }
            });
            return;
        }
    }

    /**
     * Informational only: the dialog's result is not observed and nothing is changed.
     */
    public final void showVolumeLongPressWarning() {
        ActivityHelper.showDialog(this, DialogFactory.showMessage$default(getActivity(), net.ixletro.android.taskerm.R.string.en_volume_long_press, net.ixletro.android.taskerm.R.string.dc_volume_long_press_may_not_work, 0, false, null, 56, null), null, 2, null);
    }
    
    /**
     * Labels are looked up in EventSpecs by event code and argument position.
     */
    @Override
    public String getArgLabel(int code, int argIndex) {
        return EventSpecs.getArgLabel(code, argIndex);
    }

    /**
     * Every event argument is reported as not special, whatever its code or index.
     */
    @Override
    public boolean isArgSpecial(int code, int argIndex) {
        return false;
    }
}
