/*
 * A parcelable dialog that optionally shows a title-and-description dialog, then runs a picker
 * taken from its PickerType and turns the picked string into an ActionResult. The five fields are
 * written to and read from the parcel in the same order, so the dialog can be rebuilt after being
 * passed between components. When neither picker is available, the result is an ErrorResult, not a
 * failure.
 */
package com.fenvolia.taskerm.action.input;

import android.os.Parcel;
import android.os.Parcelable;

import io.reactivex.Single;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function2;

import com.fenvolia.taskerm.dialog.DialogFactory;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.PickerType;
import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ErrorResult;

import net.ixletro.android.taskerm.DensityUtil;

public final class GenericActionPickInput extends GenericActionDialog {
    private final PickerType type;
    private final String title;
    private final String description;
    private final String defaultInput;
    /**
     * Set to true to run the type's default-value picker; otherwise the regular picker runs.
     */
    private final boolean selectingDefaultValue;

    public static final class GenericActionPickInputCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // The fields are read in exactly the order writeToParcel writes them, with the flag
            // stored as an int where any nonzero value means true. PickerType.valueOf throws if
            // the stored name matches no constant.
            return new GenericActionPickInput(
                    PickerType.valueOf(in.readString()),
                    in.readString(),
                    in.readString(),
                    in.readString(),
                    in.readInt() != 0
            );
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionPickInput[size];
        }
    }

    /**
     * Android reads this public static CREATOR field to rebuild the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new GenericActionPickInputCreator();

    public GenericActionPickInput(PickerType type, String title, String description, String defaultInput, boolean selectingDefaultValue) {
        super("GenericActionPickInput");
        this.type = type;
        this.title = title;
        this.description = description;
        this.defaultInput = defaultInput;
        this.selectingDefaultValue = selectingDefaultValue;
    }


    @Override
    public boolean getGiveUpOnActivityDeath() {
        // Types that cannot survive activity death make the dialog give up when its hosting
        // activity dies.
        return !type.survivesActivityDeath();
    }


    @Override
    public Single<ActionResult> showDialog(final ActivityGenericAction activity, int width) {
        DensityUtil.init(activity);
        Single initial;
        // Show the title and description first unless the picker shows them itself
        if (!type.handlesTitle() && title != null && title.length() != 0) {
            // The picker starts only after this Single emits. Its value is ignored, and an error
            // from it skips the picker.
            initial = DialogFactory.showDialog(activity, title, description, null, 8, null);
        } else {
            initial = Single.just(true);
        }

        // A null title, default input or description is passed on as an empty string, so the
        // variable never holds null for them.
        final ProfileVariable variable = new ProfileVariable("task", 13, "%asdasdasdasdas", title == null ? "" : title, defaultInput == null ? "" : defaultInput, description == null ? "" : description, type.getTypeId(), false , true, null, false, false);

        return initial.flatMap(new Function() {
            public final Single pickInput(Object obj) {
                Function2 picker;
                if (selectingDefaultValue) {
                    picker = type.getDefaultValuePicker();
                } else {
                    picker = type.getPicker();
                }

                Single wrapped = null;
                // Both a missing picker and a picker that returns a null Single fall through to
                // the ErrorResult below, so the chain gets a Single rather than null.
                if (picker != null) {
                    Single picked = (Single) picker.invoke(activity, variable);
                    if (picked != null) {
                        // Each picked string becomes a successful IntResult through the shared
                        // mapper.
                        wrapped = picked.map(PickerResultMapper.INSTANCE);
                    }
                }

                if (wrapped == null) {
                    wrapped = Single.just(new ErrorResult("No valid picker"));
                }

                return wrapped;
            }

            @Override
            public Object apply(Object obj) {
                return pickInput(obj);
            }
        });

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match createFromParcel. The type is stored by enum name, so a parcel
        // holding a name that no constant has any longer cannot be read back.
        parcel.writeString(type.name());
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(defaultInput);
        parcel.writeInt(selectingDefaultValue ? 1 : 0);
    }
}
