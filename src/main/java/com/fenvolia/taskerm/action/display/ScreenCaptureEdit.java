/*
 * Edits the screen capture action. It supplies pickers for requirements 4 (video encoder) and 5
 * (resolution), shows the screen capture permission dialog whenever configuration runs, and
 * decides which option fields count as met from the chosen mode. Changing requirement 1 refreshes
 * fields 2 to 6 so that they pick up the new mode.
 */
package com.fenvolia.taskerm.action.display;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.Configurable;
import net.ixletro.android.taskerm.R;

import org.jetbrains.annotations.NotNull;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.dialog.ButtonsDialogResult;
import com.fenvolia.taskerm.dialog.SelectDialogKt;
import com.fenvolia.taskerm.helper.ActionEditResult;
import com.fenvolia.taskerm.helper.actions.ActionEditBase;
import com.fenvolia.taskerm.util.AndroidVersion;
import com.fenvolia.taskerm.rx.RxRunner;

public final class ScreenCaptureEdit extends ActionEditBase<ScreenCaptureInput> {
    public ScreenCaptureEdit(@NotNull ActionEdit actionEdit, @NotNull ActionBase<ScreenCaptureInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    protected ActionEditResult.ActionChoiceSource[] createResolutionChoices() {
        // Each ActionChoiceSource binds a requirement id to a function that returns a Single with
        // the chosen text; the id passed to choose is ignored by both.
        return new ActionEditResult.ActionChoiceSource[]{
                new ActionEditResult.ActionChoiceSource(4, new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return choose(((Number) o).intValue());
                    }

                    public final Single<String> choose(int id) {
                        // The user picks one VideoEncoder constant from a list titled by the video
                        // encoder string.
                        return SelectDialogKt.selectEnumByResource(ScreenCaptureEdit.this.getActionEdit(), R.string.pl_video_encoder, VideoEncoder.class);
                    }
                }),
                new ActionEditResult.ActionChoiceSource(5, new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object o) {
                        return choose(((Number) o).intValue());
                    }

                    public final Single<String> choose(int id) {
                        // The function passed here asks for the width and then the height in two
                        // input dialogs, waiting on each with blockingGet.
                        return RxRunner.toSingle(new kotlin.jvm.functions.Function0() {
                            @Override
                            public Object invoke() {
                                return resolve();
                            }

                            public final String resolve() {
                                String widthText = DialogFactory.dialogInput(ScreenCaptureEdit.this.getActionEdit(), R.string.pl_resolution, Integer.valueOf(R.string.pl_resolution_width), null, null, null, null, 120, null).blockingGet();
                                // Cancelled input (null) or text that is not a number throws
                                // "Invalid width", and the height dialog is never shown.
                                Integer width = widthText != null ? kotlin.text.StringsKt.toIntOrNull(widthText) : null;
                                if (width != null) {
                                    int intValue = width;
                                    String heightText = DialogFactory.dialogInput(ScreenCaptureEdit.this.getActionEdit(), R.string.pl_resolution, Integer.valueOf(R.string.pl_resolution_height), null, null, null, null, 120, null).blockingGet();
                                    Integer height = heightText != null ? kotlin.text.StringsKt.toIntOrNull(heightText) : null;
                                    if (height != null) {
                                        // For example, 1280 and 720 give "1280,720", the
                                        // comma-separated form that ScreenCaptureExecute splits
                                        // back into a Point.
                                        return intValue + "," + height.intValue();
                                    }
                                    throw new RuntimeException("Invalid height");
                                }
                                throw new RuntimeException("Invalid width");
                            }
                        });
                    }
                })
        };
    }

    @Override
    public void configure(@NotNull Configurable configurable) {
        super.configure(configurable);
        // The permission dialog appears each time configure runs, and its result is not used here.
        Single<ButtonsDialogResult> dialog = DialogFactory.dialogScreenCapturePermission(getActionEdit());
        ActionEditResult.showDialog(this, dialog, null, 1, null);
    }

    @Override
    public boolean isRequirementMet(int requirementId) {
        ScreenCaptureInput actionInput = getActionInput();
        // This check comes before the mode test, so on devices where the encoder is unsupported,
        // requirement 4 counts as met even in Start mode.
        if (AndroidVersion.Companion.isVideoEncoderUnsupported() && requirementId == 4) {
            return true;
        }
        // A null mode also differs from Start, so ids 2 to 6 count as met until a mode is chosen.
        ScreenCaptureMode mode = actionInput.getMode();
        boolean met = false;
        // The capture options only apply when starting a capture
        switch (requirementId) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // For example, mode Stop with id 3 returns true and mode Start with id 3 returns
                // false; any id outside 2 to 6 returns false whatever the mode.
                if (mode != ScreenCaptureMode.Start) {
                    met = true;
                }
                return met;
            default:
                return false;
        }
    }

    @Override
    public void onSelectionChanged(int requirementId, int type) {
        // Only a change to requirement 1 matters, because fields 2 to 6 depend on it.
        if (requirementId != 1) {
            return;
        }
        setDependentFields(new int[]{2, 3, 4, 5, 6});
    }

}
